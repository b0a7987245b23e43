/*
 * Shows a user's points history, keeps it refreshed, and reports Alipay payment and authorization
 * results. onCreate binds the views and reads the user ID and current points from the launching
 * intent. It then starts Post(), whose worker thread parses the server's list and hands it to
 * mHandler as message 9, or as message 10 on any failure. The task Runnable repeats Post() every
 * five seconds until onDestroy removes it. Message 1 fills the shared payment fields, and on
 * success it starts Point() and Points(), two background requests that read those fields.
 */
package hk.gardetro.com.myh_love.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import hk.gardetro.com.myh_love.MainActivity;
import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.UtilActivity;
import hk.gardetro.com.myh_love.baseAdapter.Integral_BaseAdapter;
import hk.gardetro.com.myh_love.dialog.dialog.listener.OnOperItemClickL;
import hk.gardetro.com.myh_love.dialog.dialog.widget.ActionSheetDialog;
import hk.gardetro.com.myh_love.dto.Integral;
import hk.gardetro.com.myh_love.http.HttpService;
import hk.gardetro.com.myh_love.method.Method;
import hk.gardetro.com.myh_love.util.In;
import hk.gardetro.com.myh_love.zfb.AuthResult;
import hk.gardetro.com.myh_love.zfb.PayResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *用户积分
 *
 */
@SuppressWarnings("deprecation")
public class Integral_Activity extends UtilActivity implements View.OnClickListener {

    private ListView lv_integral;// ListView
    private List<Integral> integrals;// 储存的对象
    private Integral integral;// 对象
    private Integral_BaseAdapter baseadapter;// 适配器
    private Context Integral_context;// 上下文
    
    private TextView tv_expense;//消费方式
    
    private RelativeLayout re_size;
    
