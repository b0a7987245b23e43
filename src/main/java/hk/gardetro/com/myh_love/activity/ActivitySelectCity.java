/*
 * Lets the user pick a city and hands the chosen name back to the caller as the "lngCityName"
 * extra with result code 99. A background thread builds the list: fixed hot cities, then cities
 * parsed from a JSON string resource. handler2 message 3 then attaches the adapter and the search
 * watcher on the main thread. The adapter fills the shared letter index, which the letter bar
 * reads to jump the list and flash a floating overlay. A Baidu location client runs alongside and
 * puts the detected city into a header row that can be tapped to return it. onDestroy stops the
 * client and removes the overlay window.
 */
package hk.gardetro.com.myh_love.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.UtilActivity;
import hk.gardetro.com.myh_love.city.MyLetterListView;
import hk.gardetro.com.myh_love.city.MyLetterListView.OnTouchingLetterChangedListener;
import hk.gardetro.com.myh_love.dto.City;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivitySelectCity  extends UtilActivity {
	private TextView city_lng_city;
	private ArrayList<City> city_ShowCity_lists;
	private JSONArray city_chineseCities;
	private EditText city_sh;
	private ImageView city_imgback;
	private LinearLayout city_li;
	private LinearLayout city_lng_city_lay;
	private String city_lngCityName;
	private LocationClient city_locationClient;
	private MyLetterListView city_letterListView;
	private String[] city_sections;
	private OverlayThread city_overlayThread;
	private TextView city_overlay;
	private ListView city_personList;
	private Handler city_handler;
	private ListAdapter city_adapter;
	private HashMap<String, Integer> city_alphaIndexer;
	private ProgressDialog city_progress;
	private ArrayList<City> city_city_lists;
	private ArrayList<City> city_allCity_lists;
	private RelativeLayout city_re_return;
	private Button city_but_submit;
	/**
	 * Orders cities only by the first character of their pinyin. Collections.sort is stable, so
	 * cities that share a first letter keep their JSON order. Every sorted city needs a non-empty
	 * pinyin, or substring(0, 1) throws.
	 */
	Comparator comparator = new Comparator<City>() {
		@Override
		public int compare(City lhs, City rhs) {
			int flag = 0;
			String lhsLetter = lhs.getPinyi().substring(0, 1);
			String rhsLetter = rhs.getPinyi().substring(0, 1);
			flag = lhsLetter.compareTo(rhsLetter);
			if (flag == 0) {
				flag = lhsLetter.compareTo(rhsLetter);
			}
			return flag;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		city_li=(LinearLayout)findViewById(R.id.li);
		city_but_submit = (Button) findViewById(R.id.but_submit);
		city_re_return=(RelativeLayout)findViewById(R.id.re_return);
		city_personList = (ListView) findViewById(R.id.list_view);
		city_allCity_lists = new ArrayList<City>();
		city_letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
		city_lng_city_lay = (LinearLayout) findViewById(R.id.lng_city_lay);
		city_sh = (EditText) findViewById(R.id.sh);
		city_lng_city = (TextView) findViewById(R.id.lng_city);
		city_imgback = (ImageView) findViewById(R.id.imgback);
		city_letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		city_alphaIndexer = new HashMap<String, Integer>();
		city_handler = new Handler();
		city_overlayThread = new OverlayThread();
		// Returns whatever is typed in the search box as the city name, even if it matches no list
		// entry.
		city_but_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("lngCityName", city_sh.getText().toString());
				setResult(99, intent);
				finish();

			}
		});
		// arg2 indexes city_ShowCity_lists, the same list the adapter draws from, so the tapped
		// row's name is returned even while a search filter is active.
		city_personList.setOnItemClickListener(new OnItemClickListener() { // 点击事件
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
						Intent intent = new Intent();
						intent.putExtra("lngCityName",
								city_ShowCity_lists.get(arg2).name);
						setResult(99, intent);

						finish();

					}
				});
		// city_lngCityName is only set by the location listener, so tapping this row before the
		// first fix returns a null extra.
		city_lng_city_lay.setOnClickListener(new OnClickListener() { // 返回
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.putExtra("lngCityName", city_lngCityName);
						setResult(99, intent);
						finish();
					}
				});
		city_imgback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 开启定位服务，定位当前城市位置_使用百度Api
		initGps();
		// 初始化悬浮窗
		initOverlay();
		handler2.sendEmptyMessage(2);
		// 初始化城市名字
		Thread thread = new Thread() {
			@Override
			public void run() {
				hotCityInit();
				handler2.sendEmptyMessage(3);
				super.run();
			}
		};
		// hotCityInit fills the lists off the main thread. Message 3 is sent only after it
		// returns, so the adapter is never built over a half-filled list.
		thread.start();
		// 返回
		city_re_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Adds 19 hot cities with empty pinyin. getAlpha maps an empty pinyin to "#", so these rows
	 * group at the top under the "热门城市" heading that getView shows for "#".
	 */
	public void hotCityInit() {
		City city = new City("上海", "");
		city_allCity_lists.add(city);
		 city = new City("北京", "");
		city_allCity_lists.add(city);
		 city = new City("广州", "");
		city_allCity_lists.add(city);
		 city = new City("深圳", "");
		city_allCity_lists.add(city);
		 city = new City("武汉", "");
		city_allCity_lists.add(city);
		 city = new City("天津", "");
		city_allCity_lists.add(city);
		 city = new City("西安", "");
		city_allCity_lists.add(city);
		 city = new City("南京", "");
		city_allCity_lists.add(city);
		 city = new City("杭州", "");
		city_allCity_lists.add(city);
		city = new City("成都", "");
		city_allCity_lists.add(city);
		city = new City("重庆", "");
		city_allCity_lists.add(city);
		city = new City("香港", "");
		city_allCity_lists.add(city);
		city = new City("青岛", "");
		city_allCity_lists.add(city);
		city = new City("沈阳", "");
		city_allCity_lists.add(city);
		city = new City("长沙", "");
		city_allCity_lists.add(city);
		city = new City("大连", "");
		city_allCity_lists.add(city);
		city = new City("厦门", "");
		city_allCity_lists.add(city);
		city = new City("福州", "");
		city_allCity_lists.add(city);
		city = new City("济南", "");
		city_allCity_lists.add(city);
		city_city_lists = getCityList();
		city_allCity_lists.addAll(city_city_lists);
		// This is an assignment, not a copy: the shown list and the full list are the same object
		// until the search watcher swaps in a filtered list.
		city_ShowCity_lists = city_allCity_lists;
	}

	/**
	 * Expects the citys resource to be a JSON array of objects with "name" and "pinyin" strings. A
	 * parse error is printed and the cities read so far are still sorted and returned, so the list
	 * can be short or empty.
	 */
	private ArrayList<City> getCityList() {
		ArrayList<City> list = new ArrayList<City>();
		try {
			city_chineseCities = new JSONArray(getResources().getString(
					R.string.citys));
			for (int i = 0; i < city_chineseCities.length(); i++) {
				JSONObject jsonObject = city_chineseCities.getJSONObject(i);
				City city = new City(jsonObject.getString("name"),
						jsonObject.getString("pinyin"));
				list.add(city);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Collections.sort(list, comparator);
		return list;
	}

	/**
	 * The overlay is added straight to the WindowManager, outside the activity's views. The
	 * not-focusable and not-touchable flags let touches pass through to the list. It starts
	 * invisible and is shown only by the letter bar listener.
	 */
	private void initOverlay() {
		LayoutInflater inflater = LayoutInflater.from(this);
		city_overlay = (TextView) inflater.inflate(R.layout.overlay, null);
		city_overlay.setVisibility(View.INVISIBLE);
		 LayoutParams lp = new LayoutParams(
				 LayoutParams.WRAP_CONTENT,
				 LayoutParams.WRAP_CONTENT,
				 LayoutParams.TYPE_APPLICATION,
				 LayoutParams.FLAG_NOT_FOCUSABLE
						| LayoutParams.FLAG_NOT_TOUCHABLE,
				 PixelFormat.TRANSLUCENT);
		 WindowManager manager = (WindowManager) this
				 .getSystemService(Context.WINDOW_SERVICE);
		manager.addView(city_overlay, lp);
	}

	/**
	 * Returns the upper-cased first character when it is an ASCII letter, "&" for exactly "-", and
	 * "#" for blank or non-letter input. For example, "beijing" gives "B" and "" gives "#". These
	 * keys must match the letters the letter bar reports for a jump to work.
	 */
	private String getAlpha(String str) {
		String returnStr = "#";
		if (str.equals("-")) {
			returnStr = "&";
		} else if (str == null) {
			returnStr = "#";
		} else if (str.trim().length() == 0) {
			returnStr = "#";
		} else {
			char c = str.trim().substring(0, 1).charAt(0);
			// 正则表达式，判断首字母是否是英文字母
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher(c + "").matches()) {
				returnStr = (c + "").toUpperCase();
			} else {
				returnStr = "#";
			}
		}
		return returnStr;
	}

	/**
	 * Despite its name, this is a Runnable posted to city_handler, so it runs on the main thread
	 * and hides the overlay.
	 */
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			city_overlay.setVisibility(View.GONE);
		}
	}

	public class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		final int VIEW_TYPE = 3;

		/**
		 * Rebuilds the letter index from the list shown right now. At each row whose letter
		 * differs from the row before, it maps that letter to the row index and stores the letter
		 * in city_sections at that index. With the full list, "#" maps to 0, and the first JSON
		 * city, at index 19, gets its own letter.
		 */
		public ListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			city_alphaIndexer = new HashMap<String, Integer>();
			city_sections = new String[city_ShowCity_lists.size()];
			for (int i = 0; i < city_ShowCity_lists.size(); i++) {
				// 当前汉语拼音首字母
				String currentStr = getAlpha(city_ShowCity_lists.get(i)
						.getPinyi());
				// 上一个汉语拼音首字母，如果不存在为" "
				String previewStr = (i - 1) >= 0 ? getAlpha(city_ShowCity_lists
						.get(i - 1).getPinyi()) : " ";
				if (!previewStr.equals(currentStr)) {
					String name = getAlpha(city_ShowCity_lists.get(i)
							.getPinyi());
					city_alphaIndexer.put(name, i);
					city_sections[i] = name;
				}
			}
		}

		@Override
		public int getViewTypeCount() {
			return VIEW_TYPE;
		}

		/**
		 * Returned types must lie below getViewTypeCount (3); 0 and 2 do. Both types inflate the
		 * same list_item layout in getView, so the type only splits the recycling pools.
		 */
		@Override
		public int getItemViewType(int position) {
			if (position == 0 && city_sh.getText().length() == 0) {
				return 0;
			}
			return 2;
		}

		@Override
		public int getCount() {
			return city_ShowCity_lists.size();
		}

		@Override
		public Object getItem(int position) {
			return city_ShowCity_lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled rows through the ViewHolder tag. A row shows its letter heading only
		 * when its letter differs from the previous row's, repeating the test the constructor uses
		 * to build the index.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			ViewHolder holder = null;
			if (convertView == null) {
					convertView = inflater.inflate(R.layout.list_item, null);
					holder = new ViewHolder();
					holder.alpha = (TextView) convertView
							.findViewById(R.id.alpha);
					holder.name = (TextView) convertView
							.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(city_ShowCity_lists.get(position).getName());
			String currentStr = getAlpha(city_ShowCity_lists.get(position)
					.getPinyi());
			String previewStr = (position - 1) >= 0 ? getAlpha(city_ShowCity_lists
					.get(position - 1).getPinyi()) : " ";
			if (!previewStr.equals(currentStr)) {
				holder.alpha.setVisibility(View.VISIBLE);
				if (currentStr.equals("#")) {
					currentStr = "热门城市";
				}
				holder.alpha.setText(currentStr);
			} else {
				holder.alpha.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView alpha;
			TextView name;
		}
	}

	/**
	 * A scan span of 5000 ms makes the client request a location every 5 seconds until onDestroy
	 * stops it. Any setup exception is only printed, which leaves the header row without a city.
	 */
	private void initGps() {
		try {
			MyLocationListenner myListener = new MyLocationListenner();
			city_locationClient = new LocationClient(this);
			city_locationClient.registerLocationListener(myListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setAddrType("all");// 返回的定位结果包含地址信息
			option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
			option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
			option.disableCache(true);// 禁止启用缓存定位
			option.setPoiNumber(5); // 最多返回POI个数
			option.setPoiDistance(1000); // poi查询距离
			option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息
			option.setPriority(1); // 设置优先级
			city_locationClient.setLocOption(option);
			city_locationClient.start();
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * Only GPS and network fixes supply a city; other fix types leave the buffer empty and return.
	 * The listener fills city_lngCityName and the header text that the header click returns.
	 */
	private class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			StringBuffer sb = new StringBuffer(256);
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				sb.append(location.getCity());
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				sb.append(location.getCity());
			}
			if (sb.toString() == null || sb.toString().length() <= 0)
				return;
			city_lngCityName = sb.toString();
			city_lng_city.setText(city_lngCityName);
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	// 初始化全国城市数据
	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 3:
				// 停止进度条
				 if (city_progress != null) {
				 city_progress.dismiss();
				 }
				// The adapter constructor reads city_ShowCity_lists, which is set by hotCityInit.
				// That is why the adapter is built only here, after message 3.
				city_adapter = new ListAdapter(ActivitySelectCity.this);
				city_personList.setAdapter(city_adapter);
				// 文本框输入事件
				city_sh.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence atg0, int arg1,
											  int arg2, int arg3) {
					}

					@Override
					public void beforeTextChanged(CharSequence atg0, int arg1,
												  int arg2, int arg3) {
					}

					@Override
					public void afterTextChanged(Editable atg0) {
						// Non-empty text keeps the cities whose name contains the text, searching
						// only the JSON cities and never the hot ones. city_li becomes visible
						// when nothing matches and is hidden otherwise. Clearing the text restores
						// the full list.
						if (atg0.length() > 0) {
							// 城市搜索
						ArrayList<City> changecity=new ArrayList<City>();
						   for (int i=0;i<city_city_lists.size();i++) {
						    if (city_city_lists.get(i).name.indexOf(city_sh.getText().toString())!=-1) {
						     changecity.add(city_city_lists.get(i));
						}
						   }
						     if (changecity.size()==0){
						      city_li.setVisibility(View.VISIBLE);
						     }
						     if (changecity.size()!=0){
							      city_li.setVisibility(View.GONE);
							     }
						   city_ShowCity_lists=changecity;
						}else{
							city_li.setVisibility(View.GONE);
							city_ShowCity_lists=city_allCity_lists;
						}
						// A new adapter builds the letter index from the list now shown.
						city_adapter = new ListAdapter(ActivitySelectCity.this);
						city_personList.setAdapter(city_adapter);
					}
				});
				break;
			default:
				break;
			}
		};
	};

	private class LetterListViewListener implements
			OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// Letters absent from city_alphaIndexer are ignored. Removing the pending hide before
			// posting a new one keeps the overlay visible until 1.5 s after the last letter
			// touched.
			if (city_alphaIndexer.get(s) != null) {
				int position = city_alphaIndexer.get(s);
				city_personList.setSelection(position);
				city_overlay.setText(city_sections[position]);
				city_overlay.setVisibility(View.VISIBLE);
				city_handler.removeCallbacks(city_overlayThread);
				city_handler.postDelayed(city_overlayThread, 1500);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		city_locationClient.stop();
		// The overlay was added to the WindowManager by hand, so it must be removed here or the
		// window outlives the activity.
		getWindowManager().removeView(city_overlay);
	}

	}
