/*
 * Lists Integral records as rows of text plus a formatted time. The number passed to the
 * constructor picks which text each row shows. getView reuses recycled rows through a ViewHolder
 * tag, then fills both text views from the record at the given position.
 */
package hk.gardetro.com.myh_love.baseAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.dto.Integral;
import hk.gardetro.com.myh_love.util.DateUtils;

import java.util.List;

public class Integral_BaseAdapter extends BaseAdapter {
    private Context context;
    private List<Integral> list;
    /**
     * Mode switch fixed at construction: 1 shows each record's content, 0 shows its remark.
     */
    private int number;

    public Integral_BaseAdapter(Context context, List<Integral> list, int number) {
        this.context = context;
        this.list = list;
        this.number = number;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_integral_item, null);
             holder = new ViewHolder();
            holder.tv_integral_content = (TextView) convertView.findViewById(R.id.tv_integral_content);
            holder.tv_integral_time = (TextView) convertView.findViewById(R.id.tv_integral_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches format the time the same way through DateUtils.timet; only the text source
        // differs. For example, number 1 puts getContent into the content view and number 0 puts
        // getRemark there. With any other value neither view is written, so a row keeps the text
        // of the inflated layout or of the record it last showed.
        if (number==1){
            holder.tv_integral_content.setText(list.get(position).getContent());
            holder.tv_integral_time.setText(DateUtils.timet(String.valueOf(list.get(position).getTime())));
        }else if(number==0){
            holder.tv_integral_content.setText(list.get(position).getRemark());
            holder.tv_integral_time.setText(DateUtils.timet(String.valueOf(list.get(position).getTime())));
        }

        return convertView;
    }

    class ViewHolder {
        /**
         * 兑换内容
         */
        TextView tv_integral_content;
        /**
         * 兑换时间
         */
        TextView tv_integral_time;

    }
}
