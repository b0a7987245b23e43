/*
 * Tests VipActicity opened from the "我的" tab: the level it shows, its four buttons and the help
 * sheet behind img_vip_dot. The first test keeps the starting intent and builds a fresh
 * VipActicity for each button, because each click finishes the screen. Every button must start
 * Integral_Activity with the member's id and points as strings. The second test opens the contact
 * dialog and the way home from the sheet.
 */
package hk.gardetro.com.myh_love;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import hk.gardetro.com.myh_love.activity.Integral_Activity;
import hk.gardetro.com.myh_love.activity.VipActicity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My VIP page from the "我的" tab (re_personage_vip → VipActicity). */
public class MeVipTest extends MeTabTest {

    @Test
    public void myLevelShowsAndEachButtonOpensThePointsScreen() {
        long id = newMember(newTel(), "pw1234", "贵" + newTel(), 2, 80);
        store().set(id, "header", "/uploads/2016-12-27/app_ad.png");
        MainActivity main = openMeTab(id);
        main.findViewById(R.id.re_personage_vip).performClick();
        // The intent is kept so that each pass of the loop, and the avatar check after it, can
        // build its own screen from it.
        Intent vipIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(VipActicity.class.getName(), vipIntent.getComponent().getClassName());

        int[] buttons = {R.id.but_vip0, R.id.but_vip1, R.id.but_vip2, R.id.but_vip3};
        for (int b : buttons) {
            // The screen is rebuilt on each pass because the click below leaves it finishing, as
            // the assertTrue at the end of the loop checks.
            VipActicity vip = Robolectric.buildActivity(VipActicity.class, vipIntent).setup().get();
            assertEquals("VIP 2", text(vip, R.id.tv_vip0));
            vip.findViewById(b).performClick();
            Intent next = shadowOf(vip).getNextStartedActivity();
            assertEquals(Integral_Activity.class.getName(), next.getComponent().getClassName());
            // Both extras go as strings: the id through String.valueOf, and the 80 points given to
            // newMember as "80".
            assertEquals(String.valueOf(id), next.getSerializableExtra("per_id"));
            assertEquals("80", next.getSerializableExtra("points"));
            assertTrue(vip.isFinishing());
        }

        VipActicity vip = Robolectric.buildActivity(VipActicity.class, vipIntent).setup().get();
        waitFor(() -> showsBitmap(vip, R.id.img_compile_head, 240, 120));   // my avatar, downloaded
    }

    @Test
    public void theHelpSheetShowsTheContactAndGoesHome() {
        long id = newMember(newTel(), "pw1234", "助" + newTel(), 1, 0);
        MainActivity main = openMeTab(id);
        VipActicity vip = tap(main, R.id.re_personage_vip, VipActicity.class);
        // Level 1 shows in tv_vip3 here, while the first test reads level 2 from tv_vip0.
        assertEquals("VIP 1", text(vip, R.id.tv_vip3));

        vip.findViewById(R.id.img_vip_dot).performClick();
        ListView items = sheetItems();
        assertEquals("联系我们", items.getAdapter().getItem(0));
        assertEquals("返回首页", items.getAdapter().getItem(1));
        // Item 0 opens the contact dialog, and its but button must close it again.
        items.performItemClick(null, 0, 0);
        AlertDialog contact = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(contact.isShowing());
        contact.findViewById(R.id.but).performClick();
        assertTrue(!contact.isShowing());

        vip.findViewById(R.id.img_vip_dot).performClick();
        // The sheet is opened again for the second item, which starts MainActivity.
        sheetItems().performItemClick(null, 1, 1);
        Intent home = shadowOf(vip).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }
}
