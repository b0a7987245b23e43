/*
 * Drives QQ sign-in against the test server's store. A QQ account with no member makes one and
 * opens the phone-binding screen; once a phone is bound, the same account opens MainActivity
 * directly. qqMember and retireQqMember find or rewrite the member holding the fixed openid, so a
 * test can force a first login. qqLogin taps the QQ icon on a fresh login screen and expects
 * exactly one screen to follow.
 */
package hk.gardetro.com.myh_love;

import android.os.Looper;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import hk.gardetro.com.myh_love.login.Activity_Login;
import hk.gardetro.com.myh_love.login.Activity_Phone;

import stubserver.Store;

import static hk.gardetro.com.myh_love.LoginTest.next;
import static hk.gardetro.com.myh_love.LoginTest.openLogin;
import static hk.gardetro.com.myh_love.LoginTest.toastAfterClick;
import static hk.gardetro.com.myh_love.LoginTest.waitForCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** QQ login (the QQ stand-in's fixed account, then /ByApi/Login/thirdLogin) and phone binding. */
public class QqLoginTest extends AppTest {

    /**
     * Scans a copy of the store's members and returns the first whose qqid is the fixed QQ openid,
     * or null when none has it, as right after retireQqMember.
     */
    static Store.Member qqMember() {
        for (Store.Member m : store().members()) {
            if (Tencent.OPENID.equals(m.get("qqid"))) {
                return m;
            }
        }
        return null;
    }

    /** The fixed QQ account belongs to no member any more, so the next QQ login is a first one. */
    static void retireQqMember() {
        Store.Member m = qqMember();
        if (m != null) {
            // Renaming instead of deleting keeps the member and its other fields; "retired" plus
            // the id differs from the openid, so qqMember no longer finds it.
            store().set(m.id, "qqid", "retired" + m.id);
        }
    }

    /** Logs in with QQ from a fresh login screen; returns the one screen it opened. */
    static <T extends android.app.Activity> T qqLogin(Class<T> opens) {
        Activity_Login login = openLogin();
        login.findViewById(R.id.iv_login_qq).performClick();
        // The login screen finishing marks the end of the sign-in, and only then is the started
        // screen read.
        waitFor(login::isFinishing);
        T next = next(login, opens);
        // No second activity may be waiting, so a login that started two screens fails here.
        assertNull(shadowOf(login).getNextStartedActivity());
        return next;
    }

    @Test
    public void qqLoginBindsPhoneAfterRefusalsThenGoesStraightIn() {
        // Without this, the account could still belong to a member from an earlier run, and the
        // login would skip the phone screen.
        retireQqMember();
        Activity_Phone phone = qqLogin(Activity_Phone.class);
        Store.Member m = qqMember();
        assertEquals(UserInfo.NICKNAME, m.get("username"));

        assertEquals("请输入你的手机号码", toastAfterClick(phone, R.id.tv_phone_time));
        assertEquals("请输入你的手机号码", toastAfterClick(phone, R.id.but_phone_revamp));
        type(phone, R.id.ed_phone_user, "1390000");
        assertEquals("手机格式不对", toastAfterClick(phone, R.id.tv_phone_time));
        String tel = newTel();
        type(phone, R.id.ed_phone_user, tel);
        assertEquals("验证码已发送", toastAfterClick(phone, R.id.tv_phone_time));
        waitForCode(phone, tel);
        // Picks a code sure to differ from the one sent: 000001 if the sent code is 000000, else
        // 000000.
        type(phone, R.id.ed_phone_code, "000000".equals(store().smsCode(tel)) ? "000001" : "000000");
        assertEquals("验证码不一致", toastAfterClick(phone, R.id.but_phone_revamp));
        // The refused bind must leave the member without a tel.
        assertNull(store().member(m.id).get("tel"));

        type(phone, R.id.ed_phone_code, store().smsCode(tel));
        assertEquals("手机绑定成功", toastAfterClick(phone, R.id.but_phone_revamp));
        MainActivity main = next(phone, MainActivity.class);
        assertEquals(String.valueOf(m.id), main.getId());
        assertEquals(tel, store().member(m.id).get("tel"));

        logOut();
        // The member now has a tel, so the same QQ account lands on MainActivity as the same id
        // and nickname.
        main = qqLogin(MainActivity.class);
        assertEquals(String.valueOf(m.id), main.getId());
        assertEquals(UserInfo.NICKNAME, main.getUsername());

        Activity_Login login = openLogin();
        down("/ByApi/Login/thirdLogin");
        // With thirdLogin failing, the click only toasts and the login screen stays open.
        assertEquals("网络异常，请稍后再试", toastAfterClick(login, R.id.iv_login_qq));
        assertFalse(login.isFinishing());
    }

    /** A failed bind or code request says so and stays; the code's countdown stops with the screen. */
    @Test
    public void phoneFailuresAndCountdown() {
        ActivityController<Activity_Phone> c = Robolectric.buildActivity(Activity_Phone.class).setup();
        Activity_Phone phone = c.get();
        String tel = newTel();
        type(phone, R.id.ed_phone_user, tel);
        assertEquals("验证码已发送", toastAfterClick(phone, R.id.tv_phone_time));
        waitForCode(phone, tel);
        type(phone, R.id.ed_phone_code, store().smsCode(tel));
        assertEquals("提交失败，请稍后再试", toastAfterClick(phone, R.id.but_phone_revamp));   // no QQ member to bind to
        down("/ByApi/User/mobile");
        assertEquals("网络异常，请稍后再试", toastAfterClick(phone, R.id.but_phone_revamp));
        assertNull(shadowOf(phone).getNextStartedActivity());
        assertFalse(phone.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));   // the countdown ends
        down("/ByApi/Login/sendsms");
        assertEquals("网络异常，请稍后再试", toastAfterClick(phone, R.id.tv_phone_time));
        // After destroy, the button text is read and five more seconds pass; unchanged text shows
        // the countdown no longer ticks.
        c.pause().stop().destroy();
        String left = text(phone, R.id.tv_phone_time);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(left, text(phone, R.id.tv_phone_time));
    }
}
