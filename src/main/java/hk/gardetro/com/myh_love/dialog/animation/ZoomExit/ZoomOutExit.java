/*
 * Animates a view out by shrinking it to zero while it fades, with three animators run together.
 */
package hk.gardetro.com.myh_love.dialog.animation.ZoomExit;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import hk.gardetro.com.myh_love.dialog.animation.BaseAnimatorSet;

public class ZoomOutExit extends BaseAnimatorSet {
    public ZoomOutExit(){
        this.duration = 500;
    }

    /**
     * Alpha reaches 0 at the halfway keyframe while scale is still 0.3, so the second half changes
     * nothing visible.
     */
    @Override
    public void setAnimation(View target) {
        // Shrinks to nothing while fading out.
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "scaleX", 1, 0.3f, 0),
                ObjectAnimator.ofFloat(target, "scaleY", 1, 0.3f, 0),
                ObjectAnimator.ofFloat(target, "alpha", 1, 0, 0));
    }
}