    /**
     * Set only in Bundle(). If it is never set, the per_id + "" concatenation sends the text
     * "null" as the user ID.
     */
    private String per_id;//用户ID
    /**
     * These fields are written by message 1 in mHandler and read later by the worker threads of
     * Point() and Points(), so they always hold the most recently handled payment.
     */
    String pay_type;//支付方式
    String pay_type_name;//支付方式名称
    String money;//金额
    String body;//标题
    String remark;//备注
    String out_trade_no;//支付宝单号
    String status;//支付宝支付状态
    static Handler pay_handler;// 充值页Integral_vip_Activity把支付结果(消息1)交给mHandler
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_integral);
        super.onCreate(savedInstanceState);
        // Int() must run before Bundle(), which writes to integral_tv_points. Bundle() must run
        // before Post(), which sends per_id.
        Int();// 初始化控件
        Bundle();// 跳转到另一个页面带过来的值
        Post();// 获取积分详情
        H();// 点击事件
        // The first scheduled refresh runs five seconds after start. task then reschedules itself,
        // so the list reloads about every five seconds until onDestroy.
        mHandler.postDelayed(task, 5000);// 定时刷新积分的明细
        // The static field lets another activity post to this instance's mHandler. It points at
        // the most recently created instance.
        pay_handler = mHandler;
    }
    
    /**
     * 支付成功后获取的积分
     * 
     *
     */
    public void Points() {
    	// Sends the user ID and the amount of the last successful payment to userPoint. The
    	// response is only logged, so the displayed points and list change only when Post() runs
    	// again.
    	integrals = new ArrayList<Integral>();
    	new Thread(new Runnable(){
    		@TargetApi(Build.VERSION_CODES.KITKAT)
    		@Override
    		public void run() {
    			List<NameValuePair> params = new ArrayList<NameValuePair>();
    			params.add(new BasicNameValuePair("userid", per_id + ""));
    			params.add(new BasicNameValuePair("money", money));
    			try {
    				String str = HttpService.toPostdata(Method.HTTPURL.URL + "/Api/Point/userPoint", params);
    				Log.e("<<<<<<", "<<<<" + str);
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		}
    	}).start();
    }
    
    /**
     * 支付成功后返回支付结果
     * 
     *
     */
    public void Point() {
    	// Posts the full payment record to payPoint: type, type name, amount, title and remark,
    	// all set by message 1. The response is ignored, and failures are only printed.
    	integrals = new ArrayList<Integral>();
    	new Thread(new Runnable(){
    		@TargetApi(Build.VERSION_CODES.KITKAT)
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("userid", per_id + ""));
				params.add(new BasicNameValuePair("pay_type", pay_type));
				params.add(new BasicNameValuePair("pay_type_name", pay_type_name));
				params.add(new BasicNameValuePair("money", money));
				params.add(new BasicNameValuePair("body", body));
				params.add(new BasicNameValuePair("remark", remark));
				try {
					HttpService.toPostdata(Method.HTTPURL.URL + "/Api/Point/payPoint", params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
    	}).start();
    }
    
    /**
     * 获取用户的积分列表
     * 
     */
    public void Post() {
        // This field reset is overwritten when message 9 delivers the worker's own list.
        integrals = new ArrayList<Integral>();
         new Thread(new Runnable() {
        @TargetApi(Build.VERSION_CODES.KITKAT) @Override public void run() {
                // 创建存储请求参数的集合
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // Each request fills its own list, which the main thread takes from message 9.
                List<Integral> integrals = new ArrayList<Integral>();
                params.add(new BasicNameValuePair("userid", per_id + ""));
                try {
                    // Expected response shape: an object whose prompt field holds a JSON object
                    // (or JSON text) containing a list array of entries with remark and
                    // update_time.
                    String str = HttpService.toPostdata(Method.HTTPURL.URL + "/Api/Point/allPoint",params);
                    Log.e("XX", "X" + str);
                    // 解析json
                    JSONObject json = new JSONObject(str);
                    String prompt = json.optString("prompt");
                    JSONObject json_prompt = new JSONObject(prompt);
                    String str_pro = json_prompt.optString("list");
                    JSONArray array_pro = new JSONArray(str_pro);
                    for (int i = 0; i < array_pro.length(); i++) {
                        // JSONArray的一行数据
                        Integral integral = new Integral();
                        String itemJson = array_pro.getString(i);
                        JSONObject array_ob = new JSONObject(itemJson);
                        integral.setRemark(array_ob.optString("remark"));
                        // If update_time is missing, optString returns "" and parseInt throws. One
                        // bad entry therefore aborts the whole parse and ends in the catch, so no
                        // list is delivered.
                        integral.setTime(Integer.parseInt(array_ob.optString("update_time")));
                        integrals.add(integral);
                    }
                    Log.e("xxx", "" + integrals.size());
                    // Handler 发送消息
                    Message message = new Message();
                    message.what = 9;
                    message.obj = integrals;
                    // The list crosses to the main thread through the message; views are touched
                    // only in handleMessage.
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Network, JSON and number-format failures all become message 10, a
                    // network-error toast. Because Post() repeats every five seconds, this toast
                    // can recur while requests keep failing.
                    mHandler.sendEmptyMessage(10);
                }
            }
        }).start();
    }

    // 初始化控件
    public void Int() {
    	tv_expense = (TextView) findViewById(R.id.tv_expense);//消费方式
    	re_size = (RelativeLayout) findViewById(R.id.re_size);//若没有数据的提示
        Integral_context = this;//上下文
        lv_integral = (ListView) findViewById(R.id.lv_integral);//积分列表
        integral_re_return = (RelativeLayout) findViewById(R.id.re_return);//返回
        integral_tv_points = (TextView) findViewById(R.id.tv_points);//积分
        integral_li_integral = (LinearLayout) findViewById(R.id.li_integral);//积分
        integral_li_personal = (LinearLayout) findViewById(R.id.li_personal);//个人
        integral_li_service = (LinearLayout) findViewById(R.id.li_service);//服务
        integral_img_return = (ImageView) findViewById(R.id.img_return);//返回
        integral_img_dot = (ImageView) findViewById(R.id.img_dot);//帮助
        integral_re_close = (RelativeLayout) findViewById(R.id.re_close);//取消
        integral_re_page = (RelativeLayout) findViewById(R.id.re_page);//返回首页
        integral_re_service = (RelativeLayout) findViewById(R.id.re_service);//联系客服
        integral_intent = new Intent();//跳转
    }

	// 监听
    public void H() {
    	// Every view registered here routes to onClick, which switches on the view ID.
    	tv_expense.setOnClickListener(this);//消费方式
    	integral_li_integral.setOnClickListener(this);//积分
    	integral_li_service.setOnClickListener(this);//服务
    	integral_img_return.setOnClickListener(this);//返回
    	integral_img_dot.setOnClickListener(this);//帮助
    	integral_re_close.setOnClickListener(this);//取消
    	integral_re_page.setOnClickListener(this);//返回到首页
    	integral_re_service.setOnClickListener(this);//联系客服

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_return:// 返回
                this.finish();// finish当前页面
                break;
            case R.id.re_service:// 联系客服
            	Toast.makeText(getApplicationContext(), "联系客服", Toast.LENGTH_LONG).show();
            	// re_service, re_page and re_close all hide integral_li_personal.
            	integral_li_personal.setVisibility(View.GONE);
                break;
            case R.id.re_page:// 返回首页
            	Toast.makeText(getApplicationContext(), "返回首页", Toast.LENGTH_LONG).show();// Toast
				// 跳转到主页
				integral_intent.setClass(Integral_Activity.this,MainActivity.class);
				Integral_Activity.this.startActivity(integral_intent);
				// finish() only schedules the teardown, so the visibility change on the next line
				// still executes.
				this.finish();
				integral_li_personal.setVisibility(View.GONE);
            	break;
            case R.id.re_close://取消
            	Toast.makeText(getApplicationContext(), "取消", Toast.LENGTH_LONG).show();// Toast
            	integral_li_personal.setVisibility(View.GONE);
            	break;
            case R.id.tv_expense://跳转到消费页
            	// 携带数据跳转
            	Bundle bundle = new Bundle();
				// The consumption page receives the user ID under the key id, whereas the recharge
				// page below receives it under per_id.
				bundle.putSerializable("id", per_id);
				// integral_intent is reused across clicks. Extras added here stay on it, so a
				// later re_page navigation carries them too.
				integral_intent.putExtras(bundle);
				Log.e("YYY", "" + per_id);
            	integral_intent.setClass(Integral_Activity.this,Expense_Activity.class);

				// 打开新的Activity
				Integral_Activity.this.startActivity(integral_intent);// 传值
            	break;
            case R.id.img_dot:// 对话框
                Dialog();
                break;
            case R.id.li_integral:
                Intent intent = new Intent();
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("per_id", per_id);
                intent.putExtras(bundle1);
                // The payment made on this page reaches mHandler as message 1 through pay_handler.
                intent.setClass(Integral_Activity.this, Integral_vip_Activity.class);
                startActivity(intent);
                break;
            case R.id.li_service:// 服务
                dialog();
                break;
        }
    }

    // 处理支付结果、授权结果及积分列表数据的Handler
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) message.obj);
				String resultInfo = payResult.getResult();// 同步返回的结果信息
				Log.e("resultInfo", "" + resultInfo);
				try {
					// resultInfo is parsed as JSON whose alipay_trade_app_pay_response holds
					// out_trade_no and total_amount. If parsing fails, the catch only prints, and
					// the payment fields keep their earlier values.
					JSONObject ob = new JSONObject(resultInfo);
					String alipay_trade_app_pay_response = ob.optString("alipay_trade_app_pay_response");
					JSONObject str_ob = new JSONObject(alipay_trade_app_pay_response);
					out_trade_no = str_ob.optString("out_trade_no");

					pay_type = "alipay";
					pay_type_name = "支付宝";
					money = str_ob.optString("total_amount");
					Log.e("money", "" + money);
					body = "会员充值";
					// Example: a total_amount of "30.00" gives the remark 支付宝充值30.00元.
					remark = "支付宝充值" + money + "元";
					
				}catch (JSONException e) {
					e.printStackTrace();
				}
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// Both requests run on separate threads and read the fields set just above.
					Point();//返回支付结果
					Points();//返回积分
					Toast.makeText(Integral_Activity.this, "支付成功", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(Integral_Activity.this, "支付失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				@SuppressWarnings("unchecked")
				AuthResult authResult = new AuthResult((Map<String, String>) message.obj, true);
				String resultStatus1 = authResult.getResultStatus();

				// 判断resultStatus 为“9000”且result_code
				// 为“200”则代表授权成功
				if (TextUtils.equals(resultStatus1, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
					Toast.makeText(Integral_Activity.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()),
							Toast.LENGTH_SHORT).show();
				} else {
					// 其他状态值则为授权失败
					Toast.makeText(Integral_Activity.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

				}
				break;
			case 9:
			    // When the new list is empty, neither re_size nor the adapter changes, so a
			    // previously shown list stays on screen.
			    integrals = (List<Integral>) message.obj;
			    // 当有数据的时候隐藏
			    if ( integrals.size() != 0) {
                    re_size.setVisibility(View.GONE);
                    // 调用比较器
                    Comparator comp1 = new In();
                    Collections.sort(integrals, comp1);
                    // A new adapter is built on every refresh from the sorted list, with 0 as its
                    // third argument.
                    baseadapter = new Integral_BaseAdapter(getApplicationContext(), integrals, 0);
                    baseadapter.notifyDataSetChanged();
                    lv_integral.setAdapter(baseadapter);
				}
			    break;
			case 10:
				Toast.makeText(getApplicationContext(), "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

    // 每隔五秒钟向网站请求一次数据的Runnable
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            // Rescheduling before the fetch keeps the cycle running. Each run starts a new thread,
            // so slow responses can overlap, and the last message 9 to arrive decides the list.
            mHandler.postDelayed(this, 5000);// 五秒钟
            integrals = new ArrayList<Integral>();// 储存的对象
            Post();// 调用方法
        }
    };

    // 帮助提示窗的弹出
    public void Dialog() {
        // The item position selects the action: 0 opens the contact dialog and 1 opens the main
        // screen.
        String[] stringItems = { "联系我们", "返回首页" };
        final ActionSheetDialog dialogs = new ActionSheetDialog(Integral_context, stringItems, null);
        dialogs.title("帮助信息").titleTextSize_SP(14.5f).show();
        dialogs.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:// 联系我们
                        dialog();// 弹出联系客服对话框
                        dialogs.dismiss();// 关闭当前窗口
                        break;
                    case 1:// 回退首页
                        Intent intent = new Intent();
                        intent.setClass(Integral_Activity.this, MainActivity.class);
                        // Unlike re_page, this path does not finish the activity, so it remains
                        // beneath the main screen and task keeps polling.
                        Integral_Activity.this.startActivity(intent);
                        dialogs.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * 联系客服对话框
     * 
     *
     */
    public void dialog() {
        LayoutInflater inflater = LayoutInflater.from(Integral_Activity.this);
        // The layout is inflated without a parent because AlertDialog.Builder.setView attaches it.
        View view = inflater.inflate(R.layout.vip_touch_dialog, null);
        Button button = (Button) view.findViewById(R.id.but);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The click can only happen after show(), and by then integral_mDialog holds the
            	// dialog created below.
            	integral_mDialog.dismiss();//返回积分页面
            }
        });
        // dialog的内容
        integral_mDialog = new AlertDialog.Builder(Integral_Activity.this).setView(view).create();
        // 调出这个Dialog
        Window mWindow = integral_mDialog.getWindow();
        // The window attributes are changed after create() and before show(), so the centred
        // gravity and alpha apply when the dialog first appears.
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.alpha = 1.0f;// 设置前面的色彩的透明度
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setAttributes(lp);
        integral_mDialog.show();// 显示Dialog
    }

    /**
     * 跳转到另一个页面带过来的值
     * 
     */
    public void Bundle() {
        // With no extras, per_id stays null and the points label keeps its layout text.
        Bundle bundle = this.getIntent().getExtras();// 取出bundle
        if (bundle != null) {
            // Both values are read as Serializable and cast to String, so the sender must put
            // Strings; any other type makes the cast throw.
            String points = (String) bundle.getSerializable("points");// 取出当前的积分
            per_id = (String) bundle.getSerializable("per_id");// Id
            integral_tv_points.setText(points);// 显示积分
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing task stops future refreshes, but a request already running can still post
        // message 9 or 10 to mHandler afterwards.
        mHandler.removeCallbacks(task);// 离开页面时停止定时刷新
    }
}
