/*
 * Counts down on a TextView used as a button: during each tick it disables the view, shows the
 * seconds left and tints the first two characters red, and at the end it restores the text, the
 * click handling and the background.
 */
package hk.gardetro.com.myh_love.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import hk.gardetro.com.myh_love.R;

public class Time extends CountDownTimer{
    private Activity mActivity;
    private TextView btn;
    public Time(Activity mActivity, long millisInFuture, long countDownInterval,
                TextView btn) {
        super(millisInFuture, countDownInterval);
        this.mActivity = mActivity;
        this.btn = btn;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onTick(long millisUntilFinished) {
        btn.setClickable(false);// 设置不能点击
        // Integer division rounds down, so 59,500 ms remaining shows 59.
        btn.setText(millisUntilFinished / 1000 + "秒后可重新发送");// 设置倒计时时间

        // 设置倒计时期间的按钮背景，这时是不能点击的
        btn.setBackground(mActivity.getResources().getDrawable(R.drawable.but_help));

        Spannable span = new SpannableString(btn.getText().toString());//获取按钮的文字
        // Colors characters 0 to 2, which covers two digits such as "59"; once one digit remains,
        // e.g. "9秒…", the span also covers the next character.
        span.setSpan(new ForegroundColorSpan(Color.RED), 0, 2,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//讲倒计时时间显示为红色

        btn.setText(span);
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onFinish() {
        // Runs when the full time has passed, but not after cancel(), so a cancelled timer leaves
        // the view locked.
        btn.setText("重新获取验证码");
        btn.setClickable(true);//重新获得点击
        btn.setBackground(mActivity.getResources().getDrawable(R.color.bg_no_photo));//还原背景色
    }
}
