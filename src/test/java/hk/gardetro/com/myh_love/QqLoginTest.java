package hk.gardetro.com.myh_love;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;

import org.junit.Test;

import hk.gardetro.com.myh_love.login.Activity_Login;
import hk.gardetro.com.myh_love.login.Activity_Phone;

import stubserver.Store;

import static hk.gardetro.com.myh_love.LoginTest.next;
import static hk.gardetro.com.myh_love.LoginTest.openLogin;
import static hk.gardetro.com.myh_love.LoginTest.toastAfterClick;
import static hk.gardetro.com.myh_love.LoginTest.waitForCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** QQ login (the QQ stand-in's fixed account, then /ByApi/Login/thirdLogin) and phone binding. */
public class QqLoginTest extends AppTest {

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
            store().set(m.id, "qqid", "retired" + m.id);
        }
    }

    /** Logs in with QQ from a fresh login screen; returns the one screen it opened. */
    static <T extends android.app.Activity> T qqLogin(Class<T> opens) {
        Activity_Login login = openLogin();
        login.findViewById(R.id.iv_login_qq).performClick();
        waitFor(login::isFinishing);
        T next = next(login, opens);
        assertNull(shadowOf(login).getNextStartedActivity());
        return next;
    }

    @Test
    public void qqLoginBindsPhoneAfterRefusalsThenGoesStraightIn() {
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
        phone.findViewById(R.id.tv_phone_time).performClick();
        waitForCode(phone, tel);
        type(phone, R.id.ed_phone_code, "000000".equals(store().smsCode(tel)) ? "000001" : "000000");
        assertEquals("验证码不一致", toastAfterClick(phone, R.id.but_phone_revamp));
        assertNull(store().member(m.id).get("tel"));

        type(phone, R.id.ed_phone_code, store().smsCode(tel));
        assertEquals("手机绑定成功", toastAfterClick(phone, R.id.but_phone_revamp));
        MainActivity main = next(phone, MainActivity.class);
        assertEquals(String.valueOf(m.id), main.getId());
        assertEquals(tel, store().member(m.id).get("tel"));

        logOut();
        main = qqLogin(MainActivity.class);
        assertEquals(String.valueOf(m.id), main.getId());
        assertEquals(UserInfo.NICKNAME, main.getUsername());
    }
}
