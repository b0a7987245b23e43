/*
 * Tests the lists the "我的" tab opens for the member: messages left (Leave_Activity), notices
 * (Notice_Activity) and news (TravelActicity) with its article screen (TravelActicity_item). Each
 * test seeds the store or relies on the server's data file, opens the screen through tap, waits
 * for the list's adapter and reads the rows with MeTabTest.rows. The last test takes the message
 * and notice endpoints down and expects the network error toast from each screen.
 */
package hk.gardetro.com.myh_love;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import hk.gardetro.com.myh_love.activity.Leave_Activity;
import hk.gardetro.com.myh_love.activity.Notice_Activity;
import hk.gardetro.com.myh_love.activity.TravelActicity;
import hk.gardetro.com.myh_love.activity.TravelActicity_item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Messages left for me (Leave_Activity), notices (Notice_Activity) and news (TravelActicity), from "我的". */
public class MessagesNewsTest extends MeTabTest {

    /** stubs/server/data.txt leaves messages for 13800138000, who joins after the server has started. */
    @Test
    public void messagesLeftForMeShowWhoLeftThem() {
        long me = newMember("13800138000", "pw1234", "留言甲", 0, 0);
        Leave_Activity leave = tap(openMeTab(me), R.id.re_personage_leave, Leave_Activity.class);
        ListView lv = (ListView) leave.findViewById(R.id.lv_leave);
        // The adapter is set only when the load has come back, so a null adapter means the list is
        // still loading.
        waitFor(() -> lv.getAdapter() != null);
        assertEquals("周末一起去爬山吗？", rows(lv, R.id.tv_item_cotent).get(0));
        assertEquals("旅行达人", rows(lv, R.id.tv_item_name).get(0));
    }

    @Test
    public void myNoticesShow() {
        long me = newMember(newTel(), "pw1234", "通知甲", 0, 0);
        // The notice text carries the member's id so it cannot match a notice added by another
        // test.
        store().addNotice(me, "你的资料已审核通过" + me);
        Notice_Activity notice = tap(openMeTab(me), R.id.imageView, Notice_Activity.class);
        ListView lv = (ListView) notice.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals("你的资料已审核通过" + me, rows(lv, R.id.tv_notice_content).get(0));
    }

    @Test
    public void aNewsRowOpensItsArticle() {
        long me = newMember(newTel(), "pw1234", "新闻甲", 0, 0);
        String title = "春季出行指南" + me;
        store().addNews("1", title, "春天来了", "带上雨伞，注意天气变化。", "/uploads/2016-12-27/app_ad.png");
        TravelActicity news = tap(openMeTab(me), R.id.re_personage_travel, TravelActicity.class);
        ListView lv = (ListView) news.findViewById(R.id.lv_travel);
        waitFor(() -> lv.getAdapter() != null);
        // The row is looked up by title rather than taken as row 0, since other tests may add news
        // to the same store.
        int i = rows(lv, R.id.tv_travel_title).indexOf(title);
        assertTrue(i >= 0);
        lv.performItemClick(null, i, i);
        TravelActicity_item item = started(news, TravelActicity_item.class);
        assertEquals(title, text(item, R.id.tv_title));
        // The expected date is today's in MM.dd form, because the news was added during this test.
        assertEquals(new SimpleDateFormat("MM.dd").format(new Date()), text(item, R.id.tv_time));
        // The article shows its stored body after four leading tabs.
        assertEquals("\t\t\t\t带上雨伞，注意天气变化。", text(item, R.id.tv_content));
    }

    @Test
    public void messagesAndNoticesThatFailToLoadSaySo() {
        MainActivity main = openMeTab(newMember(newTel(), "pw1234", "失败甲", 0, 0));
        down("/ByApi/Ask/message");
        down("/ByApi/User/notice");
        tap(main, R.id.re_personage_leave, Leave_Activity.class);
        waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // Resetting the toasts keeps the second wait from matching the first screen's toast.
        ShadowToast.reset();
        tap(main, R.id.imageView, Notice_Activity.class);
        waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
