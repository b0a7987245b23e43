/*
 * Binds each packing entry to a list row with a header image, reward label and amount,
 * destination, title, a start–end date range and a grid of applicant avatars that ignores touches.
 * On every bind, getView parses the entry's apply_header JSON into fresh lists. It then hands that
 * avatar list to a new inner grid adapter. Row and grid images share one AsyncImageLoader, with
 * the default avatar shown until a bitmap is available. packing_map must be index-aligned with
 * packings, and every map must hold a "url" entry.
 */
package hk.gardetro.com.myh_love.baseAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import hk.gardetro.com.myh_love.My_Image;
import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.base_header.AsyncImageLoader;
import hk.gardetro.com.myh_love.circleimageview.CircleImageView;
import hk.gardetro.com.myh_love.dto.Deadline;
import hk.gardetro.com.myh_love.dto.Fragment_Packing;
import hk.gardetro.com.myh_love.dto.Packing_Gv;
import hk.gardetro.com.myh_love.dto.Packing_Time;
import hk.gardetro.com.myh_love.dto.Start_time;
import hk.gardetro.com.myh_love.method.Method;
import hk.gardetro.com.myh_love.util.ImageDownloadTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Packing_BaseAdapter extends BaseAdapter {
	private Context context;
	private ImageDownloadTask imgtask;
	private List<Fragment_Packing> packings;
	private List<Fragment_Packing> packing_headers;
	private List<Map<String, Object>> packing_maps;
	private List<Map<String, Object>> packing_map;
	private List<Map<String, Object>> gv_map;
	private List<Start_time> start_times;
	private List<Deadline> deadlines;
	private List<Packing_Time> packing_times;
	private List<Packing_Gv> gvs;
	private Fragment_Packing packing;
	private Packing_Gv gv;
	private JSONArray array;
	private JSONArray p_json;
	private int width;
	private int height;
	private int id;
	private AsyncImageLoader imageLoader;

	/**
	 * The lists are stored by reference, so later changes to them show up at the next getView;
	 * packing_map must be at least as long as packings.
	 */
	public Packing_BaseAdapter(Context context, List<Fragment_Packing> packings, List<Map<String, Object>> packing_map, List<Start_time> start_times, List<Deadline> deadlines, List<Packing_Time> packing_times) {
		this.context = context;
		this.packings = packings;
		this.start_times = start_times;
		this.deadlines = deadlines;
		this.packing_times = packing_times;
		this.packing_map = packing_map;
		imageLoader = new AsyncImageLoader(context);
	}

	@Override
	public int getCount() {
		return packings.size();
	}

	@Override
	public Object getItem(int position) {
		return packings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.activity_packing_item, null);
			holder = new ViewHolder();
			holder.tv_moneys = (TextView) convertView.findViewById(R.id.tv_moneys);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			holder.iv_packing_header = (My_Image) convertView.findViewById(R.id.iv_packing_header);
			holder.tv_packing_city = (TextView) convertView.findViewById(R.id.tv_packing_city);
			holder.tv_packing_title = (TextView) convertView.findViewById(R.id.tv_packing_title);
			holder.tv_packing_time = (TextView) convertView.findViewById(R.id.tv_packing_time);
			holder.gr = (GridView) convertView.findViewById(R.id.gr);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The placeholder is set before loading so a recycled row does not keep the previous
		// entry's picture. A bitmap returned at once replaces it, and an empty URL skips loading
		// entirely.
		String imgUrl = packing_map.get(position).get("url").toString();
		holder.iv_packing_header.setTag(imgUrl);
		holder.iv_packing_header.setImageResource(R.mipmap.per_header);
		if(!TextUtils.isEmpty(imgUrl)) {
			Bitmap bitmap = imageLoader.loadImage(holder.iv_packing_header, imgUrl);
			if(bitmap != null) {
			holder.iv_packing_header.setImageBitmap(bitmap);
			}
		}
		String apply_header = packings.get(position).getApply_header();
		try {
			//判断Apply_Header
			if (apply_header==null||apply_header.equals("[]")||apply_header.trim().length()==0) {
				id = 0;
				gvs = new ArrayList<Packing_Gv>();
				packing_maps = new ArrayList<Map<String, Object>>();
				array = new JSONArray();
			}else {
				gvs = new ArrayList<Packing_Gv>();
				packing_maps = new ArrayList<Map<String, Object>>();
				array = new JSONArray(packings.get(position).getApply_header());
				for (int i = 0; i < array.length(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					gv = new Packing_Gv();
					// Each element is fetched with getString and reparsed as an object, so both
					// object elements and JSON-encoded string elements are accepted; a missing
					// header gives an empty string.
					String apply = array.getString(i);
					JSONObject apply_object = new JSONObject(apply);
					String header = apply_object.optString("header");
					gv.setHader(apply_object.optString("header"));
					gvs.add(gv);
					// Headers containing "uploads" are treated as server-relative and prefixed
					// with Method.HTTPURL.URL, e.g. "uploads/a.jpg" becomes URL + "uploads/a.jpg";
					// anything else is used as a full URL.
					if (header.contains("uploads")) {
						map.put("url", Method.HTTPURL.URL
								+ apply_object.optString("header"));
					} else {
						map.put("url", apply_object.optString("header"));
					}
					packing_maps.add(map);
				}
			}
		} catch (JSONException e) {
			// On a parse error the lists keep whatever entries were added before it, so the count
			// and grid show only those.
			e.printStackTrace();
		}
		// Type 0 and 1 choose between two reward labels; any other value sets nothing, leaving the
		// layout's text or the label a recycled row already had.
		if (Integer.parseInt(packings.get(position).getType()) == 0) {
			holder.tv_moneys.setText("赏金：");
		} else if (Integer.parseInt(packings.get(position).getType()) == 1){
			holder.tv_moneys.setText("佣金：");
		}
		holder.tv_money.setText("$ " + packings.get(position).getRemuneration());
		// The applicant count is the number of parsed headers, e.g. three array elements give
		// "已有3人报名".
		holder.tv_number.setText("已有" + gvs.size() + "人报名");
		holder.tv_packing_city.setText(packings.get(position).getDestination());
		holder.tv_packing_title.setText(packings.get(position).getTitle());
		// Start time and deadline are seconds-since-epoch strings, shown as month.day.
		String time = formatUnixTime(Long.valueOf(packings.get(position).getStart_time()), "MM.dd");
		String deadline = formatUnixTime(Long.valueOf(packings.get(position).getDeadline()), "MM.dd");
		holder.tv_packing_time.setText(time+"-"+deadline);
		// The grid is made unpressable and disabled so it does not react to touches on the
		// avatars.
		holder.gr.setClickable(false);
		holder.gr.setPressed(false);
		holder.gr.setEnabled(false);
		// A new grid adapter is created on every bind. It keeps this row's own list of avatars.
		final List<Map<String, Object>> row_maps = packing_maps;
		holder.gr.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return row_maps.size();
			}

			@Override
			public Object getItem(int position) {
				return row_maps.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Grid cells reuse the row ViewHolder type but fill only
				// iv_packing_adapter_header.
				ViewHolder holder = null;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.packing_adater_header, null);
					holder.iv_packing_adapter_header = (CircleImageView) convertView
							.findViewById(R.id.iv_packing_adapter_header);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				String imgUrl = row_maps.get(position).get("url").toString();
				holder.iv_packing_adapter_header.setTag(imgUrl);
				// 设置默认图片
				holder.iv_packing_adapter_header.setImageResource(R.mipmap.per_header);
				if (!TextUtils.isEmpty(imgUrl)) {
					Bitmap bitmap = imageLoader.loadImage(
							holder.iv_packing_adapter_header, imgUrl);
					if (bitmap != null) {
						holder.iv_packing_adapter_header.setImageBitmap(bitmap);
					}
				}
				return convertView;
			}
		});
		return convertView;
	}

	/**
	 * One holder per inflated view, kept in its tag so recycled views skip the findViewById
	 * lookups.
	 */
	class ViewHolder {
		TextView tv_moneys;
		TextView tv_money;
		TextView tv_number;
		My_Image iv_packing_header;
		TextView tv_packing_city;
		TextView tv_packing_title;
		TextView tv_packing_time;
		GridView gr;
		CircleImageView iv_packing_adapter_header;
	}
	/**
	 * 时间戳（秒）转日期
	 */
	public static String formatUnixTime(Long unixTime, String pattern) {
		// Multiplies by 1000 because Date takes milliseconds, and formats in the default time
		// zone; e.g. 86400 with "MM.dd" gives "01.02" in UTC.
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		Date date = new Date(unixTime * 1000L); // 秒转毫秒
		return dateFormat.format(date);
	}
}
