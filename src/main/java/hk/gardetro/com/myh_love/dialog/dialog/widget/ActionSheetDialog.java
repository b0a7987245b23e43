/*
 * Builds the sheet entirely in code, with no layout file: a vertical white LinearLayout holding a
 * centred grey title above a ListView of the given strings becomes the content of a dialog window
 * pinned to the bottom edge. title and titleTextSize_SP return the dialog so calls can be chained.
 * Each tap on a row is forwarded, with the ListView's own arguments, to the listener stored by
 * setOnOperItemClickL.
 */
package hk.gardetro.com.myh_love.dialog.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import hk.gardetro.com.myh_love.dialog.dialog.listener.OnOperItemClickL;

/**
 * A sheet at the bottom of the screen: a title over a list of the given items. Tapping an item
 * calls the OnOperItemClickL set with setOnOperItemClickL (it may be set after show()); the
 * listener dismisses the sheet itself.
 */
public class ActionSheetDialog extends Dialog {
    private TextView tv_title;
    private ListView lv_items;
    private OnOperItemClickL onOperItemClickL;

    /**
     * @param animateView the callers pass null; the sheet shows without an animated view
     */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        // Must run before setContentView, because Android refuses window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        tv_title = new TextView(context);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setTextColor(Color.GRAY);
        // Converts 12 dp to pixels for this screen; at density 2.0 that is 24, and the cast drops
        // any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        tv_title.setPadding(padding, padding, padding, padding);
        layout.addView(tv_title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        lv_items = new ListView(context);
        // An empty items array shows only the title. position in a click is the index into items,
        // because the list has no header views.
        lv_items.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        lv_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is read on each tap, so it must be set before the first tap; while
                // it is still null this call throws NullPointerException.
                onOperItemClickL.onOperItemClick(parent, view, position, id);
            }
        });
        layout.addView(lv_items, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
        // Pins the window to the bottom edge at full width, with its height wrapping the title and
        // the list.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public ActionSheetDialog title(String title) {
        tv_title.setText(title);
        return this;
    }

    public ActionSheetDialog titleTextSize_SP(float size) {
        // The size is read as scaled pixels, so it follows the user's font-size setting.
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        this.onOperItemClickL = onOperItemClickL;
    }
}
