/*
 * Edits two privacy settings, send_limit and tel_limit, each holding one of four options numbered
 * 0 to 3. Bundle seeds both numbers and their check images from the launching intent. Each row of
 * four clickable layouts acts like a radio group that moves the check image and updates its
 * number. The submit button posts the id with both numbers on a worker thread behind a
 * non-cancellable loading dialog, and the main-thread handler dismisses it and shows a success or
 * network-error toast.
 */
package hk.gardetro.com.myh_love.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.UtilActivity;
import hk.gardetro.com.myh_love.http.HttpService;
import hk.gardetro.com.myh_love.method.Method;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Personal_PrivacyActicity extends UtilActivity implements View.OnClickListener {
    /**
     * Gates the vip46s option in both rows in onClick: while it is 0 those rows can be chosen, and
     * any other value makes their clicks do nothing.
     */
    protected int privacy_vip46s = 0;// 同 UtilActivity 的 privacy_vip13s 等

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the lookups in Int come afterwards, so the
        // views exist when they are found.
        setContentView(R.layout.personal_privacy);
        super.onCreate(savedInstanceState);
        // Int must run before Bundle, since Bundle changes the visibility of the image views that
        // Int looks up.
        Int();
        Bundle();
    }

    public void Int() {
        privacy_re_return = (RelativeLayout) findViewById(R.id.re_return);
        privacy_img_videos = (ImageView) findViewById(R.id.img_videos);
        privacy_img_owners = (ImageView) findViewById(R.id.img_owners);
        privacy_img_vip13s = (ImageView) findViewById(R.id.img_vip13s);
        privacy_img_vip46s = (ImageView) findViewById(R.id.img_vip46s);
        privacy_img_videos2 = (ImageView) findViewById(R.id.img_videos2);
        privacy_img_owners2 = (ImageView) findViewById(R.id.img_owners2);
        privacy_img_vip13s2 = (ImageView) findViewById(R.id.img_vip13s2);
        privacy_img_vip46s2 = (ImageView) findViewById(R.id.img_vip46s2);
        privacy_img_return = (ImageView) findViewById(R.id.img_return);
        privacy_but_personal = (Button) findViewById(R.id.but_personal);
        privacy_re_owner = (RelativeLayout) findViewById(R.id.re_owner);
        privacy_re_vip13 = (RelativeLayout) findViewById(R.id.re_vip13);
        privacy_re_video = (RelativeLayout) findViewById(R.id.re_video);
        privacy_re_owners = (RelativeLayout) findViewById(R.id.re_owners);
        privacy_re_vip13s = (RelativeLayout) findViewById(R.id.re_vip13s);
        privacy_re_vip46s = (RelativeLayout) findViewById(R.id.re_vip46s);
        privacy_re_videos = (RelativeLayout) findViewById(R.id.re_videos);
        privacy_re_owners2 = (RelativeLayout) findViewById(R.id.re_owners2);
        privacy_re_vip13s2 = (RelativeLayout) findViewById(R.id.re_vip13s2);
        privacy_re_vip46s2 = (RelativeLayout) findViewById(R.id.re_vip46s2);
        privacy_re_videos2 = (RelativeLayout) findViewById(R.id.re_videos2);

        // Every option row, the submit button and both return controls share this activity as
        // listener, and onClick dispatches by view id.
        privacy_but_personal.setOnClickListener(this);
        privacy_img_return.setOnClickListener(this);
        privacy_re_owners.setOnClickListener(this);
        privacy_re_vip13s.setOnClickListener(this);
        privacy_re_vip46s.setOnClickListener(this);
        privacy_re_videos.setOnClickListener(this);
        privacy_re_owners2.setOnClickListener(this);
        privacy_re_vip13s2.setOnClickListener(this);
        privacy_re_vip46s2.setOnClickListener(this);
        privacy_re_videos2.setOnClickListener(this);
        privacy_re_return.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both the return layout and the return image close the screen without submitting
            // anything.
            case R.id.re_return:
                finish();
                break;
            case R.id.img_return:
                finish();
                break;
            // The first row sets privacy_limit_number: owners 0, vip13s 1, vip46s 2, videos 3.
            // Each choice shows only its own check image and hides the other three, but only while
            // its gate field (privacy_owners, privacy_vip13s, privacy_vip46s, privacy_videos) is
            // 0; otherwise the click is ignored and the number keeps its value.
            case R.id.re_owners:
                if (privacy_owners == 0) {
                    privacy_img_owners.setVisibility(View.VISIBLE);
                    privacy_img_vip13s.setVisibility(View.GONE);
                    privacy_img_vip46s.setVisibility(View.GONE);
                    privacy_img_videos.setVisibility(View.GONE);
                    privacy_limit_number = 0;
                }
                break;
            case R.id.re_vip13s:
                if (privacy_vip13s == 0) {
                    privacy_img_owners.setVisibility(View.GONE);
                    privacy_img_vip13s.setVisibility(View.VISIBLE);
                    privacy_img_vip46s.setVisibility(View.GONE);
                    privacy_img_videos.setVisibility(View.GONE);
                    privacy_limit_number = 1;
                }
                break;
            case R.id.re_vip46s:
                if (privacy_vip46s == 0) {
                    privacy_img_owners.setVisibility(View.GONE);
                    privacy_img_vip13s.setVisibility(View.GONE);
                    privacy_img_vip46s.setVisibility(View.VISIBLE);
                    privacy_img_videos.setVisibility(View.GONE);
                    privacy_limit_number = 2;
                }
                break;
            case R.id.re_videos:
                if (privacy_videos == 0) {
                    privacy_img_owners.setVisibility(View.GONE);
                    privacy_img_vip13s.setVisibility(View.GONE);
                    privacy_img_vip46s.setVisibility(View.GONE);
                    privacy_img_videos.setVisibility(View.VISIBLE);
                    privacy_limit_number = 3;
                }
                break;
            // The second row mirrors the first with the ...2 images and sets
            // privacy_tel_limit_number, using the same 0 to 3 numbering and the same gate fields.
            case R.id.re_owners2:
                if (privacy_owners == 0) {
                    privacy_img_owners2.setVisibility(View.VISIBLE);
                    privacy_img_vip13s2.setVisibility(View.GONE);
                    privacy_img_vip46s2.setVisibility(View.GONE);
                    privacy_img_videos2.setVisibility(View.GONE);
                    privacy_tel_limit_number = 0;
                }
                break;
            case R.id.re_vip13s2:
                if (privacy_vip13s == 0) {
                    privacy_img_owners2.setVisibility(View.GONE);
                    privacy_img_vip13s2.setVisibility(View.VISIBLE);
                    privacy_img_vip46s2.setVisibility(View.GONE);
                    privacy_img_videos2.setVisibility(View.GONE);
                    privacy_tel_limit_number = 1;
                }
                break;
            case R.id.re_vip46s2:
                if (privacy_vip46s == 0) {
                    privacy_img_owners2.setVisibility(View.GONE);
                    privacy_img_vip13s2.setVisibility(View.GONE);
                    privacy_img_vip46s2.setVisibility(View.VISIBLE);
                    privacy_img_videos2.setVisibility(View.GONE);
                    privacy_tel_limit_number = 2;
                }
                break;
            case R.id.re_videos2:
                if (privacy_videos == 0) {
                    privacy_img_owners2.setVisibility(View.GONE);
                    privacy_img_vip13s2.setVisibility(View.GONE);
                    privacy_img_vip46s2.setVisibility(View.GONE);
                    privacy_img_videos2.setVisibility(View.VISIBLE);
                    privacy_tel_limit_number = 3;
                }
                break;
            // The dialog is shown before the thread starts; because it cannot be cancelled, the
            // handler dismisses it for both outcomes.
            case R.id.but_personal:
                privacy_dialog = createLoadingDialog(this, "数据上传中...");
                privacy_dialog.show();
                new Thread(new Runnable() {
                    @TargetApi(Build.VERSION_CODES.KITKAT)
                    @Override
                    public void run() {
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("id", privacy_id));
                        // The numbers are sent as decimal strings, e.g. limit 2 becomes "2", which
                        // is the form Bundle parses when the screen opens.
                        params.add(new BasicNameValuePair("send_limit", privacy_limit_number + ""));
                        params.add(new BasicNameValuePair("tel_limit", privacy_tel_limit_number + ""));
                        try {
                            String s = HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/Privacy/privacy", params);
                            JSONObject json = new JSONObject(s);
                            String prompt = json.optString("prompt");
                            // The parsed object is discarded; this line only requires the "prompt"
                            // field to hold a JSON object, so a missing or non-object prompt
                            // throws and is reported as failure message 1.
                            new JSONObject(prompt);
                            Message message = new Message();
                            message.what = 0;
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(1);
                        }
                    }
                }).start();
        }
    }

    public void Bundle() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            String send_limit = (String) bundle.getSerializable("send_limit");
            String tel_limit = (String) bundle.getSerializable("tel_limit");
            privacy_id = (String) bundle.getSerializable("id");
            // Any value other than "1", "2" or "3", including a missing extra, maps to 0; e.g.
            // send_limit "2" gives 2 and "5" gives 0.
            privacy_limit_number = "1".equals(send_limit) ? 1 : "2".equals(send_limit) ? 2 : "3".equals(send_limit) ? 3 : 0;
            privacy_tel_limit_number = "1".equals(tel_limit) ? 1 : "2".equals(tel_limit) ? 2 : "3".equals(tel_limit) ? 3 : 0;

            // Only option 3 hides the other three images here; for 1, 2 and the default, only the
            // chosen image is made visible and the rest keep the visibility they have in the
            // layout.
            if ("1".equals(send_limit)) {
                privacy_img_vip13s.setVisibility(View.VISIBLE);
            } else if ("2".equals(send_limit)) {
                privacy_img_vip46s.setVisibility(View.VISIBLE);
            } else if ("3".equals(send_limit)) {
                privacy_img_vip13s.setVisibility(View.GONE);
                privacy_img_vip46s.setVisibility(View.GONE);
                privacy_img_owners.setVisibility(View.GONE);
                privacy_img_videos.setVisibility(View.VISIBLE);

            } else {
                privacy_img_owners.setVisibility(View.VISIBLE);
            }

            // Same mapping for the tel_limit row, using the ...2 images.
            if ("1".equals(tel_limit)) {
                privacy_img_vip13s2.setVisibility(View.VISIBLE);
            } else if ("2".equals(tel_limit)) {
                privacy_img_vip46s2.setVisibility(View.VISIBLE);
            } else if ("3".equals(tel_limit)) {
                privacy_img_vip13s2.setVisibility(View.GONE);
                privacy_img_vip46s2.setVisibility(View.GONE);
                privacy_img_owners2.setVisibility(View.GONE);
                privacy_img_videos2.setVisibility(View.VISIBLE);
            } else {
                privacy_img_owners2.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Builds the loading dialog shown during the upload and returns it unshown, so the caller
     * decides when to show it and must dismiss it itself.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        LinearLayout li = (LinearLayout) v.findViewById(R.id.li);// 加载布局
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.pro_animation);
        li.setDrawingCacheEnabled(true);
        // Sets the background alpha to 160 of 255, leaving it partly transparent; li sits inside
        // the inflated view, so the change appears in the dialog.
        li.getBackground().setAlpha(160);
        li.setDrawingCacheEnabled(false);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        // The dialog shows dialog_view, the layout found in the inflated view, stretched to fill
        // the dialog window under the loading_dialog style.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        return loadingDialog;

    }

    /**
     * Handles the upload result on the main thread: 0 is success and 1 is any network or parsing
     * failure. Both dismiss privacy_dialog, which the submit click creates before starting the
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    privacy_dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_LONG).show();

                    break;
                case 1:
                    privacy_dialog.dismiss();
                    Toast.makeText(getApplicationContext(), "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };
}
