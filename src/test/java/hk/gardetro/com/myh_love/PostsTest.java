/*
 * Tests the posts tab: row content, paging by three on scroll, details, signing up and its
 * failures. It also supplies helpers used by MyPostsTest. `publish` and `signUp` post straight to
 * the stub server, and `day` builds 2030 Unix times. `postsTab` opens a fresh MainActivity on the
 * tab and waits for its first page. `row` draws an adapter row without recycling, and
 * `openDetails` follows a row tap into Details_Activity. The scroll tests drive the list's own
 * scroll listener, reached by reflection, to simulate stopping at the end.
 */
package hk.gardetro.com.myh_love;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import hk.gardetro.com.myh_love.activity.Details_Activity;
import hk.gardetro.com.myh_love.activity.ToActivity;
import hk.gardetro.com.myh_love.baseAdapter.Gr_BaseAdapter;
import hk.gardetro.com.myh_love.baseAdapter.Packing_BaseAdapter;
import hk.gardetro.com.myh_love.dto.Fragment_Packing;
import hk.gardetro.com.myh_love.login.Activity_Login;
import hk.gardetro.com.myh_love.method.Method;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The posts tab (Fragment_packing): its rows, its paging, a post's details and signing up for it. */
public class PostsTest extends AppTest {

    /**
     * Relative upload path used as an avatar; the app is expected to prefix it with
     * Method.HTTPURL.URL.
     */
    static final String AVATAR = "/uploads/2016-12-27/58621eeb4e6fb.png";

    /** Unix seconds of that day of 2030, here. */
    static long day(int month, int day) {
        // `clear()` zeroes every field, so the result is local midnight. Months are zero-based, so
        // day(3, 5) sets 2030-03-05 00:00 and returns its milliseconds divided by 1000.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2030, month - 1, day);
        return c.getTimeInMillis() / 1000;
    }

    /** MainActivity as the app starts it, on its posts tab once the first page is shown. */
    static ListView postsTab() throws Exception {
        // A new MainActivity each call, so the tab always starts again at page one.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_packing).performClick();
        // The list view exists only once the tab is shown, and its adapter only once the first
        // page has answered.
        waitFor(() -> main.findViewById(R.id.lv_packing) != null
                && ((ListView) main.findViewById(R.id.lv_packing)).getAdapter() != null);
        return (ListView) main.findViewById(R.id.lv_packing);
    }

    static View row(ListView lv, int i) {
        // A null convertView makes the adapter inflate a new view, so rows drawn one after another
        // do not share views.
        return lv.getAdapter().getView(i, null, lv);
    }

    /** A post of that member, published through /ByApi/About/about as Release_activity does; returns its id. */
    static long publish(long userid, String title, String type, String remuneration, String destination,
                        long startTime, long deadline) throws Exception {
        post("/ByApi/About/about", "userid", "" + userid, "title", title, "type", type, "remuneration", remuneration,
                "destination", destination, "start_time", "" + startTime, "deadline", "" + deadline, "es_sex", "0");
        // The post just published is taken as the last one the store holds.
        List<Store.Post> posts = store().posts();
        return posts.get(posts.size() - 1).id;
    }

    /** That member signs up for the post through /ByApi/Tosignup/tosignup, as ToActivity does. */
    static void signUp(long postId, long userid, String content) throws Exception {
        post("/ByApi/Tosignup/tosignup", "es_id", "" + postId, "userid", "" + userid, "content", content);
    }

    /** Taps row i and opens the details screen the tab starts. */
    static Details_Activity openDetails(ListView lv, int i) {
        lv.performItemClick(row(lv, i), i, i);
        // The item click's started activity is recorded on the list's activity.
        Intent next = shadowOf((Activity) lv.getContext()).getNextStartedActivity();
        assertEquals(Details_Activity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Details_Activity.class, next).setup().get();
    }

    /** The avatar address a row's sign-up grid shows in cell i. */
    static Object signupAvatar(View row, int i) {
        // Each post row holds its own GridView of sign-up avatars.
        GridView gr = (GridView) row.findViewById(R.id.gr);
        return gr.getAdapter().getView(i, null, gr).findViewById(R.id.iv_packing_adapter_header).getTag();
    }

