/*
 * Shows a string array as a list of category names, one row per element, and recycles row views
 * through a ViewHolder kept in each view's tag. The row position doubles as the item id, so a
 * selected position can index a parallel array kept in the same order.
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
 * 职业类别列表（Model.LISTVIEWTXT），同一位置的具体职位在Model.MORELISTTXT里
 */
public class ClassifyMainAdapter extends BaseAdapter {
    private Context context;
    private String[] list;

    public ClassifyMainAdapter(Context context, String[] list) {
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
        // A null convertView means there is no recycled row, so one is inflated and its TextView
        // cached in the tag; otherwise the cached holder is reused and findViewById is not called
        // again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.classify_main_item, null);
            holder = new ViewHolder();
            holder.tv_classify_main = (TextView) convertView.findViewById(R.id.tv_classify_main);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_classify_main.setText(list[position]);
        return convertView;
    }

    class ViewHolder {
        //类别名
        TextView tv_classify_main;
    }
}
