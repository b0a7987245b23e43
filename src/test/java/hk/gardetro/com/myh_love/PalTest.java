/*
 * Tests the member grid on MainActivity's first tab: its newest-first pages of ten and paging on
 * scroll. It also covers the filter dialog open only to level-3 members, city picking and the ad
 * banner. The shared helpers `names`, `cell`, `grid`, `scrollToEnd` and `openMain` come from
 * MembersScreens. Each test tags its members with a fresh `newTel()` string so members left in the
 * store by other tests cannot match. Holding `server.store()`'s monitor keeps the stub server from
 * answering, which lets a test act while a load is still out.
 */
package hk.gardetro.com.myh_love;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import hk.gardetro.com.myh_love.ad.ImageCycleView;
import hk.gardetro.com.myh_love.login.Activity_Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fragment_pal, MainActivity's first tab: the member grid, its pages, the VIP3 filter and the ad banner. */
public class PalTest extends MembersScreens {

    @Test
    public void browsingShowsMembersAndTheNextPageAtTheEnd() throws Exception {
        String tag = newTel();
        // Eleven members make one more than a page. Newest first puts -10 in slot 0 and -1 in slot
        // 9, leaving -0 for page two.
        long[] ids = new long[11];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = newMember(newTel(), "pw", "浏览" + tag + "-" + i, 0, 0);
        }
        store().set(ids[10], "age", "26");
        store().set(ids[10], "city", "杭州");
        MainActivity main = openMain();

        List<String> shown = names(main);
        assertEquals("浏览" + tag + "-10", shown.get(0));
        assertEquals("浏览" + tag + "-1", shown.get(9));
        assertFalse(shown.contains("浏览" + tag + "-0"));
        // A set age is shown with a 岁 suffix; an unset age or city shows 保密.
        assertEquals("26岁", text(cell(main, 0), R.id.tv_pal_age));
        assertEquals("杭州", text(cell(main, 0), R.id.tv_pal_city));
        assertEquals("保密", text(cell(main, 1), R.id.tv_pal_age));
        assertEquals("保密", text(cell(main, 1), R.id.tv_pal_city));

