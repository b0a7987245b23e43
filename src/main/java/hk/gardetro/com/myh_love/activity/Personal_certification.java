/*
 * Binds a new phone number to the account in two steps. Tapping 获取验证码 posts the entered number to
 * the sendsms endpoint, stores the code field from the reply, and starts a 60-second countdown on
 * the button. Tapping 提交认证 compares the typed code with that stored code on the device; on a match
 * it posts the number, type and user id to the mobile endpoint. Once that post returns, the
 * main-thread handler shows success and closes the page. personal_codes is the state shared
 * between the two steps, so the code request must have finished before submitting can match.
 */
package hk.gardetro.com.myh_love.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.UtilActivity;
import hk.gardetro.com.myh_love.http.HttpService;
import hk.gardetro.com.myh_love.login.Time;
import hk.gardetro.com.myh_love.method.Method;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 手机认证：获取短信验证码，验证码一致后绑定手机
 */
public class Personal_certification extends UtilActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_certification);
        Int();// 初始化控件
        Bundle();// 跳转到另一个页面带过来的值
    }

    // 初始化控件
    public void Int() {
        // personal_context is used by the handler's toast.
        personal_context = this;
        personal_re_return = (RelativeLayout) findViewById(R.id.re_return);//返回
        personal_tv_phone = (TextView) findViewById(R.id.tv_phone);//当前手机号
        personal_ed_phone = (EditText) findViewById(R.id.ed_phone);//手机号
        personal_ed_cer = (EditText) findViewById(R.id.ed_cer);//验证码
        personal_tv_code = (TextView) findViewById(R.id.tv_code);//获取验证码
        personal_but_phone = (Button) findViewById(R.id.but_phone);//提交认证
        personal_re_return.setOnClickListener(this);
        personal_tv_code.setOnClickListener(this);
        personal_but_phone.setOnClickListener(this);
    }

    public void Bundle() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            personal_id = (String) bundle.getSerializable("id");
            personal_tel = (String) bundle.getSerializable("tel");
            // Shows the currently bound number. The number typed into ed_phone may differ, and
            // that typed number is what gets sent.
            personal_tv_phone.setText("当前手机号：" + personal_tel);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.re_return:
                finish();
                break;
            case R.id.tv_code:// 获取验证码
                // The number is read on the UI thread and captured as final, because the worker
                // must not touch views.
                final String tel = personal_ed_phone.getText().toString();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("tel", tel));
                        try {
                            String result = HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/Login/sendsms", params);
                            JSONObject ob_result = new JSONObject(result);
                            // The reply's top-level code field becomes the expected code. If the
                            // request fails, personal_codes keeps its earlier value.
                            personal_codes = ob_result.optString("code");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                // The countdown (60000 ms total, 1000 ms steps) starts on tv_code right away,
                // whether or not the request succeeds.
                Time time = new Time(this, 60000, 1000, personal_tv_code);
                time.start();
                break;
            case R.id.but_phone:// 提交认证
                // The typed code is checked on the device against the stored one. If the send
                // request has not answered yet, the stored value may be unset or from an earlier
                // request, and the check fails.
                if (personal_ed_cer.getText().toString().equals(personal_codes)) {
                    // The number is read again here, so editing the field after requesting a code
                    // sends the new number.
                    final String phone = personal_ed_phone.getText().toString();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            List<NameValuePair> params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("tel", phone));
                            params.add(new BasicNameValuePair("type", "1"));
                            params.add(new BasicNameValuePair("id", personal_id));
                            try {
                                // The reply is not read. Any return without an exception counts as
                                // success and sends message 1, and type is always "1" from this
                                // screen.
                                HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/User/mobile", params);
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    Toast.makeText(getApplicationContext(), "验证码不一致", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler was created on the main thread, so message 1 shows the toast and closes
            // the page there.
            switch (msg.what) {
                case 1:
                    Toast.makeText(personal_context, "手机认证成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    };
}
