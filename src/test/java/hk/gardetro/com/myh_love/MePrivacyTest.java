/*
 * Tests the privacy screen reached from the "我的" tab against the stub server's store. Each test
 * seeds a member, opens the tab with openMeTab and taps into Personal_PrivacyActicity through tap.
 * Two groups of four check images stand for the stored send_limit and tel_limit, and the index of
 * the visible check is the stored value: "2" in send_limit shows the third image of GROUP1. Saving
 * goes through but_personal, and the second test takes the privacy endpoint down to see the
 * failure toast.
 */
package hk.gardetro.com.myh_love;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hk.gardetro.com.myh_love.activity.Personal_PrivacyActicity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** My privacy from the "我的" tab (re_personage_set → Personal_PrivacyActicity). */
public class MePrivacyTest extends MeTabTest {

    /**
     * The order of each array is the order of the values: checked returns a position in it, and
     * that position is compared with the stored number.
     */
    private static final int[] GROUP1 = {R.id.img_owners, R.id.img_vip13s, R.id.img_vip46s, R.id.img_videos};
    private static final int[] GROUP2 = {R.id.img_owners2, R.id.img_vip13s2, R.id.img_vip46s2, R.id.img_videos2};

    /** Which of the four checks of a group shows. */
    private static int checked(Personal_PrivacyActicity p, int[] group) {
        // -1 stays the result when no check of the group is visible. The assertEquals inside the
        // loop fails the test if a second check of the same group shows, so at most one may be
        // visible.
        int shown = -1;
        for (int i = 0; i < group.length; i++) {
            if (p.findViewById(group[i]).getVisibility() == View.VISIBLE) {
                assertEquals(-1, shown);
                shown = i;
            }
        }
        return shown;
    }

    @Test
    public void mySavedChoicesShowAndChangingOneGroupKeepsTheOther() {
        long id = newMember(newTel(), "pw1234", "私" + newTel(), 0, 0);
        // The values go into the store before the screen opens, so the checks below must come from
        // what the screen loads and not from its defaults.
        store().set(id, "send_limit", "2");
        store().set(id, "tel_limit", "1");
        MainActivity main = openMeTab(id);
        Personal_PrivacyActicity p = tap(main, R.id.re_personage_set, Personal_PrivacyActicity.class);
        assertEquals(2, checked(p, GROUP1));
        assertEquals(1, checked(p, GROUP2));

        // The fourth row of the second group moves its check to index 3. The save must then keep
        // send_limit at "2", which shows the first group was left alone.
        p.findViewById(R.id.re_videos2).performClick();
        assertEquals(3, checked(p, GROUP2));
        p.findViewById(R.id.but_personal).performClick();
        // The toast is the only sign that the submit has finished, so the store is read only after
        // it appears.
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", store().member(id).get("send_limit"));
        assertEquals("3", store().member(id).get("tel_limit"));
    }

    @Test
    public void settingsThatFailToSaveSaySo() {
        long id = newMember(newTel(), "pw1234", "私" + newTel(), 0, 0);
        Personal_PrivacyActicity p = tap(openMeTab(id), R.id.re_personage_set, Personal_PrivacyActicity.class);
        // The endpoint is taken down only after the screen has opened, so the click below is the
        // request that meets it.
        down("/ByApi/Privacy/privacy");
        p.findViewById(R.id.but_personal).performClick();
        waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // Whatever dialog was shown last must not be left showing after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
