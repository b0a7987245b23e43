/*
 * Fades a view in while it grows from half size, overshoots to 1.05, dips to 0.95 and settles at
 * 1, over duration 700.
 */
package hk.gardetro.com.myh_love.dialog.animation.BounceEnter;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import hk.gardetro.com.myh_love.dialog.animation.BaseAnimatorSet;

public class BounceEnter extends BaseAnimatorSet {
    public BounceEnter(){
        this.duration = 700;
    }
    @Override
    public void setAnimation(View target) {
        // Four keyframes per track split the time into thirds, so alpha reaches 1 after the first
        // third while scale keeps bouncing.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 0,1,1,1),
                ObjectAnimator.ofFloat(target, "scaleX",  0.5f, 1.05f,  0.95f, 1),
                ObjectAnimator.ofFloat(target, "scaleY",  0.5f, 1.05f,  0.95f, 1)
        );

    }
}
