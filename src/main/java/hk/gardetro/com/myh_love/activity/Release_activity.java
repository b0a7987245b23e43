/*
 * Form for publishing a post: action sheets and date pickers fill text views, and the save button
 * posts all fields to the server on a background thread. Bundle() takes the member id from the
 * intent, Int() binds views and the calendar, and H() sends every click to onClick. The worker
 * thread reports to handler with message 0 for success or 1 for failure. Each handler branch
 * dismisses the loading dialog that onClick showed before starting the thread. release_time is
 * stamped once in onCreate and sent as both time and update_time.
 */
package hk.gardetro.com.myh_love.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.UtilActivity;
import hk.gardetro.com.myh_love.dialog.dialog.listener.OnOperItemClickL;
import hk.gardetro.com.myh_love.dialog.dialog.widget.ActionSheetDialog;
import hk.gardetro.com.myh_love.http.HttpService;
import hk.gardetro.com.myh_love.method.Method;
import hk.gardetro.com.myh_love.util.DateUtils;
import hk.gardetro.com.myh_love.util.release.DoubleDatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Release_activity extends UtilActivity implements
		View.OnClickListener {

	/**
	 * Created during field setup on the UI thread, so handleMessage runs there and may touch
	 * views. On 0 the screen closes; on 1 it stays open so the user can submit again.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				release_dialog.dismiss();
				Toast.makeText(getApplicationContext(), "提交成功，等待审核", Toast.LENGTH_LONG).show();
				finish();
				break;
			case 1:
				release_dialog.dismiss();
				Toast.makeText(getApplicationContext(), "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release);
		Bundle();
		Int(); // 初始化View
		H(); // 设置监听器
		// Stamped once at creation, so a form left open for a long time still submits this
		// creation time.
		release_time = DateUtils.getTodayDateTime();
		Log.e("XXX", release_time);
	}

	public void Int() {
		release_re_return = (RelativeLayout) findViewById(R.id.re_return);
		release_ed_release_es_num = (EditText) findViewById(R.id.ed_release_es_num);
		release_tv_relese_times = (TextView) findViewById(R.id.tv_relese_times);
		release_tv_relese_time = (TextView) findViewById(R.id.tv_relese_time);
		release_tv_relese_type = (TextView) findViewById(R.id.tv_relese_type);
		release_tv_relese_pay = (TextView) findViewById(R.id.tv_relese_pay);
		release_tv_relese_sex = (TextView) findViewById(R.id.tv_relese_sex);
		release_tv_relese_age = (TextView) findViewById(R.id.tv_relese_age);
		release_ed_release_title = (EditText) findViewById(R.id.ed_release_title);
		release_ed_release_destination = (EditText) findViewById(R.id.ed_release_destination);
		release_ed_release_remuneration = (EditText) findViewById(R.id.ed_release_remuneration);
		release_ed_release_plan = (EditText) findViewById(R.id.ed_release_plan);
		release_but_save = (Button) findViewById(R.id.but_save);
		// Holds the moment Int() ran; both pickers open on that date.
		release_calendar = Calendar.getInstance();// 初始化calendar
		release_li_release_times = (LinearLayout) findViewById(R.id.li_release_times);
		release_re_compile_pay = (LinearLayout) findViewById(R.id.re_compile_pay);
		release_re_compile_name = (LinearLayout) findViewById(R.id.re_compile_name);

		release_li_release_time = (LinearLayout) findViewById(R.id.li_release_time);
		DateUtils.getCurrentDate();
	}

	public void H() {
		release_re_return.setOnClickListener(this);
		release_tv_relese_type.setOnClickListener(this);
		release_tv_relese_pay.setOnClickListener(this);
		release_tv_relese_sex.setOnClickListener(this);
		release_tv_relese_age.setOnClickListener(this);
		release_but_save.setOnClickListener(this);
		release_li_release_times.setOnClickListener(this);
		release_li_release_time.setOnClickListener(this);
		release_re_compile_pay.setOnClickListener(this);
		release_re_compile_name.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.re_return:
			finish();
			break;
		case R.id.tv_relese_type:
			Name();
			break;
		case R.id.li_release_time:
			// Fills the start date text, which is later sent as start_time.
			new DoubleDatePickerDialog(this, 0,
					new DoubleDatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker startDatePicker,
								int startYear, int startMonthOfYear,
								int startDayOfMonth, DatePicker endDatePicker,
								int endYear, int endMonthOfYear,
								int endDayOfMonth) {
							// Formatter ignores arguments beyond the three placeholders, so only
							// the start date is shown. The month is 0-based, so picking day 5 of
							// January in year Y gives "Y-1-5".
							String textString = String.format("%d-%d-%d", startYear,
									startMonthOfYear + 1, startDayOfMonth, endYear,
									endMonthOfYear + 1, endDayOfMonth);
							release_tv_relese_time.setText(textString);
						}
					}, release_calendar.get(Calendar.YEAR), // 获得日历实例的年份
					release_calendar.get(Calendar.MONTH), // 获得日历的月份，从0开始所以结果要+1
					release_calendar.get(Calendar.DAY_OF_MONTH), // 获得日历实例的几号
					false).show();
			break;
		// Same picker, but the result goes to the deadline text.
		case R.id.li_release_times:
			new DoubleDatePickerDialog(this, 0,
					new DoubleDatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker startDatePicker,
								int startYear, int startMonthOfYear,
								int startDayOfMonth, DatePicker endDatePicker,
								int endYear, int endMonthOfYear,
								int endDayOfMonth) {

							String textString = String.format("%d-%d-%d", startYear,
									startMonthOfYear + 1, startDayOfMonth, endYear,
									endMonthOfYear + 1, endDayOfMonth);
							release_tv_relese_times.setText(textString);
						}
					}, release_calendar.get(Calendar.YEAR), // 获得日历实例的年份
					release_calendar.get(Calendar.MONTH), // 获得日历的月份，从0开始所以结果要+1
					release_calendar.get(Calendar.DAY_OF_MONTH), // 获得日历实例的几号
					false).show();
			break;
		case R.id.tv_relese_pay:
			Pay();
			break;
		case R.id.tv_relese_sex:
			Sex();
			break;
		case R.id.tv_relese_age:
			Age();
			break;
		case R.id.but_save:
			// Shown before the thread starts; only the handler dismisses it.
			release_dialog = createLoadingDialog(this, "信息上传中...");
			release_dialog.show();
			new Thread(new Runnable() {
				@TargetApi(Build.VERSION_CODES.KITKAT)
				@Override
				public void run() {
					// 上传方法
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					// release_id is null when the intent carried no id.
					params.add(new BasicNameValuePair("userid", release_id));
					params.add(new BasicNameValuePair("title",
							release_ed_release_title.getText().toString()));
					// 聘请 maps to "0" and 空闲 to "1"; if no type was picked, no type parameter is
					// sent at all.
					if ("聘请".equals(release_tv_relese_type.getText().toString()))
						params.add(new BasicNameValuePair("type", "0"));
					else if ("空闲".equals(release_tv_relese_type.getText().toString()))
						params.add(new BasicNameValuePair("type", "1"));
					params.add(new BasicNameValuePair("remuneration",
							release_ed_release_remuneration.getText().toString()));
					params.add(new BasicNameValuePair("destination",
							release_ed_release_destination.getText().toString()));
					params.add(new BasicNameValuePair("pay_way",
							release_tv_relese_pay.getText().toString()));
					params.add(new BasicNameValuePair("es__num",
							release_ed_release_es_num.getText().toString()));
					params.add(new BasicNameValuePair("plan",
							release_ed_release_plan.getText().toString()));
					// 男 maps to "1" and 女 to "0"; anything else, including 不限 or an empty field,
					// maps to "2".
					if ("男".equals(release_tv_relese_sex.getText().toString()))
						release_sex = "1";
					else if ("女".equals(release_tv_relese_sex.getText().toString()))
						release_sex = "0";
					else
						release_sex = "2";
					params.add(new BasicNameValuePair("es_sex", release_sex));
					params.add(new BasicNameValuePair("es_age",
							release_tv_relese_age.getText().toString()));
					params.add(new BasicNameValuePair("start_time",
							release_tv_relese_time.getText().toString()));
					params.add(new BasicNameValuePair("time", release_time));
					params.add(new BasicNameValuePair("update_time",
							release_time));
					params.add(new BasicNameValuePair("deadline",
							release_tv_relese_times.getText().toString()));
					try {
						// Building a JSONObject from the reply only checks that it parses as JSON;
						// its contents are not examined. A reply that does not parse, or any
						// exception from the request, sends message 1.
						String result = HttpService.toPostdata(
								Method.HTTPURL.URL + "/ByApi/About/about", params);
						Log.e("XXX", "///" + result);
						new JSONObject(result);
						Message message = new Message();
						message.what = 0;
						handler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1);
					}
				}
			}).start();
			break;
		}

	}

	/**
	 * Age, Sex, Name and Pay share one pattern: show a sheet and write the chosen item's text into
	 * a view. The submit step reads that text.
	 */
	public void Age() {
		final String[] stringItems = { "18-25", "26-32", "33-40" };
		final ActionSheetDialog dialog = new ActionSheetDialog(
				release_context, stringItems, null);
		dialog.title("年龄选择").titleTextSize_SP(14.5f).show();

		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes stringItems directly, so the sheet items and this array must
				// stay in the same order.
				release_tv_relese_age.setText(stringItems[position]);
				dialog.dismiss();
			}
		});
	}

	public void Sex() {
		final String[] stringItems = { "女", "男", "不限" };
		final ActionSheetDialog dialog = new ActionSheetDialog(
				release_context, stringItems, null);
		dialog.title("性别选择").titleTextSize_SP(14.5f).show();

		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				release_tv_relese_sex.setText(stringItems[position]);
				dialog.dismiss();
			}
		});
	}

	public void Name() {
		final String[] stringItems = { "空闲", "聘请" };
		final ActionSheetDialog dialog = new ActionSheetDialog(
				release_context, stringItems, null);
		dialog.title("类型选择").titleTextSize_SP(14.5f).show();

		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				release_tv_relese_type.setText(stringItems[position]);
				dialog.dismiss();
			}
		});
	}

	public void Pay() {
		final String[] stringItems = { "发起人买单", "对方买单" };
		final ActionSheetDialog dialog = new ActionSheetDialog(
				release_context, stringItems, null);
		dialog.title("买单方式").titleTextSize_SP(14.5f).show();

		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				release_tv_relese_pay.setText(stringItems[position]);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Only the "id" extra is read; with no extras, release_id keeps its earlier value.
	 */
	public void Bundle() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			release_id = (String) bundle.getSerializable("id");
		}
	}

	/**
	 * 得到自定义的progressDialog
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		// Builds the dialog but does not show it; the caller shows it and later dismisses it.
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);//得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);//加载布局
		LinearLayout li = (LinearLayout) v.findViewById(R.id.li);
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);//提示文字
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context,
				R.anim.pro_animation);
		// 使用ImageView显示动画
		li.setDrawingCacheEnabled(true);
		// Sets the row background to 160 of 255 alpha, so it is partly see-through.
		li.getBackground().setAlpha(160);
		li.setDrawingCacheEnabled(false);
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

		// Because Back cannot cancel it, this dialog closes only when code calls dismiss.
		loadingDialog.setCancelable(false);// 不可以用"返回键"取消
		// The dialog's content is the dialog_view layout, stretched to fill the window.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
		return loadingDialog;

	}

}
