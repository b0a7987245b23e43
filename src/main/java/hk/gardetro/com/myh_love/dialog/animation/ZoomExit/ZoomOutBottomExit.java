/*
 * Animates a view out: it shrinks to a tenth of its size, rises 60 pixels, then drops half the
 * screen height. It stays opaque until the halfway keyframe and fades after it.
 */
package hk.gardetro.com.myh_love.dialog.animation.ZoomExit;

import android.util.DisplayMetrics;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import hk.gardetro.com.myh_love.dialog.animation.BaseAnimatorSet;

public class ZoomOutBottomExit extends BaseAnimatorSet {
    public ZoomOutBottomExit(){
        this.duration = 600;
    }

    @Override
    public void setAnimation(View target) {
        // On a 1920-pixel-tall screen translationY ends at 960.
        DisplayMetrics dm = target.getContext().getResources().getDisplayMetrics();
        // Shrinks while leaving downwards, after a small lift.
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "scaleX", 1, 0.475f, 0.1f),
                ObjectAnimator.ofFloat(target, "scaleY", 1, 0.475f, 0.1f),
                ObjectAnimator.ofFloat(target, "translationY", 0, -60, dm.heightPixels / 2f),
                ObjectAnimator.ofFloat(target, "alpha", 1, 1, 0));
    }
}
