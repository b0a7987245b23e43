/*
 * Tests the messages tab of MainActivity: the login button when nobody is logged in, the outbox
 * and inbox in a TabHost, the chats their rows open, the outbox's refresh every 10 s and the
 * failure toasts. The helpers messagesTab, inboxTab, rows, time, openRow and title are
 * package-visible so other tests can share them. rows flattens each list row into a
 * "name|text|time|avatar" string, so a whole list is compared in one assertEquals. Members, chat
 * rows and sent messages come from ChatTest, and avatar URLs are compared with the server's URL
 * stripped.
 */
package hk.gardetro.com.myh_love;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import hk.gardetro.com.myh_love.chat.ChatActivity;
import hk.gardetro.com.myh_love.login.Activity_Login;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.Store;

import static hk.gardetro.com.myh_love.ChatTest.HIS_FACE;
import static hk.gardetro.com.myh_love.ChatTest.MY_FACE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The messages tab (Fragment_new): login button, outbox and inbox, and the chats their rows open. */
public class MessagesTabTest extends AppTest {

    /**
     * Avatar path for a third member, expected in her inbox row and in the chat it opens.
     */
    static final String HER_FACE = "/uploads/2016-12-27/app_ad.png";

    @Test
    public void nobodyLoggedInGetsTheLoginButton() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_new).performClick();
        // The tab's views appear only after the click, so the test waits until the button exists.
        waitFor(() -> main.findViewById(R.id.but_login) != null);
        assertTrue(main.findViewById(R.id.but_login).isShown());
        assertFalse(main.findViewById(R.id.lv_layout_send).isShown());
        main.findViewById(R.id.but_login).performClick();
        Intent next = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(Activity_Login.class.getName(), next.getComponent().getClassName());
        // Starting the login screen also finishes MainActivity.
        assertTrue(main.isFinishing());
    }

    static MainActivity messagesTab(long me) {
        logIn(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_new).performClick();
        // Both the list view and its adapter are waited for, because the view appears before its
        // first load has come back.
        waitFor(() -> main.findViewById(R.id.lv_layout_send) != null
                && ((ListView) main.findViewById(R.id.lv_layout_send)).getAdapter() != null);
        return main;
    }

    /** Picks the 收件箱 tab (Robolectric's TabHost keeps the tabs as specs, without indicator views). */
    static void inboxTab(MainActivity main) {
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // Tag "one" is the outbox and tag "two" is the inbox. The labels are read from
        // Robolectric's specs for the reason in the comment above.
        assertEquals("发件箱", shadowOf(shadowOf(tabs).getSpecByTag("one")).getIndicatorLabel());
        assertEquals("收件箱", shadowOf(shadowOf(tabs).getSpecByTag("two")).getIndicatorLabel());
        tabs.setCurrentTabByTag("two");
        ListView receive = main.findViewById(R.id.lv_layout_receive);
        waitFor(() -> receive.getAdapter() != null);
        assertTrue(receive.isShown());
    }

    /** Each row as shown: "name|text|time|avatar". */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        // list.getCount is used for the loop, so the list must already have an adapter when this
        // is called.
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.tv_chat_uasrname) + "|" + text(row, R.id.tv_chat_content) + "|"
                    + text(row, R.id.tv_chat_time) + "|"
                    + row.findViewById(R.id.iv_chat_header).getTag().toString().replace(server.url(), ""));
        }
        return rows;
    }

    static String time(long messageId) {
        for (Store.Message m : store().messages()) {
            if (m.id == messageId) {
                // m.time is in seconds and is multiplied by 1000 for Date's milliseconds:
                // 1500000000 s becomes 1500000000000 ms, in the same yyyy-MM-dd HH:mm format the
                // rows show.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(m.time * 1000L));
            }
        }
        // An id that is not in the store fails the test at once instead of giving a wrong time.
        throw new AssertionError("no message " + messageId);
    }

    static ChatActivity openRow(MainActivity main, int list, int position) {
        ((ListView) main.findViewById(list)).performItemClick(null, position, position);
        Intent chat = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // ChatTest.open builds the chat activity from the intent the row started.
        return ChatTest.open(chat);
    }

    static String title(ChatActivity chat) {
        return text(chat, R.id.tv_header_username);
    }

    @Test
    public void outboxAndInboxRowsShowTheOtherPartyAndOpenTheChat() {
        long me = ChatTest.member("小美" + newTel(), MY_FACE);
        long him = ChatTest.member("小帅" + newTel(), HIS_FACE);
        long her = ChatTest.member("小丽" + newTel(), HER_FACE);
        String hisName = store().member(him).get("username");
        String herName = store().member(her).get("username");
        // There is one message from me and two to me, so the outbox must show one row and the
        // inbox two.
        long toHim = store().addMessage(me, him, "去看电影吗");
        long fromHim = store().addMessage(him, me, "好啊");
        long fromHer = store().addMessage(her, me, "明天见");

        MainActivity main = messagesTab(me);
        ListView send = main.findViewById(R.id.lv_layout_send);
        assertTrue(send.isShown());
        assertEquals("[" + hisName + "|去看电影吗|" + time(toHim) + "|" + HIS_FACE + "]", rows(send).toString());
        inboxTab(main);
        // Her message, added after his, must come first in the inbox.
        assertEquals("[" + herName + "|明天见|" + time(fromHer) + "|" + HER_FACE + ", "
                        + hisName + "|好啊|" + time(fromHim) + "|" + HIS_FACE + "]",
                rows((ListView) main.findViewById(R.id.lv_layout_receive)).toString());
        // the outbox rows keep their own avatars once the inbox has loaded
        assertEquals("[" + hisName + "|去看电影吗|" + time(toHim) + "|" + HIS_FACE + "]", rows(send).toString());

        ChatActivity outboxChat = openRow(main, R.id.lv_layout_send, 0);
        assertEquals(hisName, title(outboxChat));
        // The chat from the outbox holds both sides with him: my message with my avatar and his
        // reply with his.
        assertEquals("[me:去看电影吗 " + MY_FACE + ", him:好啊 " + HIS_FACE + "]", ChatTest.rows(outboxChat).toString());
        ChatActivity inboxChat = openRow(main, R.id.lv_layout_receive, 0);
        assertEquals(herName, title(inboxChat));
        // The chat with her holds only her message.
        assertEquals("[him:明天见 " + HER_FACE + "]", ChatTest.rows(inboxChat).toString());
    }

    @Test
    public void aReplyFromTheInboxChatReachesTheSender() {
        long me = ChatTest.member("大伟" + newTel(), MY_FACE);
        long him = ChatTest.member("大卫" + newTel(), HIS_FACE);
        String myName = store().member(me).get("username");
        store().addMessage(me, him, "周末有空吗");

        // The tab is opened as him, so his inbox holds my message and his chat puts me on the
        // other side.
        MainActivity main = messagesTab(him);
        inboxTab(main);
        ChatActivity his = openRow(main, R.id.lv_layout_receive, 0);
        assertEquals(myName, title(his));
        // his own chat: my message is on the other side, with my avatar
        assertEquals("[him:周末有空吗 " + MY_FACE + "]", ChatTest.rows(his).toString());

        ((EditText) his.findViewById(R.id.input_sms)).setText("有空");
        his.findViewById(R.id.send_sms).performClick();
        // The reply shows in the chat at once; the waitFor after it checks that it also reached
        // the store as sent from him to me.
        assertEquals("[him:周末有空吗 " + MY_FACE + ", me:有空 " + HIS_FACE + "]", ChatTest.rows(his).toString());
        waitFor(() -> ChatTest.sent(him, me).size() == 1);
        assertEquals("[有空]", ChatTest.sent(him, me).toString());
    }

    /** The outbox's 10 s refresh keeps its rows while it loads, stops with its tab and starts again with a new one. */
    @Test
    public void theOutboxRefreshKeepsItsRowsStopsWithTheTabAndStartsAgain() {
        long me = ChatTest.member("阿强" + newTel(), MY_FACE);
        long him = ChatTest.member("阿明" + newTel(), HIS_FACE);
        store().addMessage(me, him, "在吗");
        logIn(me);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().findViewById(R.id.tv_main_new).performClick();
        waitFor(() -> c.get().findViewById(R.id.lv_layout_send) != null);
        ListView send = c.get().findViewById(R.id.lv_layout_send);
        waitFor(() -> send.getAdapter() != null);
        // While the lock is held the refresh cannot finish, and the list must keep its one row
        // meanwhile.
        synchronized (server.store()) {   // the refresh is under way until the lock is let go
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertEquals(1, rows(send).size());
        }
        // Once the lock is let go, the held refresh is given time to finish.
        waitFor(() -> true);

        // recreate gives a new activity with a new ListView, so the test waits until that list is
        // a different view and has its adapter.
        MainActivity main = c.recreate().get();
        waitFor(() -> main.findViewById(R.id.lv_layout_send) != send
                && ((ListView) main.findViewById(R.id.lv_layout_send)).getAdapter() != null);
        // The first list's adapter is kept to show, at the end, that the old tab's refresh no
        // longer replaces it.
        Object old = send.getAdapter();
        store().addMessage(me, him, "还在吗");
        // The second message must reach the new tab through its own refresh (2 rows), while the
        // old list keeps the same adapter object.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> rows((ListView) main.findViewById(R.id.lv_layout_send)).size() == 2);
        assertSame(old, send.getAdapter());
    }

    @Test
    public void aFailedOutboxOrInboxSaysSo() {
        // Both endpoints are taken down before the tab opens, so even the first outbox load fails.
        down("/ByApi/Ask/send");
        down("/ByApi/Ask/receive");
        logIn(ChatTest.member("断线" + newTel(), MY_FACE));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_new).performClick();
        // Exactly one toast means only the outbox has failed so far, because the inbox loads only
        // when its tab is picked.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("two");
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        // After its failed load the inbox is left with no adapter.
        assertNull(((ListView) main.findViewById(R.id.lv_layout_receive)).getAdapter());
    }
}
