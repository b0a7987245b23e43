/*
 * Shows the current member's published posts as a list and opens the detail or apply screen for a
 * tapped post. Bundle() reads the post list and the member profile from the launching intent and
 * copies the profile into the shared static Method.LOGINMEMBER. Int() then binds the views and
 * sets an adapter over publish_informations, and H() wires row taps. Row taps and apply taps both
 * write into the one publish_bundle and publish_intent kept in fields before starting another
 * activity. Because of this, onCreate must call Bundle() before Int().
 */
package hk.gardetro.com.myh_love.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.gardetro.com.myh_love.MainActivity;
import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.UtilActivity;
import hk.gardetro.com.myh_love.dialog.dialog.listener.OnOperItemClickL;
import hk.gardetro.com.myh_love.dialog.dialog.widget.ActionSheetDialog;
import hk.gardetro.com.myh_love.dto.Publish_Information;
import hk.gardetro.com.myh_love.method.Method;
import hk.gardetro.com.myh_love.util.DateUtils;

import java.io.Serializable;
import java.util.List;

public class Publish_InformationActivity extends UtilActivity implements
		View.OnClickListener {
	/**
	 * Holds one row's text views in the row's tag, so a recycled row does not call findViewById
	 * again.
	 */
	class ViewHolder {
		TextView tv_details;
		TextView tv_apply;
		TextView tv_content;
		TextView tv_time;
		TextView tv_audit;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.publish_information);
		super.onCreate(savedInstanceState);
		// Must run first: it fills publish_informations and the LOGINMEMBER fields that the
		// adapter and click handlers read.
		Bundle();
		Int();
		H();
	}

	public void Int() {
		publish_re_return = (RelativeLayout) findViewById(R.id.re_return);
		publish_lv_information = (ListView) findViewById(R.id.lv_information);
		publish_img_vip_dot = (ImageView) findViewById(R.id.img_vip_dot);
		publish_img_return = (ImageView) findViewById(R.id.img_return);
		publish_information = new Publish_Information();
		// One intent is reused for every navigation from this screen; putExtras merges, so keys
		// from an earlier tap stay unless a later tap overwrites them.
		publish_intent = new Intent();
		// Replaces the extras bundle that Bundle() stored here with an empty one, so every later
		// click writes into this new bundle.
		publish_bundle = new Bundle();
		publish_re_return.setOnClickListener(this);
		publish_img_return.setOnClickListener(this);
		publish_img_vip_dot.setOnClickListener(this);
		publish_lv_information.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return publish_informations.size();
			}

			@Override
			public Object getItem(int i) {
				return publish_informations.get(i);
			}

			@Override
			public long getItemId(int i) {
				return i;
			}

			@Override
			public View getView(final int i, View view, ViewGroup vp) {
				ViewHolder holder;
				if (view == null) {
					view = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.publish_information_item,
									null);
					holder = new ViewHolder();
					holder.tv_details = (TextView) view
							.findViewById(R.id.tv_details);
					holder.tv_apply = (TextView) view.findViewById(R.id.tv_apply);
					holder.tv_content = (TextView) view
							.findViewById(R.id.tv_content);
					holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
					holder.tv_audit = (TextView) view.findViewById(R.id.tv_audit);
					view.setTag(holder);
				} else {
					holder = (ViewHolder) view.getTag();
				}
				// The position is re-tagged on every bind because convertView is recycled; the
				// apply listener reads the tag, so it gets the row now shown.
				holder.tv_apply.setTag(i);
				holder.tv_apply.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						int position = Integer.parseInt(view.getTag()
								.toString());
						// Apply_Activity receives only the post title and the member id.
						publish_bundle.putSerializable("title",
								publish_informations.get(position).getTitle());
						publish_bundle.putSerializable("userid",
								Method.LOGINMEMBER.id);
						publish_intent.putExtras(publish_bundle);
						publish_intent.setClass(Publish_InformationActivity.this,
								Apply_Activity.class);
						startActivity(publish_intent);
					}
				});
				// parseInt throws NumberFormatException for a non-numeric status. 0 shows the
				// pending label and 1 the approved label; any other value sets nothing, so a
				// recycled row keeps the label it had before.
				if (Integer.parseInt(publish_informations.get(i).getStatus()) == 0) {
					holder.tv_audit.setText("待审核");
				} else if (Integer
						.parseInt(publish_informations.get(i).getStatus()) == 1) {
					holder.tv_audit.setText("审核通过");
				}
				holder.tv_time.setText(DateUtils.timedate(publish_informations
						.get(i).getTime()));
				holder.tv_content.setText(publish_informations.get(i).getTitle());
				return view;
			}
		});
	}

	public void H() {
		// A row tap fills the bundle from the tapped post plus the logged-in member's profile and
		// opens Details_Activity.
		publish_lv_information.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				// "my" is always "1" from this screen; start_time and deadline are formatted by
				// DateUtils.timet before sending.
				publish_bundle.putSerializable("my", "1");
				publish_bundle.putSerializable("title", publish_informations
						.get(i).getTitle());
				publish_bundle.putSerializable("es_age", publish_informations
						.get(i).getEs_age());
				publish_bundle.putSerializable("destination",
						publish_informations.get(i).getDestination());
				publish_bundle.putSerializable("start_time", DateUtils
						.timet(publish_informations.get(i).getStart_time()));
				publish_bundle.putSerializable("deadline", DateUtils
						.timet(publish_informations.get(i).getDeadline()));
				publish_bundle.putSerializable("es__num", publish_informations
						.get(i).getEs__num());
				publish_bundle.putSerializable("es_sex", publish_informations
						.get(i).getEs_sex());
				publish_bundle.putSerializable("job", Method.LOGINMEMBER.job);
				publish_bundle.putSerializable("plan", publish_informations
						.get(i).getPlan());
				publish_bundle.putSerializable("age", Method.LOGINMEMBER.age);
				publish_bundle.putSerializable("height",
						Method.LOGINMEMBER.height);
				publish_bundle.putSerializable("weight",
						Method.LOGINMEMBER.weight);
				// header is forwarded from this activity's own intent, not from LOGINMEMBER.
				publish_bundle
						.putSerializable("header", getIntent().getSerializableExtra("header"));
				publish_bundle.putSerializable("id", Method.LOGINMEMBER.id);
				publish_bundle.putSerializable("qq", Method.LOGINMEMBER.qq);
				publish_bundle.putSerializable("wechat",
						Method.LOGINMEMBER.wechat);
				publish_bundle.putSerializable("tel", Method.LOGINMEMBER.tel);
				publish_intent.putExtras(publish_bundle);
				publish_intent.setClass(Publish_InformationActivity.this,
						Details_Activity.class);
				startActivity(publish_intent);
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Both back controls finish the screen; the dot opens the help sheet.
		switch (view.getId()) {
		case R.id.re_return:
			finish();
			break;
		case R.id.img_vip_dot:
			Dialog();
			break;
		case R.id.img_return:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Position 0 opens the contact dialog through dialog(); position 1 starts MainActivity without
	 * finishing this one.
	 */
	public void Dialog() {
		final String[] stringItems = { "联系我们", "返回首页" };
		final ActionSheetDialog dialog = new ActionSheetDialog(
				publish_context, stringItems, null);
		dialog.title("帮助信息").titleTextSize_SP(14.5f).show();

		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					dialog();
					dialog.dismiss();
					break;
				case 1:
					Intent intent = new Intent();
					intent.setClass(Publish_InformationActivity.this,
							MainActivity.class);
					startActivity(intent);
					dialog.dismiss();
					break;
				}
			}
		});
	}

	/**
	 * With no extras, nothing is read and LOGINMEMBER keeps its earlier values. A key holding
	 * another type throws ClassCastException on the cast; a missing key gives null.
	 */
	public void Bundle() {
		publish_bundle = getIntent().getExtras();
		if (publish_bundle != null) {
			publish_informations = (List<Publish_Information>) publish_bundle
					.getSerializable("infor");
			Method.LOGINMEMBER.id = (String) publish_bundle
					.getSerializable("userid");
			Method.LOGINMEMBER.age = (String) publish_bundle
					.getSerializable("age");
			Method.LOGINMEMBER.height = (String) publish_bundle
					.getSerializable("height");
			Method.LOGINMEMBER.weight = (String) publish_bundle
					.getSerializable("weight");
			Method.LOGINMEMBER.job = (String) publish_bundle
					.getSerializable("job");
			Method.LOGINMEMBER.qq = (String) publish_bundle.getSerializable("qq");
			Method.LOGINMEMBER.wechat = (String) publish_bundle
					.getSerializable("wechat");
			Method.LOGINMEMBER.tel = (String) publish_bundle
					.getSerializable("tel");
			// Writes the list back into the same extras bundle under "infor".
			publish_bundle.putSerializable("infor",
					(Serializable) publish_informations);
		}
	}

	/**
	 * The button's listener dismisses through publish_mDialog, which is assigned before show(), so
	 * the field is set by the time the button can be pressed.
	 */
	public void dialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.vip_touch_dialog, null);
		Button but = (Button) view.findViewById(R.id.but);
		but.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				publish_mDialog.dismiss();
			}
		});
		publish_mDialog = new AlertDialog.Builder(this).setView(view).create();
		Window mWindow = publish_mDialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// Alpha 1 keeps the dialog window fully opaque; it is centred on screen.
		lp.alpha = 1;
		mWindow.setGravity(Gravity.CENTER);
		mWindow.setAttributes(lp);

		publish_mDialog.show();
	}
}
