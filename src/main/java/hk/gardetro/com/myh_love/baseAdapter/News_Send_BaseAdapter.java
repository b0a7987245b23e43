/*
 * Binds Send_Receive records to message rows of the activity_main_new_lv layout, each with a round
 * header image, user name, content and formatted time. send_receives decides how many rows exist,
 * and new_map gives the header URL at the same index. new_map therefore needs at least as many
 * entries as send_receives, in the same order. The constructor creates one AsyncImageLoader for
 * all rows, and getView reuses recycled rows through a ViewHolder tag before rebinding every
 * field.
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
import hk.gardetro.com.myh_love.dto.Send_Receive;
import hk.gardetro.com.myh_love.util.DateUtils;

import java.util.List;
import java.util.Map;

/**
 * 适配器
 */
public class News_Send_BaseAdapter extends BaseAdapter {
    private Context context;
    private AsyncImageLoader imageLoader;
    private List<Send_Receive> send_receives;
    /**
     * Read by the same position as send_receives; each map must hold a non-null "url" value, since
     * toString is called on it.
     */
    private List<Map<String, Object>> new_map;

    public News_Send_BaseAdapter(Context context, List<Send_Receive> send_receives,
                                 List<Map<String, Object>> new_map) {
        this.context = context;
        this.send_receives = send_receives;
        this.new_map = new_map;
        imageLoader = new AsyncImageLoader(context);
    }

    @Override
    public int getCount() {
        return send_receives.size();
    }

    @Override
    public Object getItem(int position) {
        return send_receives.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_main_new_lv, null);
            holder.iv_chat_header = (CircleImageView) convertView.findViewById(R.id.iv_chat_header);
            holder.tv_chat_content = (TextView) convertView.findViewById(R.id.tv_chat_content);
            holder.tv_chat_uasrname = (TextView) convertView.findViewById(R.id.tv_chat_uasrname);
            holder.tv_chat_time = (TextView) convertView.findViewById(R.id.tv_chat_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        holder.tv_chat_content.setText(send_receives.get(position).getContent());
        holder.tv_chat_uasrname.setText(send_receives.get(position).getUsername());
        // String.valueOf turns the time into a String so DateUtils.timedate can format it.
        holder.tv_chat_time.setText(DateUtils.timedate(String.valueOf(send_receives.get(position).getTime())));
        String imgUrl = new_map.get(position).get("url").toString();
        // Setting the tag and the launcher-icon placeholder before the load means a reused row
        // never keeps the previous record's header.
        holder.iv_chat_header.setTag(imgUrl);
        holder.iv_chat_header.setImageResource(R.drawable.ic_launcher);
        Log.e("PPPPPPPPPPPPPPPPPP"+position, imgUrl);
        if (!TextUtils.isEmpty(imgUrl)) {
            // When a bitmap comes back non-null it replaces the placeholder right away; otherwise
            // the icon stays. An empty URL skips the loader.
            Bitmap bitmap = imageLoader.loadImage(holder.iv_chat_header, imgUrl);
            if (bitmap != null) {

                holder.iv_chat_header.setImageBitmap(bitmap);
            }

        }
        return convertView;
    }

    /**
     * Caches the four child views of a row in its tag, so a rebind skips findViewById.
     */
    class ViewHolder {
        /**
         * 头像
         */
        CircleImageView iv_chat_header;
        /**
         * 姓名 用户
         */
        TextView tv_chat_uasrname;
        /**
         * 时间
         **/
        TextView tv_chat_time;
        /**
         * 用户说
         **/
        TextView tv_chat_content;
    }
}
