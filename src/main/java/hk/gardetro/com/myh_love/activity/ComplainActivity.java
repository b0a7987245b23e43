/*
 * Lets the user file a complaint against another user and posts it to the server. onCreate reads
 * the ids and names from the intent extras, shows the target's name, and stamps the current
 * date-time once. The submit click checks the phone and email fields, shows a loading dialog, and
 * sends the form on a background thread. That thread reports back only through message codes 2, 3
 * or 4 to the handler, which runs on the main thread, dismisses the dialog and shows the result,
 * so the dialog field must be set before the thread starts.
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

/**
 * Use:投诉
 */
public class ComplainActivity extends UtilActivity implements View.OnClickListener{

    private RelativeLayout complain_re_return;
    private EditText complain_ed_phone,complain_ed_postbox,complain_ed_content;//手机号，邮箱，投诉内容
    private TextView complain_tv_put,complain_ed_object;//投诉对象
    /**
     * Filled from the intent extras; they stay null when the activity starts without extras, and
     * the target field then shows empty text.
     */
    private String complain_id,complain_user_id,complain_user_username,complain_username;
    private Dialog complain_dialog;
    /**
     * Holds the code parsed from the last server reply; it is written on the background thread.
     */
    private int complain_number;
    /**
     * Taken once in onCreate, so the posted time is when the screen opened, not when submit was
     * pressed.
     */
    private String complain_time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        // Views must be looked up before Listener attaches the submit click and before the
        // target's name is written to its field.
        Int();
        Listener();
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            // Each value is read with getSerializable and cast to String; a missing key leaves the
            // field null.
            complain_id = (String) bundle.getSerializable("id");
            complain_user_id = (String) bundle.getSerializable("user_id");
            complain_user_username = (String) bundle.getSerializable("user_username");
            complain_username = (String) bundle.getSerializable("username");
        }
        complain_ed_object.setText(complain_user_username);
        complain_time = DateUtils.getTodayDateTime();
    }
    public void Listener(){
        complain_tv_put.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // The back area's listener is set in Int and the submit button's in Listener; both arrive
        // here and are told apart by view id.
        switch (v.getId()){
            case R.id.re_return:
                finish();
                break;
            case R.id.tv_put:
                // Checks only for empty text; the break skips the dialog and the upload, so
                // nothing is sent.
                if(complain_ed_phone.getText().toString().length()==0){
                    Toast.makeText(getApplicationContext(), "请留下你的联系方式", Toast.LENGTH_SHORT).show();
                    break;
                }
                if(complain_ed_postbox.getText().toString().length()==0){
                    Toast.makeText(getApplicationContext(),"请留下你的邮箱地址",Toast.LENGTH_SHORT).show();
                    break;
                }
                // Created before the thread starts, so the handler always has a dialog to dismiss
                // whichever message arrives.
                complain_dialog = createLoadingDialog(this, "上传中...");
                complain_dialog.show();
                new Thread(new Runnable() {
                    @TargetApi(Build.VERSION_CODES.KITKAT)
                    @Override
                    public void run() {
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("toid", complain_user_id));
                        params.add(new BasicNameValuePair("userid", complain_id));
                        // The date-time stored in onCreate is passed through DateUtils.Data and
                        // sent as its string form.
                        params.add(new BasicNameValuePair("time", "" + DateUtils.Data(complain_time)));
                        params.add(new BasicNameValuePair("tel", complain_ed_phone.getText().toString()));
                        params.add(new BasicNameValuePair("mail", complain_ed_postbox.getText().toString()));
                        params.add(new BasicNameValuePair("content", complain_ed_content.getText().toString()));
                        String result;
                        try {
                            result = HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/Complain/Complain", params);
                            // The reply nests JSON inside a string: the "prompt" field is itself
                            // parsed as a JSON object, whose "code" field is read as an integer. A
                            // missing prompt or a non-numeric code throws, which lands in the
                            // catch and posts message 4.
                            String prompt = new JSONObject(result).optString("prompt");
                            JSONObject error_meg = new JSONObject(prompt);
                            complain_number = Integer.parseInt(error_meg.optString("code"));
                            // Only code 2 counts as success. Any other code posts message 3,
                            // any exception message 4.
                            if(complain_number==2){
                                Message message = new Message();
                                message.what = 2;
                                handler.sendMessage(message);
                            }else{
                                handler.sendEmptyMessage(3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(4);
                        }
                    }
                }).start();
                break;
        }
    }

    /**
     * Created on the main thread, so handleMessage runs there and the view and dialog calls never
     * run on the upload thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch(message.what){
                // On success the handler clears the fields, dismisses the dialog and then closes
                // the screen.
                case 2:
                    complain_ed_phone.setText("");
                    complain_ed_postbox.setText("");
                    complain_ed_content.setText("");
                    complain_dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "信息上传成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                // The server answered with any code other than 2; the form stays filled so the
                // user can submit again.
                case 3:
                    complain_dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    break;
                // The network call or the reply parsing threw; the form is kept here too.
                case 4:
                    complain_dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Finds the views and wires the back area; it must run after setContentView, because
     * findViewById returns null before a layout is set.
     */
    public void Int(){
        complain_re_return = (RelativeLayout) findViewById(R.id.re_return);
        complain_ed_content=(EditText) findViewById(R.id.ed_content);
        complain_ed_postbox=(EditText) findViewById(R.id.ed_postbox);
        complain_ed_phone = (EditText) findViewById(R.id.ed_phone);
        complain_ed_object = (TextView) findViewById(R.id.ed_object);
        complain_tv_put = (TextView) findViewById(R.id.tv_put);
        complain_re_return.setOnClickListener(this);
    }
    @Override
    public void onStart(){
        super.onStart();
    }
    @Override
    public void onStop(){
        super.onStop();
    }
    /**
     * Builds a dialog from the loading_dialog layout that shows an animated image and msg as its
     * text. It is static, so any context can call it; the caller shows and dismisses it.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        // 首先得到整个View
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        // 获取整个布局
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
        LinearLayout li = (LinearLayout) view.findViewById(R.id.li);
        // 页面中的ImageView
        ImageView spaceshipImage = (ImageView) view.findViewById(R.id.img);
        TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);// 提示文字
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.pro_animation);
        li.setDrawingCacheEnabled(true);
        // Sets the inner layout's background alpha to 160 out of 255, about 63% opaque.
        li.getBackground().setAlpha(160);//0～255
        li.setDrawingCacheEnabled(false);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);// 设置加载信息
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        // The dialog cannot be dismissed with the back key, so only the reply's message closes it.
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        // Only the dialog_view layout becomes the content, filling the dialog window in both
        // directions.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;
    }
}
