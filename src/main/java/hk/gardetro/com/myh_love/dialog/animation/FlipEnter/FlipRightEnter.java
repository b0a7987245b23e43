/*
 * Enter animation over 700 ms that rotates the view about its y axis from −90 degrees to 0, around
 * a pivot at the middle of its right edge, while alpha rises from 0.25 to 1.
 */
package hk.gardetro.com.myh_love.dialog.animation.FlipEnter;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import hk.gardetro.com.myh_love.dialog.animation.BaseAnimatorSet;

public class FlipRightEnter extends BaseAnimatorSet {
    public FlipRightEnter(){
        this.duration = 700;
    }

    @Override
    public void setAnimation(View target) {
        // Hinged on its right edge, flips into place.
        target.setPivotX(target.getWidth());
        target.setPivotY(target.getHeight() / 2f);
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "rotationY", -90, 0),
                ObjectAnimator.ofFloat(target, "alpha", 0.25f, 1));
    }
}
