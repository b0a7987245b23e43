/*
 * Tests registration on Activity_Enroll, reached from the login screen, against the stub server.
 * getCode() asks for an SMS code and types back the code the store issued for that phone. One test
 * then registers and logs in with the new account; the other walks through the form's refusals in
 * the order the screen checks them. It also covers an already registered phone and taken-down
 * endpoints. Several helpers come from LoginTest.
 */
package hk.gardetro.com.myh_love;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import hk.gardetro.com.myh_love.login.Activity_Enroll;
import hk.gardetro.com.myh_love.login.Activity_Login;
import hk.gardetro.com.myh_love.login.Md5Utils;

import stubserver.Store;

import static hk.gardetro.com.myh_love.LoginTest.logInWith;
import static hk.gardetro.com.myh_love.LoginTest.memberByTel;
import static hk.gardetro.com.myh_love.LoginTest.next;
import static hk.gardetro.com.myh_love.LoginTest.openLogin;
import static hk.gardetro.com.myh_love.LoginTest.toastAfterClick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Activity_Enroll: register with an SMS code, then log in; the refusals of /ByApi/Save/index. */
public class EnrollTest extends AppTest {

    static Activity_Enroll openEnroll() {
        Activity_Login login = openLogin();
        // tv_login_enroll is the "register" link; next() builds the screen from the Intent it
        // started.
        login.findViewById(R.id.tv_login_enroll).performClick();
        return next(login, Activity_Enroll.class);
    }

    /** Types the phone, gets its code and types it in. */
    static void getCode(Activity_Enroll enroll, String tel) {
        type(enroll, R.id.ed_enroll_user, tel);
        assertEquals("验证码已发送", toastAfterClick(enroll, R.id.tv_enroll_time));
        // Reads the code from the store the way a person reads the SMS; getCode() needs the send
        // toast first.
        type(enroll, R.id.ed_enroll_code, store().smsCode(tel));
    }

    @Test
    public void registerThenLogIn() {
        String tel = newTel();
        Activity_Enroll enroll = openEnroll();
        getCode(enroll, tel);
        type(enroll, R.id.ed_enroll_pwd, "new123");
        assertEquals("注册成功", toastAfterClick(enroll, R.id.but_enroll_enroll));
        // The screen closes itself on success.
        assertTrue(enroll.isFinishing());
        Store.Member m = memberByTel(tel);
        // The server keeps the MD5 of the password, not the password itself; a new member starts
        // with vip and points at 0.
        assertEquals(Md5Utils.getMD5("new123"), m.pwdMd5);
        assertEquals(0, m.vip);
        assertEquals(0, m.points);

        MainActivity main = logInWith(tel, "new123");
        // The logged-in main screen reports the new member's store id.
        assertEquals(String.valueOf(m.id), main.getId());
        main.findViewById(R.id.tv_main_per).performClick();   // the me tab names me by my phone number
        waitFor(() -> text(main, R.id.tv_personage_name).length() > 0);
        assertEquals(tel, text(main, R.id.tv_personage_name));
    }

    @Test
    public void registerRefusals() {
        Activity_Enroll enroll = openEnroll();
        // Each refusal comes from a form that is one field further filled in, so the order
        // asserted is the order the screen checks: phone empty, password empty, phone format,
        // terms, code.
        assertEquals("手机号码不能为空", toastAfterClick(enroll, R.id.but_enroll_enroll));
        // A seven-digit phone still gets an SMS code; its format is refused only on submit, after
        // the password check.
        getCode(enroll, "1390000");
        assertEquals("密码不能为空", toastAfterClick(enroll, R.id.but_enroll_enroll));
        type(enroll, R.id.ed_enroll_pwd, "abc123");
        assertEquals("手机格式不对", toastAfterClick(enroll, R.id.but_enroll_enroll));
        // The terms start ticked, so one click unticks them and the next click ticks them again.
        enroll.findViewById(R.id.iv_use_clauses).performClick();   // unticks the terms
        assertEquals("请阅读并同意《使用条款》", toastAfterClick(enroll, R.id.but_enroll_enroll));
        enroll.findViewById(R.id.iv_use_clauses).performClick();
        // Emptying the code makes it differ from the one sent.
        type(enroll, R.id.ed_enroll_code, "");
        assertEquals("验证码不一致", toastAfterClick(enroll, R.id.but_enroll_enroll));
        assertFalse(enroll.isFinishing());

        String tel = newTel();
        long id = newMember(tel, "old123", "注册乙", 0, 0);
        getCode(enroll, tel);
        // An existing phone is refused by the server; the screen closes anyway.
        assertEquals("账号已存在,请直接登录", toastAfterClick(enroll, R.id.but_enroll_enroll));
        assertTrue(enroll.isFinishing());
        // The existing account's password is left as it was.
        assertEquals(Md5Utils.getMD5("old123"), store().member(id).pwdMd5);

        enroll = openEnroll();
        getCode(enroll, newTel());
        type(enroll, R.id.ed_enroll_pwd, "abc123");
        // The form is now valid, so only the taken-down endpoint makes it fail.
        down("/ByApi/Save/index");
        assertEquals("网络异常，请稍后再试", toastAfterClick(enroll, R.id.but_enroll_enroll));
        // The progress dialog shown during the request is dismissed on failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        down("/ByApi/Login/sendsms");
        // A failed code request gives the same toast and leaves the screen open.
        assertEquals("网络异常，请稍后再试", toastAfterClick(enroll, R.id.tv_enroll_time));
        assertFalse(enroll.isFinishing());
    }
}
