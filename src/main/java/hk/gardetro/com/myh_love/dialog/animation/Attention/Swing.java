/*
 * Rocks a view about its pivot with rotation keyframes that shrink from 10 to 6 to 3 degrees each
 * way and end at 0, over duration 1000.
 */
package hk.gardetro.com.myh_love.dialog.animation.Attention;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import hk.gardetro.com.myh_love.dialog.animation.BaseAnimatorSet;

public class Swing extends BaseAnimatorSet {
    public  Swing(){
        duration =  1000;
    }
    @Override
    public void setAnimation(View target) {
        // The alpha track only holds 1 throughout.
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "alpha", 1,1,1,1,1,1,1,1),
                ObjectAnimator.ofFloat(target, "rotation",0,10f, -10f,6f, -6f,3f,-3f,0f));
    }
}
