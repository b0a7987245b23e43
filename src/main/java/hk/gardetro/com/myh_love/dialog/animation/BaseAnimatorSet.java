/*
 * Base for dialog animations: each subclass sets duration in its constructor and fills animatorSet
 * with ObjectAnimators for the view it is given.
 */
package hk.gardetro.com.myh_love.dialog.animation;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * 对话框动画的基类：子类在setAnimation里把动画放进animatorSet，按duration播放。
 */
public abstract class BaseAnimatorSet {
    /**动画时长，子类可以修改**/
    protected long duration = 500;
    protected AnimatorSet animatorSet = new AnimatorSet();

    public abstract void setAnimation(View target);

}
