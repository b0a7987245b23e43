/*
 * Tests Activity_Login and WXEntryActivity with Robolectric, and provides the helpers EnrollTest
 * imports. openLogin() and next() walk from one screen to the next through each started Intent.
 * toastAfterClick() returns the toast a click caused, and logInWith() chains these into a full
 * password login. The tests cover a good login and the checks that refuse one, the login
 * receiver's registration, and the terms dialog and image. Separate tests drive WXEntryActivity
 * directly with the extras WeChat would send.
 */
package hk.gardetro.com.myh_love;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import hk.gardetro.com.myh_love.login.Activity_Login;
import hk.gardetro.com.myh_love.method.Method;
import hk.gardetro.com.myh_love.wxapi.WXEntryActivity;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Activity_Login: password login and its refusals, the terms dialog and image, WeChat. */
public class LoginTest extends AppTest {

    /** The login screen as a logged-out member reaches it: the 我 tab of MainActivity. */
    static Activity_Login openLogin() {
        // A fresh MainActivity; the 我 tab starts the login screen, and its Intent is replayed into
        // a new activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_per).performClick();
        Intent next = shadowOf((Activity) main).getNextStartedActivity();
        return Robolectric.buildActivity(Activity_Login.class, next).setup().get();
    }

    /** The screen the activity started, built from the intent it put. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        // Fails fast if the activity went somewhere other than the expected screen.
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** Clicks the view and returns the text of the toast that follows. */
    static String toastAfterClick(Activity a, int id) {
        // Counting before the click means an older toast with the same text cannot satisfy the
        // wait.
        int shown = ShadowToast.shownToastCount();
        a.findViewById(id).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The code the screen got back from /ByApi/Login/sendsms (the SMS a person would read). */
    static void waitForCode(Activity a, String tel) {
        waitFor(() -> {
            try {
                // "codes" is a private field, read by reflection; the wait ends only once it holds
                // the same code the store issued.
                Field f = a.getClass().getDeclaredField("codes");
                f.setAccessible(true);
                return store().smsCode(tel) != null && store().smsCode(tel).equals(f.get(a));
            } catch (ReflectiveOperationException e) {
                // The lambda cannot throw checked exceptions; a missing field fails the test as an
                // assertion.
                throw new AssertionError(e);
            }
        });
    }

    static Store.Member memberByTel(String tel) {
        for (Store.Member m : store().members()) {
            // Linear scan; returns null when no member has that phone.
            if (tel.equals(m.get("tel"))) {
                return m;
            }
        }
        return null;
    }

    /** Logs in with phone and password on a fresh login screen; returns the MainActivity it opened. */
    static MainActivity logInWith(String tel, String pwd) {
        Activity_Login login = openLogin();
        type(login, R.id.ed_login_user, tel);
        type(login, R.id.ed_login_pass, pwd);
        login.findViewById(R.id.but_login_login).performClick();
        // The login screen finishes once the login succeeds, and only then is the started
        // MainActivity read.
        waitFor(login::isFinishing);
        return next(login, MainActivity.class);
    }

    @Test
    public void passwordLoginOpensMainLoggedIn() {
        String tel = newTel();
        long id = newMember(tel, "pw1234", "登录甲", 2, 30);
        MainActivity main = logInWith(tel, "pw1234");
        assertEquals(String.valueOf(id), main.getId());
        // The logged-in member is held in Method.LOGINMEMBER with vip and points as strings: 2 and
        // 30 become "2" and "30".
        assertEquals("登录甲", Method.LOGINMEMBER.username);
        assertEquals("2", Method.LOGINMEMBER.vip);
        assertEquals("30", Method.LOGINMEMBER.points);
    }

    @Test
    public void loginRefusals() {
        String tel = newTel();
        long id = newMember(tel, "right1", "登录乙", 0, 0);
        Activity_Login login = openLogin();
        // Refusals in the order checked: empty account, empty password, wrong password,
        // unregistered phone, phone format, then a frozen account.
        assertEquals("账号不能为空", toastAfterClick(login, R.id.but_login_login));
        type(login, R.id.ed_login_user, tel);
        assertEquals("密码不能为空", toastAfterClick(login, R.id.but_login_login));
        type(login, R.id.ed_login_pass, "wrong1");
        assertEquals("密码错误", toastAfterClick(login, R.id.but_login_login));
        type(login, R.id.ed_login_user, newTel());
        // A phone with no account gives "not registered", whatever the password.
        assertEquals("用户未注册", toastAfterClick(login, R.id.but_login_login));
        type(login, R.id.ed_login_user, "1390000");
        // The seven-digit phone is refused for its format.
        assertEquals("手机格式不正确", toastAfterClick(login, R.id.but_login_login));
        store().setFrozen(id, true);
        type(login, R.id.ed_login_user, tel);
        type(login, R.id.ed_login_pass, "right1");
        // Right credentials are still refused while the account is frozen.
        assertEquals("账号被冻结请联系管理员", toastAfterClick(login, R.id.but_login_login));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // None of the refusals logged anyone in or left the screen.
        assertEquals("", Method.LOGINMEMBER.id);
        down("/ByApi/Login/index");
        assertEquals("网络异常，请稍后再试", toastAfterClick(login, R.id.but_login_login));
        // The progress dialog is closed after the network failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void termsDialogTermsImageAndWeChat() {
        // back from another screen, the screen still has one WeChat "authlogin" receiver
        ActivityController<Activity_Login> back = Robolectric.buildActivity(Activity_Login.class).setup().pause().resume();
        assertEquals(1, shadowOf(back.get().getApplication()).getReceiversForIntent(new Intent("authlogin")).size());
        // Destroys this extra screen before the ones below are built.
        back.pause().stop().destroy();

        Activity_Login login = openLogin();
        login.findViewById(R.id.tv_login_clause).performClick();
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(terms.isShowing());
        // The dialog's own button closes it.
        terms.findViewById(R.id.but).performClick();
        assertFalse(terms.isShowing());

        ImageView clauses = login.findViewById(R.id.iv_use_clauses);
        clauses.performClick();
        // The terms image starts ticked: the first click shows the "false" drawable and the second
        // brings back "true".
        assertEquals(R.mipmap.jy_register_false, shadowOf(clauses.getDrawable()).getCreatedFromResId());
        clauses.performClick();
        assertEquals(R.mipmap.jy_register_true, shadowOf(clauses.getDrawable()).getCreatedFromResId());

        // The WeChat button only toasts and stays on the login screen.
        assertEquals("下个版本开放，敬请期待", toastAfterClick(login, R.id.iv_login_weixin));
        assertFalse(login.isFinishing());
    }

    /** WeChat starts WXEntryActivity with its answer; onResp toasts and closes, except for a login code. */
    @Test
    public void weChatAnswers() {
        // Parallel arrays: the error code at i must produce the toast at i, and each answer closes
        // the activity.
        int[] errCodes = {0, -2, -4, -5};
        String[] toasts = {"分享成功", "分享取消", "分享被拒绝", "分享返回"};
        for (int i = 0; i < errCodes.length; i++) {
            Intent answer = new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCodes[i]);
            WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(wx.isFinishing());
        }
        int shown = ShadowToast.shownToastCount();
        // An answer carrying an auth code is treated as a login: no toast and the activity stays
        // open.
        Intent auth = new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0).putExtra(WXAPIFactory.EXTRA_AUTH_CODE, "CODE1");
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, auth).setup().get();
        assertEquals(shown, ShadowToast.shownToastCount());
        assertFalse(wx.isFinishing());
    }

    /** WeChat starts WXEntryActivity with a request (6: launch the app from WeChat); onReq opens the app. */
    @Test
    public void weChatRequestOpensTheApp() {
        // The command type is the only extra; next() asserts that MainActivity is started.
        Intent request = new Intent().putExtra(WXAPIFactory.EXTRA_COMMAND_TYPE, 1);
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, request).setup().get();
        next(wx, MainActivity.class);
    }
}
