/*
 * Lists the job titles of one category from a string array, one row per element, with the same
 * inflate-once, ViewHolder-in-tag recycling as the category adapter. getItem returns the String at
 * that position and getItemId is the position itself.
 */
package hk.gardetro.com.myh_love.send_photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hk.gardetro.com.myh_love.R;

/**
 * 具体职位列表：一个类别的职位（Model.MORELISTTXT中的一行）
 */
public class ClassifyMoreAdapter extends BaseAdapter {
    private Context context;
    private String[] list;

    public ClassifyMoreAdapter(Context context, String[] list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public Object getItem(int position) {
        return list[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row runs findViewById; recycled rows read their holder from the
        // tag, so the tag must always hold this ViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.classify_more_item, null);
            holder = new ViewHolder();
            holder.tv_classify_more = (TextView) convertView.findViewById(R.id.tv_classify_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_classify_more.setText(list[position]);
        return convertView;
    }

    class ViewHolder {
        //职位名
        TextView tv_classify_more;
    }
}
