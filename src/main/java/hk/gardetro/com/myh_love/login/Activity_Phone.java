/*
 * Runs the phone-binding step after a QQ login: the user requests an SMS code, types it in, and
 * the phone number is then tied to the QQ account before the main screen opens. onCreate binds the
 * views and reads the QQ profile extras. Tapping the timer text posts the number from a worker
 * thread and starts a 60-second Time countdown. The confirm button compares the typed code with
 * the one the server returned, then posts the binding request. The worker threads report back
 * through a main-thread Handler using message codes 0, 2, 3 and 4, and only code 2 opens
 * MainActivity.
 */
package hk.gardetro.com.myh_love.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import hk.gardetro.com.myh_love.MainActivity;
import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.http.HttpService;
import hk.gardetro.com.myh_love.method.Method.HTTPURL;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Activity_Phone extends Activity implements View.OnClickListener{

    private EditText ed_phone_user,ed_phone_code;
    private TextView tv_phone_time;
    private Button but_phone_revamp;
    private RelativeLayout re_return;

    /**
     * Filled from the launching intent in Bundle() and passed on in handler case 2 under keys
     * without the "qq_" prefix; they stay null when no extras arrive.
     */
    private String qqid,qq_userheader,qq_username,qq_vip,qq_points;//qq登陆需要传到下一个界面的值

    /**
     * Written on the SMS worker thread and read on the main thread only after its message arrives;
     * codes stays null until a request succeeds, so the code check fails until then.
     */
    private String info,codes;//服务器传回的提示信息，验证码

    /**
     * Equals 0; the other message codes 2, 3 and 4 are written as literals in the threads and in
     * the handler.
     */
    private final static int  TIME = 0;//验证码请求完成的消息

    /**
     * Replaced on each valid tap; onDestroy cancels only the most recent one.
     */
    private Time time;//获取验证码的倒计时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);
        // Must run after setContentView, because findViewById searches the layout set there.
        Inti();
        Bundle();
    }

    /**接收来自登陆界面传来的值**/
    public void Bundle(){
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so all five QQ fields keep
        // null.
        if(bundle!=null){
            qqid = (String) bundle.getSerializable("qqid");
            qq_userheader = (String) bundle.getSerializable("qq_userheader");
            qq_username = (String) bundle.getSerializable("qq_username");
            qq_vip = (String) bundle.getSerializable("qq_vip");
            qq_points = (String) bundle.getSerializable("qq_points");
        }
    }

    /**控件初始化**/
    public void Inti(){
        re_return = (RelativeLayout) findViewById(R.id.re_return);
        ed_phone_user = (EditText) findViewById(R.id.ed_phone_user);
        ed_phone_code = (EditText) findViewById(R.id.ed_phone_code);
        tv_phone_time = (TextView) findViewById(R.id.tv_phone_time);
        but_phone_revamp = (Button) findViewById(R.id.but_phone_revamp);

        re_return.setOnClickListener(this);
        tv_phone_time.setOnClickListener(this);
        but_phone_revamp.setOnClickListener(this);
    }

    /**点击事件**/
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.re_return:
                finish();
                break;

            case R.id.tv_phone_time:
                // The length checks count characters only, so any 11-character entry passes, and a
                // 10-digit entry gets the format toast.
                if(ed_phone_user.getText().toString().length()==0){
                    Toast.makeText(getApplicationContext(),"请输入你的手机号码",Toast.LENGTH_SHORT).show();
                }else if(ed_phone_user.getText().toString().length()==11){
                    new Thread(new Runnable() {
                        @TargetApi(Build.VERSION_CODES.KITKAT)
                        @Override
                        public void run() {

                            List<NameValuePair> params = new ArrayList<NameValuePair>();
                            // The text is read when the thread runs, not when the tap happens.
                            params.add(new BasicNameValuePair("tel", ed_phone_user.getText().toString()));

                            try {
                                // optString returns "" for a missing key, so a reply without
                                // "info" or "code" still sends the TIME message, with empty
                                // values.
                                String result = HttpService.toPostdata(HTTPURL.URL+"/ByApi/Login/sendsms", params);
                                JSONObject ob_result = new JSONObject(result);
                                info = ob_result.optString("info");
                                codes = ob_result.optString("code");
                                // Posting to the handler moves the toast onto the main thread,
                                // where the handler was created.
                                Message message = new Message();
                                message.what = TIME;
                                handler.sendMessage(message);

                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any failure here, a network error or a non-JSON reply, becomes
                                // message 3.
                                handler.sendEmptyMessage(3);
                            }

                        }
                    }).start();

                    /**     注册新的倒计时       **/
                    time = new Time(this, 60*1000, 1000, tv_phone_time);
                    // Starts at once, whatever the request returns: 60,000 ms in 1,000 ms ticks,
                    // so the text is locked for about a minute.
                    time.start();          // 开始计时

                }else{
                    //提示手机格式错误
                    Toast.makeText(getApplicationContext(),"手机格式不对",Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.but_phone_revamp:

                // When the number is neither empty nor 11 characters long, this button shows
                // nothing.
                if(ed_phone_user.getText().toString().length()==0){
                    Toast.makeText(getApplicationContext(),"请输入你的手机号码",Toast.LENGTH_SHORT).show();
                }else if(ed_phone_user.getText().toString().length()==11){
                    //格式没错，开始检查验证码
                    if(ed_phone_code.getText().toString().equals(codes)){
                        //验证码一致，开始提交数据
                        /**     绑定手机并且跳进主界面，结束当前界面     **/
                        final List<NameValuePair> params = new ArrayList<NameValuePair>();
                        // Sends type "1" with the QQ id from the extras, so the number is bound to
                        // that account.
                        params.add(new BasicNameValuePair("tel", ed_phone_user.getText().toString()));
                        params.add(new BasicNameValuePair("type", "1"));
                        params.add(new BasicNameValuePair("id",qqid));

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The "prompt" value is parsed as JSON again to read its
                                    // "code"; for example {"prompt":"{\"code\":2}"} yields 2 and
                                    // sends message 2.
                                    String result = HttpService.toPostdata(HTTPURL.URL+"/ByApi/User/mobile", params);
                                    Log.e("result",""+result);
                                    //绑定成功(code 2)才跳进主界面
                                    if(Integer.parseInt(new JSONObject(new JSONObject(result).optString("prompt")).optString("code"))==2){
                                        handler.sendEmptyMessage(2);
                                    }else{
                                        // Any other numeric code means the server refused the
                                        // binding.
                                        handler.sendEmptyMessage(4);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A missing "prompt" or a non-numeric "code" throws here too,
                                    // so the user sees the network error, not the refusal.
                                    handler.sendEmptyMessage(3);
                                }
                            }
                        }).start();
                    }else{
                        //提示验证码不一至
                        Toast.makeText(getApplicationContext(),"验证码不一致",Toast.LENGTH_SHORT).show();
                    }

                }
                break;
        }
    }

    /**
     * Created while the activity is built on the main thread, so every handleMessage call runs
     * there and may touch views and show toasts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    /**     跳进主界面     **/
                    Toast.makeText(getApplicationContext(),"手机绑定成功",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The keys differ from those read in Bundle(): qqid goes out as "id",
                    // qq_username as "username", and so on.
                    bundle.putSerializable("id",qqid);
                    bundle.putSerializable("userheader",qq_userheader);
                    bundle.putSerializable("username",qq_username);
                    bundle.putSerializable("vip",qq_vip);
                    bundle.putSerializable("points",qq_points);
                    intent.putExtras(bundle);
                    intent.setClass(Activity_Phone.this,MainActivity.class);
                    startActivity(intent);
                    // Finishing removes this screen, so Back from MainActivity does not return to
                    // it.
                    finish();
                    break;
                case 3://网络异常
                    Toast.makeText(getApplicationContext(),"网络异常，请稍后再试",Toast.LENGTH_SHORT).show();
                    break;
                case 4://绑定失败
                    Toast.makeText(getApplicationContext(),"提交失败，请稍后再试",Toast.LENGTH_SHORT).show();
                    break;
                case TIME:
                    // Shows the server's own message, which is empty when the reply had no "info".
                    Toast.makeText(getApplicationContext(),info,Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // time is null when no code was ever requested; cancelling stops the ticks from updating
        // the view after the activity is gone.
        if(time!=null){
            time.cancel();
        }
    }
}
