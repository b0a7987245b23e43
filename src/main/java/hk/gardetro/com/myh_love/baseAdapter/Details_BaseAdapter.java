/*
 * Binds a linked list of Details_User entries to rows that show content, name, formatted time and
 * a header image. The constructor keeps the list by reference and creates one AsyncImageLoader
 * shared by all rows. getCount and getItem read that same list, so changes to it show once the
 * list view next asks for rows. getView reuses recycled rows through a ViewHolder tag, writes
 * every text field, then resets the image to a placeholder before trying the loader, so nothing
 * from the row's former item survives.
 */
package hk.gardetro.com.myh_love.baseAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.base_header.AsyncImageLoader;
import hk.gardetro.com.myh_love.dto.Details_Mess;
import hk.gardetro.com.myh_love.dto.Details_User;
import hk.gardetro.com.myh_love.util.DateUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Lists the Details_User entries in details_users. The position indexes it directly and is also used as the
 * item id.
 */
public class Details_BaseAdapter  extends BaseAdapter {
    private List<Map<String, Object>> details_map;
    private AsyncImageLoader imageLoader;
    private LinkedList<Details_User> details_users;
    private Context context;
    private List<Details_Mess> messs;
    private List<Details_User> users;
    /**
     * Written on every getView call, so it points at the holder of the row most recently bound;
     * each call sets it before using it.
     */
    private ViewHolder holder;

    public Details_BaseAdapter(Context context,LinkedList<Details_User> details_users) {
        this.context = context;
        this.details_users = details_users;
        // One loader serves every row of this adapter.
        imageLoader = new AsyncImageLoader(context);
    }

    @Override
    public int getCount() {
        return details_users.size();
    }

    @Override
    public Object getItem(int position) {
        return details_users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_details_about_item, null);
             holder = new ViewHolder();
            holder.iv_item_header = (ImageView) convertView.findViewById(R.id.iv_item_header);
            holder.tv_item_content = (TextView) convertView.findViewById(R.id.tv_item_cotent);
            holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_item_content.setText(details_users.get(position).getContent());
        // The time value is turned into a String with String.valueOf before DateUtils.timedate
        // formats it.
        holder.tv_item_time.setText(DateUtils.timedate(String.valueOf(details_users.get(position).getTime())));
        holder.tv_item_name.setText(details_users.get(position).getUsername());
        String imgUrl = details_users.get(position).getHeader();
        // The placeholder goes in first, so a recycled row never keeps the previous user's picture
        // while the new one is missing or still loading.
        holder.iv_item_header.setImageResource(R.mipmap.per_header);
        if (!TextUtils.isEmpty(imgUrl)) {
            // A non-null result is shown at once; on null the placeholder stays. A null or empty
            // URL skips the loader entirely, since TextUtils.isEmpty is true for both.
            Bitmap bitmap = imageLoader.loadImage(holder.iv_item_header, imgUrl);
            if (bitmap != null) {
                holder.iv_item_header.setImageBitmap(bitmap);
            }
        }
        return convertView;
    }
    class ViewHolder{
        /**
         * 头像
         */
        ImageView iv_item_header;
        /**
         * 姓名    个人 用户
         */
        TextView tv_item_name;
        /**
         * 留言内容
         */
        TextView tv_item_content;
        /**
         * 发布时间
         */
        TextView tv_item_time;
    }
}
