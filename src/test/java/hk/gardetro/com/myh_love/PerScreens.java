package hk.gardetro.com.myh_love;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import hk.gardetro.com.myh_love.http.HttpService;
import hk.gardetro.com.myh_love.method.Method;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The screens a logged-in member reaches from MainActivity's "我的" tab (Fragment_per). */
public abstract class PerScreens extends AppTest {

    /** MainActivity for the member with that id, on its "我的" tab. */
    protected static MainActivity openMe(long id) {
        logIn(id);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_per).performClick();
        waitFor(() -> true);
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
    protected static List<String> rows(android.widget.AbsListView list, int id) {
        List<String> l = new ArrayList<String>();
        if (list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                l.add(text(list.getAdapter().getView(i, null, list), id));
            }
        }
        return l;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Posts to the server as another part of the app would (e.g. a spending or a recharge recorded). */
    protected static void post(String path, String... pairs) throws Exception {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        }
        HttpService.toPostdata(Method.HTTPURL.URL + path, params);
    }
}
