/*
 * Enter animation over 500 ms that shrinks the view from twice its size to normal in two 250 ms
 * steps, turns it from 45 degrees to level and fades it in from 0 to 1, all about the view's
 * current pivot.
 */
package hk.gardetro.com.myh_love.dialog.animation.FallEnter;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import hk.gardetro.com.myh_love.dialog.animation.BaseAnimatorSet;

public class FallRotateEnter extends BaseAnimatorSet {
    public FallRotateEnter(){
        this.duration = 500;
    }

    @Override
    public void setAnimation(View target) {
        // Like FallEnter, turning from a tilt to level as it lands.
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "scaleX", 2f, 1.5f, 1f),
                ObjectAnimator.ofFloat(target, "scaleY", 2f, 1.5f, 1f),
                ObjectAnimator.ofFloat(target, "rotation", 45, 0),
                ObjectAnimator.ofFloat(target, "alpha", 0, 1));
    }
}
