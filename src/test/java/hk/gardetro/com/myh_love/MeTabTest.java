package hk.gardetro.com.myh_love;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Base of the "我的" tab tests: MainActivity for a logged-in member, on its last tab, and the screens it opens. */
public abstract class MeTabTest extends AppTest {

    /** Logs the member in, starts MainActivity, picks "我的" and waits for the profile from /ByApi/Ask/ask. */
    protected static MainActivity openMeTab(long id) {
        logIn(id);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_per).performClick();
        String name = store().member(id).get("username");
        waitFor(() -> name.equals(text(main, R.id.tv_personage_name)));
        return main;
    }

    /** Taps view id of the activity and starts the screen it asks for, which must be of that class. */
    protected static <T extends Activity> T tap(Activity from, int id, Class<T> next) {
        from.findViewById(id).performClick();
        waitFor(() -> true);
        return started(from, next);
    }

    /** Starts the activity from asked for last, which must be of that class. */
    protected static <T extends Activity> T started(Activity from, Class<T> next) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    /** The text of view id in each row the list shows. */
    protected static List<String> rows(AbsListView list, int id) {
        List<String> l = new ArrayList<String>();
        if (list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                l.add(text(list.getAdapter().getView(i, null, list), id));
            }
        }
        return l;
    }

    /** Lets the tab's 10 s refresh come round. */
    protected static void tenSecondsLater() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /** The resource an ImageView's picture was made from (0 for a downloaded bitmap). */
    protected static int picture(Activity a, int id) {
        Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
        return shadowOf(d).getCreatedFromResId();
    }

    /** Whether the ImageView shows a bitmap of that size (a downloaded picture, not its placeholder). */
    protected static boolean showsBitmap(Activity a, int id, int width, int height) {
        Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
        if (!(d instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        return b != null && b.getWidth() == width && b.getHeight() == height;
    }

    /** Types into the text dialog shown last and presses 确定. */
    protected static void typeInDialog(String s) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(s);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // the dialog delivers the click through its handler
    }

    /** The item list of the action sheet shown last. */
    protected static ListView sheetItems() {
        Dialog sheet = ShadowDialog.getLatestDialog();
        return find(sheet.getWindow().getDecorView(), ListView.class);
    }
}