        // Reaching the end toasts at once, then page two appends -0 at index 10 after the first
        // page's ten names.
        scrollToEnd(main);
        assertEquals("正在获取更多数据...", ShadowToast.getTextOfLatestToast());
        waitFor(() -> names(main).contains("浏览" + tag + "-0"));
        assertEquals(10, names(main).indexOf("浏览" + tag + "-0"));
    }

    /**
     * Shorthand that leaves the job row untouched and 接受伴游 unticked.
     */
    private static void filter(MainActivity main, int age, int height, int weight) {
        filter(main, age, height, weight, -1, false);
    }

    /** Opens the filter, picks age, height, weight and job rows (-1: leave it), ticks 接受伴游 or not, submits and waits for the new grid. */
    private static void filter(MainActivity main, int age, int height, int weight, int job, boolean escort) {
        main.findViewById(R.id.tv_pal_screening).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // `rows` and `picks` line up by index: age, height, weight, job. A negative pick skips
        // that row, so its value is not chosen.
        int[] rows = {R.id.re_screening_age, R.id.re_screening_height, R.id.re_screening_weight, R.id.re_screening_jobs};
        int[] picks = {age, height, weight, job};
        for (int i = 0; i < rows.length; i++) {
            if (picks[i] >= 0) {
                dialog.findViewById(rows[i]).performClick();
                pickInSheet(picks[i]);
            }
        }
        if (escort) {
            dialog.findViewById(R.id.re_screening_flase).performClick();
        }
        // Each submitted filter gives the grid a new adapter, so waiting for a different adapter
        // object waits for the filtered load.
        Object before = grid(main).getAdapter();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> grid(main).getAdapter() != before);
    }

    @Test
    public void aVip3MemberFiltersByAgeHeightAndWeight() {
        String tag = newTel();
        long in = newMember(newTel(), "pw", "在内" + tag, 0, 0);
        long heavy = newMember(newTel(), "pw", "偏重" + tag, 0, 0);
        long old = newMember(newTel(), "pw", "偏大" + tag, 0, 0);
        // All three start inside the bounds picked below; then `heavy` is moved to 60 kg and `old`
        // to 31, each outside one bound.
        for (long id : new long[]{in, heavy, old}) {
            store().set(id, "age", "27");
            store().set(id, "height", "165");
            store().set(id, "weight", "50");
        }
        store().set(heavy, "weight", "60");
        store().set(old, "age", "31");
        // The filterer is created at level 3; a level-2 member is refused in
        // onlyVip3MayFilterAndNobodyGoesToLogin.
        logIn(newMember(newTel(), "pw", "筛选者" + tag, 3, 0));
        MainActivity main = openMain();

        filter(main, 2, 2, 2); // 25-30, 160-170, 45-55
        // The latest alert dialog is still the filter dialog, and its age label shows the picked
        // range.
        assertEquals("25-30", ((android.widget.TextView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(R.id.tv_screening_age)).getText().toString());
        assertTrue(names(main).contains("在内" + tag));
        assertFalse(names(main).contains("偏重" + tag));
        assertFalse(names(main).contains("偏大" + tag));

        // job and 接受伴游 are sent too
        long both = newMember(newTel(), "pw", "学生伴" + tag, 0, 0);
        long student = newMember(newTel(), "pw", "学生" + tag, 0, 0);
        long escort = newMember(newTel(), "pw", "白领伴" + tag, 0, 0);
        store().set(both, "job", "学生");
        store().set(student, "job", "学生");
        store().set(escort, "job", "白领");
        store().set(both, "escorts", "1");
        store().set(escort, "escorts", "1");
        // Job row 1 is 学生 together with 接受伴游. Only a member who is both a student and takes
        // escorts stays, so `student` and `escort` each fail one condition.
        filter(main, -1, -1, -1, 1, true);
        assertTrue(names(main).contains("学生伴" + tag));
        assertFalse(names(main).contains("学生" + tag));
        assertFalse(names(main).contains("白领伴" + tag));

        // a second filter with only 40以上 sends what its own dialog shows, none of the first's bounds
        store().set(newMember(newTel(), "pw", "四五" + tag, 0, 0), "age", "45");
        // Row 5 is 40以上. The aged-45 member is found, and the aged-27 `in` member is dropped,
        // which shows the first filter's 25-30 bound is not sent again.
        filter(main, 5, -1, -1);
        assertTrue(names(main).contains("四五" + tag));
        assertFalse(names(main).contains("在内" + tag));
    }

    @Test
    public void onlyVip3MayFilterAndNobodyGoesToLogin() {
        // A level-2 member with 100 points is refused with a toast, and nothing is started.
        logIn(newMember(newTel(), "pw", "会员" + newTel(), 2, 100));
        MainActivity main = openMain();
        main.findViewById(R.id.tv_pal_screening).performClick();
        assertEquals("VIP3会员才能使用筛选", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf((Activity) main).getNextStartedActivity());

        // With nobody logged in, the filter button sends the user to login and finishes
        // MainActivity.
        logOut();
        MainActivity nobody = openMain();
        nobody.findViewById(R.id.tv_pal_screening).performClick();
        assertEquals("你还没登录", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf((Activity) nobody).getNextStartedActivity();
        assertEquals(Activity_Login.class.getName(), next.getComponent().getClassName());
        assertTrue(nobody.isFinishing());
    }

    /** "40以上" sends only a lower bound, the rest none; the next page sends the filter again. */
    @Test
    public void anOpenBoundFiltersAndTheNextPageOfASecondFilterKeepsIt() throws Exception {
        String tag = newTel();
        // Eleven aged 45 make more than one filtered page; the aged-39 member sits just under the
        // 40以上 bound.
        for (int i = 0; i < 11; i++) {
            store().set(newMember(newTel(), "pw", "四十" + tag + "-" + i, 0, 0), "age", "45");
        }
        store().set(newMember(newTel(), "pw", "三九" + tag, 0, 0), "age", "39");
        logIn(newMember(newTel(), "pw", "筛选者" + tag, 3, 0));
        MainActivity main = openMain();

        filter(main, 5, -1, -1); // 40以上
        scrollToEnd(main);
        waitFor(() -> names(main).size() > 10);
        // Filtering again restarts at page one: ten names, newest (-10) first, and -0 is back on
        // page two.
        filter(main, 5, -1, -1);
        assertEquals("四十" + tag + "-10", names(main).get(0));
        assertEquals(10, names(main).size());
        assertFalse(names(main).contains("三九" + tag));
        assertFalse(names(main).contains("四十" + tag + "-0"));

        // Another filter posted to the server in between must not change what this grid's next
        // page asks for. -0 still arrives at index 10, and the aged-39 member stays out.
        post("/ByApi/User/select", "age1", "0", "age2", "20");   // another member filters meanwhile
        scrollToEnd(main);
        waitFor(() -> names(main).contains("四十" + tag + "-0"));
        assertEquals(10, names(main).indexOf("四十" + tag + "-0"));
        assertFalse(names(main).contains("三九" + tag));
    }

    @Test
    public void aFailedFirstLoadSaysSo() {
        // The member list endpoint fails before MainActivity is built, so its first load toasts
        // the network error.
        down("/ByApi/User/users");
        openMain();
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    /** The city the picker hands back (resultCode 99), as in SelectCityTest. */
    private static void pickCity(MainActivity main, String city) {
        main.findViewById(R.id.tv_choose_city).performClick();
        // The picker is started for a result; `receiveResult` feeds back result code 99 with the
        // city under `lngCityName`.
        Intent picker = shadowOf((Activity) main).getNextStartedActivityForResult().intent;
        shadowOf((Activity) main).receiveResult(picker, 99, new Intent().putExtra("lngCityName", city));
    }

    /** While a picked city loads, the grid shown still opens its members; an end of the city's pages comes after the tab has gone. */
    @Test
    public void aCityLoadingKeepsTheGridAndItsEndOutlivesTheTab() throws Exception {
        String tag = newTel();
        newMember(newTel(), "pw", "城外" + tag, 0, 0);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        // The progress bar goes GONE once the first load has answered, so `all` is the loaded
        // grid's adapter.
        waitFor(() -> main.findViewById(R.id.ll_progressbar).getVisibility() == View.GONE);
        Object all = grid(main).getAdapter();
        // While the store is locked the city's load cannot be answered, so the tap lands on the
        // grid still shown. Its cell 0 is the 城外 member, whose name the detail intent carries.
        synchronized (server.store()) {
            pickCity(main, "甲城" + tag);
            grid(main).performItemClick(cell(main, 0), 0, 0);
        }
        assertEquals("城外" + tag, shadowOf((Activity) main).getNextStartedActivity().getStringExtra("user_username"));
        // Once the lock is released the city's (empty) load replaces the adapter, and scrolling to
        // the end reports no more members.
        waitFor(() -> grid(main).getAdapter() != all);
        scrollToEnd(main);
        waitFor(() -> "没有更多的信息了".equals(ShadowToast.getTextOfLatestToast()));

        Object a = grid(main).getAdapter();
        pickCity(main, "乙城" + tag);
        waitFor(() -> grid(main).getAdapter() != a);
        // The end-of-list request is held by the lock while the activity is destroyed. The 没有更多
        // toast still arrives after the tab has gone.
        synchronized (server.store()) {
            scrollToEnd(main);
            assertEquals("正在获取更多数据...", ShadowToast.getTextOfLatestToast());
            c.pause().stop().destroy();
        }
        waitFor(() -> "没有更多的信息了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theBannerShowsTheServersThreeAds() {
        MainActivity main = openMain();
        // Child 0 of ImageCycleView is its ViewPager; the server supplies three ads.
        ViewPager pager = (ViewPager) ((ImageCycleView) main.findViewById(R.id.slideshowView)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        ImageView first = (ImageView) pager.getChildAt(0);
        // Banner images are tagged with the server's address plus the upload path, and the wait
        // checks that the picture loads.
        assertEquals(server.url() + "/uploads/2016-12-27/58621eeb4e6fb.png", first.getTag());
        waitFor(() -> first.getDrawable() instanceof BitmapDrawable);
    }
}
