/*
 * Enter animation over 600 ms with three keyframes 300 ms apart: scale goes through 0.1, 0.475 and
 * 1, and alpha is already full at the midpoint, while the view comes in from half a display width
 * to its left.
 */
package hk.gardetro.com.myh_love.dialog.animation.ZoomEnter;

import android.util.DisplayMetrics;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import hk.gardetro.com.myh_love.dialog.animation.BaseAnimatorSet;

public class ZoomInLeftEnter extends BaseAnimatorSet {
    public ZoomInLeftEnter(){
        this.duration = 600;
    }

    @Override
    public void setAnimation(View target) {
        // On a 1080 px wide display translationX runs from −540 to 48 at 300 ms, which is 48 px
        // right of its place, and then to 0.
        DisplayMetrics dm = target.getContext().getResources().getDisplayMetrics();
        // Grows while coming in from the left, overshooting a little before it settles.
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "scaleX", 0.1f, 0.475f, 1),
                ObjectAnimator.ofFloat(target, "scaleY", 0.1f, 0.475f, 1),
                ObjectAnimator.ofFloat(target, "translationX", -dm.widthPixels / 2f, 48, 0),
                ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1));
    }
}
