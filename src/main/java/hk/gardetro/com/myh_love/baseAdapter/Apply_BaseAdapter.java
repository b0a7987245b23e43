/*
 * A list adapter for applicant rows. Name, content and formatted time come from the Apply list,
 * and the avatar url comes from the map list at the same index. Rows are recycled through a Holder
 * kept in the view's tag. Avatars load through AsyncImageLoader, with the launcher icon as
 * placeholder.
 */
package hk.gardetro.com.myh_love.baseAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.base_header.AsyncImageLoader;
import hk.gardetro.com.myh_love.circleimageview.CircleImageView;
import hk.gardetro.com.myh_love.dto.Apply;
import hk.gardetro.com.myh_love.util.DateUtils;

import java.util.List;
import java.util.Map;

/**
 * 申请人适配器：每行的姓名、内容、时间取自applies，头像地址取自pal_map同一位置的"url"
 */
public class Apply_BaseAdapter extends BaseAdapter {
    private Context context;
    private AsyncImageLoader imageLoader;
    private List<Apply> applies;
    /**
     * This list runs parallel to applies. It must be at least as long, and each entry needs a
     * non-null "url", or getView throws.
     */
    private List<Map<String, Object>> pal_map;

    public Apply_BaseAdapter(Context context, List<Apply> applies, List<Map<String, Object>> pal_map) {
        this.context = context;
        this.applies = applies;
        this.pal_map = pal_map;
        imageLoader = new AsyncImageLoader(context);
    }

    @Override
    public int getCount() {
        // The row count follows applies alone; pal_map is only read by index.
        return applies.size();
    }

    @Override
    public Object getItem(int position) {
        return applies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // The row is inflated without a parent, and the list view attaches it.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_apply_item, null);
            holder = new Holder();
            holder.iv_apply_header = (CircleImageView) convertView.findViewById(R.id.iv_apply_header);
            holder.tv_apply_name = (TextView) convertView.findViewById(R.id.tv_apply_name);
            holder.tv_apply_content = (TextView) convertView.findViewById(R.id.tv_apply_content);
            holder.tv_apply_time = (TextView) convertView.findViewById(R.id.tv_apply_time);
            // The Holder caches the four lookups, so a recycled row skips findViewById.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv_apply_name.setText(applies.get(position).getUsername());
        holder.tv_apply_content.setText(applies.get(position).getContent());
        holder.tv_apply_time.setText(DateUtils.timedate(applies.get(position).getTime()));
        // display tags the view with the url and shows the placeholder first, so a recycled row
        // never keeps a previous applicant's avatar.
        imageLoader.display(holder.iv_apply_header, pal_map.get(position).get("url").toString(), R.drawable.ic_launcher);
        return convertView;
    }

    class Holder {
        //头像
        CircleImageView iv_apply_header;
        //姓名
        TextView tv_apply_name;
        //申请内容
        TextView tv_apply_content;
        //时间
        TextView tv_apply_time;
    }
}
