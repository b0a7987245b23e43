/*
 * Robolectric tests that drive the help and about pages from the Me tab against the stub server.
 * They check that every help row opens its page, that the update check shows a toast or offers the
 * download, and that a complaint is validated, stored, or reported as failed. Members come from
 * newTel and newMember, so each test's data is distinct. waitFor idles the main looper until the
 * app's background HTTP results arrive.
 */
package hk.gardetro.com.myh_love;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hk.gardetro.com.myh_love.activity.About_Activity;
import hk.gardetro.com.myh_love.activity.ComplainActivity;
import hk.gardetro.com.myh_love.activity.HelpActicity;
import hk.gardetro.com.myh_love.activity.Idea_Alter_Activity;
import hk.gardetro.com.myh_love.activity.Idea_Cheat_Activity;
import hk.gardetro.com.myh_love.activity.Idea_Contact_Activity;
import hk.gardetro.com.myh_love.activity.Idea_Password_Activity;
import hk.gardetro.com.myh_love.activity.Idea_Safety_Activity;
import hk.gardetro.com.myh_love.activity.Idea_VIP_Activity;
import hk.gardetro.com.myh_love.activity.Idea_Write_Activity;
import hk.gardetro.com.myh_love.activity.Idea_touch_Activity;
import hk.gardetro.com.myh_love.activity.idea_point_Activity;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help (HelpActicity) and about (About_Activity: update check, complaint). */
public class AboutHelpTest extends MeTabTest {

    @Test
    public void eachHelpRowOpensItsPage() {
        long me = newMember(newTel(), "pw1234", "帮助甲", 0, 0);
        HelpActicity help = tap(openMeTab(me), R.id.re_help, HelpActicity.class);
        // rows and pages are parallel arrays of nine entries each, and row i must open pages[i],
        // so add or remove entries in both together.
        int[] rows = {R.id.re1, R.id.re2, R.id.re3, R.id.re4, R.id.re5, R.id.re6, R.id.re7, R.id.re8, R.id.re_point};
        Class<?>[] pages = {Idea_Cheat_Activity.class, Idea_Contact_Activity.class, Idea_Password_Activity.class,
                Idea_Safety_Activity.class, Idea_Alter_Activity.class, Idea_VIP_Activity.class,
                Idea_touch_Activity.class, Idea_Write_Activity.class, idea_point_Activity.class};
        for (int i = 0; i < rows.length; i++) {
            // asSubclass gives tap a Class of an Activity type, and it throws ClassCastException
            // if a listed page is not one.
            tap(help, rows[i], pages[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void updateCheckSaysNewestOrOffersTheDownload() {
        long me = newMember(newTel(), "pw1234", "关于甲", 0, 0);
        About_Activity about = tap(openMeTab(me), R.id.re_personage_my, About_Activity.class);
        about.findViewById(R.id.re_about).performClick();
        // This relies on the store's version being no newer than the installed app at this point.
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        store().setVersion(2, "/uploads/app/myh_love_2.apk");
        try {
            about.findViewById(R.id.re_about).performClick();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            store().setVersion(1, "/uploads/app/myh_love.apk");
        }
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A condition that is already true idles the main looper once, so the posted click runs
        // before the started intent is read.
        waitFor(() -> true);
        Intent download = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.url() + "/uploads/app/myh_love_2.apk", download.getData().toString());
    }

    /**
     * Fills in phone, mail and content, taps submit and idles the looper once. It does not wait
     * for the server, so callers use waitFor on the toast they expect.
     */
    private static void fill(Activity complain, String phone, String mail, String content) {
        ((EditText) complain.findViewById(R.id.ed_phone)).setText(phone);
        ((EditText) complain.findViewById(R.id.ed_postbox)).setText(mail);
        ((EditText) complain.findViewById(R.id.ed_content)).setText(content);
        complain.findViewById(R.id.tv_put).performClick();
        waitFor(() -> true);
    }

    /**
     * Returns the first stored complaint with that phone number, or null; tests use fresh numbers,
     * so a match belongs to this test.
     */
    private static Store.Complaint complaintFrom(String tel) {
        for (Store.Complaint c : store().complaints()) {
            if (tel.equals(c.tel)) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void complainFromAboutNeedsPhoneAndMailThenIsKept() {
        long me = newMember(newTel(), "pw1234", "投诉甲", 0, 0);
        About_Activity about = tap(openMeTab(me), R.id.re_personage_my, About_Activity.class);
        ComplainActivity complain = tap(about, R.id.re_complain, ComplainActivity.class);
        assertEquals("", text(complain, R.id.ed_object));
        String tel = newTel();
        fill(complain, "", "a@example.com", "广告太多");
        assertEquals("请留下你的联系方式", ShadowToast.getTextOfLatestToast());
        fill(complain, tel, "", "广告太多");
        assertEquals("请留下你的邮箱地址", ShadowToast.getTextOfLatestToast());
        // Neither rejected submit stored anything under tel.
        assertNull(complaintFrom(tel));

        fill(complain, tel, "a@example.com", "广告太多");
        waitFor(() -> "信息上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(complain.isFinishing());
        Store.Complaint c = complaintFrom(tel);
        assertEquals("a@example.com", c.mail);
        assertEquals("广告太多", c.content);
    }

    @Test
    public void aComplaintThatFailsToSendSaysSo() {
        long me = newMember(newTel(), "pw1234", "投诉乙", 0, 0);
        About_Activity about = tap(openMeTab(me), R.id.re_personage_my, About_Activity.class);
        ComplainActivity complain = tap(about, R.id.re_complain, ComplainActivity.class);
        // The complaint path answers with HTTP 500 until the test ends and AppTest.up restores it.
        down("/ByApi/Complain/Complain");
        fill(complain, newTel(), "a@example.com", "广告太多");
        waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the latest dialog is no longer showing and the page stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(complain.isFinishing());
    }
}
