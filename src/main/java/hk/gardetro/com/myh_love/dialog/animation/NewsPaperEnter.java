package hk.gardetro.com.myh_love.dialog.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class NewsPaperEnter extends BaseAnimatorSet {

    /**
     * The constructor sets no duration, so the inherited value is used.
     */
    public NewsPaperEnter(){
    }
    @Override
    public void setAnimation(View target) {
        // Rotation falls from 1080 to 0, three full turns ending upright, with keyframes at each
        // third; scale passes 0.5 at the halfway point.
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "scaleX", 0.1f,0.5f,1),
                ObjectAnimator.ofFloat(target, "scaleY", 0.1f,0.5f,1),
                ObjectAnimator.ofFloat(target, "alpha", 0, 1),
                ObjectAnimator.ofFloat(target, "rotation", 1080,720,360,0));
    }
}
