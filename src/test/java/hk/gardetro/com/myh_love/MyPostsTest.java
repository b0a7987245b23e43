/*
 * Drives the "my posts" flow end to end against the stub server's shared store. openMyPosts builds
 * MainActivity, opens the me tab and polls `fetched` until the tab's private post list holds the
 * expected count. It then taps the entry and builds Publish_InformationActivity from the intent
 * Robolectric recorded. The tests seed members, posts and sign-ups in `store()` before logging in,
 * so the screens load that data. Every screen after the first is built from the intent its
 * predecessor started, because Robolectric records a started activity but does not launch it.
 */
package hk.gardetro.com.myh_love;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import hk.gardetro.com.myh_love.activity.Apply_Activity;
import hk.gardetro.com.myh_love.activity.Details_Activity;
import hk.gardetro.com.myh_love.activity.Publish_InformationActivity;
import hk.gardetro.com.myh_love.frament.Fragment_per;
import hk.gardetro.com.myh_love.method.Method;
import hk.gardetro.com.myh_love.util.DateUtils;
import stubserver.Store;

import static hk.gardetro.com.myh_love.PostsTest.AVATAR;
import static hk.gardetro.com.myh_love.PostsTest.day;
import static hk.gardetro.com.myh_love.PostsTest.row;
import static hk.gardetro.com.myh_love.PostsTest.publish;
import static hk.gardetro.com.myh_love.PostsTest.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** My posts (Fragment_per's re_personage_issue → Publish_InformationActivity), their details, applicants and help sheet. */
public class MyPostsTest extends AppTest {

    /** How many of my posts the me tab has fetched (it hands them to my posts when tapped), -1 before it shows. */
    static int fetched(MainActivity main) throws Exception {
        // Reads MainActivity's private fragment array by reflection; slot 3 holds the me tab, cast
        // to Fragment_per to reach its `per_informations` list.
        Field tabs = MainActivity.class.getDeclaredField("fragments");
        tabs.setAccessible(true);
        Fragment per = ((Fragment[]) tabs.get(main))[3];
        Field l = Fragment_per.class.getDeclaredField("per_informations");
        l.setAccessible(true);
        // Returns -1 while the fragment has not been created or its list is still null, so a wait
        // for 0 posts is not satisfied before the fetch has answered.
        return per == null || l.get(per) == null ? -1 : ((List<?>) l.get(per)).size();
    }

    /** The logged-in member opens the me tab of MainActivity and taps re_personage_issue once its posts are in. */
    static Publish_InformationActivity openMyPosts(int posts) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_per).performClick();
        // `fetched` throws checked reflection exceptions that a lambda cannot pass on, so they are
        // rethrown as AssertionError to fail the test instead of being polled again.
        waitFor(() -> {
            try {
                return fetched(main) == posts;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The tap comes only after the wait, because the me tab hands its already fetched list to
        // the next screen.
        main.findViewById(R.id.re_personage_issue).performClick();
        Intent next = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(Publish_InformationActivity.class.getName(), next.getComponent().getClassName());
        // `setup()` takes the new activity through create, start and resume, so its views and
        // first load are live.
        return Robolectric.buildActivity(Publish_InformationActivity.class, next).setup().get();
    }

    /**
     * Linear search of the store's posts by id; returns null when no post has that id.
     */
    static Store.Post post(long id) {
        for (Store.Post p : store().posts()) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    @Test
    public void myPostsShowTheirStateOpenAsMineAndListTheApplicants() throws Exception {
        long me = newMember(newTel(), "pw1234", "我自己", 0, 0);
        store().set(me, "header", AVATAR);
        long applicant = newMember(newTel(), "pw1234", "申请者", 0, 0);
        store().set(applicant, "header", "/uploads/2016-12-27/5862325204531.png");
        long pending = publish(me, "待审的帖", "0", "10", "北京", day(10, 1), day(10, 3));
        long passed = publish(me, "通过的帖", "1", "20", "上海", day(11, 1), day(11, 2));
        // Status 1 is shown as 审核通过. The passed post, published second, ends up in row 0 and the
        // pending one in row 1.
        store().setPostStatus(passed, 1);
        signUp(pending, applicant, "我要参加");
        logIn(me);

        Publish_InformationActivity pub = openMyPosts(2);
        ListView lv = (ListView) pub.findViewById(R.id.lv_information);
        View passedRow = row(lv, 0);
        View pendingRow = row(lv, 1);
        assertEquals("通过的帖", text(passedRow, R.id.tv_content));
        assertEquals("审核通过", text(passedRow, R.id.tv_audit));
        assertEquals("待审的帖", text(pendingRow, R.id.tv_content));
        assertEquals("待审核", text(pendingRow, R.id.tv_audit));
        // The row's time is the store's raw Unix time for the post, run through the same
        // DateUtils.timedate formatter.
        assertEquals(DateUtils.timedate(String.valueOf(post(pending).time)), text(pendingRow, R.id.tv_time));
        // my avatar address stays as the server gave it
        assertEquals(AVATAR, Method.LOGINMEMBER.header);

        // Position and id 1 select the pending post, which is row 1.
        lv.performItemClick(pendingRow, 1, 1);
        Intent next = shadowOf(pub).getNextStartedActivity();
        assertEquals(Details_Activity.class.getName(), next.getComponent().getClassName());
        Details_Activity details = Robolectric.buildActivity(Details_Activity.class, next).setup().get();
        View d = details.getWindow().getDecorView();
        assertEquals("待审的帖", text(d, R.id.tv_details_about_title));
        // day(10, 1) and day(10, 3) give 2030-10-01 and 2030-10-03, shown here with full dates and
        // a spaced dash.
        assertEquals("2030-10-01 - 2030-10-03", text(d, R.id.tv_details_about_time));
        // li_but is GONE on the details of one's own post.
        assertEquals(View.GONE, details.findViewById(R.id.li_but).getVisibility());
        // my avatar, downloaded: the 240 x 120 picture, not the 96 x 96 placeholder
        ImageView avatar = (ImageView) details.findViewById(R.id.iv_header);
        // The drawable only reaches 240 px wide once the real avatar has downloaded, so this wait
        // outlasts the placeholder.
        waitFor(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 240);

        // The applicants button lives inside the row view, and the activity it starts is recorded
        // on `pub`.
        pendingRow.findViewById(R.id.tv_apply).performClick();
        next = shadowOf(pub).getNextStartedActivity();
        assertEquals(Apply_Activity.class.getName(), next.getComponent().getClassName());
        Apply_Activity apply = Robolectric.buildActivity(Apply_Activity.class, next).setup().get();
        assertEquals("待审的帖", text(apply.getWindow().getDecorView(), R.id.tv_apply_title));
        ListView applies = (ListView) apply.findViewById(R.id.lv_apply);
        // The applicant list's adapter is set only after the request answers, so it is null until
        // then.
        waitFor(() -> applies.getAdapter() != null);
        assertEquals(1, applies.getAdapter().getCount());
        View a = row(applies, 0);
        assertEquals("申请者", text(a, R.id.tv_apply_name));
        assertEquals("我要参加", text(a, R.id.tv_apply_content));
        // Only the pending post's sign-up is compared; the store may hold sign-ups from other
        // tests.
        for (Store.Signup s : store().signups()) {
            if (s.esId == pending) {
                assertEquals(DateUtils.timedate(String.valueOf(s.time)), text(a, R.id.tv_apply_time));
            }
        }
        // A relative avatar path is tagged on the image with Method.HTTPURL.URL in front of it.
        assertEquals(Method.HTTPURL.URL + "/uploads/2016-12-27/5862325204531.png",
                a.findViewById(R.id.iv_apply_header).getTag());
    }

    @Test
    public void theHelpSheetOffersContactAndHome() {
        long me = newMember(newTel(), "pw1234", "求助者", 0, 0);
        logIn(me);
        Publish_InformationActivity pub = openMyPosts(0);
        // img_vip_dot opens the help sheet. Entry 0 shows the contact dialog, whose `but` closes
        // it.
        pub.findViewById(R.id.img_vip_dot).performClick();
        pickInSheet(0);
        Dialog contact = ShadowDialog.getLatestDialog();
        View but = contact.findViewById(R.id.but);
        assertNotNull(but);
        but.performClick();
        assertFalse(contact.isShowing());

        pub.findViewById(R.id.img_vip_dot).performClick();
        // Entry 1 of the same sheet starts MainActivity.
        pickInSheet(1);
        Intent next = shadowOf(pub).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void applicantsThatFailToLoadSaySo() {
        // The applicants endpoint is made to fail before the screen is built directly from its two
        // extras.
        down("/ByApi/Ask/apply");
        Robolectric.buildActivity(Apply_Activity.class, new Intent().putExtra("title", "帖").putExtra("userid", "1")).setup();
        waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
