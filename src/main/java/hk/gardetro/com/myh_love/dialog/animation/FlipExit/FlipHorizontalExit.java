/*
 * Exit animation over 700 ms that turns the view about its y axis from facing to 90 degrees while
 * alpha falls from 1 to 0, using the view's existing pivot.
 */
package hk.gardetro.com.myh_love.dialog.animation.FlipExit;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import hk.gardetro.com.myh_love.dialog.animation.BaseAnimatorSet;

public class FlipHorizontalExit extends BaseAnimatorSet {
    public FlipHorizontalExit(){
        this.duration = 700;
    }

    @Override
    public void setAnimation(View target) {
        // Turns about the vertical axis from facing to edge-on.
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "rotationY", 0, 90),
                ObjectAnimator.ofFloat(target, "alpha", 1, 0));
    }
}
