package hk.gardetro.com.myh_love.city.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wheel view the listeners of this package report on.
 */
public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
