package hk.gardetro.com.myh_love;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import hk.gardetro.com.myh_love.http.HttpService;
import hk.gardetro.com.myh_love.method.Method;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;
import stubserver.TestStore;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: runs the app under Robolectric against the replacement backend
 * (stubs/server), started once per Robolectric sandbox on a free port before any app class reads
 * Method.HTTPURL.URL, which it finds through the system property myh_love.url.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;

    static {
        startServer();
    }

    private static int tels;

    private static final List<String> downs = new ArrayList<String>();

    protected static synchronized StubServer startServer() {
        if (server == null) {
            try {
                server = StubServer.start("127.0.0.1", 0, new File("stubs/server"));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            System.setProperty("myh_love.url", server.url());
        }
        return server;
    }

    /** Each test starts logged out: the session lives in Method.LOGINMEMBER, which outlives a test. */
    @Before
    public void logOut() {
        Method.LOGINMEMBER.id = "";
        Method.LOGINMEMBER.username = "";
        Method.LOGINMEMBER.header = "";
        Method.LOGINMEMBER.vip = "";
        Method.LOGINMEMBER.points = "";
        Method.LOGINMEMBER.status = null;
    }

    /** Until the test ends, the server answers path with a failure (HTTP 500, not JSON). */
    protected static void down(String path) {
        TestStore.down(server, path);
        downs.add(path);
    }

    @After
    public void up() {
        for (String path : downs) {
            TestStore.up(server, path);
        }
        downs.clear();
    }

    /** The session a password login leaves (Activity_Login's code 3), for the member with that id. */
    protected static void logIn(long id) {
        Store.Member m = store().member(id);
        Method.LOGINMEMBER.id = String.valueOf(id);
        Method.LOGINMEMBER.username = m.get("username");
        Method.LOGINMEMBER.header = m.get("header") == null ? "" : m.get("header");
        Method.LOGINMEMBER.vip = String.valueOf(m.vip);
        Method.LOGINMEMBER.points = String.valueOf(m.points);
    }

    protected static TestStore store() {
        return new TestStore(server.store());
    }

    /** A member made straight in the store (password in plain text, tel may be null); returns its id. */
    protected static long newMember(String tel, String password, String name, int vip, int points) {
        return store().addMember(tel, password, name, vip, points);
    }

    /** An 11-digit phone number no other test of this run has used. */
    protected static synchronized String newTel() {
        tels++;
        return "139" + String.format("%08d", tels);
    }

    /** Runs the main looper until condition holds; the app's HTTP runs on threads that post to Handlers. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Posts to the server as another part of the app would (e.g. a spending or a recharge recorded). */
    protected static void post(String path, String... pairs) throws Exception {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        }
        HttpService.toPostdata(Method.HTTPURL.URL + path, params);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The word shown on the image button id: a TextView beside it in its parent, over its middle. */
    protected static String wordOn(Activity a, int id) {
        View b = a.findViewById(id);
        ViewGroup g = (ViewGroup) b.getParent();
        int x = (b.getLeft() + b.getRight()) / 2, y = (b.getTop() + b.getBottom()) / 2;
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof TextView && v.isShown() && v.getLeft() <= x && x <= v.getRight()
                    && v.getTop() <= y && y <= v.getBottom()) {
                return ((TextView) v).getText().toString();
            }
        }
        return null;
    }

    /** Picks item i of the action sheet shown last. */
    protected static void pickInSheet(int i) {
        ListView items = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        items.performItemClick(null, i, i);
        waitFor(() -> true);
    }

    /** The first view of that type in v's tree. */
    protected static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
