package hk.gardetro.com.myh_love.dialog.animation.FlipEnter;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import hk.gardetro.com.myh_love.dialog.animation.BaseAnimatorSet;

public class FlipVerticalSwingEnter extends BaseAnimatorSet {
    public FlipVerticalSwingEnter(){
        this.duration = 1000;
    }

    @Override
    public void setAnimation(View target) {
        // Turns about the horizontal axis and swings past facing a few times before it settles.
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "rotationX", 90, -10, 10, 0),
                ObjectAnimator.ofFloat(target, "alpha", 0.25f, 0.5f, 0.75f, 1));
    }
}
