/*
 * Runs the registration screen. Tapping the countdown text posts the phone number to the SMS
 * endpoint on a worker thread, keeps the reply's code and info, and starts a 60-second countdown.
 * Tapping register checks the fields and the terms toggle, compares the typed code with the kept
 * one on the device, then posts the phone, the MD5 of the password and a fixed uuid on another
 * worker thread. Workers report only through handler messages, which the main thread turns into
 * toasts, dialog dismissal or finish: 0 for the SMS reply, 1–4 for the server's result code and 5
 * for any failure.
 */
package hk.gardetro.com.myh_love.login;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.http.HttpService;
import hk.gardetro.com.myh_love.method.Method;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressLint("ShowToast") public class Activity_Enroll extends Activity implements OnClickListener{
	private RelativeLayout re_return;
	private ImageView img_return,iv_use_clauses ;
	private ProgressDialog progressDialog;
	private EditText  ed_enroll_user,ed_enroll_pwd,ed_enroll_code; 
	private TextView tv_enroll_clause; 
	private TextView tv_enroll_time; 
	private Button but_enroll_enroll;
	/**
	 * Terms toggle, starting at 0; each tap on the checkbox image flips it, and while it is 1 the
	 * register button stops with the read-the-terms toast.
	 */
	private int NUMBER=0 ;
	private static final int TIME=0;
	private JSONObject reply;//提交成功后的RESPONSE
	private Dialog dialog;
	private String info;
	private AlertDialog mDialog;
	/**
	 * Code from the last SMS reply. It stays null until a reply arrives, and String.equals(null)
	 * is false, so until then every register attempt ends in the mismatch toast.
	 */
	private String codes;
	private Time time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_enroll);
		// Must come after setContentView, because the findViewById calls in Inti search the layout
		// just set and would return null before it.
		Inti();
	} 
	
	//控件变量初始化
	public void Inti(){
		re_return=(RelativeLayout) findViewById(R.id.re_return);
		iv_use_clauses=(ImageView) findViewById(R.id.iv_use_clauses);
		img_return=(ImageView) findViewById(R.id.img_return);
		ed_enroll_user=(EditText) findViewById(R.id.ed_enroll_user);
		ed_enroll_pwd=(EditText) findViewById(R.id.ed_enroll_pwd);
		ed_enroll_code=(EditText) findViewById(R.id.ed_enroll_code);
		tv_enroll_clause=(TextView) findViewById(R.id.tv_enroll_clause);
		tv_enroll_time=(TextView) findViewById(R.id.tv_enroll_time);
		but_enroll_enroll=(Button) findViewById(R.id.but_enroll_enroll);
		//注册观察者
		re_return.setOnClickListener(this);
		img_return.setOnClickListener(this);
		iv_use_clauses.setOnClickListener(this);
		tv_enroll_clause.setOnClickListener(this);
		tv_enroll_time.setOnClickListener(this);
		but_enroll_enroll.setOnClickListener(this);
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
		case R.id.tv_enroll_time:
			// Runs off the main thread because Android forbids network calls there; the result
			// reaches the UI only through handler.
			new Thread(new Runnable() {
				@TargetApi(Build.VERSION_CODES.KITKAT)
				public void run() {
					String result;
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("tel", ed_enroll_user.getText().toString()));
					try {
						 result=HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/Login/sendsms",params);
						JSONObject ob_result=new JSONObject(result);
						// optString yields an empty string for a missing key, so a reply without
						// info or code still reaches the handler.
						info=ob_result.optString("info");
						codes=ob_result.optString("code");
						Message message = new Message();
						message.what = TIME;
						handler.sendMessage(message);
					} catch (Exception e) {
					    e.printStackTrace();
					    handler.sendEmptyMessage(5);
					}
				}
		}).start();
			// Counts down 60000 ms in 1000 ms steps on the tapped text view; it starts at once,
			// whatever the request's outcome.
			time=new Time(this,60000,1000,tv_enroll_time);
			time.start();		
		    break;	
		case R.id.iv_use_clauses:
			// At 0 the tap sets the false image and moves to 1; at 1 it sets the true image and
			// moves back to 0.
			if(NUMBER==0)
			{	
			   iv_use_clauses.setImageResource(R.mipmap.jy_register_false);
			   NUMBER=1;
			   break;
			}
			else if(NUMBER==1)
			{
				iv_use_clauses.setImageResource(R.mipmap.jy_register_true);
				NUMBER=0;
			}
			
			
			break;
		case R.id.tv_enroll_clause:
			Clause();
			break;	
		case R.id.but_enroll_enroll:
			// Checks run in order: empty phone, empty password, terms not accepted, code mismatch.
			// The first one that fails shows its toast, and nothing is sent.
			if(TextUtils.isEmpty(ed_enroll_user.getText().toString()))
			{
				Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
		    	 break; 
			}
			else if(TextUtils.isEmpty(ed_enroll_pwd.getText().toString()))
			{
				Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
		    	 break; 
			}
			else if(NUMBER==1)
			{
				Toast.makeText(getApplicationContext(), "请阅读并同意《使用条款》", Toast.LENGTH_SHORT).show();
		    	 break; 
			}
				else if(ed_enroll_code.getText().toString().equals(codes))
				{
						// The loading dialog exists before the thread starts, so handler cases
						// 1–4, which dismiss it without a null check, find it set.
						dialog=createLoadingDialog(Activity_Enroll.this,"连接服务器中.");
						dialog.show();        
			    new Thread(new Runnable() {		    	   
				@TargetApi(Build.VERSION_CODES.KITKAT)
				    public void run() {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("tel", ed_enroll_user.getText().toString()));
					// Hashed with Md5Utils before sending.
					params.add(new BasicNameValuePair("pwd",Md5Utils.getMD5(ed_enroll_pwd.getText().toString())));
					params.add(new BasicNameValuePair("uuid","test_ok1"));
					try {
						String result=HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/Save/index",params);
						Log.i("result",result);
						reply = new JSONObject(result);
						// prompt is a nested JSON string and is parsed a second time. For example,
						// prompt {"code":"2"} gives number 2 and message 2. An empty or
						// non-numeric code makes parseInt throw into the catch, which sends
						// message 5.
						String prompt=reply.optString("prompt");	
						Method.LOGINMEMBER.number=Integer.parseInt(new JSONObject(prompt).optString("code"));	
						// Each value from 1 to 4 is forwarded as the message code of the same
						// number, and the value also stays in the shared
						// Method.LOGINMEMBER.number.
						if(Method.LOGINMEMBER.number==1){//提交数据
							Message message = new Message(); 
							message.what = 1; 
							handler.sendMessage(message); 
						}
						else if(Method.LOGINMEMBER.number==2){//注册成功
							Message message = new Message(); 
							message.what = 2; 
							handler.sendMessage(message);
						}
						else if(Method.LOGINMEMBER.number==3){//账号已存在
							Message message = new Message(); 
							message.what = 3; 
							handler.sendMessage(message);
						}	
						else if(Method.LOGINMEMBER.number==4){//手机格式不对
							Message message = new Message(); 
							message.what = 4; 
							handler.sendMessage(message);
						}
					}
					catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(5);
					}   
				}
				}).start();	  
				}	
				else
				{
					Toast.makeText(getApplicationContext(), "验证码不一致", Toast.LENGTH_SHORT).show();
				}
			break;
		}
	}
	/**
	 * Created on the main thread along with the activity, so handleMessage runs there and can
	 * dismiss dialogs and show toasts for the worker threads.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) { 
			case 1:  
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "请提交数据", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
				// Codes 2 and 3 close the screen; codes 1 and 4 leave it open for another try.
				finish();
				break;
			case 3:
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "账号已存在,请直接登录", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 4:
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "手机格式不对", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				// The SMS request can also send 5 before any loading dialog exists, hence the null
				// check.
				if(dialog!=null){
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
		if(time!=null){
			// Stops the countdown so that it no longer ticks against the text view of this
			// destroyed screen.
			time.cancel();
		}
	}
	public void Clause(){//启动服务协议弹窗
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		View view=LayoutInflater.from(this).inflate(R.layout.activity_login_clause,null);
		Button but=(Button) view.findViewById(R.id.but);
		// The close button dismisses through mDialog, which is assigned below before show, so it
		// is set by the time the button can be tapped.
		but.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
			}
		});
		mDialog=builder.setView(view).create();
		Window mWindow=mDialog.getWindow();
		WindowManager.LayoutParams lp=mWindow.getAttributes();
		lp.alpha=1.0f;
		mWindow.setGravity(Gravity.CENTER);
		mWindow.setAttributes(lp);	
		mDialog.show();
	}  
	
	//提示对框框
	public static Dialog createLoadingDialog(Context context, String msg) {  
	    // Static and needs only a Context; the caller owns the returned dialog and must dismiss
	    // it, which here the handler does.
	    LayoutInflater inflater = LayoutInflater.from(context);  
	    View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view  
	    LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局  
	    LinearLayout li = (LinearLayout) v.findViewById(R.id.li);// 加载布局  
	    ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);  
	    TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字  
	    // 加载动画  
	    Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(  
	            context, R.anim.pro_animation);  
	    li.setDrawingCacheEnabled(true);
	    // 160 out of 255 leaves the panel background about 63% opaque.
	    li.getBackground().setAlpha(160);//0~255透明度值 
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
