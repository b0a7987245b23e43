/*
 * Tests certifying my phone from the 我的 tab through Personal_certification. The test asks for an
 * SMS code and reads the issued code from the store. A wrong code leaves the member's status at 1,
 * and the right code moves it to 2 and closes the screen. Later the 我的 tab swaps in the certified
 * phone icon.
 */
package hk.gardetro.com.myh_love;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import hk.gardetro.com.myh_love.activity.Personal_certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Certifying my phone from the "我的" tab (re_certification → Personal_certification). */
public class MeCertificationTest extends MeTabTest {

    @Test
    public void aWrongCodeIsRefusedAndTheRightOneCertifiesMyPhone() {
        String tel = newTel();
        long id = newMember(tel, "pw1234", "认证" + tel, 0, 0);
        MainActivity main = openMeTab(id);
        // The tab is fully loaded once the mood line shows its default text.
        assertEquals("你还未填写个人心情", text(main, R.id.tv_mood));
        Personal_certification cert = tap(main, R.id.re_certification, Personal_certification.class);
        // The screen shows the member's current phone number.
        assertEquals("当前手机号：" + tel, text(cert, R.id.tv_phone));

        ((EditText) cert.findViewById(R.id.ed_phone)).setText(tel);
        cert.findViewById(R.id.tv_code).performClick();
        // personal_codes stays null until the code request answers.
        waitFor(() -> cert.personal_codes != null);   // the SMS has come
        String code = store().smsCode(tel);

        ((EditText) cert.findViewById(R.id.ed_cer)).setText(code + "1");
        cert.findViewById(R.id.but_phone).performClick();
        assertEquals("验证码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(cert.isFinishing());
        // Status is unchanged after the refusal.
        assertEquals(1, store().member(id).status);

        ((EditText) cert.findViewById(R.id.ed_cer)).setText(code);
        cert.findViewById(R.id.but_phone).performClick();
        // A correct code closes the screen once the server confirms.
        waitFor(cert::isFinishing);
        assertEquals("手机认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, store().member(id).status);

        // The tab's refresh of the phone icon is checked only after this much simulated time.
        tenSecondsLater();
        waitFor(() -> picture(main, R.id.iv_per_photo) == R.mipmap.speed_phone_true);
    }
}
