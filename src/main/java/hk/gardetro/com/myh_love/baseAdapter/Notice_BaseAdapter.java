/*
 * An adapter that shows each Notice as one row of content and formatted time. Row views are reused
 * through a ViewHolder stored in the tag.
 */
package hk.gardetro.com.myh_love.baseAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.dto.Notice;
import hk.gardetro.com.myh_love.util.DateUtils;

import java.util.List;

/**
 * 系统消息适配器：每条消息一行，显示内容和时间
 */
public class Notice_BaseAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is kept by reference, so changes to the caller's list appear after
     * notifyDataSetChanged.
     */
    private List<Notice> list;

    public Notice_BaseAdapter(Context context, List<Notice> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated with a null root, and the list view adds it.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_notice_item, null);
            holder = new ViewHolder();
            holder.tv_notice_content = (TextView) convertView.findViewById(R.id.tv_notice_content);
            holder.tv_notice_time = (TextView) convertView.findViewById(R.id.tv_notice_time);
            // The holder saves the findViewById calls when the list hands this view back for
            // another position.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_notice_content.setText(list.get(position).getContent());
        // The time goes through DateUtils.timedate, the same conversion used by the photo grid and
        // the applicant list.
        holder.tv_notice_time.setText(DateUtils.timedate(list.get(position).getTime()));
        return convertView;
    }

    class ViewHolder {
        /**
         * 消息内容
         */
        TextView tv_notice_content;
        /**
         * 消息时间
         */
        TextView tv_notice_time;
    }
}
