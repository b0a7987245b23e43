/*
 * Attention animation over 1000 ms built from ten keyframes per property, about 111 ms apart:
 * scale dips to 0.9 for two steps, then holds at 1.1 while rotation alternates between −3 and 3
 * degrees, and all three properties return to rest at the end.
 */
package hk.gardetro.com.myh_love.dialog.animation.Attention;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import hk.gardetro.com.myh_love.dialog.animation.BaseAnimatorSet;

public class Tada extends BaseAnimatorSet {
    public Tada(){
        this.duration = 1000;
    }

    @Override
    public void setAnimation(View target) {
        // Shrinks a little, then grows while rocking left and right, and settles.
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "scaleX", 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1),
                ObjectAnimator.ofFloat(target, "scaleY", 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1),
                ObjectAnimator.ofFloat(target, "rotation", 0, -3, -3, 3, -3, 3, -3, 3, -3, 0));
    }
}
