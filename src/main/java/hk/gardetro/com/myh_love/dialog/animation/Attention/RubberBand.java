/*
 * Attention animation over 1000 ms that scales width and height in opposite directions through
 * seven keyframes, one about every 167 ms: when the view widens to 1.25 it flattens to 0.75, and
 * both axes end at 1.
 */
package hk.gardetro.com.myh_love.dialog.animation.Attention;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import hk.gardetro.com.myh_love.dialog.animation.BaseAnimatorSet;

public class RubberBand extends BaseAnimatorSet {
    public RubberBand(){
        this.duration = 1000;
    }

    @Override
    public void setAnimation(View target) {
        // Stretches wide and flat, then snaps back through smaller wobbles.
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "scaleX", 1, 1.25f, 0.75f, 1.15f, 0.95f, 1.05f, 1),
                ObjectAnimator.ofFloat(target, "scaleY", 1, 0.75f, 1.25f, 0.85f, 1.05f, 0.95f, 1));
    }
}
