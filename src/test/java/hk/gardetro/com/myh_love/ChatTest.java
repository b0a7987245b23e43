/*
 * Drives ChatActivity through Robolectric against the stub server's Store. Each test seeds members
 * and messages straight into the store, reaches the chat the way a user would (log in, open a
 * profile, tap its message cell) and reads the list back as "me:"/"him:" strings. Sending is then
 * checked twice: once in the list on screen and once among the messages the store received. The
 * Intent to the chat is built apart from the activity, so a test can start the screen fully or
 * only create it. Endpoints are taken down to exercise the failure toasts.
 */
package hk.gardetro.com.myh_love;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import hk.gardetro.com.myh_love.activity.Speed_datingActivity;
import hk.gardetro.com.myh_love.chat.ChatActivity;
import hk.gardetro.com.myh_love.chat.bean.ChatInfo;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ChatActivity opened from a member's profile: history, sending, faces and pull to refresh. */
public class ChatTest extends MembersScreens {

    /**
     * Avatar paths are relative to the server; rows() strips the server URL from each row's header
     * so they can be compared with these constants.
     */
    static final String MY_FACE = "/uploads/2016-12-27/58621eeb4e6fb.png";
    static final String HIS_FACE = "/uploads/2016-12-27/5862325204531.png";

    /** A message already in the store, sent the given seconds ago. */
    static void message(long from, long to, String content, long secondsAgo) {
        // The new message's id is what lets the loop find it and backdate only that message;
        // others keep their times.
        long id = store().addMessage(from, to, content);
        for (Store.Message m : store().messages()) {
            if (m.id == id) {
                // Subtracting makes a larger secondsAgo older. For example, messages backdated
                // 300, 200 and 100 sort oldest to newest in that order.
                m.time -= secondsAgo;
            }
        }
    }

    /** Logs in as me and opens the chat with him the way a person does: the members tab, his cell, 私信. */
    static ChatActivity chatFromProfile(long me, long him) {
        // open() waits for the history, so the returned chat already has its list adapter.
        return open(toChat(me, him));
    }

    /**
     * Returns the Intent without starting it, so the caller decides how far the chat's lifecycle
     * runs (setup() or only create()).
     */
    static Intent toChat(long me, long him) {
        logIn(me);
        Speed_datingActivity speed = openProfile(openMain(), store().member(him).get("username"));
        // li_message is the profile's private-message cell; the click only records a started
        // Intent, which the next line reads back.
        speed.findViewById(R.id.li_message).performClick();
        Intent chat = shadowOf((Activity) speed).getNextStartedActivity();
        // Fails here if the profile opened any screen other than the chat.
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        return chat;
    }

    /** Starts the chat with the Intent its caller put and waits for the history. */
    static ChatActivity open(Intent chat) {
        // setup() runs create, start and resume, so the history request is sent before the wait
        // below.
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        ListView list = activity.findViewById(R.id.message_chat_listview);
        // The adapter is set only once the history has arrived, so a null adapter means the list
        // is not ready yet.
        waitFor(() -> list.getAdapter() != null);
        return activity;
    }

