/*
 * Enter animation over 700 ms that rotates the view about its x axis from 90 degrees to 0 while
 * alpha rises from 0.25 to 1.
 */
package hk.gardetro.com.myh_love.dialog.animation.FlipEnter;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import hk.gardetro.com.myh_love.dialog.animation.BaseAnimatorSet;

public class FlipBottomEnter extends BaseAnimatorSet {
    public FlipBottomEnter(){
        this.duration = 700;
    }

    @Override
    public void setAnimation(View target) {
        // Hinged on its bottom edge, flips up into place.
        target.setPivotX(target.getWidth() / 2f);
        // The pivot uses the view's laid-out size; with a width and height of 0 it falls at the
        // top-left corner instead of the bottom edge.
        target.setPivotY(target.getHeight());
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "rotationX", 90, 0),
                ObjectAnimator.ofFloat(target, "alpha", 0.25f, 1));
    }
}
