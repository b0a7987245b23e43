/*
 * Tests the points screen, its spending list and the recharge screen, reached from the me tab
 * through `tap`. Recharges and spendings are posted straight to the stub server, then redated in
 * the store to fix their order. The points list reloads on a timer, which tests fire by advancing
 * the main looper five seconds. Holding `server.store()` stalls answers so two loads overlap.
 * Alipay is replaced through the static `PayTask.testAnswer`, and each test that sets it must
 * clear it afterwards.
 */
package hk.gardetro.com.myh_love;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import hk.gardetro.com.myh_love.activity.Expense_Activity;
import hk.gardetro.com.myh_love.activity.Integral_Activity;
import hk.gardetro.com.myh_love.activity.Integral_vip_Activity;
import hk.gardetro.com.myh_love.util.DateUtils;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/** Points (Integral_Activity), spending (Expense_Activity) and recharge (Integral_vip_Activity). */
public class PointsTest extends MeTabTest {

    /**
     * One day in seconds, the unit of the store's record times.
     */
    private static final long DAY = 24 * 3600;

    /**
     * Each row's remark text, in list order.
     */
    private static List<String> remarks(Integral_Activity a) {
        return rows((ListView) a.findViewById(R.id.lv_integral), R.id.tv_integral_content);
    }

    @Test
    public void pointsShowBalanceAndRechargesNewestFirstAndRefreshEveryFiveSeconds() throws Exception {
        long id = newMember(newTel(), "pw1234", "积分甲", 0, 30);
        post("/Api/Point/payPoint", "userid", "" + id, "money", "10", "remark", "充值甲10元");
        post("/Api/Point/payPoint", "userid", "" + id, "money", "20", "remark", "充值甲20元");
        Store.Recharge second = store().recharges(id).get(1);
        // The 20-yuan recharge is dated two days before the 10-yuan one, so sorting by time puts
        // 10元 first although it was recorded first.
        second.time -= 2 * DAY; // recorded last but dated earlier: the screen sorts by time
        Integral_Activity points = tap(openMeTab(id), R.id.re_personage_top_up, Integral_Activity.class);
        assertEquals("30", text(points, R.id.tv_points));
        waitFor(() -> remarks(points).size() == 2);
        assertEquals(Arrays.asList("充值甲10元", "充值甲20元"), remarks(points));
        ListView lv = (ListView) points.findViewById(R.id.lv_integral);
        // Row 1's time is the shifted Unix time, run through DateUtils.timet.
        assertEquals(DateUtils.timet("" + second.time), text(lv.getAdapter().getView(1, null, lv), R.id.tv_integral_time));
        assertEquals(View.GONE, points.findViewById(R.id.re_size).getVisibility());

        post("/Api/Point/payPoint", "userid", "" + id, "money", "5", "remark", "充值甲5元");
        // Five seconds on the main looper fire the periodic refresh, which brings the new 5元
        // recharge in at the top as the newest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> remarks(points).size() == 3);
        assertEquals("充值甲5元", remarks(points).get(0));
    }

    @Test
    public void spendingListsWhatMyPointsBoughtNewestFirst() throws Exception {
        long id = newMember(newTel(), "pw1234", "积分乙", 0, 30);
        post("/ByApi/Point/getPoint", "userid", "" + id, "content", "查看联系方式", "number", "10");
        post("/ByApi/Point/getPoint", "userid", "" + id, "content", "发送信息", "number", "5");
        // The second spending is dated a day earlier, so 查看联系方式 stays above 发送信息.
        store().spendings(id).get(1).time -= DAY;
        Integral_Activity points = tap(openMeTab(id), R.id.re_personage_top_up, Integral_Activity.class);
        Expense_Activity expense = tap(points, R.id.tv_expense, Expense_Activity.class);
        ListView lv = (ListView) expense.findViewById(R.id.lv_integral);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(Arrays.asList("查看联系方式", "发送信息"), rows(lv, R.id.tv_integral_content));
        assertEquals(View.GONE, expense.findViewById(R.id.re_size).getVisibility());
    }

