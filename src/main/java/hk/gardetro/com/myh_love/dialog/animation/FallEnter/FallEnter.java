/*
 * Enter animation over 500 ms that shrinks the view from twice its size through 1.5 to 1, about
 * 250 ms per step, while alpha rises from 0 to 1. Scaling happens about the view's current pivot,
 * which is not set here.
 */
package hk.gardetro.com.myh_love.dialog.animation.FallEnter;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import hk.gardetro.com.myh_love.dialog.animation.BaseAnimatorSet;

public class FallEnter extends BaseAnimatorSet {
    public FallEnter(){
        this.duration = 500;
    }

    @Override
    public void setAnimation(View target) {
        // Falls onto the screen: shrinks from twice its size while fading in.
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "scaleX", 2f, 1.5f, 1f),
                ObjectAnimator.ofFloat(target, "scaleY", 2f, 1.5f, 1f),
                ObjectAnimator.ofFloat(target, "alpha", 0, 1));
    }
}
