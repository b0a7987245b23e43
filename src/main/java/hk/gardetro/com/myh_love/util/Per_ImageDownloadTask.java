package hk.gardetro.com.myh_love.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载头像：execute(url, imageView) downloads the image at url off the main thread and shows it in
 * imageView. When a display size is set, the picture is decoded no larger than needed for it.
 * A failed download leaves the view as it was.
 */
public class Per_ImageDownloadTask extends AsyncTask<Object, Void, Bitmap> {
    private ImageView imageView;
    private int displayWidth;
    private int displayHeight;

    public void setDisplayWidth(int displayWidth) {
        this.displayWidth = displayWidth;
    }

    public void setDisplayHeight(int displayHeight) {
        this.displayHeight = displayHeight;
    }

    @Override
    protected Bitmap doInBackground(Object... params) {
        imageView = (ImageView) params[1];
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL((String) params[0]).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            conn.disconnect();
            byte[] data = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = 1;
            while (displayWidth > 0 && displayHeight > 0
                    && options.outWidth / (options.inSampleSize * 2) >= displayWidth
                    && options.outHeight / (options.inSampleSize * 2) >= displayHeight) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
