/*
 * Exit animation that lowers the view's alpha from 1 to 0 over 500 ms, the same length as the base
 * default.
 */
package hk.gardetro.com.myh_love.dialog.animation.FadeExit;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import hk.gardetro.com.myh_love.dialog.animation.BaseAnimatorSet;

public class FadeExit extends BaseAnimatorSet {
    public FadeExit(){
        this.duration = 500;
    }

    @Override
    public void setAnimation(View target) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "alpha", 1, 0));
    }
}
