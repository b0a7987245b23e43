/*
 * Shakes a view side to side by animating its translationX through five cycles; the constructor
 * fixes the inherited duration at 1000.
 */
package hk.gardetro.com.myh_love.dialog.animation.Attention;

import android.view.View;
import android.view.animation.CycleInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;

import hk.gardetro.com.myh_love.dialog.animation.BaseAnimatorSet;

public class ShakeHorizontal extends BaseAnimatorSet {
    public ShakeHorizontal(){
        this.duration = 1000;
    }

    @Override
    public void setAnimation(View target) {
        ObjectAnimator translationX = ObjectAnimator.ofFloat(target, "translationX", -10,10);
        // CycleInterpolator outputs sine values f from -1 to 1, so the offset -10 + 20*f starts at
        // -10 and ranges from -30 to 10 pixels.
        translationX.setInterpolator(new CycleInterpolator(5));
        animatorSet.playTogether( translationX );
    }
}
