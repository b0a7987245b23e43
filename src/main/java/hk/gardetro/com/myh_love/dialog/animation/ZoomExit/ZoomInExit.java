/*
 * Animates a view out: scaleX and scaleY go from 1 to 1.5 while alpha goes from 1 to 0, each
 * animator with two keyframes and all three run together, and the inherited duration is 500.
 */
package hk.gardetro.com.myh_love.dialog.animation.ZoomExit;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import hk.gardetro.com.myh_love.dialog.animation.BaseAnimatorSet;

public class ZoomInExit extends BaseAnimatorSet {
    public ZoomInExit(){
        this.duration = 500;
    }

    @Override
    public void setAnimation(View target) {
        // Grows past full size while fading out.
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "scaleX", 1, 1.5f),
                ObjectAnimator.ofFloat(target, "scaleY", 1, 1.5f),
                ObjectAnimator.ofFloat(target, "alpha", 1, 0));
    }
}
