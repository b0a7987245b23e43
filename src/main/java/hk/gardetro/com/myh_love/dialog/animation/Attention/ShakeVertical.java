/*
 * Shakes a view up and down by animating translationY through five cycles; the constructor sets
 * the inherited duration to 1000.
 */
package hk.gardetro.com.myh_love.dialog.animation.Attention;

import android.view.View;
import android.view.animation.CycleInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;

import hk.gardetro.com.myh_love.dialog.animation.BaseAnimatorSet;

public class ShakeVertical extends BaseAnimatorSet {
    public ShakeVertical(){
        this.duration = 1000;
    }

    @Override
    public void setAnimation(View target) {
        ObjectAnimator translationY = ObjectAnimator.ofFloat(target, "translationY", -10,10);
        // With fraction f from -1 to 1 from the cycle interpolator, the offset -10 + 20*f spans
        // -30 to 10 pixels.
        translationY.setInterpolator(new CycleInterpolator(5));
        animatorSet.playTogether( translationY );
    }
}
