/*
 * Binds Leave records to rows with a round header image, name, message and formatted time. Two
 * lists run in parallel: leaves gives the text and the row count, while pal_map gives the image
 * URL for the same position. So pal_map must hold at least as many entries as leaves, in the same
 * order. One AsyncImageLoader, created in the constructor, serves every row, and getView reuses
 * recycled rows through a Holder tag before rebinding all fields.
 */
package hk.gardetro.com.myh_love.baseAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.base_header.AsyncImageLoader;
import hk.gardetro.com.myh_love.circleimageview.CircleImageView;
import hk.gardetro.com.myh_love.dto.Leave;
import hk.gardetro.com.myh_love.util.DateUtils;

import java.util.List;
import java.util.Map;

/**适配器
 */
public class Leave_BaseAdapter extends BaseAdapter {
    private Context context;
    private AsyncImageLoader imageLoader;
    private List<Leave> leaves;
    /**
     * Indexed by the same position as leaves; each map needs a non-null "url" entry, since getView
     * calls toString on it.
     */
    private List<Map<String, Object>> pal_map;

    public Leave_BaseAdapter(Context context, List<Leave> leaves, List<Map<String, Object>> pal_map) {
        this.context = context;
        this.leaves = leaves;
        this.pal_map = pal_map;
        imageLoader = new AsyncImageLoader(context);

    }

    @Override
    public int getCount() {
        return leaves.size();
    }

    @Override
    public Object getItem(int position) {
        return leaves.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_leave_item, null);
            holder = new Holder();
            holder.iv_item_header = (CircleImageView) convertView.findViewById(R.id.iv_item_header);
            holder.tv_item_cotent = (TextView) convertView.findViewById(R.id.tv_item_cotent);
            holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Log.e("适配","了吗");
        // getTime's value goes to DateUtils.timedate as it is, with no String.valueOf step.
        holder.tv_item_time.setText(DateUtils.timedate(leaves.get(position).getTime()));
        holder.tv_item_name.setText(leaves.get(position).getName());
        holder.tv_item_cotent.setText(leaves.get(position).getContent());
        String imgUrl = pal_map.get(position).get("url").toString();
        // The URL is stored as the image view's tag before loading begins. The launcher icon is
        // then set as a placeholder, so a recycled row drops its previous picture.
        holder.iv_item_header.setTag(imgUrl);
        holder.iv_item_header.setImageResource(R.drawable.ic_launcher);
        if (!TextUtils.isEmpty(imgUrl)) {
            // A non-null bitmap is shown at once; otherwise the placeholder stays. An empty URL
            // never reaches the loader.
            Bitmap bitmap = imageLoader.loadImage(holder.iv_item_header, imgUrl);
            if (bitmap != null) {
                holder.iv_item_header.setImageBitmap(bitmap);
            }
        }
        return convertView;
    }

    /**
     * Cache of the row's four child views, kept as the row's tag.
     */
    class Holder {
        //头像
        CircleImageView iv_item_header;
        //姓名
        TextView tv_item_name;
        //留言
        TextView tv_item_cotent;
        //时间
        TextView tv_item_time;
    }
}
