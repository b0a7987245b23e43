/*
 * Loads images from URLs without blocking the caller. A hit in a cache shared by every instance
 * returns at once. Otherwise loadImage returns null and downloads on a new thread, caches the
 * bitmap, and posts to the main looper to set it on the view. The bitmap is set only if the view's
 * tag still equals the url. display sets that tag and a placeholder before calling loadImage,
 * which is what makes the tag check work for recycled list rows.
 */
package hk.gardetro.com.myh_love.base_header;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载头像：已加载过的图片直接返回；否则返回null，在后台线程下载，
 * 下载完成后若imageView的tag仍是url，就在主线程把图片设到imageView上
 */
public class AsyncImageLoader {
    /**
     * The map is static, so all loader instances share it. SoftReference lets the VM reclaim
     * bitmaps under memory pressure, after which the url is downloaded again.
     */
    private static Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
    private Context context;
    /**
     * The Handler is bound to the main looper, so its posts run on the UI thread wherever the
     * loader was created.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public AsyncImageLoader(Context context) {
        this.context = context;
    }

    public Bitmap loadImage(final ImageView imageView, final String url) {
        // Every cache read and write locks the map, because download threads write to it
        // concurrently.
        synchronized (imageCache) {
            SoftReference<Bitmap> reference = imageCache.get(url);
            if (reference != null && reference.get() != null) {
                return reference.get();
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadImageFromUrl(url);
                // A failed or undecodable download is not cached and leaves the view as it was.
                if (bitmap == null) {
                    return;
                }
                synchronized (imageCache) {
                    imageCache.put(url, new SoftReference<Bitmap>(bitmap));
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The result is dropped if the view was rebound to another url in the
                        // meantime.
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }).start();
        // A null return means the image is still on its way, and callers keep their placeholder.
        return null;
    }

    /** 列表行用：先放默认图res，控件tag记下url再加载，行换了内容就不会收到别人的图片 */
    public void display(ImageView imageView, String url, int res) {
        imageView.setTag(url);
        imageView.setImageResource(res);
        // An empty or null url keeps only the placeholder and starts no download.
        if (!TextUtils.isEmpty(url)) {
            Bitmap bitmap = loadImage(imageView, url);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    private Bitmap loadImageFromUrl(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // The connect timeout is 5 seconds and the read timeout 10 seconds. A timeout throws,
            // and the method returns null.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            conn.disconnect();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
