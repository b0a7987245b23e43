package hk.gardetro.com.myh_love;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import hk.gardetro.com.myh_love.activity.Speed_datingActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The member screens as a person reaches them: MainActivity's first tab (Fragment_pal) and what it opens. */
public abstract class MembersScreens extends AppTest {

    /** MainActivity as the app starts it, its member grid loaded. */
    protected static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.ll_progressbar).getVisibility() == View.GONE);
        return main;
    }

    protected static GridView grid(Activity main) {
        return (GridView) main.findViewById(R.id.lv_pal);
    }

    /** The cell the grid shows at position i. */
    protected static View cell(Activity main, int i) {
        GridView g = grid(main);
        return g.getAdapter().getView(i, null, g);
    }

    /** The names the grid shows, in order. */
    protected static List<String> names(Activity main) {
        List<String> l = new ArrayList<String>();
        if (grid(main).getAdapter() == null) {
            return l;
        }
        for (int i = 0; i < grid(main).getAdapter().getCount(); i++) {
            l.add(text(cell(main, i), R.id.tv_pal_username));
        }
        return l;
    }

    /** A person scrolls the grid to its end and lets go. */
    protected static void scrollToEnd(Activity main) throws Exception {
        GridView g = grid(main);
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) f.get(g);
        int n = g.getAdapter().getCount();
        l.onScroll(g, Math.max(0, n - 4), Math.min(4, n), n);
        l.onScrollStateChanged(g, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Taps the member of that name in the grid and opens the profile the fragment starts. */
    protected static Speed_datingActivity openProfile(MainActivity main, String name) {
        int i = names(main).indexOf(name);
        GridView g = grid(main);
        g.performItemClick(cell(main, i), i, i);
        Intent next = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(Speed_datingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Speed_datingActivity.class, next).setup().get();
    }
}
