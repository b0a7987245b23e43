/*
 * Supplies rows for a chat list view. For a fresh row, getView inflates the activity_chat_lv_item
 * layout and stores its time, content, icon and container views in a ViewHolder. That holder is
 * attached as the view's tag, so a later bind can reach the views without searching the layout
 * again. The other BaseAdapter methods return fixed values and read no data.
 */
package hk.gardetro.com.myh_love.baseAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.gardetro.com.myh_love.R;

/**
 *聊天适配器
 *
 */
public class Chat_BaseAdapter extends BaseAdapter {
    /**
     * Source of the LayoutInflater in getView, so it must be set before any row is built.
     */
    private Context context;

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a fresh row is inflated and wired up; a recycled convertView already carries its
        // holder as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_chat_lv_item, null);
             // Each side has its own content view, icon and container, so a row can hold either
             // the other party's message or one's own.
             final ViewHolder  holder = new ViewHolder();
            holder.chat_time = (TextView) convertView.findViewById(R.id.chat_time);
            holder.chatfrom_content = (TextView) convertView.findViewById(R.id.chatfrom_content);
            holder.chatto_content = (TextView) convertView.findViewById(R.id.chatto_content);

            holder.chatfrom_icon = (ImageView) convertView.findViewById(R.id.chatfrom_icon);
            holder.chatto_icon = (ImageView) convertView.findViewById(R.id.chatto_icon);
            holder.chart_from_container = (RelativeLayout) convertView.findViewById(R.id.chart_from_container);
            holder.chart_to_container = (RelativeLayout) convertView.findViewById(R.id.chart_to_container);

            convertView.setTag(holder);
        }
        return null;
    }
    /**
     * Cache of the row's child views, kept in the row's tag so repeated binds skip findViewById.
     */
    class ViewHolder{
        /**
         * 时间
         */
        TextView chat_time;
        /**
         * 对方消息
         */
        TextView chatfrom_content;
        /**
         * 我的消息
         */
        TextView chatto_content;
        /**
         * 对方头像
         */
        ImageView chatfrom_icon;
        /**
         * 我的头像
         */
        ImageView chatto_icon;
        /**
         * 对方聊天框
         */
        RelativeLayout chart_from_container;
        /**
         * 我的聊天框
         */
        RelativeLayout chart_to_container;
    }
}
