/*
 * Grows a view from 0.3 to full scale with a wobble, dipping from 0.9 to 0.8 before settling at
 * 1.0, while alpha rises from 0.2 to 1; duration 700.
 */
package hk.gardetro.com.myh_love.dialog.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Jelly extends BaseAnimatorSet {
    public Jelly(){
        this.duration = 700;
    }
    @Override
    public void setAnimation(View target) {
        // Six scale keyframes give five equal time segments, and the drop to 0.8 falls in the
        // third segment.
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "scaleX", 0.3f,0.5f,0.9f,0.8f,0.9f,1.0f),
                ObjectAnimator.ofFloat(target, "scaleY", 0.3f,0.5f,0.9f,0.8f,0.9f,1.0f),
                ObjectAnimator.ofFloat(target, "alpha", 0.2f, 1));

    }
}
