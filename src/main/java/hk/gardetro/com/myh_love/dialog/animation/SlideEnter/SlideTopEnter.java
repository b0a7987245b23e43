/*
 * Enter animation over 600 ms that moves the view down from a full display height above its place,
 * for example −1920 px on a 1920 px tall display, while alpha rises from 0.2 to 1.
 */
package hk.gardetro.com.myh_love.dialog.animation.SlideEnter;

import android.util.DisplayMetrics;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import hk.gardetro.com.myh_love.dialog.animation.BaseAnimatorSet;

public class SlideTopEnter extends BaseAnimatorSet {
    public SlideTopEnter(){
        this.duration = 600;
    }

    @Override
    public void setAnimation(View target) {
        DisplayMetrics dm = target.getContext().getResources().getDisplayMetrics();
        // Slides down from above the screen.
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "translationY", -dm.heightPixels, 0),
                ObjectAnimator.ofFloat(target, "alpha", 0.2f, 1));
    }
}
