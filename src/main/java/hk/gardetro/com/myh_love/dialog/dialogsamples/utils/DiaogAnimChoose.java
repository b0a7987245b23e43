/*
 * Collects two fixed groups of animation classes and turns each group into a list of their simple
 * class names. Both methods follow the same path: a literal array of Class objects is walked in
 * order, and each class's simple name is appended to a new ArrayList, so list order matches array
 * order. The methods share no state with each other or across calls, so they can be called in any
 * order and any number of times.
 */
package hk.gardetro.com.myh_love.dialog.dialogsamples.utils;

import android.content.Context;

import hk.gardetro.com.myh_love.dialog.animation.Attention.Flash;
import hk.gardetro.com.myh_love.dialog.animation.Attention.RubberBand;
import hk.gardetro.com.myh_love.dialog.animation.Attention.ShakeHorizontal;
import hk.gardetro.com.myh_love.dialog.animation.Attention.ShakeVertical;
import hk.gardetro.com.myh_love.dialog.animation.Attention.Swing;
import hk.gardetro.com.myh_love.dialog.animation.Attention.Tada;
import hk.gardetro.com.myh_love.dialog.animation.BounceEnter.BounceBottomEnter;
import hk.gardetro.com.myh_love.dialog.animation.BounceEnter.BounceEnter;
import hk.gardetro.com.myh_love.dialog.animation.BounceEnter.BounceLeftEnter;
import hk.gardetro.com.myh_love.dialog.animation.BounceEnter.BounceRightEnter;
import hk.gardetro.com.myh_love.dialog.animation.BounceEnter.BounceTopEnter;
import hk.gardetro.com.myh_love.dialog.animation.FadeEnter.FadeEnter;
import hk.gardetro.com.myh_love.dialog.animation.FadeExit.FadeExit;
import hk.gardetro.com.myh_love.dialog.animation.FallEnter.FallEnter;
import hk.gardetro.com.myh_love.dialog.animation.FallEnter.FallRotateEnter;
import hk.gardetro.com.myh_love.dialog.animation.FlipEnter.FlipBottomEnter;
import hk.gardetro.com.myh_love.dialog.animation.FlipEnter.FlipHorizontalEnter;
import hk.gardetro.com.myh_love.dialog.animation.FlipEnter.FlipHorizontalSwingEnter;
import hk.gardetro.com.myh_love.dialog.animation.FlipEnter.FlipLeftEnter;
import hk.gardetro.com.myh_love.dialog.animation.FlipEnter.FlipRightEnter;
import hk.gardetro.com.myh_love.dialog.animation.FlipEnter.FlipTopEnter;
import hk.gardetro.com.myh_love.dialog.animation.FlipEnter.FlipVerticalEnter;
import hk.gardetro.com.myh_love.dialog.animation.FlipEnter.FlipVerticalSwingEnter;
import hk.gardetro.com.myh_love.dialog.animation.FlipExit.FlipHorizontalExit;
import hk.gardetro.com.myh_love.dialog.animation.FlipExit.FlipVerticalExit;
import hk.gardetro.com.myh_love.dialog.animation.Jelly;
import hk.gardetro.com.myh_love.dialog.animation.NewsPaperEnter;
import hk.gardetro.com.myh_love.dialog.animation.SlideEnter.SlideBottomEnter;
import hk.gardetro.com.myh_love.dialog.animation.SlideEnter.SlideLeftEnter;
import hk.gardetro.com.myh_love.dialog.animation.SlideEnter.SlideRightEnter;
import hk.gardetro.com.myh_love.dialog.animation.SlideEnter.SlideTopEnter;
import hk.gardetro.com.myh_love.dialog.animation.SlideExit.SlideBottomExit;
import hk.gardetro.com.myh_love.dialog.animation.SlideExit.SlideLeftExit;
import hk.gardetro.com.myh_love.dialog.animation.SlideExit.SlideRightExit;
import hk.gardetro.com.myh_love.dialog.animation.SlideExit.SlideTopExit;
import hk.gardetro.com.myh_love.dialog.animation.ZoomEnter.ZoomInBottomEnter;
import hk.gardetro.com.myh_love.dialog.animation.ZoomEnter.ZoomInEnter;
import hk.gardetro.com.myh_love.dialog.animation.ZoomEnter.ZoomInLeftEnter;
import hk.gardetro.com.myh_love.dialog.animation.ZoomEnter.ZoomInRightEnter;
import hk.gardetro.com.myh_love.dialog.animation.ZoomEnter.ZoomInTopEnter;
import hk.gardetro.com.myh_love.dialog.animation.ZoomExit.ZoomInExit;
import hk.gardetro.com.myh_love.dialog.animation.ZoomExit.ZoomOutBottomExit;
import hk.gardetro.com.myh_love.dialog.animation.ZoomExit.ZoomOutExit;
import hk.gardetro.com.myh_love.dialog.animation.ZoomExit.ZoomOutLeftExit;
import hk.gardetro.com.myh_love.dialog.animation.ZoomExit.ZoomOutRightExit;
import hk.gardetro.com.myh_love.dialog.animation.ZoomExit.ZoomOutTopExit;

