/*
 * Shows the user's photos in a grid and lets the user add one from the gallery. onCreate wires the
 * views, reads the user id from the intent, then fetches the photo list on a background thread.
 * The results reach the main thread as handler message 1, which builds a SimpleAdapter whose image
 * cells load asynchronously. Picking an image encodes it as Base64 JPEG and posts it on another
 * thread. Message 2 then shows a toast and fetches the list again.
 */
package hk.gardetro.com.myh_love.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.UtilActivity;
import hk.gardetro.com.myh_love.base_header.AsyncImageLoader;
import hk.gardetro.com.myh_love.http.HttpService;
import hk.gardetro.com.myh_love.method.Method;
import hk.gardetro.com.myh_love.util.DateUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的相册：列出相片，从图库选一张上传
 */
public class Photo_AblumActicity extends UtilActivity implements View.OnClickListener {

    private GridView gv_photo;//相片
    private Button but_add;//添加照片
    /**
     * One loader serves every grid cell. It is created in Int, so Int must run before message 1
     * binds any image.
     */
    private AsyncImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_ablum);
        // The order matters. Int creates the views and loader that the handler later uses, and
        // Bundle sets personal_id before Photo sends it to the server.
        Int();// 初始化控件
        Bundle();// 跳转到另一个页面带过来的值
        Photo();// 获取相片
    }

    // 初始化控件
    public void Int() {
        imageLoader = new AsyncImageLoader(this);
        personal_re_return = (RelativeLayout) findViewById(R.id.re_return);//返回
        gv_photo = (GridView) findViewById(R.id.gv_photo);
        but_add = (Button) findViewById(R.id.but_add);
        personal_re_return.setOnClickListener(this);
        but_add.setOnClickListener(this);
    }

    public void Bundle() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // When the intent has no extras, personal_id is left as it was, and both requests send
            // whatever it already holds.
            personal_id = (String) bundle.getSerializable("userid");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.re_return:
                finish();
                break;
            case R.id.but_add:// 从图库选择照片
                // ACTION_PICK on the external images collection returns the chosen image's content
                // Uri to onActivityResult under the same request code.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, personal_IMAGE_OPEN);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a null Intent does nothing.
        if (requestCode == personal_IMAGE_OPEN && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            try {
                InputStream in = getContentResolver().openInputStream(uri);
                // If the stream cannot be decoded, decodeStream yields null and compress then
                // throws, so the catch stops before anything is uploaded.
                personal_bmp = BitmapFactory.decodeStream(in);
                in.close();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The image is always re-encoded as JPEG at quality 80, whatever its source
                // format. NO_WRAP keeps the Base64 text on one line, so it travels as a single
                // form value.
                personal_bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
                personal_strBase64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
                Upload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上传相片，完成后重新获取相片
     */
    public void Upload() {
        // The network call runs off the main thread, and UI work is handed back through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("userid", personal_id));
                params.add(new BasicNameValuePair("img", personal_strBase64));
                try {
                    // The response body is not read. Message 2 follows whenever this call returns
                    // without throwing.
                    HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/User/upload", params);
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 获取相片列表
     */
    public void Photo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("userid", personal_id));
                try {
                    String str = HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/User/photo", params);
                    // The response is a JSON object whose "list" field holds an array. When the
                    // field is missing, optString gives an empty string, which JSONArray rejects.
                    // The catch then posts nothing, and the grid keeps its old contents.
                    JSONArray array = new JSONArray(new JSONObject(str).optString("list"));
                    ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject row = new JSONObject(array.getString(i));
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        // img is prefixed with the base URL, so "/up/a.jpg" becomes the base URL
                        // followed by "/up/a.jpg".
                        map.put("img", Method.HTTPURL.URL + row.optString("img"));
                        map.put("time", DateUtils.timedate(row.optString("time")));
                        items.add(map);
                    }
                    Message message = new Message();
                    message.what = 1;
                    // The list is built completely on this thread and passed whole, so the adapter
                    // only ever receives a finished list on the main thread.
                    message.obj = items;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 显示相片
                    // Each refresh builds a new adapter over the new list instead of changing the
                    // old one.
                    personal_imageItem = (ArrayList<HashMap<String, Object>>) msg.obj;
                    personal_simpleAdapter = new SimpleAdapter(Photo_AblumActicity.this, personal_imageItem,
                            R.layout.photo_ablum_item, new String[]{"img", "time"},
                            new int[]{R.id.iv_photo, R.id.tv_time});
                    personal_simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                        @Override
                        public boolean setViewValue(View view, Object data, String text) {
                            // SimpleAdapter passes the "img" value as text for the ImageView and
                            // the "time" value for the TextView. Returning false for the TextView
                            // leaves its default setText binding.
                            if (view instanceof ImageView) {
                                // 异步加载相片
                                ImageView iv = (ImageView) view;
                                // The tag is set before loading, so the loader's callback paints
                                // this cell only if it still shows the same url after recycling.
                                iv.setTag(text);
                                // The placeholder colour clears a recycled cell's old photo while
                                // the new one downloads.
                                iv.setImageResource(R.color.bg_no_photo);
                                Bitmap bitmap = imageLoader.loadImage(iv, text);
                                if (bitmap != null) {
                                    iv.setImageBitmap(bitmap);
                                }
                                // Returning true tells SimpleAdapter the ImageView is already
                                // bound.
                                return true;
                            }
                            return false;
                        }
                    });
                    gv_photo.setAdapter(personal_simpleAdapter);
                    break;
                case 2:// 上传完成
                    Toast.makeText(Photo_AblumActicity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    // Fetching the list again makes the uploaded photo appear.
                    Photo();
                    break;
            }
        }
    };
}
