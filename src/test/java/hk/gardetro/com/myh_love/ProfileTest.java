/*
 * Robolectric tests for the profile screen, run against a stub server whose store the tests set up
 * and then inspect. Each test first writes members, fields and photos into the store, then logs a
 * viewer in or stays logged out. It then opens the main grid and taps a member found by a name
 * made distinct with a newTel() suffix. Clicks on the profile's views are checked through toasts,
 * started intents, dialogs, and the points and spendings the store recorded for the viewer. Store
 * setup comes before the profile is opened, because the screen loads what it shows while it opens.
 */
package hk.gardetro.com.myh_love;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import hk.gardetro.com.myh_love.activity.ComplainActivity;
import hk.gardetro.com.myh_love.activity.Speed_datingActivity;
import hk.gardetro.com.myh_love.chat.ChatActivity;
import hk.gardetro.com.myh_love.login.Activity_Login;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A member's profile (grid tap → Speed_datingActivity): details, photos, paid messages and contacts, the help sheet. */
public class ProfileTest extends MembersScreens {

    /** A member with contacts, found in the grid by a unique name. */
    private static long target(String name) {
        // Created with VIP 0 and no points. The qq and wechat fields give the contacts dialog
        // something to show, and putting the id into the wechat value lets a dialog's text be
        // matched to this exact member.
        long id = newMember(newTel(), "pw", name, 0, 0);
        store().set(id, "qq", "10086");
        store().set(id, "wechat", "wx" + id);
        return id;
    }

    /** The viewer logs in, opens the first tab and taps that member. */
    private static Speed_datingActivity profile(long viewer, String name) {
        // A viewer of 0 means nobody logs in, which is how the anonymous cases below open a
        // profile.
        if (viewer != 0) {
            logIn(viewer);
        }
        return openProfile(openMain(), name);
    }

    private static void assertSpent(long viewer, String content, String number) {
        // The charge shows up in the store only after the click, so this polls. Requiring exactly
        // one spending makes get(0) the charge under test; content is the description line and
        // number is the price as a string.
        waitFor(() -> store().spendings(viewer).size() == 1);
        Store.Spending s = store().spendings(viewer).get(0);
        assertEquals(content, s.content);
        assertEquals(number, s.number);
    }

    @Test
    public void theProfileShowsDetailsCertificationAndPhotos() throws Exception {
        String name = "资料" + newTel();
        long id = target(name);
        String[][] fields = {{"age", "28"}, {"height", "170"}, {"weight", "55"}, {"job", "白领"},
                {"language", "英语"}, {"level", "本科"}, {"mood", "爱旅行"}};
        for (String[] f : fields) {
            store().set(id, f[0], f[1]);
        }
        // Status 2 shows as a certified phone while the video stays uncertified, as the two
        // assertions below check.
        store().setStatus(id, 2);
        // Real image files from the stub server's folder are base64-encoded and posted to the
        // upload endpoint, so the album endpoint later lists them like any user upload.
        for (String photo : new String[]{"uploads/2016-12-27/app_ad.png", "qzapp/figureurl_qq_2.png"}) {   // uploaded as the album does
            byte[] b = Files.readAllBytes(new File("stubs/server/" + photo).toPath());
            post("/ByApi/User/upload", "userid", "" + id, "img", Base64.getEncoder().encodeToString(b));
        }
        Speed_datingActivity p = profile(0, name);

        assertEquals(name, text(p, R.id.tv_speed_username));
        assertEquals("28岁", text(p, R.id.tv_speed_age));
        assertEquals("170cm", text(p, R.id.tv_speed_height));
        assertEquals("55kg", text(p, R.id.tv_speed_weight));
        assertEquals("白领", text(p, R.id.tv_jobs));
        assertEquals("英语", text(p, R.id.tv_language));
        assertEquals("本科", text(p, R.id.tv_leave));
        assertEquals("简介：爱旅行", text(p, R.id.tv_speed_mood));
        assertEquals("已认证", text(p, R.id.tv_phone_certification));
        assertEquals("未认证", text(p, R.id.tv_video_certification));
        // re_tv is hidden only once the photo list has arrived, so waiting for it also waits for
        // the adapter to fill.
        waitFor(() -> p.findViewById(R.id.re_tv).getVisibility() == View.GONE);
        ListView album = (ListView) p.findViewById(R.id.listview);
        assertEquals(2, album.getAdapter().getCount());
        // a row drawn again for the other photo drops the last one at once and shows only its own
        View row = album.getAdapter().getView(0, null, album);
        ImageView photo = (ImageView) row.findViewById(R.id.iv_photo_img);
        // Row 0 first settles on its 100 px wide picture before the same row view is reused for
        // position 1.
        waitFor(() -> photo.getDrawable() != null && photo.getDrawable().getIntrinsicWidth() == 100);
        album.getAdapter().getView(1, row, album);
        // Checked right after the reuse, before any load can finish, so the stale 100 px picture
        // must already be gone. The next wait then sees the row's own 240 px picture.
        assertTrue(photo.getDrawable().getIntrinsicWidth() != 100);
        waitFor(() -> photo.getDrawable().getIntrinsicWidth() == 240);
    }

