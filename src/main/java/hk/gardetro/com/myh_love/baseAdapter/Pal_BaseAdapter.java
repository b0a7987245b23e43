/*
 * Binds each pal entry to a list row showing a translucent background, username, age, city and
 * avatar. Text comes from pals and the avatar URL from pal_map at the same position, so both lists
 * must be index-aligned and every map must carry a "url" entry. Avatars go through an
 * AsyncImageLoader, with the default avatar shown until a bitmap arrives.
 */
package hk.gardetro.com.myh_love.baseAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.base_header.AsyncImageLoader;
import hk.gardetro.com.myh_love.dto.Fragment_Pal;

import java.util.List;
import java.util.Map;

public class Pal_BaseAdapter extends BaseAdapter {
	private Context context;
	private List<Fragment_Pal> pals;
	private List<Map<String, Object>> pal_map;
	private ViewHolder holder;
	private int width;
	private int height;
	private AsyncImageLoader imageLoader;

	public Pal_BaseAdapter(Context context, List<Fragment_Pal> pals,
			List<Map<String, Object>> pal_map) {
		this.context = context;
		this.pals = pals;
		this.pal_map = pal_map;
		// Screen width and height are read once, at construction, from the default display.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		imageLoader = new AsyncImageLoader(context);
	}

	@Override
	public int getCount() {
		return pals.size();
	}

	@Override
	public Object getItem(int position) {
		return pals.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder is stored in the view's tag so a recycled row reuses its looked-up children.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_pal_item, null);
			holder = new ViewHolder();
			holder.iv_pal_header = (ImageView) convertView
					.findViewById(R.id.iv_pal_header);
			holder.tv_pal_age = (TextView) convertView
					.findViewById(R.id.tv_pal_age);
			holder.tv_pal_city = (TextView) convertView
					.findViewById(R.id.tv_pal_city);
			holder.tv_pal_username = (TextView) convertView
					.findViewById(R.id.tv_pal_username);
			holder.li = (LinearLayout) convertView.findViewById(R.id.li);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.li.setDrawingCacheEnabled(true);
		// Alpha 50 of 255 leaves the row background about 20% opaque.
		holder.li.getBackground().setAlpha(50);
		holder.li.setDrawingCacheEnabled(false);
		// Age is compared as text: the literal "null", an empty string or "0" show a privacy
		// placeholder; otherwise the age gets a years suffix, e.g. "25" becomes "25岁".
		if (pals.get(position).getAge().equals("null")
				|| pals.get(position).getAge().equals("")|| pals.get(position).getAge().equals("0")) {
			holder.tv_pal_age.setText("保密");
		}else{
			holder.tv_pal_age.setText(pals.get(position).getAge()+"岁");
		}
		// City uses the same placeholder for "null" or empty text, but unlike age has no "0" case.
		if (pals.get(position).getCity().equals("null")
				|| pals.get(position).getCity().equals("")) {
			holder.tv_pal_city.setText("保密");
		}else {
			holder.tv_pal_city.setText(pals.get(position).getCity());
		}
		holder.tv_pal_username.setText(pals.get(position).getUsername());
		String imgUrl = pal_map.get(position).get("url").toString();
		holder.iv_pal_header.setTag(imgUrl);
		// The placeholder is set first so a recycled row never shows another pal's avatar; a
		// bitmap returned at once replaces it.
		holder.iv_pal_header.setImageResource(R.mipmap.per_header);
		if (!TextUtils.isEmpty(imgUrl)) {
			Bitmap bitmap = imageLoader.loadImage(holder.iv_pal_header, imgUrl);
			if (bitmap != null) {
				holder.iv_pal_header.setImageBitmap(bitmap);
			}
			System.gc();
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_pal_header;
		TextView tv_pal_age;
		TextView tv_pal_city;
		TextView tv_pal_username;
		LinearLayout li;
	}

}
