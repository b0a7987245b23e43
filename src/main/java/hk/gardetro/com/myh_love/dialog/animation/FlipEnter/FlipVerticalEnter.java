/*
 * Enter animation over 700 ms that turns the view about its x axis from 90 degrees to 0 while
 * alpha rises from 0.25 to 1. No pivot is set, so the view's existing pivot is used.
 */
package hk.gardetro.com.myh_love.dialog.animation.FlipEnter;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import hk.gardetro.com.myh_love.dialog.animation.BaseAnimatorSet;

public class FlipVerticalEnter extends BaseAnimatorSet {
    public FlipVerticalEnter(){
        this.duration = 700;
    }

    @Override
    public void setAnimation(View target) {
        // Turns about the horizontal axis from edge-on to facing.
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "rotationX", 90, 0),
                ObjectAnimator.ofFloat(target, "alpha", 0.25f, 1));
    }
}
