package hk.gardetro.com.myh_love;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The poster's avatar in a row of the posts list (activity_packing_item). It is an ImageView that
 * the layout names by class, so it needs the constructor the inflater calls.
 */
public class My_Image extends ImageView {

    public My_Image(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
