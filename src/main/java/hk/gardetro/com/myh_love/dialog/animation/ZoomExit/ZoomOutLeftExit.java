/*
 * Animates a view out: it shrinks to a tenth of its size, steps 42 pixels right, then moves half
 * the screen width left. It stays opaque until the halfway keyframe and fades after it.
 */
package hk.gardetro.com.myh_love.dialog.animation.ZoomExit;

import android.util.DisplayMetrics;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import hk.gardetro.com.myh_love.dialog.animation.BaseAnimatorSet;

public class ZoomOutLeftExit extends BaseAnimatorSet {
    public ZoomOutLeftExit(){
        this.duration = 600;
    }

    @Override
    public void setAnimation(View target) {
        // On a 1080-pixel-wide screen translationX ends at -540.
        DisplayMetrics dm = target.getContext().getResources().getDisplayMetrics();
        // Shrinks while leaving to the left, after a small step right.
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "scaleX", 1, 0.475f, 0.1f),
                ObjectAnimator.ofFloat(target, "scaleY", 1, 0.475f, 0.1f),
                ObjectAnimator.ofFloat(target, "translationX", 0, 42, -dm.widthPixels / 2f),
                ObjectAnimator.ofFloat(target, "alpha", 1, 1, 0));
    }
}
