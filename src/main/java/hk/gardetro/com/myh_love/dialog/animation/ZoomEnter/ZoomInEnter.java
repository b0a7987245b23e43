/*
 * Enter animation over 500 ms that grows the view from half size to full on both axes while alpha
 * rises from 0 to 1, about the view's existing pivot.
 */
package hk.gardetro.com.myh_love.dialog.animation.ZoomEnter;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import hk.gardetro.com.myh_love.dialog.animation.BaseAnimatorSet;

public class ZoomInEnter extends BaseAnimatorSet {
    public ZoomInEnter(){
        this.duration = 500;
    }

    @Override
    public void setAnimation(View target) {
        // Grows from half size while fading in.
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "scaleX", 0.5f, 1),
                ObjectAnimator.ofFloat(target, "scaleY", 0.5f, 1),
                ObjectAnimator.ofFloat(target, "alpha", 0, 1));
    }
}
