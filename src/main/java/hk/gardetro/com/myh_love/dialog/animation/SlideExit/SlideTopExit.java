/*
 * Exit animation over 600 ms that moves the view up by the full display height, for example −1920
 * px, while alpha falls from 1 to 0.
 */
package hk.gardetro.com.myh_love.dialog.animation.SlideExit;

import android.util.DisplayMetrics;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import hk.gardetro.com.myh_love.dialog.animation.BaseAnimatorSet;

public class SlideTopExit extends BaseAnimatorSet {
    public SlideTopExit(){
        this.duration = 600;
    }

    @Override
    public void setAnimation(View target) {
        DisplayMetrics dm = target.getContext().getResources().getDisplayMetrics();
        // Slides up off the screen.
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "translationY", 0, -dm.heightPixels),
                ObjectAnimator.ofFloat(target, "alpha", 1, 0));
    }
}
