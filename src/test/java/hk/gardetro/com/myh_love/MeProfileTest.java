/*
 * Tests the "我的" tab of MainActivity: what it shows of the logged-in member, its refresh every 10
 * s, the edit screen it opens and the close-app sheet. Each test seeds the stub server's store,
 * opens the tab through MeTabTest helpers and reads views back. The refresh tests hold the store's
 * monitor with synchronized, so a refresh fired by tenSecondsLater stays under way while they
 * assert or tear the activity down. Method.LOGINMEMBER is the app's static member state, and the
 * tests read it and set it directly.
 */
package hk.gardetro.com.myh_love;

import android.os.Process;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import hk.gardetro.com.myh_love.activity.CompileActicity;
import hk.gardetro.com.myh_love.method.Method;

import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "我的" tab itself (Fragment_per): my profile, its 10 s refresh, editing it, closing the app. */
public class MeProfileTest extends MeTabTest {

    @Test
    public void theTabShowsMyProfileAndRefreshesItEvery10s() throws Exception {
        // The last two arguments come back as the VIP level and the points: 2 and 120 show as "VIP
        // 2" and "积分余额：120" below.
        long id = newMember(newTel(), "pw1234", "阿美" + newTel(), 2, 120);
        PostsTest.publish(id, "我的帖", "0", "10", "丁地", PostsTest.day(11, 1), PostsTest.day(11, 2));
        store().set(id, "mood", "今天很开心");
        store().set(id, "header", "/uploads/2016-12-27/app_ad.png");
        store().setStatus(id, 4);
        MainActivity main = openMeTab(id);

        assertEquals("积分余额：120", text(main, R.id.tv_personage_balance));
        assertEquals("通知", wordOn(main, R.id.imageView));
        assertEquals("编辑", wordOn(main, R.id.iv_change));
        assertEquals("当前VIP等级： VIP  2", text(main, R.id.tv_vip));
        assertEquals("个人心情：今天很开心", text(main, R.id.tv_mood));
        assertEquals(R.mipmap.speed_phone_true, picture(main, R.id.iv_per_photo));
        assertEquals(R.mipmap.speed_message_true, picture(main, R.id.iv_per_video));
        // the avatar: the 240 x 120 picture of /uploads/2016-12-27/app_ad.png, not the 96 x 96 placeholder
        waitFor(() -> showsBitmap(main, R.id.iv_personage_photo, 240, 120));

        // Posts load asynchronously, so the store is changed only after re_personage_issue hands
        // exactly one post.
        waitFor(() -> myPosts(main) == 1);
        store().setPoints(id, 95);
        store().setVip(id, 3);
        // The assertion inside the lock sees the post list while the refresh is still fetching,
        // and it must not have been emptied.
        synchronized (server.store()) {   // while the refresh fetches them again, my posts stay
            tenSecondsLater();
            assertEquals(1, myPosts(main));
        }
        // Once the lock is let go, the refresh completes and shows the new values, 95 points and
        // VIP 3.
        waitFor(() -> text(main, R.id.tv_personage_balance).equals("积分余额：95"));
        assertEquals("当前VIP等级： VIP  3", text(main, R.id.tv_vip));
    }

    @Test
    public void theRefreshStopsWithTheTab() throws Exception {
        String name = "停" + newTel();
        long id = newMember(newTel(), "pw1234", name, 0, 0);
        logIn(id);
        // The controller is kept so the activity can be paused, stopped and destroyed while a
        // refresh is held on the store lock.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        main.findViewById(R.id.tv_main_per).performClick();
        waitFor(() -> name.equals(text(main, R.id.tv_personage_name)));

        store().setPoints(id, 7);
        synchronized (server.store()) {   // a refresh under way when the tab goes
            tenSecondsLater();
            c.pause().stop().destroy();
        }
        // The held refresh still completes after the activity is gone and writes the points, 7,
        // into the shared Method.LOGINMEMBER.
        waitFor(() -> "7".equals(Method.LOGINMEMBER.points));
        // The pause and the empty wait give anything left from that refresh time to settle before
        // the next change.
        Thread.sleep(200);
        waitFor(() -> true);
        // The new name is what a refresh still running after destroy would fetch. It must stay out
        // of LOGINMEMBER, which the final assert checks.
        store().set(id, "username", "改" + name);
        tenSecondsLater();   // a refresh left running would fetch the new name and then throw on getActivity()
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals(name, Method.LOGINMEMBER.username);
    }

    /** How many posts re_personage_issue hands my posts. */
    private static int myPosts(MainActivity main) {
        // Each call clicks once and consumes the next started intent, so it counts the "infor"
        // list handed to the posts screen at that moment.
        main.findViewById(R.id.re_personage_issue).performClick();
        return ((List<?>) shadowOf(main).getNextStartedActivity().getSerializableExtra("infor")).size();
    }

    @Test
    public void aFailedProfileSaysSo() {
        down("/ByApi/Ask/ask");
        Method.LOGINMEMBER.sex = null;   // as in a freshly started app, before any profile came
        logIn(newMember(newTel(), "pw1234", "断" + newTel(), 0, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_per).performClick();
        waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // tap asserts that CompileActicity is started, so the test passes only if the edit button
        // still works while sex is null.
        tap(main, R.id.iv_change, CompileActicity.class);   // with no profile fetched, no sex yet
    }

    @Test
    public void iEditMyProfileAndSeeItAfterTheRefresh() {
        String name = "小丽" + newTel();
        long id = newMember(newTel(), "pw1234", name, 0, 0);
        MainActivity main = openMeTab(id);
        CompileActicity edit = tap(main, R.id.iv_change, CompileActicity.class);
        assertEquals(name, text(edit, R.id.tv_name));
        // The fresh member's sex shows as 女. Picking item 1 below changes it to 男, which the store
        // keeps as "1".
        assertEquals("女", text(edit, R.id.tv_sex));

        String newName = "丽丽" + newTel();
        edit.findViewById(R.id.re_compile_name).performClick();
        typeInDialog(newName);
        edit.findViewById(R.id.re_compile_sex).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);   // 男
        edit.findViewById(R.id.re_compile_signature).performClick();
        typeInDialog("想去旅行");
        edit.findViewById(R.id.tv_save).performClick();
        // Waiting on isFinishing orders the toast and store checks after the save has come back.
        waitFor(edit::isFinishing);
        assertEquals("资料修改成功", ShadowToast.getTextOfLatestToast());
        Store.Member m = store().member(id);
        assertEquals(newName, m.get("username"));
        assertEquals("1", m.get("sex"));
        assertEquals("想去旅行", m.get("mood"));

        // The tab shows the edited profile only after its next 10 s refresh fetches it.
        tenSecondsLater();
        waitFor(() -> newName.equals(text(main, R.id.tv_personage_name)));
        assertEquals("个人心情：想去旅行", text(main, R.id.tv_mood));
    }

    @Test
    public void closingTheAppEndsItsProcess() {
        long id = newMember(newTel(), "pw1234", "关" + newTel(), 0, 0);
        MainActivity main = openMeTab(id);
        // On this tab but_login opens an action sheet, which must hold a single item.
        main.findViewById(R.id.but_login).performClick();
        ListView items = sheetItems();
        assertEquals(1, items.getAdapter().getCount());
        assertEquals("关闭伴爱", items.getAdapter().getItem(0));
        // The record of killed processes is cleared so that wasKilled answers only for the click
        // below.
        ShadowProcess.clearKilledProcesses();
        items.performItemClick(null, 0, 0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
