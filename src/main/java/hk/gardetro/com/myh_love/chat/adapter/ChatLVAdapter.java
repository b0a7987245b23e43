/*
 * A chat history adapter. Each ChatInfo is bound to a recycled row that holds both a left (other
 * side) and a right (mine) bubble. getView shows one bubble and hides the other, sets the time and
 * avatar, and passes the text through getFaces. getFaces turns every matching face tag into an
 * ImageSpan decoded from assets.
 */
package hk.gardetro.com.myh_love.chat.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.base_header.AsyncImageLoader;
import hk.gardetro.com.myh_love.chat.bean.ChatInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天记录适配器：对方的消息在左边，我的消息在右边，各带头像；消息中的表情标签显示为图片
 */
public class ChatLVAdapter extends BaseAdapter {
    private Context context;
    private List<ChatInfo> list;
    /**
     * The pattern shows month, day and minute, without the year.
     */
    private SimpleDateFormat sd = new SimpleDateFormat("MM-dd HH:mm");
    private AsyncImageLoader imageLoader;

    public ChatLVAdapter(Context context, List<ChatInfo> list) {
        this.context = context;
        this.list = list;
        imageLoader = new AsyncImageLoader(context);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_chat_lv_item, null);
            holder = new ViewHolder();
            holder.chat_time = (TextView) convertView.findViewById(R.id.chat_time);
            holder.chatfrom_content = (TextView) convertView.findViewById(R.id.chatfrom_content);
            holder.chatto_content = (TextView) convertView.findViewById(R.id.chatto_content);
            holder.chatfrom_icon = (ImageView) convertView.findViewById(R.id.chatfrom_icon);
            holder.chatto_icon = (ImageView) convertView.findViewById(R.id.chatto_icon);
            holder.chart_from_container = (RelativeLayout) convertView.findViewById(R.id.chart_from_container);
            holder.chart_to_container = (RelativeLayout) convertView.findViewById(R.id.chart_to_container);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChatInfo info = list.get(position);
        // getDate is in seconds. The 1000L literal makes the multiplication long before the value
        // is used as milliseconds.
        holder.chat_time.setText(sd.format(new Date(info.getDate() * 1000L)));
        // Only the value 1 counts as my message; any other value is shown on the other side.
        if (info.fromOrTo == 1) {
            // 我的消息
            holder.chart_from_container.setVisibility(View.GONE);
            // Both containers are set on every bind because the row may be recycled from the other
            // side. Setting only one would leave both bubbles visible.
            holder.chart_to_container.setVisibility(View.VISIBLE);
            holder.chatto_content.setText(getFaces(info.getContents()));
            imageLoader.display(holder.chatto_icon, info.getHeader(), R.mipmap.per_header);
        } else {
            // 对方消息
            holder.chart_to_container.setVisibility(View.GONE);
            holder.chart_from_container.setVisibility(View.VISIBLE);
            holder.chatfrom_content.setText(getFaces(info.getContents()));
            imageLoader.display(holder.chatfrom_icon, info.getHeader(), R.mipmap.per_header);
        }
        return convertView;
    }

    /**
     * 把#[face/png/f_static_000.png]#这样的表情标签换成assets中的表情图片
     */
    private CharSequence getFaces(String content) {
        // For example, "hi#[face/png/f_static_012.png]#" keeps its text, and the characters of the
        // tag are drawn as the face image.
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        // Only tags naming f_static_ plus exactly three digits and .png match. Group 1 is the path
        // inside assets.
        Matcher m = Pattern.compile("#\\[(face/png/f_static_\\d{3}\\.png)\\]#").matcher(content);
        while (m.find()) {
            try {
                // The span covers the whole tag, including the # signs and brackets, so the image
                // stands in for it on screen. A missing asset throws and is caught, and that tag
                // stays as plain text.
                sb.setSpan(new ImageSpan(context, BitmapFactory.decodeStream(context.getAssets().open(m.group(1)))),
                        m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The builder carries the spans, so the TextView draws the images.
        return sb;
    }

    class ViewHolder {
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