    @Test
    public void theTabShowsEachPostWithItsOwnSignups() throws Exception {
        long poster = newMember(newTel(), "pw1234", "发布人", 0, 0);
        store().set(poster, "header", AVATAR);
        long s1 = newMember(newTel(), "pw1234", "报名一", 0, 0);
        store().set(s1, "header", "/uploads/2016-12-27/5862325204531.png");
        long s2 = newMember(newTel(), "pw1234", "报名二", 0, 0);
        String qq = server.url() + "/qzapp/figureurl_qq_2.png";
        store().set(s2, "header", qq);
        // Type "0" shows 赏金 and type "1" shows 佣金. The fee post, published later, becomes row 0.
        long reward = publish(poster, "陪我逛街", "0", "300", "成都春熙路", day(3, 5), day(3, 12));
        long fee = publish(poster, "一起爬山", "1", "50", "峨眉山", day(4, 1), day(4, 3));
        signUp(reward, s1, "我来");
        signUp(fee, s2, "算我一个");

        ListView lv = postsTab();
        View feeRow = row(lv, 0);
        View rewardRow = row(lv, 1);
        assertEquals("佣金：", text(feeRow, R.id.tv_moneys));
        // The amount is shown as "$ " followed by the remuneration.
        assertEquals("$ 50", text(feeRow, R.id.tv_money));
        assertEquals("一起爬山", text(feeRow, R.id.tv_packing_title));
        assertEquals("峨眉山", text(feeRow, R.id.tv_packing_city));
        // day(4, 1) and day(4, 3) show as MM.dd-MM.dd.
        assertEquals("04.01-04.03", text(feeRow, R.id.tv_packing_time));
        assertEquals("已有1人报名", text(feeRow, R.id.tv_number));
        // The poster's relative avatar gets the app's base URL, while the full QQ address below is
        // kept unchanged.
        assertEquals(Method.HTTPURL.URL + AVATAR, feeRow.findViewById(R.id.iv_packing_header).getTag());
        assertEquals("赏金：", text(rewardRow, R.id.tv_moneys));
        assertEquals("$ 300", text(rewardRow, R.id.tv_money));
        assertEquals("03.05-03.12", text(rewardRow, R.id.tv_packing_time));
        // each row's grid keeps its own sign-ups, also when drawn again after another row
        assertEquals(qq, signupAvatar(feeRow, 0));
        assertEquals(Method.HTTPURL.URL + "/uploads/2016-12-27/5862325204531.png", signupAvatar(rewardRow, 0));
    }