    /** Photos show newest first, each with its own picture, in whatever order the server lists them. */
    @Test
    public void eachPhotoKeepsItsOwnPictureWhenSortedByTime() throws Exception {
        String name = "相册" + newTel();
        long id = target(name);
        for (String photo : new String[]{"uploads/2016-12-27/app_ad.png", "qzapp/figureurl_qq_2.png"}) {
            byte[] b = Files.readAllBytes(new File("stubs/server/" + photo).toPath());
            post("/ByApi/User/upload", "userid", "" + id, "img", Base64.getEncoder().encodeToString(b));
        }
        store().photos(id).get(0).time += 60; // the first upload, 240 px wide, is dated later: it comes first
        ListView album = (ListView) profile(0, name).findViewById(R.id.listview);
        // The adapter exists only after the photo request answers, so the row is not read before
        // then.
        waitFor(() -> album.getAdapter() != null);
        ImageView photo = (ImageView) album.getAdapter().getView(0, null, album).findViewById(R.id.iv_photo_img);
        // The later-dated 240 px upload must be in row 0 even though the server lists it first by
        // upload, proving the rows are sorted by time and the picture follows its row.
        waitFor(() -> photo.getDrawable() != null && photo.getDrawable().getIntrinsicWidth() == 240);
    }

    @Test
    public void photosThatFailToLoadSaySo() {
        String name = "相册失败" + newTel();
        target(name);
        // With the photo endpoint down, the profile still opens, and the failure is reported only
        // by the network toast.
        down("/ByApi/User/photo");
        profile(0, name);
        waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A wide avatar (240x120) is drawn as a circle, not as the strip the picture fills when fitted in. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWideAvatarIsDrawnAsACircle() {
        String name = "圆头像" + newTel();
        store().set(target(name), "header", "/uploads/2016-12-27/app_ad.png");
        ImageView avatar = (ImageView) profile(0, name).findViewById(R.id.iv_photos);
        // Waits until the 240x120 header has loaded, since the drawable shown before it need not
        // be wider than tall.
        waitFor(() -> avatar.getDrawable().getIntrinsicWidth() > avatar.getDrawable().getIntrinsicHeight());
        int w = avatar.getWidth();
        // A square bitmap the width of the view. For w = 200, a 2:1 picture fitted in would fill
        // rows 50 to 150, while the circle covers row 25 at column 100. So an opaque pixel there
        // can only come from circular drawing, and the corner at (1, 1) must stay transparent.
        Bitmap drawn = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
        avatar.draw(new Canvas(drawn));
        assertEquals(255, Color.alpha(drawn.getPixel(w / 2, w / 8)));   // in the circle, above the fitted strip
        assertEquals(0, Color.alpha(drawn.getPixel(1, 1)));             // outside the circle
    }

    /** Each charge starts from the balance the last one left, on the next profile opened too. */
    @Test
    public void eachChargeStartsFromTheBalanceTheLastOneLeft() {
        // The viewer is VIP 1 with 100 points, so a message costs 5 and a contacts look costs 50.
        // The balance should go 100 → 95 → 45 → 40.
        String a = "甲" + newTel(), b = "乙" + newTel();
        target(a);
        target(b);
        long viewer = newMember(newTel(), "pw", "常客" + newTel(), 1, 100);
        logIn(viewer);
        MainActivity main = openMain();
        Speed_datingActivity p = openProfile(main, a);
        p.findViewById(R.id.li_message).performClick();
        // Takes the chat intent the message click starts.
        shadowOf((Activity) p).getNextStartedActivity();
        waitFor(() -> store().points(viewer) == 95);
        openProfile(main, b).findViewById(R.id.li_phone).performClick();
        waitFor(() -> store().points(viewer) == 45);
        // A fresh profile of the first member charges from 45, not from the 100 the viewer had
        // when first opened, so the balance must not be a copy kept from an earlier screen.
        p = openProfile(main, a);
        p.findViewById(R.id.li_message).performClick();
        waitFor(() -> store().points(viewer) == 40);
    }

    /** The viewer's VIP 0, 1, 2, 3 pays 7, 5, 2, 1 points; a balance of exactly the price is enough. */
    @Test
    public void aMessageCostsByTheViewersVipAndOpensTheChat() {
        // cost is indexed by VIP level. Each viewer starts with exactly that price, so a
        // successful charge must leave 0 points.
        int[] cost = {7, 5, 2, 1};
        for (int vip = 0; vip < 4; vip++) {
            String name = "私信" + newTel();
            long to = target(name);
            long viewer = newMember(newTel(), "pw", "看客" + newTel(), vip, cost[vip]);
            Speed_datingActivity p = profile(viewer, name);
            p.findViewById(R.id.li_message).performClick();

            assertEquals("VIP" + vip + "发送私信，扣除" + cost[vip] + "点积分", ShadowToast.getTextOfLatestToast());
            Intent chat = shadowOf((Activity) p).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            // Both ids are passed to the chat as strings: user_id is the profile's member and id
            // is the viewer.
            assertEquals(String.valueOf(to), chat.getSerializableExtra("user_id"));
            assertEquals(String.valueOf(viewer), chat.getSerializableExtra("id"));
            assertSpent(viewer, "对【" + name + "】发送私信，扣除" + cost[vip] + "点积分", String.valueOf(cost[vip]));
            waitFor(() -> store().points(viewer) == 0);
        }
    }

    @Test
    public void aMessageIsRefusedWithoutPointsToOneselfAndToNobody() {
        int[] cost = {7, 5, 2, 1};
        String name = "拒信" + newTel();
        target(name);
        for (int vip = 0; vip < 4; vip++) {
            // One point short of each level's price. The click must toast, start nothing and leave
            // the balance untouched.
            long viewer = newMember(newTel(), "pw", "穷客" + newTel(), vip, cost[vip] - 1);
            Speed_datingActivity p = profile(viewer, name);
            p.findViewById(R.id.li_message).performClick();
            assertEquals("积分不足请充值", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf((Activity) p).getNextStartedActivity());
            assertEquals(cost[vip] - 1, store().points(viewer));
        }

        String self = "自己" + newTel();
        long me = newMember(newTel(), "pw", self, 3, 100);
        // A VIP 3 viewer with plenty of points opens their own profile, so only the self-check can
        // refuse the message.
        Speed_datingActivity own = profile(me, self);
        own.findViewById(R.id.li_message).performClick();
        assertEquals("不能跟自己聊天", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((Activity) own).getNextStartedActivity());
        assertEquals(100, store().points(me));

        logOut();
        Speed_datingActivity nobody = profile(0, name);
        nobody.findViewById(R.id.li_message).performClick();
        // A logged-out viewer is sent to login, and the profile finishes.
        assertEquals("你还没登录呢", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity_Login.class.getName(),
                shadowOf((Activity) nobody).getNextStartedActivity().getComponent().getClassName());
        assertTrue(nobody.isFinishing());
    }

    /** VIP 1, 2, 3 pay 50, 25, 10 points and see the member's wechat, qq and tel. */
    @Test
    public void contactsCostByTheViewersVipAndShowInADialog() {
        // Index 0 is a placeholder, since the loop starts at VIP 1. VIP 0 is refused outright in
        // the next test.
        int[] cost = {0, 50, 25, 10};
        for (int vip = 1; vip < 4; vip++) {
            String name = "联系" + newTel();
            long to = target(name);
            long viewer = newMember(newTel(), "pw", "看客" + newTel(), vip, cost[vip]);
            Speed_datingActivity p = profile(viewer, name);
            p.findViewById(R.id.li_phone).performClick();

            assertEquals("VIP" + vip + "查看会员，扣除" + cost[vip] + "点积分", ShadowToast.getTextOfLatestToast());
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(d.isShowing());
            assertEquals("wx" + to, ((TextView) d.findViewById(R.id.tv_dialog_wechat)).getText().toString());
            assertEquals("10086", ((TextView) d.findViewById(R.id.tv_dialog_qq)).getText().toString());
            // The phone shown is the tel the store holds for the member, set by newMember.
            assertEquals(store().member(to).get("tel"), ((TextView) d.findViewById(R.id.tv_dialog_phone)).getText().toString());
            assertSpent(viewer, "查看【" + name + "】的联系方式，扣除" + cost[vip] + "点积分", String.valueOf(cost[vip]));
            waitFor(() -> store().points(viewer) == 0);
        }
    }

    /** VIP0 is refused, a member without contacts gives nothing, too few points are refused, a second look pays again. */
    @Test
    public void contactsAreRefusedOrChargedAgainByTheRules() {
        String name = "拒看" + newTel();
        target(name);
        long vip0 = newMember(newTel(), "pw", "零级" + newTel(), 0, 100);
        profile(vip0, name).findViewById(R.id.li_phone).performClick();
        assertEquals("VIP会员才能查看联系方式", ShadowToast.getTextOfLatestToast());

        String none = "无联系" + newTel();
        // A null tel and no qq or wechat leave this member with no contacts at all, so even a rich
        // VIP 3 viewer gets only the notice.
        newMember(null, "pw", none, 0, 0);
        long vip3 = newMember(newTel(), "pw", "三级" + newTel(), 3, 100);
        profile(vip3, none).findViewById(R.id.li_phone).performClick();
        assertEquals("该用户没有留下任何联系方式", ShadowToast.getTextOfLatestToast());

        int[] cost = {0, 50, 25, 10};
        for (int vip = 1; vip < 4; vip++) {
            long poor = newMember(newTel(), "pw", "穷客" + newTel(), vip, cost[vip] - 1);
            profile(poor, name).findViewById(R.id.li_phone).performClick();
            assertEquals("积分不足请充值", ShadowToast.getTextOfLatestToast());
            assertEquals(cost[vip] - 1, store().points(poor));
        }
        assertEquals(100, store().points(vip0));
        assertEquals(100, store().points(vip3));
        // Neither refused look may record a spending or take points, only the toast.
        assertTrue(store().spendings(vip0).isEmpty() && store().spendings(vip3).isEmpty());

        // A VIP 2 viewer with 50 points affords exactly two looks at 25. The second look on the
        // same screen is charged again, and the third finds 0 points and is refused.
        long vip2 = newMember(newTel(), "pw", "二级" + newTel(), 2, 50);
        Speed_datingActivity p = profile(vip2, name);
        p.findViewById(R.id.li_phone).performClick();
        waitFor(() -> store().spendings(vip2).size() == 1);
        p.findViewById(R.id.li_phone).performClick();
        waitFor(() -> store().spendings(vip2).size() == 2);
        waitFor(() -> store().points(vip2) == 0);
        p.findViewById(R.id.li_phone).performClick();
        assertEquals("积分不足请充值", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHelpSheetComplainsContactsAndGoesHome() {
        String name = "帮助" + newTel();
        long to = target(name);
        long me = newMember(newTel(), "pw", "我" + newTel(), 0, 0);
        Speed_datingActivity p = profile(me, name);

        // The help button is labelled 帮助, and its sheet offers complain (0), contact (1) and home
        // (2).
        assertEquals("帮助", wordOn(p, R.id.img_vip_dot));
        p.findViewById(R.id.img_vip_dot).performClick();
        pickInSheet(0);
        Intent complain = shadowOf((Activity) p).getNextStartedActivity();
        assertEquals(ComplainActivity.class.getName(), complain.getComponent().getClassName());
        assertEquals(String.valueOf(to), complain.getSerializableExtra("user_id"));
        assertEquals(String.valueOf(me), complain.getSerializableExtra("id"));
        // The complaint screen gets the member's id and name plus the viewer's id, all as extras.
        assertEquals(name, complain.getSerializableExtra("user_username"));

        p.findViewById(R.id.img_vip_dot).performClick();
        pickInSheet(1);
        AlertDialog contact = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(contact.isShowing());
        // The dialog's but button closes it.
        contact.findViewById(R.id.but).performClick();
        assertTrue(!contact.isShowing());

        p.findViewById(R.id.img_vip_dot).performClick();
        pickInSheet(2);
        assertEquals(MainActivity.class.getName(),
                shadowOf((Activity) p).getNextStartedActivity().getComponent().getClassName());

        logOut();
        Speed_datingActivity nobody = profile(0, name);
        nobody.findViewById(R.id.img_vip_dot).performClick();
        // Complaining needs a login, so a logged-out viewer picking item 0 is sent to login, and
        // the profile finishes.
        pickInSheet(0);
        assertEquals("你还没登录呢", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity_Login.class.getName(),
                shadowOf((Activity) nobody).getNextStartedActivity().getComponent().getClassName());
        assertTrue(nobody.isFinishing());
    }
}
