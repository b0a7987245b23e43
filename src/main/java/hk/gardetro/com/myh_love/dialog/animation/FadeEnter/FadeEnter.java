/*
 * Enter animation that raises the view's alpha from 0 to 1 over 500 ms, the same length as the
 * base default.
 */
package hk.gardetro.com.myh_love.dialog.animation.FadeEnter;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import hk.gardetro.com.myh_love.dialog.animation.BaseAnimatorSet;

public class FadeEnter extends BaseAnimatorSet {
    public FadeEnter(){
        this.duration = 500;
    }

    @Override
    public void setAnimation(View target) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "alpha", 0, 1));
    }
}
