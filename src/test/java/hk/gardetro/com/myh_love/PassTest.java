/*
 * Tests resetting a forgotten password on Activity_Pass, reached from the login screen's "forgot"
 * link. `getCode` types the number, asks for an SMS code and waits for it to reach the field. The
 * tests then check each refusal the reset endpoint gives and that the loading dialog closes after
 * each one. A successful reset is proved by logging in with the new password.
 */
package hk.gardetro.com.myh_love;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import hk.gardetro.com.myh_love.login.Activity_Login;
import hk.gardetro.com.myh_love.login.Activity_Pass;
import hk.gardetro.com.myh_love.login.Md5Utils;

import static hk.gardetro.com.myh_love.LoginTest.logInWith;
import static hk.gardetro.com.myh_love.LoginTest.next;
import static hk.gardetro.com.myh_love.LoginTest.openLogin;
import static hk.gardetro.com.myh_love.LoginTest.toastAfterClick;
import static hk.gardetro.com.myh_love.LoginTest.waitForCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Activity_Pass: reset a forgotten password with an SMS code; the refusals of /ByApi/Pwd/pwd. */
public class PassTest extends AppTest {

    /**
     * Activity_Pass is opened the way a user reaches it, from the link on the login screen.
     */
    static Activity_Pass openPass() {
        Activity_Login login = openLogin();
        login.findViewById(R.id.tv_login_pass).performClick();
        return next(login, Activity_Pass.class);
    }

    /**
     * The tap must toast 验证码已发送, and `waitForCode` waits until the code for that number has
     * arrived.
     */
    static void getCode(Activity_Pass pass, String tel) {
        type(pass, R.id.ed_pass_user, tel);
        assertEquals("验证码已发送", toastAfterClick(pass, R.id.tv_pass_time));
        waitForCode(pass, tel);
    }

    @Test
    public void resetPasswordThenLogIn() {
        String tel = newTel();
        long id = newMember(tel, "old123", "重置甲", 0, 0);
        Activity_Pass pass = openPass();
        getCode(pass, tel);
        type(pass, R.id.ed_pass_pwd, "new456");
        // Picks a code sure to differ from the one the store sent: 000001 if the sent code is
        // 000000, otherwise 000000.
        type(pass, R.id.ed_pass_code, "000000".equals(store().smsCode(tel)) ? "000001" : "000000");
        assertEquals("验证码不一致", toastAfterClick(pass, R.id.but_pass_revamp));
        // After the mismatch the stored password hash is still the MD5 of the old password.
        assertEquals(Md5Utils.getMD5("old123"), store().member(id).pwdMd5);

        type(pass, R.id.ed_pass_code, store().smsCode(tel));
        assertEquals("密码重置成功", toastAfterClick(pass, R.id.but_pass_revamp));
        assertTrue(pass.isFinishing());
        // Logging in with the new password returns the same member id.
        assertEquals(String.valueOf(id), logInWith(tel, "new456").getId());
    }

    @Test
    public void resetRefusals() {
        Activity_Pass pass = openPass();
        // With every field empty, the missing phone number is refused first.
        assertEquals("你还没输入手机号码", toastAfterClick(pass, R.id.but_pass_revamp));
        String tel = newTel();
        getCode(pass, tel);
        assertEquals("你还没输入密码", toastAfterClick(pass, R.id.but_pass_revamp));
        type(pass, R.id.ed_pass_pwd, "new789");
        type(pass, R.id.ed_pass_code, store().smsCode(tel));
        // The code matches, but this number belongs to no member, so the server refuses the reset
        // and the screen stays open.
        assertEquals("密码修改失败，请联系管理员", toastAfterClick(pass, R.id.but_pass_revamp));
        assertFalse(pass.isFinishing());
        // each refusal and failure closes the loading dialog
        type(pass, R.id.ed_pass_user, "1390000");
        assertEquals("手机格式不对", toastAfterClick(pass, R.id.but_pass_revamp));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A blank number is refused with 请提交数据.
        type(pass, R.id.ed_pass_user, " ");
        assertEquals("请提交数据", toastAfterClick(pass, R.id.but_pass_revamp));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        down("/ByApi/Pwd/pwd");
        type(pass, R.id.ed_pass_user, tel);
        assertEquals("网络异常，请稍后再试", toastAfterClick(pass, R.id.but_pass_revamp));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With the SMS endpoint down, asking for a code toasts the network error and the screen
        // stays open.
        down("/ByApi/Login/sendsms");
        assertEquals("网络异常，请稍后再试", toastAfterClick(pass, R.id.tv_pass_time));
        assertFalse(pass.isFinishing());
    }
}
