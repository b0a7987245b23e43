/*
 * Tests MainActivity's bottom tabs with Robolectric. A logged-in member visits every tab and a
 * view from that tab's layout must be shown. With no one logged in, the 我 tab sends the user to
 * login. A recreated activity must reuse the tab fragments restored for it instead of adding new
 * ones.
 */
package hk.gardetro.com.myh_love;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import hk.gardetro.com.myh_love.login.Activity_Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity: the four tabs, for a member and for nobody. */
public class MainActivityTest extends AppTest {

    @Test
    public void aMemberOpensEveryTab() {
        long id = newMember(newTel(), "pw1234", "小明", 0, 0);
        logIn(id);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tabs and shown are parallel: after clicking tabs[i], the view shown[i] must be visible.
        int[] tabs = {R.id.tv_main_pal, R.id.tv_main_packing, R.id.tv_main_new, R.id.tv_main_per};
        // a view of each tab's own layout: 选择城市, 发布, the outbox list, 充值
        int[] shown = {R.id.tv_choose_city, R.id.tv_release, R.id.lv_layout_send, R.id.re_personage_top_up};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // The condition is already true, so no state is awaited before the check.
            waitFor(() -> true);
            assertTrue(main.findViewById(shown[i]).isShown());
        }
        assertEquals(String.valueOf(id), main.getId());
    }

    @Test
    public void nobodyGoesToLoginFromTheMeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No one is logged in, so the id is empty.
        assertEquals("", main.getId());
        main.findViewById(R.id.tv_main_per).performClick();
        Intent next = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(Activity_Login.class.getName(), next.getComponent().getClassName());
        // Leaving for login also finishes the main screen.
        assertTrue(main.isFinishing());
    }

    /** A rotation: the new MainActivity carries on with the tab fragments the system restored. */
    @Test
    public void aRecreatedMainKeepsItsTabsAndAddsNoneTwice() {
        logIn(newMember(newTel(), "pw1234", "小华", 0, 0));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Opens the second tab before recreation, so two fragments exist when the system restores
        // them.
        c.get().findViewById(R.id.tv_main_packing).performClick();
        waitFor(() -> true);
        MainActivity main = c.recreate().get();
        waitFor(() -> true);
        // After recreate() the tab open before rotation is still shown.
        assertTrue(main.findViewById(R.id.tv_release).isShown());
        main.findViewById(R.id.tv_main_pal).performClick();
        waitFor(() -> true);
        assertTrue(main.findViewById(R.id.tv_choose_city).isShown());
        // After visiting two tabs the container holds two children; a recreation that added its
        // own fragments next to the restored ones would give more.
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.fl_main)).getChildCount());
    }
}