    @Test
    public void scrollingToTheEndLoadsThreeMoreUntilTheLast() throws Exception {
        long poster = newMember(newTel(), "pw1234", "翻页人", 0, 0);
        publish(poster, "第一帖", "0", "10", "甲地", day(5, 1), day(5, 2));
        // Four posts with a page size of three: the first page shows the three newest, 第4帖 first.
        for (int i = 2; i <= 4; i++) {
            publish(poster, "第" + i + "帖", "0", "10", "甲地", day(6, i), day(6, 20));
        }
        ListView lv = postsTab();
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("第4帖", text(row(lv, 0), R.id.tv_packing_title));
        // The list's private scroll listener is read by reflection so the test can call it
        // directly.
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) f.get(lv);
        // Pages are rounded up over every post in the store, e.g. 4 posts give (4 + 2) / 3 = 2.
        int pages = (store().posts().size() + 2) / 3;
        for (int page = 2; page <= pages; page++) {
            int n = lv.getAdapter().getCount();
            // First visible n-1 with one visible out of n total, followed by IDLE, is the tab's
            // cue that the end was reached.
            scroll.onScroll(lv, n - 1, 1, n);
            scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            waitFor(() -> lv.getAdapter().getCount() > n);
            // Each stop adds one page of at most three rows.
            assertTrue(lv.getAdapter().getCount() <= n + 3);
        }
        assertEquals(store().posts().size(), lv.getAdapter().getCount());
        assertEquals("第一帖", ((Fragment_Packing) lv.getAdapter().getItem(3)).getTitle());
        int n = lv.getAdapter().getCount();
        scroll.onScroll(lv, n - 1, 1, n);
        scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // One more stop after the last page toasts 已经到底了 instead of loading.
        waitFor(() -> "已经到底了...".equals(ShadowToast.getTextOfLatestToast()));
        // a post of page two opens with its own dates
        Details_Activity details = openDetails(lv, 3);
        assertEquals("第一帖", text(details.getWindow().getDecorView(), R.id.tv_details_about_title));
        // Details show the dates as MM.dd - MM.dd with spaces around the dash.
        assertEquals("05.01 - 05.02", text(details.getWindow().getDecorView(), R.id.tv_details_about_time));
        // the tab opened anew (as after a login) starts again at page 1
        assertEquals("第4帖", text(row(postsTab(), 0), R.id.tv_packing_title));
    }

    /** A first page slower than the old fixed 3 s still shows when it comes; a failed one says so. */
    @Test
    public void aSlowFirstPageShowsWhenItComesAndAFailedOneSaysSo() throws Exception {
        publish(newMember(newTel(), "pw1234", "慢帖人", 0, 0), "慢慢来", "0", "10", "乙地", day(9, 1), day(9, 2));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The lock holds back the first page's answer for 3.5 s; it must still show once released.
        synchronized (server.store()) {   // the server answers once the lock is let go
            main.findViewById(R.id.tv_main_packing).performClick();
            waitFor(() -> main.findViewById(R.id.lv_packing) != null);
            Thread.sleep(3500);
            waitFor(() -> true);
        }
        ListView lv = (ListView) main.findViewById(R.id.lv_packing);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals("慢慢来", text(row(lv, 0), R.id.tv_packing_title));

        down("/ByApi/Invite/index");
        MainActivity failed = Robolectric.buildActivity(MainActivity.class).setup().get();
        failed.findViewById(R.id.tv_main_packing).performClick();
        waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed load, the tab's progress bar, a sibling of the list, is hidden.
        View tab = (View) failed.findViewById(R.id.lv_packing).getParent();
        assertEquals(View.GONE, tab.findViewById(R.id.ll_progressbar).getVisibility());
    }

    /** Stopping at the end twice while page 2 comes loads it once; the next stop brings page 3. */
    @Test
    public void twoStopsWhileAPageLoadsLoadItOnce() throws Exception {
        long poster = newMember(newTel(), "pw1234", "多帖人", 0, 0);
        // Seven posts make pages of 3, 3 and 1.
        for (int i = 1; i <= 7; i++) {
            publish(poster, "多" + i, "0", "10", "丙地", day(10, i), day(10, 20));
        }
        ListView lv = postsTab();
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) f.get(lv);
        // Two stops at the end while the server is held; page two must be asked for only once.
        synchronized (server.store()) {
            for (int i = 0; i < 2; i++) {
                scroll.onScroll(lv, 2, 1, 3);
                scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }
        }
        waitFor(() -> lv.getAdapter().getCount() > 3);
        // The pause lets a possible second answer arrive before the count is checked: 6, not 9.
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals(6, lv.getAdapter().getCount());
        assertEquals("多4", text(row(lv, 3), R.id.tv_packing_title));
        // The third stop, at the last of six rows, brings page three: 多1 at index 6.
        scroll.onScroll(lv, 5, 1, 6);
        scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> lv.getAdapter().getCount() > 6);
        assertEquals("多1", text(row(lv, 6), R.id.tv_packing_title));
    }

    @Test
    public void signingUpSendsTheFormAndCountsOneMore() throws Exception {
        long poster = newMember(newTel(), "pw1234", "招募者", 0, 0);
        long post = publish(poster, "周末看电影", "0", "100", "万达影城", day(7, 1), day(7, 8));
        long me = newMember(newTel(), "pw1234", "小红", 0, 0);
        logIn(me);

        Details_Activity details = openDetails(postsTab(), 0);
        View d = details.getWindow().getDecorView();
        assertEquals("周末看电影", text(d, R.id.tv_details_about_title));
        assertEquals("万达影城", text(d, R.id.tv_details_about_city));
        assertEquals("07.01 - 07.08", text(d, R.id.tv_details_about_time));
        // `publish` sends es_sex "0", which the details show as 女.
        assertEquals("女", text(d, R.id.tv_details_about_es_sex));
        assertEquals("已有0人报名", text(d, R.id.tv_apply));
        details.findViewById(R.id.but_details_about_sign).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(ToActivity.class.getName(), next.getComponent().getClassName());
        ToActivity to = Robolectric.buildActivity(ToActivity.class, next).setup().get();
        ((TextView) to.findViewById(R.id.ed_content)).setText("我想去");
        ((TextView) to.findViewById(R.id.ed_phone)).setText("13900001111");
        ((TextView) to.findViewById(R.id.ed_wether)).setText("hong_wx");
        // Sending the filled form must toast success and close ToActivity.
        to.findViewById(R.id.but_seed).performClick();
        waitFor(() -> "报名信息上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(to.isFinishing());

        Store.Signup s = null;
        // The loop keeps the last sign-up for this post.
        for (Store.Signup x : store().signups()) {
            if (x.esId == post) {
                s = x;
            }
        }
        assertEquals(me, s.userid);
        assertEquals("我想去", s.content);
        assertEquals("13900001111", s.tel);
        assertEquals("hong_wx", s.wechat);
        // A fresh tab shows the post's count raised from 0 to 1.
        assertEquals("已有1人报名", text(row(postsTab(), 0), R.id.tv_number));
    }

    @Test
    public void signingUpNeedsALoginAndAnothersPost() throws Exception {
        long me = newMember(newTel(), "pw1234", "自己人", 0, 0);
        publish(me, "我的活动", "0", "20", "公园", day(8, 1), day(8, 2));
        // Opened before any login, the sign button toasts, starts login and finishes the details
        // screen.
        Details_Activity nobody = openDetails(postsTab(), 0);
        nobody.findViewById(R.id.but_details_about_sign).performClick();
        assertEquals("你还没登录呢", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity_Login.class.getName(), shadowOf(nobody).getNextStartedActivity().getComponent().getClassName());
        assertTrue(nobody.isFinishing());

        logIn(me);
        // Logged in as the poster, signing up for one's own post is refused and nothing is
        // started.
        Details_Activity details = openDetails(postsTab(), 0);
        details.findViewById(R.id.but_details_about_sign).performClick();
        assertEquals("你不能报名自己的活动", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void aReusedSignupCellAndAPostWithoutSignupsShowNobodysAvatar() {
        // Two cells: a full avatar address, and an empty one for a member without an avatar.
        List<Map<String, Object>> urls = new ArrayList<Map<String, Object>>();
        urls.add(Collections.<String, Object>singletonMap("url", server.url() + AVATAR));
        urls.add(Collections.<String, Object>singletonMap("url", ""));
        Gr_BaseAdapter grid = new Gr_BaseAdapter(RuntimeEnvironment.getApplication(), urls);
        View cell = grid.getView(0, null, null);
        ImageView avatar = (ImageView) cell.findViewById(R.id.iv_packing_adapter_header);
        // Wait until cell 0 shows the downloaded 240 px picture.
        waitFor(() -> avatar.getDrawable() != null && avatar.getDrawable().getIntrinsicWidth() == 240);
        grid.getView(1, cell, null); // the cell again, for a member without avatar
        // Reusing that cell for the empty address must put back the per_header placeholder, not
        // keep the downloaded picture.
        assertEquals(R.mipmap.per_header, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        Fragment_Packing none = new Fragment_Packing(); // no apply header at all
        none.setType("0");
        none.setStart_time("" + day(3, 5));
        none.setDeadline("" + day(3, 12));
        // A post whose apply-header list was never set still renders, with a count of 0.
        View row = new Packing_BaseAdapter(RuntimeEnvironment.getApplication(), Collections.singletonList(none),
                urls, null, null, null).getView(0, null, null);
        assertEquals("已有0人报名", text(row, R.id.tv_number));
    }

    /** A sign-up for a post that is gone, or that cannot reach the server, closes the dialog and says so. */
    @Test
    public void aSignUpThatFailsSaysSo() {
        long me = newMember(newTel(), "pw1234", "报名失败", 0, 0);
        // packing_id "0" names a post the store does not have, so the sign-up is refused.
        Intent i = new Intent().putExtra("id", "" + me).putExtra("packing_id", "0").putExtra("userid", "1");
        ToActivity to = Robolectric.buildActivity(ToActivity.class, i).setup().get();
        to.findViewById(R.id.but_seed).performClick();
        waitFor(() -> "提交失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With the endpoint down, the same tap toasts the network error, and the screen stays
        // open.
        down("/ByApi/Tosignup/tosignup");
        to.findViewById(R.id.but_seed).performClick();
        waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(to.isFinishing());
    }
}
