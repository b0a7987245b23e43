/*
 * Exit animation over 600 ms that moves the view right by the full display width, for example 1080
 * px, while alpha falls from 1 to 0.
 */
package hk.gardetro.com.myh_love.dialog.animation.SlideExit;

import android.util.DisplayMetrics;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import hk.gardetro.com.myh_love.dialog.animation.BaseAnimatorSet;

public class SlideRightExit extends BaseAnimatorSet {
    public SlideRightExit(){
        this.duration = 600;
    }

    @Override
    public void setAnimation(View target) {
        DisplayMetrics dm = target.getContext().getResources().getDisplayMetrics();
        // Slides off to the right.
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "translationX", 0, dm.widthPixels),
                ObjectAnimator.ofFloat(target, "alpha", 1, 0));
    }
}
