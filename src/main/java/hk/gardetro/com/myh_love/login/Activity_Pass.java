/*
 * Runs the password-reset screen. Tapping the countdown text requests an SMS code on a worker
 * thread, keeps the reply's code and info, and starts a 60-second countdown. Tapping reset checks
 * the phone and password, compares the typed code with the kept one, then posts the phone and
 * password to the reset endpoint on another worker thread. Workers report through handler messages
 * 0–5, which the main thread turns into toasts, dialog dismissal or, on success, finish.
 */
package hk.gardetro.com.myh_love.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import hk.gardetro.com.myh_love.http.HttpService;
import hk.gardetro.com.myh_love.method.Method;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Pass extends Activity implements OnClickListener {
	private RelativeLayout re_return;
	private ImageView img_return;
	private EditText ed_pass_user, ed_pass_pwd,ed_pass_pwds, ed_pass_code;
	private TextView tv_pass_time;
	private ProgressDialog progressDialog;
	private Dialog dialog;
	private Button but_pass_revamp;
	private static final int TIME = 0;
	private JSONObject reply;
	private String info;
	/**
	 * Code from the last SMS reply. It is null until a reply arrives, so before that every reset
	 * attempt gets the mismatch toast.
	 */
	private String codes;
	/**
	 * Holds only the latest countdown; onDestroy cancels it.
	 */
	private Time time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_password);
		// Must come after setContentView so that the findViewById calls find the views.
		Inti();
	}

	public void Inti() {
		re_return = (RelativeLayout) findViewById(R.id.re_return);// 返回
		img_return = (ImageView) findViewById(R.id.img_return);
		ed_pass_user = (EditText) findViewById(R.id.ed_pass_user);// 手机号码
		ed_pass_pwd = (EditText) findViewById(R.id.ed_pass_pwd);// 密码
		ed_pass_code = (EditText) findViewById(R.id.ed_pass_code);// 验证码
		tv_pass_time = (TextView) findViewById(R.id.tv_pass_time);// 倒计时
		but_pass_revamp = (Button) findViewById(R.id.but_pass_revamp);// 重置

		re_return.setOnClickListener(this);
		but_pass_revamp.setOnClickListener(this);
		tv_pass_time.setOnClickListener(this);
		img_return.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.re_return:
			finish();
			break;
		case R.id.img_return:
			finish();
			break;
		case R.id.tv_pass_time:
			// The network call stays off the main thread. Success sends TIME so the handler toasts
			// info, and any failure sends message 5.
			new Thread(new Runnable() {
				@TargetApi(Build.VERSION_CODES.KITKAT)
				public void run() {
					String result;
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("tel", ed_pass_user.getText().toString()));
					try {
						result = HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/Login/sendsms", params);
						JSONObject ob_result = new JSONObject(result);
						info = ob_result.optString("info");
						// optString gives an empty string for a missing key.
						codes = ob_result.optString("code");
						Message message = new Message();
						message.what = TIME;
						handler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(5);
					}
				}
			}).start();
			// Counts down 60000 ms in 1000 ms ticks and starts at once, whatever the request does.
			time = new Time(this, 60000, 1000, tv_pass_time);
			time.start();
			break;
		case R.id.but_pass_revamp:
			// TextUtils.isEmpty takes the Editable directly. Checks stop at the first empty field,
			// and this screen has no terms check.
			if (TextUtils.isEmpty(ed_pass_user.getText())) {
				Toast.makeText(getApplicationContext(), "你还没输入手机号码", Toast.LENGTH_SHORT).show();
				break;
			} else if (TextUtils.isEmpty(ed_pass_pwd.getText())) {
				Toast.makeText(getApplicationContext(), "你还没输入密码", Toast.LENGTH_SHORT).show();
				break;
			} else if (ed_pass_code.getText().toString().equals(codes)) {
				// Created before the thread so that handler cases 1–4 can dismiss it without a
				// null check.
				dialog = createLoadingDialog(Activity_Pass.this, "数据请求中...");
				dialog.show();
				new Thread(new Runnable() {
					@TargetApi(Build.VERSION_CODES.KITKAT)
					public void run() {
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("tel", ed_pass_user.getText().toString()));
						// The password is posted as typed, with no hashing.
						params.add(new BasicNameValuePair("pwd", ed_pass_pwd.getText().toString()));
						try {
							String result = HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/Pwd/pwd", params);
							reply = new JSONObject(result);
							// prompt holds a nested JSON string that is parsed again. For example,
							// {"code":"2"} sets number 2 and sends message 2, and the value also
							// stays in the shared Method.LOGINMEMBER.number.
							String prompt = reply.optString("prompt");
							Method.LOGINMEMBER.number = Integer.parseInt(new JSONObject(prompt).optString("code"));
							if (Method.LOGINMEMBER.number == 1) {// 提交数据
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							} else if (Method.LOGINMEMBER.number == 2) {// 修改成功
								Message message = new Message();
								message.what = 2;
								handler.sendMessage(message);
							} else if (Method.LOGINMEMBER.number == 3) {// 修改失败
								Message message = new Message();
								message.what = 3;
								handler.sendMessage(message);
							} else if (Method.LOGINMEMBER.number == 4) {// 手机格式不对
								Message message = new Message();
								message.what = 4;
								handler.sendMessage(message);
							}
						} catch (ClientProtocolException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(5);
						} catch (IOException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(5);
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(5);
						} catch (NumberFormatException e) {
							// parseInt lands here on an empty or non-numeric code; like the other
							// three catches, this one ends as message 5.
							e.printStackTrace();
							handler.sendEmptyMessage(5);
						}
					}
				}).start();
			} else {
				Toast.makeText(getApplicationContext(), "验证码不一致", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Built on the main thread, so its cases run there and can touch dialogs and toasts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 提交数据
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "请提交数据", Toast.LENGTH_SHORT).show();
				break;
			case 2:// 修改成功
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "密码重置成功", Toast.LENGTH_SHORT).show();
				// Only success closes the screen; failure codes 3 and 4 leave it open for another
				// try.
				finish();
				break;
			case 3:// 修改失败
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "密码修改失败，请联系管理员", Toast.LENGTH_SHORT).show();
				break;
			case 4:// 手机格式不对
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "手机格式不对", Toast.LENGTH_SHORT).show();
				break;
			case 5:// 网络异常
				// The SMS request can also send 5 before any loading dialog exists, hence the null
				// check.
				if (dialog != null) {
					dialog.dismiss();
				}
				Toast.makeText(getApplicationContext(), "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			case TIME:
				Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown from ticking against this screen once it is destroyed.
		if (time != null) {
			time.cancel();
		}
	}

	// 提示对框框
	public static Dialog createLoadingDialog(Context context, String msg) {
		// Static, needing only a Context; the caller owns the returned dialog and must dismiss it,
		// which here the handler does.
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		LinearLayout li = (LinearLayout) v.findViewById(R.id.li);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.pro_animation);
		li.setDrawingCacheEnabled(true);
		// 160 of 255 leaves the background about 63% opaque.
		li.getBackground().setAlpha(160);// 0~255透明度值
		li.setDrawingCacheEnabled(false);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);// 设置加载信息
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;
	}
}
