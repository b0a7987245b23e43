/*
 * Sign-up form screen: onCreate reads three id strings from the launching intent and stamps the
 * current time, and the submit button sends them with the message, phone and WeChat text to the
 * tosignup endpoint from a background thread. The worker thread parses the reply and posts one of
 * three outcomes (what 1, 2 or 3) to the main-thread handler. The handler dismisses the loading
 * dialog that was shown before the thread started, shows a toast, and closes the screen only on
 * success. createLoadingDialog builds that spinner dialog and needs only a Context.
 */
package hk.gardetro.com.myh_love.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.UtilActivity;
import hk.gardetro.com.myh_love.http.HttpService;
import hk.gardetro.com.myh_love.method.Method;
import hk.gardetro.com.myh_love.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ToActivity  extends UtilActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to);
        to_re_return=(RelativeLayout)findViewById(R.id.re_return);
        to_img_return=(ImageView)findViewById(R.id.img_return);
        to_ed_content=(EditText)findViewById(R.id.ed_content);
        to_ed_phone=(EditText)findViewById(R.id.ed_phone);
        to_ed_wether=(EditText)findViewById(R.id.ed_wether);
        to_but_seed=(Button)findViewById(R.id.but_seed);
        to_re_return.setOnClickListener(this);
        to_img_return.setOnClickListener(this);
        to_but_seed.setOnClickListener(this);
        // The ids arrive as Serializable strings; when no extras come, the three fields keep
        // whatever values they already held.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            to_id = (String) bundle.getSerializable("id");
            to_packing_id= (String) bundle.getSerializable("packing_id");
            to_userid= (String) bundle.getSerializable("userid");
        }
// Captured once, when the screen opens, so the time posted later is the opening time, not the
// moment submit is pressed.
to_time= DateUtils.getTodayDateTime();
    }

    @Override
    public void onClick(View v) {
        // Both the return layout and its image simply close the screen.
        switch (v.getId()){
            case R.id.re_return:
                finish();
                break;
            case R.id.img_return:
                finish();
                break;
            case R.id.but_seed:
                // to_id (the "id" extra) is what gets posted as userid; when it equals the
                // "userid" extra, a toast says you cannot sign up for your own activity and no
                // request is made.
                if(to_id.equals(to_userid)){
                    Toast.makeText(getApplicationContext(), "你不能报名自己的活动", Toast.LENGTH_SHORT).show();
                }else{
                    // The dialog is shown before the thread starts and is not cancelable, so one
                    // of the three handler branches is what closes it.
                    to_dialog = createLoadingDialog(this, "上传中...");
                    to_dialog.show();
                    new Thread(new Runnable() {
                        @TargetApi(Build.VERSION_CODES.KITKAT)
                        @Override
                        public void run() {
                            List<NameValuePair> params = new ArrayList<>();
                            params.add(new BasicNameValuePair("userid", to_id));
                            // to_packing_id is sent under the es_id key, and the opening time is
                            // converted by DateUtils.dataJSon before being sent.
                            params.add(new BasicNameValuePair("es_id", to_packing_id));
                            params.add(new BasicNameValuePair("time", "" + DateUtils.dataJSon(to_time)));
                            params.add(new BasicNameValuePair("content", to_ed_content.getText().toString()));
                            params.add(new BasicNameValuePair("tel",to_ed_phone.getText().toString()));
                            params.add(new BasicNameValuePair("wechat", to_ed_wether.getText().toString()));
                            try {
                                // The reply is expected as JSON whose "prompt" member is itself a
                                // JSON string holding "code"; for example
                                // {"prompt":"{\"code\":\"2\"}"} yields code "2" and the success
                                // message.
                                String str = HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/Tosignup/tosignup", params);
                                JSONObject error_meg_json = new JSONObject(str);
                                String prompt = error_meg_json.optString("prompt");
                                error_meg_json = new JSONObject(prompt);
                                to_code=error_meg_json.optString("code");
                                // Only code 2 counts as success; any other integer sends message
                                // 2, the "submit failed" toast.
                                if (Integer.parseInt(to_code) ==2 ) {
                                    Message m = new Message();
                                    m.what = 1;
                                    handler.sendMessage(m);

                                } else {
                                    handler.sendEmptyMessage(2);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(3);
                            }

                        }
                    }).start();

                }
                break;
        }
    }
    /**
     * The handler is created while the activity is being built on the main thread, so
     * handleMessage runs there and can show toasts and call finish.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // On 1 the screen closes after the success toast; on 2 and 3 it stays open so the
                // form can be sent again.
                case 1:
                    to_dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "报名信息上传成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 2:
                    to_dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    to_dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Inflates loading_dialog, starts pro_animation on its image, sets the tip text and wraps the
     * dialog_view layout in a non-cancelable Dialog using the loading_dialog style, sized to fill
     * its parent.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        LinearLayout li=(LinearLayout)v.findViewById(R.id.li);

        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.pro_animation);
        li.setDrawingCacheEnabled(true);
        // An alpha of 160 out of 255 leaves the inner background about 63% opaque.
        li.getBackground().setAlpha(160);
        li.setDrawingCacheEnabled(false);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);// 设置加载信息
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;

    }
}
