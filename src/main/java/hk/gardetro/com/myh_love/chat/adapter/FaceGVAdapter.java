/*
 * An adapter for one page of face icons. The list holds file names under face/png in assets. Each
 * cell decodes its icon from assets on every bind, and the cell's TextView holds the full asset
 * path. That path has the same form that ChatLVAdapter.getFaces finds inside #[ ]# tags.
 */
package hk.gardetro.com.myh_love.chat.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hk.gardetro.com.myh_love.R;

import java.util.List;

/**
 * 一页表情的适配器：每格显示assets/face/png中的一个表情，隐藏的TextView保存它的路径
 */
public class FaceGVAdapter extends BaseAdapter {
    /**
     * These are file names relative to face/png, such as f_static_000.png.
     */
    private List<String> list;
    private Context context;

    public FaceGVAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_chat_face_item, null);
            holder = new ViewHolder();
            holder.face_img = (ImageView) convertView.findViewById(R.id.face_img);
            holder.face_text = (TextView) convertView.findViewById(R.id.face_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The path is built in the same face/png/ form that ChatLVAdapter's pattern expects.
        String png = "face/png/" + list.get(position);
        try {
            // The icon is decoded from assets on each bind, with no cache.
            holder.face_img.setImageBitmap(BitmapFactory.decodeStream(context.getAssets().open(png)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cell keeps its own asset path, so a tapped face can be read back from it as text.
        holder.face_text.setText(png);
        return convertView;
    }

    class ViewHolder {
        /**
         * 表情图片
         */
        ImageView face_img;
        /**
         * 表情路径
         */
        TextView face_text;
    }
}
