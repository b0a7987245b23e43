/*
 * Robolectric tests for publishing a post. tapRelease starts MainActivity, switches to the posts
 * tab and taps release. The test then builds Release_activity from the intent that tap started and
 * fills it in through typing, bottom sheets and the double date dialog. After saving, it checks
 * the post in the stub store and in both lists that show it, the posts tab and my posts. It also
 * covers a logged-out tap and a save that fails.
 */
package hk.gardetro.com.myh_love;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hk.gardetro.com.myh_love.activity.Publish_InformationActivity;
import hk.gardetro.com.myh_love.activity.Release_activity;
import hk.gardetro.com.myh_love.login.Activity_Login;
import hk.gardetro.com.myh_love.util.release.DoubleDatePickerDialog;
import stubserver.Store;

import static hk.gardetro.com.myh_love.PostsTest.day;
import static hk.gardetro.com.myh_love.PostsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a post: the posts tab's tv_release → Release_activity. */
public class PublishTest extends AppTest {

    /** MainActivity as the app starts it, on its posts tab, with 发布 tapped. */
    static MainActivity tapRelease() {
        // setup() takes the activity through create, start and resume, as a real launch would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_packing).performClick();
        // tv_release exists only once the posts tab's content has been created, so the click waits
        // for it.
        waitFor(() -> main.findViewById(R.id.tv_release) != null);
        main.findViewById(R.id.tv_release).performClick();
        return main;
    }

    /** Picks that day of 2030 as the start date in the date dialog shown last and confirms it. */
    static void pickStart(int month, int day) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DoubleDatePickerDialog);
        // DatePicker months count from 0, so pickStart(9, 5) sets September 5, 2030.
        find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(2030, month - 1, day);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    @Test
    public void aPublishedPostWaitsForReviewInTheTabAndMyPosts() throws Exception {
        long me = newMember(newTel(), "pw1234", "发帖人", 0, 0);
        logIn(me);
        Intent next = shadowOf((Activity) tapRelease()).getNextStartedActivity();
        assertEquals(Release_activity.class.getName(), next.getComponent().getClassName());
        // Building with the captured intent passes on whatever extras the main screen put into it.
        Release_activity r = Robolectric.buildActivity(Release_activity.class, next).setup().get();
        type(r, R.id.ed_release_title, "周末爬山找伴");
        type(r, R.id.ed_release_remuneration, "200");
        type(r, R.id.ed_release_destination, "青城山");
        type(r, R.id.ed_release_es_num, "2");
        type(r, R.id.ed_release_plan, "早上八点出发");
        r.findViewById(R.id.tv_relese_type).performClick();
        // Each sheet picks its second option. What is stored can differ from what is shown: the
        // type reads 聘请 on screen but is saved as "0".
        pickInSheet(1);
        r.findViewById(R.id.tv_relese_pay).performClick();
        pickInSheet(1);
        r.findViewById(R.id.tv_relese_sex).performClick();
        pickInSheet(1);
        r.findViewById(R.id.tv_relese_age).performClick();
        pickInSheet(1);
        r.findViewById(R.id.li_release_time).performClick();
        pickStart(9, 5);
        r.findViewById(R.id.li_release_times).performClick();
        pickStart(9, 12);
        assertEquals("聘请", text(r.getWindow().getDecorView(), R.id.tv_relese_type));
        assertEquals("2030-9-5", text(r.getWindow().getDecorView(), R.id.tv_relese_time));
        r.findViewById(R.id.but_save).performClick();
        waitFor(() -> "提交成功，等待审核".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(r.isFinishing());

        Store.Post p = null;
        // Keeps the last post by this member, in the order the store lists them.
        for (Store.Post x : store().posts()) {
            if (x.userid == me) {
                p = x;
            }
        }
        assertEquals("周末爬山找伴", p.fields.get("title"));
        assertEquals("0", p.fields.get("type"));
        assertEquals("对方买单", p.fields.get("pay_way"));
        assertEquals("1", p.fields.get("es_sex"));
        assertEquals("26-32", p.fields.get("es_age"));
        // The store keeps the count under the key es__num.
        assertEquals("2", p.fields.get("es__num"));
        assertEquals("早上八点出发", p.fields.get("plan"));
        assertEquals(0, p.status);
        assertEquals(day(9, 5), p.startTime);
        assertEquals(day(9, 12), p.deadline);
        // The post's time is in epoch seconds and must be within ten minutes of now.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - p.time) < 600);

        View shown = row(PostsTest.postsTab(), 0);
        assertEquals("周末爬山找伴", text(shown, R.id.tv_packing_title));
        assertEquals("赏金：", text(shown, R.id.tv_moneys));
        assertEquals("$ 200", text(shown, R.id.tv_money));
        // The row shows start and deadline as MM.dd, so September 5 to 12 reads 09.05-09.12.
        assertEquals("09.05-09.12", text(shown, R.id.tv_packing_time));
        Publish_InformationActivity mine = MyPostsTest.openMyPosts(1);
        View item = row((android.widget.ListView) mine.findViewById(R.id.lv_information), 0);
        assertEquals("周末爬山找伴", text(item, R.id.tv_content));
        assertEquals("待审核", text(item, R.id.tv_audit));
    }

    @Test
    public void nobodyIsSentToLoginToPublish() {
        MainActivity main = tapRelease();
        assertEquals("你还没登录呢", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(Activity_Login.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aPostThatFailsToSendSaysSo() {
        logIn(newMember(newTel(), "pw1234", "发帖失败", 0, 0));
        Intent next = shadowOf((Activity) tapRelease()).getNextStartedActivity();
        Release_activity r = Robolectric.buildActivity(Release_activity.class, next).setup().get();
        // With this endpoint down, saving shows the network toast, closes its progress dialog and
        // leaves the form open, so nothing typed is lost.
        down("/ByApi/About/about");
        r.findViewById(R.id.but_save).performClick();
        waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(r.isFinishing());
    }
}
