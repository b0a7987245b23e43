package hk.gardetro.com.myh_love;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Base of the "我的" tab tests: MainActivity for a logged-in member, on its last tab. */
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

    /** Taps a row of the tab and starts the screen it asked for, with its Intent. */
    protected static <T extends Activity> T tap(Activity from, int row, Class<T> screen) {
        from.findViewById(row).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Lets the tab's 10 s refresh come round. */
    protected static void tenSecondsLater() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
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