import java.util.ArrayList;

public class DiaogAnimChoose {
    /**
     * Builds the name list for the first group of 33 classes: five bounce, eight flip, one fade,
     * two fall, four slide and five zoom-in entries, the newspaper one, then flash, two shakes,
     * jelly, rubber band, swing and tada.
     */
    public static void showAnim(Context context) {
        // The position of a class in this array fixes its position in itemList, so inserting a
        // class here shifts every later name by one. The raw Class type accepts any class, not
        // only the animation types imported above.
        Class[] animationsCls = {BounceEnter.class, BounceTopEnter.class, BounceBottomEnter.class,
                BounceLeftEnter.class, BounceRightEnter.class,
                FlipHorizontalEnter.class, FlipHorizontalSwingEnter.class, FlipVerticalEnter.class, FlipVerticalSwingEnter.class, FlipTopEnter.class, FlipBottomEnter.class, FlipLeftEnter.class, FlipRightEnter.class,
                FadeEnter.class,
                FallEnter.class, FallRotateEnter.class,
                SlideTopEnter.class, SlideBottomEnter.class, SlideLeftEnter.class, SlideRightEnter.class,
                ZoomInEnter.class, ZoomInTopEnter.class, ZoomInBottomEnter.class, ZoomInLeftEnter.class, ZoomInRightEnter.class,
                NewsPaperEnter.class,
                Flash.class, ShakeHorizontal.class, ShakeVertical.class,
                Jelly.class,
                RubberBand.class,
                Swing.class,
                Tada.class
        };
        // getSimpleName drops the package, so BounceTopEnter.class yields "BounceTopEnter". Two
        // classes with the same simple name from different packages would give two identical
        // entries.
        ArrayList<String> itemList = new ArrayList<>();
        for (Class anim : animationsCls) {
            itemList.add(anim.getSimpleName());
        }
    }

    /**
     * Follows the same steps as showAnim over a shorter group of 13 classes: two flip, one fade,
     * four slide and six zoom entries, with ZoomInExit placed last.
     */
    public static void dissmissAnim(Context context) {
        Class[] animationsCls = {
                FlipHorizontalExit.class, FlipVerticalExit.class,
                FadeExit.class,
                SlideTopExit.class, SlideBottomExit.class, SlideLeftExit.class, SlideRightExit.class,
                ZoomOutExit.class, ZoomOutTopExit.class, ZoomOutBottomExit.class, ZoomOutLeftExit.class, ZoomOutRightExit.class,
                ZoomInExit.class
        };
        // A new list is made on each call, so names from an earlier call never carry over. It
        // starts empty and ends with 13 names in array order.
        ArrayList<String> itemList = new ArrayList<>();
        for (Class anim : animationsCls) {
            itemList.add(anim.getSimpleName());
        }
    }
}
