/*
 * Enter animation over 700 ms: the view starts 250 dp right of its place, passes 30 px to its left
 * and then 10 px to its right, and comes to rest, while alpha reaches full at the first of three
 * even steps, about 233 ms in.
 */
package hk.gardetro.com.myh_love.dialog.animation.BounceEnter;

import android.util.DisplayMetrics;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import hk.gardetro.com.myh_love.dialog.animation.BaseAnimatorSet;

public class BounceRightEnter extends BaseAnimatorSet {
    public BounceRightEnter(){
        this.duration = 700;
    }

    @Override
    public void setAnimation(View target) {
        // Only the start offset scales with density, for example 500 px at density 2; the
        // overshoot values are raw pixels.
        DisplayMetrics dm = target.getContext().getResources().getDisplayMetrics();
        // Comes in from the right, overshoots to the left, then settles.
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1, 1),
                ObjectAnimator.ofFloat(target, "translationX", 250 * dm.density, -30, 10, 0));
    }
}