    /** The chat rows as shown: "me:text" or "him:text", with the row's avatar after a space. */
    static List<String> rows(ChatActivity chat) {
        ListView list = chat.findViewById(R.id.message_chat_listview);
        List<String> rows = new ArrayList<String>();
        // Starting at the header count skips header rows, so index 0 of the result is the first
        // message.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, so no recycled view's
            // visibility leaks into the check.
            View row = list.getAdapter().getView(i, null, list);
            boolean mine = row.findViewById(R.id.chart_to_container).getVisibility() == View.VISIBLE;
            // Exactly one of the two bubbles must show; a row with both or neither fails here.
            assertEquals(!mine, row.findViewById(R.id.chart_from_container).getVisibility() == View.VISIBLE);
            TextView text = row.findViewById(mine ? R.id.chatto_content : R.id.chatfrom_content);
            String face = ((ChatInfo) list.getItemAtPosition(i)).getHeader();
            rows.add((mine ? "me:" : "him:") + text.getText() + " " + face.replace(server.url(), ""));
        }
        return rows;
    }

    static long member(String name, String header) {
        // Fresh phone number for each member so tests never collide in the shared store; the
        // header set next is the avatar the rows report.
        long id = newMember(newTel(), "pw1234", name, 0, 100);
        store().set(id, "header", header);
        return id;
    }

    @Test
    public void fromAProfileBothDirectionsInOrderWithTitleAndAvatars() {
        long me = member("阿明" + newTel(), MY_FACE);
        long other = member("路人" + newTel(), HIS_FACE);
        long him = member("阿强" + newTel(), HIS_FACE);
        // The message to "other" is backdated between the two messages with "him", and it must not
        // appear in this chat.
        message(me, him, "你好", 300);
        message(him, me, "你好呀", 200);
        message(me, other, "不是这里的", 150);
        message(me, him, "在吗", 100);

        ChatActivity chat = chatFromProfile(me, him);

        // The title bar carries the partner's username as stored.
        assertEquals(store().member(him).get("username"), text(chat, R.id.tv_header_username));
        List<String> expected = new ArrayList<String>();
        // Expected order is by time, oldest first: 300, 200 and 100 seconds ago, with each side's
        // own avatar.
        expected.add("me:你好 " + MY_FACE);
        expected.add("him:你好呀 " + HIS_FACE);
        expected.add("me:在吗 " + MY_FACE);
        assertEquals(expected, rows(chat));
    }

    @Test
    public void sendShowsAtOnceAndReachesTheServerButAnEmptyBoxSendsNothing() {
        long me = member("小兰" + newTel(), MY_FACE);
        long him = member("小新" + newTel(), HIS_FACE);
        ChatActivity chat = chatFromProfile(me, him);
        // Checked before sending so that the later single row can only be the new message.
        assertTrue(rows(chat).isEmpty()); // no history yet: both lists empty

        chat.findViewById(R.id.send_sms).performClick(); // the box is empty
        assertTrue(rows(chat).isEmpty());
        EditText box = chat.findViewById(R.id.input_sms);
        box.setText("晚上一起吃饭吗");
        // Sending with an empty box added no row, so this click is the only send.
        chat.findViewById(R.id.send_sms).performClick();

        // The row appears right after the click; the server has not been waited on yet.
        assertEquals("[me:晚上一起吃饭吗 " + MY_FACE + "]", rows(chat).toString());
        // The box is cleared after a successful send.
        assertEquals("", box.getText().toString());
        // The upload is asynchronous, so its arrival is waited for separately; size 1 also shows
        // that the empty click stored nothing.
        waitFor(() -> sent(me, him).size() == 1);
        assertEquals("[晚上一起吃饭吗]", sent(me, him).toString());
    }

    static List<String> sent(long from, long to) {
        List<String> l = new ArrayList<String>();
        for (Store.Message m : store().messages()) {
            // Direction matters: only messages from `from` to `to`, in store order.
            if (m.userid == from && m.toid == to) {
                l.add(m.content);
            }
        }
        return l;
    }

    @Test
    public void facesGoInAsImagesAreDeletedWholeAndShowAsImagesWhenSent() {
        long me = member("小芳" + newTel(), MY_FACE);
        long him = member("小刚" + newTel(), HIS_FACE);
        ChatActivity chat = chatFromProfile(me, him);
        View panel = chat.findViewById(R.id.chat_face_container);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("表情", wordOn(chat, R.id.image_face));
        chat.findViewById(R.id.image_face).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        ViewPager pager = chat.findViewById(R.id.face_viewpager);
        LinearLayout dots = chat.findViewById(R.id.face_dots_container);
        // Two pages are also shown by the two dots below, and the first dot starts selected.
        assertEquals(2, pager.getAdapter().getCount()); // 41 faces, 23 a page
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        // Switching pages moves the selection to that page's dot and clears the other.
        pager.setCurrentItem(1);
        assertTrue(dots.getChildAt(1).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());
        pager.setCurrentItem(0);

        GridView page = (GridView) pager.getChildAt(0); // the first page
        // 24 cells: 23 faces plus the delete cell at index 23.
        assertEquals(24, page.getAdapter().getCount());
        EditText box = chat.findViewById(R.id.input_sms);
        box.setText("hi");
        // The cursor at 2 is the end of "hi", so the face is appended there.
        box.setSelection(2);
        tap(page, 12);
        String face = "#[face/png/f_static_012.png]#";
        // A face is stored in the text as this tag, shown through a single ImageSpan.
        assertEquals("hi" + face, box.getText().toString());
        assertEquals(1, box.getText().getSpans(0, box.length(), ImageSpan.class).length);
        // First delete: the cursor sits after the tag, and the whole tag goes in one step.
        tap(page, 23); // the delete cell: the whole face, then one character
        assertEquals("hi", box.getText().toString());
        tap(page, 23);
        assertEquals("h", box.getText().toString());
        box.setText("hi");
        // The selection covers all of "hi", so the face replaces it rather than being inserted.
        box.setSelection(0, 2);
        tap(page, 5); // a selection is replaced by the face
        assertEquals("#[face/png/f_static_005.png]#", box.getText().toString());
        box.setText("h");
        box.setSelection(1);

        // Cell 0 inserts face 000 after "h", giving the text checked in the sent row.
        tap(page, 0);
        chat.findViewById(R.id.input_sms).performClick(); // a tap in the box closes the panel
        assertEquals(View.GONE, panel.getVisibility());
        chat.findViewById(R.id.send_sms).performClick();
        ListView list = chat.findViewById(R.id.message_chat_listview);
        View row = list.getAdapter().getView(list.getCount() - 1, null, list);
        // The sent row keeps the span, so the face shows as an image and not as tag text.
        Spanned shown = (Spanned) ((TextView) row.findViewById(R.id.chatto_content)).getText();
        assertEquals("h#[face/png/f_static_000.png]#", shown.toString());
        assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
        // The raw tag text, not an image, is what reaches the server.
        waitFor(() -> sent(me, him).contains("h#[face/png/f_static_000.png]#"));
    }

    private static void tap(GridView page, int cell) {
        // Item clicks go through the grid's listener with the cell as both position and id; the
        // view is built fresh, as in rows().
        View view = page.getAdapter().getView(cell, null, page);
        page.performItemClick(view, cell, cell);
    }

    @Test
    public void pullingDownRefreshesAndKeepsTheList() {
        long me = member("阿花" + newTel(), MY_FACE);
        long him = member("阿草" + newTel(), HIS_FACE);
        message(him, me, "早上好", 60);
        ChatActivity chat = chatFromProfile(me, him);
        ListView list = chat.findViewById(R.id.message_chat_listview);
        Object before = list.getAdapter();
        long t = SystemClock.uptimeMillis();
        // The three events share a down time: press at y=10, drag to y=400 50 ms later, release at
        // 100 ms, a 390-pixel pull down from the top.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
        // The refresh installs a new adapter object, so inequality with the old one marks that it
        // finished.
        waitFor(() -> list.getAdapter() != before); // the refresh sets the list again
        // After the refresh the single message is still there, neither lost nor doubled.
        assertEquals("[him:早上好 " + HIS_FACE + "]", rows(chat).toString());
    }

    @Test
    public void sendingBeforeTheHistoryIsInShowsAndReachesHim() {
        long me = member("小雨" + newTel(), MY_FACE);
        long him = member("小雷" + newTel(), HIS_FACE);
        // Only create() runs: the history has not been asked for, so the send races ahead of it.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, toChat(me, him)).create().get();
        ((EditText) chat.findViewById(R.id.input_sms)).setText("先到一步"); // the history is not in yet
        chat.findViewById(R.id.send_sms).performClick();
        // contains(), not equality: whether the history later joins the list is left open.
        assertTrue(rows(chat).toString().contains("me:先到一步"));
        waitFor(() -> sent(me, him).contains("先到一步"));
    }

    @Test
    public void aFailedHistoryOrSendIsToldAndKeepsTheTitle() {
        long me = member("小云" + newTel(), MY_FACE);
        long him = member("小风" + newTel(), HIS_FACE);
        // Both the history and the send endpoints fail from here on.
        down("/ByApi/Ask/person2");
        down("/ByApi/Coze/coze");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, toChat(me, him)).setup().get();
        waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // The title comes from the profile's Intent, so it survives the failed history.
        assertEquals(store().member(him).get("username"), text(chat, R.id.tv_header_username));
        // Clears the first toast, so the next wait can only pass on a toast raised by the send.
        ShadowToast.reset();
        ((EditText) chat.findViewById(R.id.input_sms)).setText("有人吗");
        chat.findViewById(R.id.send_sms).performClick();
        waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
