/*
 * Runs the sign-in screen. A phone-and-password form is posted to the app server on a worker
 * thread. A QQ login goes through the Tencent SDK, and the QQ profile is passed on to the server's
 * third-party login. WeChat OAuth helpers run when an "authlogin" broadcast arrives. Background
 * work reports back through the one handler field using numeric message codes, and the handler
 * shows the matching toast or opens the next screen. Login results are copied into
 * Method.LOGINMEMBER and into extras on the reused intent and bundle fields, so those fields carry
 * state between click handlers, the worker thread and the handler.
 */
package hk.gardetro.com.myh_love.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import hk.gardetro.com.myh_love.MainActivity;
import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.http.HttpService;
import hk.gardetro.com.myh_love.method.Method;
import hk.gardetro.com.myh_love.wxutil.HttpCallBackListener;
import hk.gardetro.com.myh_love.wxutil.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Login extends Activity implements View.OnClickListener {

    /**
     * Holds the BaseUiListener created by LoginQQ, so onActivityResult can hand the SDK's returned
     * data back to the same listener.
     */
    private IUiListener loginListener;
    private IUiListener userInfoListener;
    private ProgressDialog progressDialog;
    private UserInfo mInfo;
    /**
     * reply and error_meg are written by the password-login worker thread. error_meg holds the
     * object parsed from the reply's "prompt" string, and handler case 3 parses its "data" value
     * again into loginData.
     */
    private JSONObject loginData, reply, error_meg, jo;
    public static QQAuth mQQAuth;
    /**
     * Public static, so the QQ openid, nickname, gender and avatar URL stay readable from other
     * classes after this activity finishes. openidString is set in BaseUiListener.onComplete
     * before the profile request, and handler case 33 posts it as qqid.
     */
    public static String mAppid, openidString, nicknameString, sexString, headerString;
    /**
     * Passed to Tencent.createInstance both in Inti and again in LoginQQ.
     */
    private final String APP_ID = "YOUR_QQ_APP_ID"; // APP_ID 官方
    /**
     * Null until the first onResume; the null check there keeps the receiver from being registered
     * twice when the activity resumes more than once.
     */
    private ReceiveBroadCast receiveBroadCast;
    // 定位相关
    private LocationClient locationClient = null;
    // 选择城市
    private String city;
    private String lngCityName = "";
    /**
     * Opened in onCreate on the "userinfo" file. The login button writes the account name and the
     * auto flag into it before any network call.
     */
    private SharedPreferences sp = null;
    //使用条款
    private static int NUMBER = 0;

    /**
     * Built in Clause. The dialog's own button dismisses it through this field, which is assigned
     * after the listener is attached but before the dialog can be clicked.
     */
    private AlertDialog mDialog;
    private ImageView img_return;
    private Bundle bundle;
    /**
     * One Intent and one Bundle are created in Inti and reused for every navigation. putExtras
     * merges, so extras added on an earlier path stay on later launches.
     */
    private Intent intent;
    private ImageView iv_login_qq, iv_login_weixin;
    private IWXAPI api;
    //三方登录的返回信息
    private String nickName;
    private String sex;
    /**
     * The qq_* values come from the server's thirdLogin reply in handler case 33 and are read back
     * in case 7.
     */
    private String header, qq_id, qq_userheader, qq_username, qq_vip, qq_points, qq_status;
    private String province;
    private String openID;
    private Tencent mTencent;
    private String scope;
    private RelativeLayout re_login_enroll;

    private ImageView iv_use_clauses;

    public static String TAG = "MainActivity";

    private TextView tv_login_pass, tv_login_clause, tv_login_enroll;
    private EditText ed_login_user, ed_login_pass;
    private Button but_login_login;

    public Bitmap bitmap;
    private Dialog dialog;
    private Message message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_login);
        // permitAll removes the default main-thread network check. Handler case 33 calls
        // HttpService.toPostdata on the main looper, which would otherwise throw
        // NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        // Inti must run after setContentView, because each findViewById in it looks up views of
        // activity_login_login.
        Inti();

    }
    /**
     * Looks up the views and creates the shared intent, bundle and message. It registers this
     * activity as the click listener for the form, the links and the login icons, and creates the
     * Tencent instance with the activity as context; LoginQQ later replaces that instance.
     */
    public void Inti(){
        iv_login_qq = (ImageView) findViewById(R.id.iv_login_qq);
        iv_login_weixin = (ImageView) findViewById(R.id.iv_login_weixin);
        re_login_enroll = (RelativeLayout) findViewById(R.id.re_login_enroll);
        but_login_login = (Button) findViewById(R.id.but_login_login);
        ed_login_user = (EditText) findViewById(R.id.ed_login_user);
        ed_login_pass = (EditText) findViewById(R.id.ed_login_pass);
        iv_use_clauses = (ImageView) findViewById(R.id.iv_use_clauses);
        img_return = (ImageView) findViewById(R.id.img_return);
        tv_login_pass = (TextView) findViewById(R.id.tv_login_pass);
        tv_login_clause = (TextView) findViewById(R.id.tv_login_clause);
        tv_login_enroll = (TextView) findViewById(R.id.tv_login_enroll);
        intent = new Intent();
        bundle = new Bundle();
        message = new Message();
        tv_login_enroll.setOnClickListener(this);
        iv_login_qq.setOnClickListener(this);
        iv_login_weixin.setOnClickListener(this);
        re_login_enroll.setOnClickListener(this);
        iv_use_clauses.setOnClickListener(this);
        tv_login_clause.setOnClickListener(this);
        tv_login_pass.setOnClickListener(this);
        but_login_login.setOnClickListener(this);

        mTencent = Tencent.createInstance(APP_ID, this);
        scope = "all";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                finish();
                break;
            case R.id.iv_use_clauses:
                // NUMBER is static, so the checkbox state is shared by instances in the same
                // process. Each tap flips 0 to 1 (shows the _false image) and 1 to 0 (shows the
                // _true image).
                if (NUMBER == 0) {
                    iv_use_clauses.setImageResource(R.mipmap.jy_register_false);
                    NUMBER = 1;
                } else if (NUMBER == 1) {
                    iv_use_clauses.setImageResource(R.mipmap.jy_register_true);
                    NUMBER = 0;
                }
                break;
            case R.id.tv_login_enroll:
                intent.setClass(getApplicationContext(), Activity_Enroll.class);
                startActivity(intent);
                break;
            case R.id.tv_login_clause:
                Clause();
                break;
            case R.id.tv_login_pass:
                intent.setClass(getApplicationContext(), Activity_Pass.class);
                startActivity(intent);
                break;
            case R.id.but_login_login:
                // The empty account is checked before the empty password, so with both fields
                // empty only the account toast appears. Whitespace-only input counts as non-empty.
                if (ed_login_user.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "账号不能为空", Toast.LENGTH_SHORT).show();
                } else if (ed_login_pass.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    dialog = createLoadingDialog(this, "连接服务器中.");
                    dialog.show();
                    // The stored password is set to null and auto to true before the server
                    // answers, so these preferences change even when the login later fails. commit
                    // writes them synchronously before the worker starts.
                    final SharedPreferences.Editor sEditor = sp.edit();
                    sEditor.putString("user", ed_login_user.getText().toString());
                    sEditor.putString("upswd", null);
                    sEditor.putBoolean("auto", true);
                    sEditor.commit();
                    // The request runs off the main thread. Results reach the handler by code,
                    // except code 3, which is handled inline in this thread.
                    new Thread(new Runnable() {
                        @TargetApi(Build.VERSION_CODES.KITKAT)
                        @Override
                        public void run() {
                            // 每次登录使用新的消息，已发送过的消息不能再次发送
                            message = new Message();
                            List<NameValuePair> params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("tel", ed_login_user.getText().toString()));
                            params.add(new BasicNameValuePair("pwd", ed_login_pass.getText().toString()));
                            params.add(new BasicNameValuePair("uuid", "test_ok1"));
                            try {
                                // The reply carries a "prompt" value that is itself parsed as
                                // JSON, hence two parses. For example, a prompt of {"code":"4"}
                                // sets number to 4 and posts what 4, the wrong-password toast.
                                String jsonstr = HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/Login/index", params);
                                reply = new JSONObject(jsonstr);
                                String prompt = reply.optString("prompt");
                                error_meg = new JSONObject(prompt);
                                // A missing or non-numeric code makes parseInt throw
                                // NumberFormatException, which the catch below turns into message
                                // 8. Codes outside 1 to 5 post no message.
                                Method.LOGINMEMBER.number = Integer.parseInt(error_meg.optString("code"));
                                if (Method.LOGINMEMBER.number == 1) {
                                    message.what = 1;
                                    handler.sendMessage(message);
                                } else if (Method.LOGINMEMBER.number == 2) {
                                    message.what = 2;
                                    handler.sendMessage(message);
                                } else if (Method.LOGINMEMBER.number == 3) {
                                    // Code 3 skips the handler. It fills Method.LOGINMEMBER from
                                    // the "data" object and opens MainActivity with id, vip and
                                    // number "1" directly from this worker thread.
                                    dialog.dismiss();
                                    loginData = new JSONObject(String.valueOf(error_meg.optString("data")));
                                    Method.LOGINMEMBER.id = loginData.optString("id");
                                    Method.LOGINMEMBER.username = loginData.optString("username");
                                    Method.LOGINMEMBER.header = loginData.optString("header");
                                    Method.LOGINMEMBER.vip = loginData.optString("vip");
                                    Method.LOGINMEMBER.points = loginData.optString("points");

                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("id", Method.LOGINMEMBER.id);
                                    bundle.putSerializable("vip", Method.LOGINMEMBER.vip);
                                    bundle.putSerializable("number", "1");
                                    intent.putExtras(bundle);
                                    intent.setClass(Activity_Login.this, MainActivity.class);
                                    startActivity(intent);
                                    // finish removes the login screen from the back stack, so Back
                                    // from MainActivity does not return here.
                                    finish();
                                } else if (Method.LOGINMEMBER.number == 4) {
                                    message.what = 4;
                                    handler.sendMessage(message);
                                } else if (Method.LOGINMEMBER.number == 5) {
                                    message.what = 5;
                                    handler.sendMessage(message);
                                }
                            } catch (Exception e) {
                                // Any network, JSON or parse failure ends here and posts message
                                // 8, which dismisses the loading dialog and shows the
                                // network-error toast.
                                e.printStackTrace();
                                handler.sendEmptyMessage(8);
                            }
                        }
                    }).start();
                }
                break;
            case R.id.iv_login_qq:
                // Shows the loading dialog and starts the SDK login. The dialog is closed after a
                // fixed one-second sleep, not when a login callback arrives.
                dialog = createLoadingDialog(this, "请求中.");
                dialog.show();
                LoginQQ();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            dialog.dismiss();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
            case R.id.iv_login_weixin:
                Toast.makeText(getApplicationContext(), "下个版本开放，敬请期待", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the terms of use in an AlertDialog built from activity_login_clause, centred and fully
     * opaque (alpha 1f). Its single button closes it.
     */
    public void Clause() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_login_clause, null);
        Button but = (Button) view.findViewById(R.id.but);
        but.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();

            }
        });
        mDialog = new AlertDialog.Builder(this).setView(view).create();
        Window mWindow = mDialog.getWindow();
        android.view.WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.alpha = 1f;
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setAttributes(lp);
        mDialog.show();
    }

    /**
     * Stores the app id in the static mAppid, recreates the Tencent instance with the application
     * context and starts the SDK login with scope "all". The SDK reports back through
     * onActivityResult, which forwards to loginListener.
     */
    public void LoginQQ() {
        mAppid = APP_ID;
        mTencent = Tencent.createInstance(mAppid, getApplicationContext());
        loginListener = new BaseUiListener();
        mTencent.login(this, "all", loginListener);
    }

    /**
     * Creates the WeChat API handle and registers the app id. weChatAuth calls this first so that
     * api is set before sendReq.
     */
    public void WinXin() {
        // 通过WXAPIFactory工厂获取IWXApI的示例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // 将应用的appId注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void weChatAuth() {
        // 初始化微信接口后发起授权请求
        WinXin();
        // Requests the snsapi_userinfo scope. The state value travels with the request and comes
        // back with the authorization reply.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "hk.gardetro.com.myh_love";
        api.sendReq(req);
        Toast.makeText(getApplicationContext(), "weChatAuth", Toast.LENGTH_SHORT).show();

    }

    /**
     * Exchanges the authorization code stored under "code" in the WX_SP preferences for tokens. On
     * success it saves access_token, refresh_token and wxopenid in the same file and then requests
     * the profile.
     */
    public void getAccessToken() {
        // 缓存:通过 getSharedPreferences()来存储键值对
        SharedPreferences sp = getApplicationContext().getSharedPreferences("WX_SP", Context.MODE_PRIVATE);
        String code = sp.getString("code", "");// 返回code等于默认值“”
        SharedPreferences.Editor spEditor = sp.edit();
        Log.d("TAG", "-----获取到的code----");

        // 应用ID 和应用密钥
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" +
                code + "&grant_type=authorization_code";
        Log.d("AGT", "--------即将获取到的access_token的地址--------");
        // 回调监听器
        HttpUtil.sendHttpRequest(url, new HttpCallBackListener() {
            // 请求成功时回调
            @Override
            public void onFinish(String response) {
                try {
                    // 解析数据封装到 jsonObject里面
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when a key is absent, for example on an error
                    // reply, so nothing is saved and no profile request follows.
                    Log.d("AGT", "-----获取到的json数据1-----");
                    // access_token 接口调用凭证
                    String access_token = jsonObject.getString("access_token");
                    Log.d("AGT", "--------获取到的access_token的地址--------");
                    // openid用户唯一标识
                    String openid = jsonObject.getString("openid");
                    // refresh_token 用户刷新access_Token
                    String refresh_token = jsonObject.getString("refresh_token");
                    // 将获取到的access_token和refresh_token 保存到Preferences文件中
                    if (!access_token.equals("")) {
                        // Each value is saved only when it is non-empty. apply writes to disk
                        // asynchronously.
                        spEditor.putString("access_token", access_token);
                        spEditor.apply();
                    }
                    if (!refresh_token.equals("")) {
                        spEditor.putString("refresh_token", refresh_token);
                        spEditor.apply();
                    }
                    //  将获得到的openid 保存到Preferences文件中
                    if (!openid.equals("")) {
                        // The profile request needs openid, so it runs only inside this branch.
                        spEditor.putString("wxopenid", openid);
                        spEditor.apply();
                        // 将access_token和openid传递给下一个方法以获取用户信息
                        getPersonMessage(access_token, openid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                Toast.makeText(getApplication(), "通过code获取数据没有成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 通过接口获得个人信息
    private void getPersonMessage(String access_token, String openid) {
        // The profile reply is only parsed and logged; no field or preference is updated from it.
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
        HttpUtil.sendHttpRequest(url, new HttpCallBackListener() {
            @Override
            public void onFinish(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.d("TAG", "------获取到的个人信息------" + jsonObject.toString());



                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                Toast.makeText(getApplication(), "通过openid获取数据没有成功", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Handles the "authlogin" broadcast registered in onResume. It starts the asynchronous token
     * exchange and opens MainActivity at once, without waiting for the exchange to finish.
     */
    class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent data) {
            getAccessToken();
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 只注册一次，在onDestroy中注销
        if (receiveBroadCast == null) {
            receiveBroadCast = new ReceiveBroadCast();
            IntentFilter filter = new IntentFilter();
            filter.addAction("authlogin");
            // Registered on the application context, so onDestroy has to unregister from that same
            // context.
            getApplicationContext().registerReceiver(receiveBroadCast, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getApplicationContext().unregisterReceiver(receiveBroadCast);
    }


    /**
     * Receives the QQ login result. On success it reads openid into the static openidString, then
     * asks the SDK for the user profile and posts it to the handler as message 33. Login errors
     * and cancels do nothing here, so only the one-second timer closes the dialog.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            Log.e(TAG, "登录成功");
            try {
                // The SDK response is cast to JSONObject. A missing openid only logs the
                // exception, and the profile request still runs with openidString unchanged.
                openidString = ((JSONObject) response).getString("openid");
                Log.e(TAG, "-------------" + openidString);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }


            QQToken qqToken = mTencent.getQQToken();
            UserInfo info = new UserInfo(getApplicationContext(), qqToken);
            info.getUserInfo(new IUiListener() {


                @Override
                public void onComplete(Object response) {
                    Log.e(TAG, "---------------111111");
                    // Passing the profile through the handler moves its processing onto the main
                    // looper, where the handler was created.
                    Message msg = new Message();
                    //这个response就是我们想要的json数据
                    msg.obj = response;
                    msg.what = 33;
                    handler.sendMessage(msg);
                    Log.e(TAG, "-----111---" + response.toString());
                }

                @Override
                public void onCancel() {
                    Log.e(TAG, "--------------111112");
                }

                @Override
                public void onError(UiError error) {
                    Log.e(TAG, "-111113:" + error);
                }
            });
        }

        @Override
        public void onError(UiError error) {

        }

        @Override
        public void onCancel() {

        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The intent goes to Tencent.handleResultData only when both the request code and the
        // result code match these constants; handleResultData then calls back into loginListener.
        // super runs for this request code whatever the result code is.
        if (requestCode == 10100) {
            if (resultCode == 10101) {
                Tencent.handleResultData(data, loginListener);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds the dialog but does not show it: the text is msg, the image runs pro_animation, and
     * dialog_view fills the window. Callers show it and later dismiss it from the handler or the
     * timer.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        // 加载布局
        LinearLayout li = (LinearLayout) v.findViewById(R.id.li);
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context,
                R.anim.pro_animation);
        // 使用ImageView显示动画
        li.setDrawingCacheEnabled(true);
        // An alpha of 160 out of 255 leaves the panel background about 63% opaque.
        li.getBackground().setAlpha(160);
        li.setDrawingCacheEnabled(false);
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);// 设置加载信息
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        // Back cannot close it, so each login path has to dismiss it itself.
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;

    }

    /**
     * Created during construction on the main thread, so the no-argument Handler binds to the main
     * looper and every case can touch views. Cases 1, 2, 4, 5 and 8 close the dialog and toast a
     * server or network error.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "用户未注册", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "账号被冻结请联系管理员", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();


                    try {
                        // Rebuilds the session from error_meg, which the worker thread must have
                        // set before this message runs.
                        loginData = new JSONObject(String.valueOf(error_meg.optString("data")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Method.LOGINMEMBER.id = loginData.optString("id");
                    Method.LOGINMEMBER.username = loginData.optString("username");
                    Method.LOGINMEMBER.header = loginData.optString("header");
                    Method.LOGINMEMBER.vip = loginData.optString("vip");

                    bundle = new Bundle();
                    bundle.putSerializable("id", Method.LOGINMEMBER.id);
                    bundle.putSerializable("username", Method.LOGINMEMBER.username);
                    bundle.putSerializable("vip", Method.LOGINMEMBER.vip);
                    // 上传的头像是相对路径，需拼接服务器地址
                    if (Method.LOGINMEMBER.header.contains("uploads")) {
                        // For example, a header of /uploads/a.png is sent as Method.HTTPURL.URL
                        // followed by /uploads/a.png. A header without "uploads" is passed as it
                        // is.
                        bundle.putSerializable("userheader", Method.HTTPURL.URL + Method.LOGINMEMBER.header);
                    } else {
                        bundle.putSerializable("userheader", Method.LOGINMEMBER.header);
                    }

                    intent.putExtras(bundle);

                    intent.setClass(Activity_Login.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case 4:
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "密码错误", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "手机格式不正确", Toast.LENGTH_SHORT).show();
                    break;


                case 7:
                    dialog.dismiss();
                    // Uses the qq_* fields filled by case 33. Status 1 or 3 leads to
                    // Activity_Phone with the qq_ extras; any other status leads to MainActivity
                    // with city set to empty.
                    if (Integer.parseInt(qq_status) == 1 || Integer.parseInt(qq_status) == 3) {
                        bundle.putSerializable("qqid", openID);
                        bundle.putSerializable("qq_id", qq_id);
                        bundle.putSerializable("qq_userhader", qq_userheader);
                        bundle.putSerializable("qq_username", qq_username);
                        bundle.putSerializable("qq_vip", qq_vip);
                        bundle.putSerializable("qq_points", qq_points);
                        intent.putExtras(bundle);
                        intent.setClass(Activity_Login.this, Activity_Phone.class);
                        startActivity(intent);
                    } else {
                        bundle.putSerializable("id", qq_id);
                        bundle.putSerializable("userheader", qq_userheader);
                        bundle.putSerializable("username", qq_username);
                        bundle.putSerializable("vip", qq_vip);
                        bundle.putSerializable("points", qq_points);
                        bundle.putSerializable("city", "");
                        intent.putExtras(bundle);
                        intent.setClass(Activity_Login.this, MainActivity.class);
                        startActivity(intent);
                    }
                    break;
                case 33:
                    // Sends the QQ nickname, openid, avatar and gender to thirdLogin on the main
                    // thread, then branches on the returned status the same way as case 7. This
                    // path also dismisses the dialog and finishes the activity.
                    JSONObject response = (JSONObject) msg.obj;
                    nicknameString = response.optString("nickname");
                    sexString = response.optString("gender");
                    headerString = response.optString("figureurl_qq_2");

                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("username", nicknameString));
                    params.add(new BasicNameValuePair("qqid", openidString));
                    params.add(new BasicNameValuePair("header", headerString));
                    params.add(new BasicNameValuePair("sex", sexString));

                    try {
                        //获取数据和数据上传一样
                        String str = HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/Login/thirdLogin", params);
                        Log.e("str", str);
                        // The reply's "lists" value is parsed again as its own JSON object.
                        JSONObject ob_str = new JSONObject(str);
                        String list_str = ob_str.optString("lists");

                        JSONObject ob_list_str = new JSONObject(list_str);
                        qq_id = ob_list_str.optString("id");
                        qq_userheader = ob_list_str.optString("header");
                        qq_username = ob_list_str.optString("username");
                        qq_vip = ob_list_str.optString("vip");
                        qq_points = ob_list_str.optString("points");
                        qq_status = ob_list_str.optString("status");

                        // Example: status "3" goes to Activity_Phone with qqid holding the server
                        // id qq_id, while status "2" goes to MainActivity. An empty status makes
                        // parseInt throw, and the catch below posts message 8.
                        if (Integer.parseInt(qq_status) == 1 || Integer.parseInt(qq_status) == 3) {
                            bundle.putSerializable("qqid", qq_id);
                            bundle.putSerializable("qq_userheader", qq_userheader);
                            bundle.putSerializable("qq_username", qq_username);
                            bundle.putSerializable("qq_vip", qq_vip);
                            bundle.putSerializable("qq_points", qq_points);
                            Log.e("XXXXX", qq_id + "");
                            intent.putExtras(bundle);
                            intent.setClass(Activity_Login.this, Activity_Phone.class);
                            startActivity(intent);
                            dialog.dismiss();
                            finish();
                        } else {
                            bundle.putSerializable("id", qq_id);
                            bundle.putSerializable("userheader", qq_userheader);
                            bundle.putSerializable("username", qq_username);
                            bundle.putSerializable("vip", qq_vip);
                            bundle.putSerializable("points", qq_points);
                            intent.putExtras(bundle);
                            intent.setClass(Activity_Login.this, MainActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                            finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Message 8 is queued behind this one, so the network toast and the
                        // dismissal run after case 33 returns.
                        handler.sendEmptyMessage(8);
                    }
                    break;
                case 8:// 网络异常
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }

    };

}
