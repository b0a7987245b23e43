/*
 * Enter animation over 700 ms: the view starts 250 dp above its place, passes 30 px below it and
 * then 10 px above, and comes to rest, while alpha reaches full at the first of three even steps,
 * about 233 ms in.
 */
package hk.gardetro.com.myh_love.dialog.animation.BounceEnter;

import android.util.DisplayMetrics;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import hk.gardetro.com.myh_love.dialog.animation.BaseAnimatorSet;

public class BounceTopEnter extends BaseAnimatorSet {
    public BounceTopEnter(){
        this.duration = 700;
    }

    @Override
    public void setAnimation(View target) {
        // Only the start offset scales with density, for example −500 px at density 2; the
        // overshoot values are raw pixels.
        DisplayMetrics dm = target.getContext().getResources().getDisplayMetrics();
        // Drops in from above, overshoots a little below its place, then settles.
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1, 1),
                ObjectAnimator.ofFloat(target, "translationY", -250 * dm.density, 30, -10, 0));
    }
}
