/*
 * Shows one round header image per map in apply_headers. getView reuses recycled rows through a
 * ViewHolder tag. It then hands the image view, the entry's "url" value and a placeholder resource
 * to the single AsyncImageLoader created in the constructor.
 */
package hk.gardetro.com.myh_love.baseAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.base_header.AsyncImageLoader;
import hk.gardetro.com.myh_love.circleimageview.CircleImageView;
import hk.gardetro.com.myh_love.util.ImageDownloadTask;

import java.util.List;
import java.util.Map;

public class Gr_BaseAdapter extends BaseAdapter {
    private ImageDownloadTask imgtask;
    private Context context;
    private AsyncImageLoader imageLoader;
    private List<Map<String, Object>> apply_headers;

    public Gr_BaseAdapter(Context context, List<Map<String, Object>> apply_headers) {
        this.context = context;
        this.apply_headers = apply_headers;
        imageLoader = new AsyncImageLoader(context);

    }

    @Override
    public int getCount() {
        return apply_headers.size();
    }

    @Override
    public Object getItem(int position) {
        return apply_headers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.packing_adater_header, null);
            holder.iv_packing_adapter_header = (CircleImageView) convertView.findViewById(R.id.iv_packing_adapter_header);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // Each map needs a non-null "url" entry, because toString is called on it directly; the
        // per_header resource is passed to display together with the URL.
        imageLoader.display(holder.iv_packing_adapter_header, apply_headers.get(position).get("url").toString(), R.mipmap.per_header);
        return convertView;
    }

    /**
     * Holds the row's single image view so rebinding skips findViewById.
     */
    class ViewHolder {
        /**
         * 头像
         */
        CircleImageView iv_packing_adapter_header;
    }
}
