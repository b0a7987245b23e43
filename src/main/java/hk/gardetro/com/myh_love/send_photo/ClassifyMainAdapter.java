package hk.gardetro.com.myh_love.send_photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hk.gardetro.com.myh_love.R;

/**
 * 职业类别列表 (Model.LISTVIEWTXT). The selected category shows on white in the theme colour;
 * its jobs are Model.MORELISTTXT at the same position.
 */
public class ClassifyMainAdapter extends BaseAdapter {
    private Context context;
    private String[] list;
    private int selectItem = 0;

    public ClassifyMainAdapter(Context context, String[] list) {
        this.context = context;
        this.list = list;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
        notifyDataSetChanged();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.classify_main_item, null);
            holder = new ViewHolder();
            holder.tv_classify_main = (TextView) convertView.findViewById(R.id.tv_classify_main);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_classify_main.setText(list[position]);
        if (position == selectItem) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.tv_classify_main.setTextColor(context.getResources().getColor(R.color.theme));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.bg_no_photo));
            holder.tv_classify_main.setTextColor(context.getResources().getColor(R.color.text));
        }
        return convertView;
    }

    class ViewHolder {
        //类别名
        TextView tv_classify_main;
    }
}
