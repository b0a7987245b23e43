/*
 * Enter animation over 700 ms that rotates the view about its x axis from −90 degrees to 0, around
 * a pivot at the middle of its top edge, while alpha rises from 0.25 to 1.
 */
package hk.gardetro.com.myh_love.dialog.animation.FlipEnter;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import hk.gardetro.com.myh_love.dialog.animation.BaseAnimatorSet;

public class FlipTopEnter extends BaseAnimatorSet {
    public FlipTopEnter(){
        this.duration = 700;
    }

    @Override
    public void setAnimation(View target) {
        // Hinged on its top edge, flips down into place.
        target.setPivotX(target.getWidth() / 2f);
        target.setPivotY(0);
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "rotationX", -90, 0),
                ObjectAnimator.ofFloat(target, "alpha", 0.25f, 1));
    }
}
