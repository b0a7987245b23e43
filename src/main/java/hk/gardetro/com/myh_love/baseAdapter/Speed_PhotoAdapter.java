/*
 * An adapter for member photo rows. Title, time and avatar url come from the Spped_Photo list, and
 * the photo url comes from the map list at the same index. Views are recycled through a ViewHolder
 * in the tag. Both images load through AsyncImageLoader, each with its own placeholder.
 */
package hk.gardetro.com.myh_love.baseAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.base_header.AsyncImageLoader;
import hk.gardetro.com.myh_love.circleimageview.CircleImageView;
import hk.gardetro.com.myh_love.dto.Spped_Photo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 会员相册：每行显示会员头像、昵称、上传时间和照片（照片地址取自maps的"url"）
 */
public class Speed_PhotoAdapter extends BaseAdapter {
    private Context context;
    private List<Spped_Photo> photos;
    /**
     * This list runs parallel to photos. It must be at least as long, and each entry needs a
     * non-null "url", or getView throws.
     */
    private List<Map<String, Object>> maps;
    /**
     * The pattern gives date plus 24-hour time to the minute, in the device's default time zone.
     */
    private SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private AsyncImageLoader imageLoader;

    public Speed_PhotoAdapter(Context context, List<Spped_Photo> photos, List<Map<String, Object>> maps) {
        this.context = context;
        this.photos = photos;
        this.maps = maps;
        imageLoader = new AsyncImageLoader(context);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_speed_photo_item, null);
            holder = new ViewHolder();
            holder.iv_photo_header = (CircleImageView) convertView.findViewById(R.id.iv_photo_header);
            holder.tv_photo_title = (TextView) convertView.findViewById(R.id.tv_photo_title);
            holder.tv_photo_time = (TextView) convertView.findViewById(R.id.tv_photo_time);
            holder.iv_photo_img = (ImageView) convertView.findViewById(R.id.iv_photo_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Spped_Photo photo = photos.get(position);
        holder.tv_photo_title.setText(photo.getTitle());
        // getTime is in seconds. The 1000L literal makes the multiplication long: for example,
        // 1500000000 seconds becomes 1500000000000 milliseconds, which is past int range.
        holder.tv_photo_time.setText(sd.format(new Date(photo.getTime() * 1000L)));
        // The per_header image shows while the avatar downloads, and stays if the url is empty.
        imageLoader.display(holder.iv_photo_header, photo.getAvatar(), R.mipmap.per_header);
        // The photo url comes from maps and not from the Spped_Photo object.
        imageLoader.display(holder.iv_photo_img, maps.get(position).get("url").toString(), R.drawable.ic_launcher);
        return convertView;
    }

    class ViewHolder {
        /**
         * 头像
         */
        CircleImageView iv_photo_header;
        /**
         * 昵称
         */
        TextView tv_photo_title;
        /**
         * 上传时间
         */
        TextView tv_photo_time;
        /**
         * 照片
         */
        ImageView iv_photo_img;
    }
}