    @Test
    public void anUnpaidRechargeFailsAndCreditsNothing() {
        long id = newMember(newTel(), "pw1234", "积分丙", 0, 30);
        Integral_Activity points = tap(openMeTab(id), R.id.re_personage_top_up, Integral_Activity.class);
        Integral_vip_Activity pay = tap(points, R.id.li_integral, Integral_vip_Activity.class);
        // With no test answer set, paying through re1 ends in 支付失败, and the store gets no recharge
        // and no points.
        pay.findViewById(R.id.re1).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> true);
        assertTrue(store().recharges(id).isEmpty());
        assertEquals(30, store().points(id));
    }

    @Test
    public void aPaidRechargeIsRecordedCreditedAndListed() {
        long id = newMember(newTel(), "pw1234", "积分丁", 0, 30);
        Integral_Activity points = tap(openMeTab(id), R.id.re_personage_top_up, Integral_Activity.class);
        Integral_vip_Activity pay = tap(points, R.id.li_integral, Integral_vip_Activity.class);
        // paid, as Alipay answers a paid order: 9000 and the order's total_amount
        PayTask.testAnswer = order -> {
            Map<String, String> paid = new HashMap<String, String>();
            paid.put("resultStatus", "9000");
            paid.put("memo", "");
            try {
                String biz = URLDecoder.decode(order.replaceAll(".*biz_content=([^&]*).*", "$1"), "UTF-8");
                String amount = new JSONObject(biz).getString("total_amount");
                paid.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"total_amount\":\"" + amount + "\"}}");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return paid;
        };
        // `testAnswer` is static, so it is cleared in `finally` even if the wait fails, keeping it
        // out of later tests.
        try {
            pay.findViewById(R.id.re2).performClick();
            waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            PayTask.testAnswer = null;
        }
        // re2 buys 50 yuan: 30 + 50 = 80 points, with one recharge recorded as alipay.
        waitFor(() -> store().points(id) == 80 && store().recharges(id).size() == 1);
        Store.Recharge r = store().recharges(id).get(0);
        assertEquals("50", r.money);
        assertEquals("支付宝充值50元", r.remark);
        assertEquals("alipay", r.payType);
        // The new recharge shows after the next five-second refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> remarks(points).contains("支付宝充值50元"));
    }

    @Test
    public void contactDialogAndHelpSheet() {
        long id = newMember(newTel(), "pw1234", "积分戊", 0, 0);
        MainActivity main = openMeTab(id);
        Integral_Activity points = tap(main, R.id.re_personage_top_up, Integral_Activity.class);
        // li_service opens the contact dialog; its `but` closes it.
        points.findViewById(R.id.li_service).performClick();
        AlertDialog contact = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(contact.isShowing());
        contact.findViewById(R.id.but).performClick();
        assertFalse(contact.isShowing());

        points.findViewById(R.id.img_dot).performClick();
        pickInSheet(0); // 联系我们
        // Entry 0 of the help sheet opens a new contact dialog rather than reusing the first.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != contact);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        points.findViewById(R.id.img_dot).performClick();
        pickInSheet(1); // 返回首页
        // Entry 1 starts MainActivity but leaves the points screen open.
        started(points, MainActivity.class);
        assertFalse(points.isFinishing());
    }

    @Test
    public void pointsAndSpendingThatFailToLoadSaySo() {
        MainActivity main = openMeTab(newMember(newTel(), "pw1234", "积分己", 0, 30));
        // Both list endpoints fail before either screen opens.
        down("/Api/Point/allPoint");
        down("/ByApi/Point/sendPoint");
        Integral_Activity points = tap(main, R.id.re_personage_top_up, Integral_Activity.class);
        waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // The toast record is cleared so the second wait sees the spending screen's toast, not the
        // points screen's.
        ShadowToast.reset();
        tap(points, R.id.tv_expense, Expense_Activity.class);
        waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A refresh that starts while the first load is still out shows each row once; none comes after the page closes. */
    @Test
    public void overlappingLoadsShowEachRowOnceAndRefreshingStopsWithThePage() throws Exception {
        long id = newMember(newTel(), "pw1234", "积分庚", 0, 30);
        post("/Api/Point/payPoint", "userid", "" + id, "money", "10", "remark", "充值庚10元");
        post("/Api/Point/payPoint", "userid", "" + id, "money", "20", "remark", "充值庚20元");
        ActivityController<Integral_Activity> c;
        // With answers held, setup's load and the refresh fired after five seconds are both out
        // before either is answered.
        synchronized (server.store()) { // the server answers neither load until both are out
            c = Robolectric.buildActivity(Integral_Activity.class, new Intent().putExtra("per_id", "" + id)).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        waitFor(() -> remarks(c.get()).size() >= 2);
        // The sleep and extra wait give a second answer time to land. Two rows, newest 20元 first,
        // show that both loads did not add their rows twice.
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals(Arrays.asList("充值庚20元", "充值庚10元"), remarks(c.get()));

        // After destroy, a new recharge and another five-second tick must not add a row to the
        // closed screen.
        c.destroy();
        post("/Api/Point/payPoint", "userid", "" + id, "money", "5", "remark", "充值庚5元");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals(2, remarks(c.get()).size());
    }
}
