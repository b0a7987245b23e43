package hk.gardetro.com.myh_love.dialog.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * Called when an item of an ActionSheetDialog is tapped.
 */
public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
