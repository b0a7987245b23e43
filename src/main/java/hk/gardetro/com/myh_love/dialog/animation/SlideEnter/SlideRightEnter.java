/*
 * Enter animation over 600 ms that moves the view in from a full display width to its right, for
 * example 1080 px on a 1080 px wide display, while alpha rises from 0.2 to 1.
 */
package hk.gardetro.com.myh_love.dialog.animation.SlideEnter;

import android.util.DisplayMetrics;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import hk.gardetro.com.myh_love.dialog.animation.BaseAnimatorSet;

public class SlideRightEnter extends BaseAnimatorSet {
    public SlideRightEnter(){
        this.duration = 600;
    }

    @Override
    public void setAnimation(View target) {
        DisplayMetrics dm = target.getContext().getResources().getDisplayMetrics();
        // Slides in from the right of the screen.
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "translationX", dm.widthPixels, 0),
                ObjectAnimator.ofFloat(target, "alpha", 0.2f, 1));
    }
}
