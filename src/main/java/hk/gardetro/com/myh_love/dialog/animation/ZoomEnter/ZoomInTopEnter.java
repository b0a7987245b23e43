/*
 * Animates a view in: it grows from a tenth of its size, drops from half the screen height above
 * and fades in, with all four animators started together on the inherited animator set. Alpha
 * reaches 1 at the halfway keyframe and then holds.
 */
package hk.gardetro.com.myh_love.dialog.animation.ZoomEnter;

import android.util.DisplayMetrics;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import hk.gardetro.com.myh_love.dialog.animation.BaseAnimatorSet;

public class ZoomInTopEnter extends BaseAnimatorSet {
    public ZoomInTopEnter(){
        this.duration = 600;
    }

    @Override
    public void setAnimation(View target) {
        // On a 1920-pixel-tall screen translationY runs -960, then 60 at the halfway keyframe,
        // then 0; the 60 is raw pixels, not dp.
        DisplayMetrics dm = target.getContext().getResources().getDisplayMetrics();
        // Grows while dropping in from above, overshooting a little before it settles.
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "scaleX", 0.1f, 0.475f, 1),
                ObjectAnimator.ofFloat(target, "scaleY", 0.1f, 0.475f, 1),
                ObjectAnimator.ofFloat(target, "translationY", -dm.heightPixels / 2f, 60, 0),
                ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1));
    }
}
