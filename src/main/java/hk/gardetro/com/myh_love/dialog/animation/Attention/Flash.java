/*
 * Attention animation that fades the target out and back in twice over 1000 ms, with the five
 * alpha keyframes evenly spaced so each change takes 250 ms.
 */
package hk.gardetro.com.myh_love.dialog.animation.Attention;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import hk.gardetro.com.myh_love.dialog.animation.BaseAnimatorSet;

public class Flash extends BaseAnimatorSet {
    public Flash(){
        this.duration = 1000;
    }

    @Override
    public void setAnimation(View target) {
        // Alpha blinks out and back twice.
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "alpha", 1, 0, 1, 0, 1));
    }
}
