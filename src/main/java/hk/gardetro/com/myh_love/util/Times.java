/*
 * Runs a countdown on a TextView used as a resend button, and the caller must call start() on it.
 * CountDownTimer calls onTick at each interval, which disables the view and shows the remaining
 * seconds. onFinish then re-enables it with retry text and a different background.
 */
package hk.gardetro.com.myh_love.util;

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

public class Times extends CountDownTimer {

    private Activity mActivity;
    private TextView btn;//倒计时控键

    public Times(Activity mActivity, long millisInFuture, long countDownInterval, TextView btn) {
        super(millisInFuture, countDownInterval);
        this.mActivity = mActivity;
        this.btn = btn;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onTick(long millisUntilFinished) {
        btn.setClickable(false);
        // Integer division truncates, e.g. 59400 ms shows as 59.
        btn.setText(millisUntilFinished / 1000 + "秒后可重新发送");
        btn.setBackground(mActivity.getResources().getDrawable(R.drawable.but_help));
        Spannable span = new SpannableString(btn.getText().toString());
        // Colors characters 0 and 1 red: for "59秒…" that is both digits, and for a one-digit count
        // it is the digit and 秒.
        span.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        btn.setText(span);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onFinish() {
        btn.setText("重新获取验证码");
        btn.setClickable(true);
        btn.setBackground(mActivity.getResources().getDrawable(R.color.bg_no_photo));
    }
}
