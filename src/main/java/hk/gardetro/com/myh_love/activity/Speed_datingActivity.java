/*
 * Shows another member's dating profile and lets the signed-in viewer send them a message or see
 * their contact details, each for a points charge. onCreate binds the views in Int(), copies the
 * profile and viewer values from the launching Intent in Bundle(), then Phones() fetches the
 * member's photos on a worker thread. The handler sorts the photos and fills the ListView. onClick
 * checks login, self-chat and the vip tier, lowers the points balance locally and in
 * Method.LOGINMEMBER, then posts the new balance and a charge record to the server on separate
 * threads. Dialogs opened by Dialog(), dialog() and Phone() share one AlertDialog field.
 */
package hk.gardetro.com.myh_love.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import hk.gardetro.com.myh_love.MainActivity;
import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.UtilActivity;
import hk.gardetro.com.myh_love.baseAdapter.Speed_PhotoAdapter;
import hk.gardetro.com.myh_love.chat.ChatActivity;
import hk.gardetro.com.myh_love.circleimageview.CircleImageView;
import hk.gardetro.com.myh_love.dialog.dialog.listener.OnOperItemClickL;
import hk.gardetro.com.myh_love.dialog.dialog.widget.ActionSheetDialog;
import hk.gardetro.com.myh_love.dto.Spped_Photo;
import hk.gardetro.com.myh_love.http.HttpService;
import hk.gardetro.com.myh_love.login.Activity_Login;
import hk.gardetro.com.myh_love.method.Method;
import hk.gardetro.com.myh_love.util.Header_ImageDownloadTask;
import hk.gardetro.com.myh_love.util.ImageDownloadTask;
import hk.gardetro.com.myh_love.util.Photo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so every view registered in Int() reaches the single onClick
 * switch below.
 */
public class Speed_datingActivity extends UtilActivity implements View.OnClickListener {
    /**
     * The three speed_tv_dialog_* fields point into an inflated contact-dialog layout, not the
     * activity layout, and Phone() rebinds them each time it inflates a new copy.
     */
    private TextView speed_tv_jobs, speed_tv_leave, speed_tv_language, speed_tv_dialog_wechat, speed_tv_dialog_qq,
            speed_tv_dialog_phone, speed_tv_phone_certification, speed_tv_video_certification, speed_tv_speed_username,
            speed_tv_speed_mood, speed_tv_speed_weight, speed_tv_speed_height, speed_tv_speed_age, speed_tv_speed_usernames;
    private RelativeLayout speed_re_return, re_tv;
    /**
     * speed_iv_photo receives the header image from ImageDownloadTask in Bundle(), and
     * speed_iv_photos (the circular view below) receives the same URL from
     * Header_ImageDownloadTask.
     */
    private ImageView speed_iv_return, speed_iv_photo, speed_img_speed_photo, speed_img_speed_video, speed_img_vip_dot;
    private LinearLayout speed_li_phone, speed_li_message, speed_li_bj;
    private Button speed_but_speed_dating_message, speed_but_speed_dating_complaints;
    private CircleImageView speed_iv_photos;
    private Intent speed_intent;
    private Bundle speed_bundle;
    private Context speed_context;
    /**
     * All are copied from the Intent extras in Bundle(). speed_id is the viewer and is compared
     * with "" to detect a missing login, while speed_user_id is the profile owner whose photos are
     * fetched. speed_points and speed_vip are parsed with Integer.parseInt on each click, so they
     * must hold decimal integers or the click throws.
     */
    private String speed_qq, speed_wechat, speed_tel, speed_language, speed_leave, speed_id, speed_user_id, speed_status,
            speed_points, speed_tel_limit, speed_user_username, speed_username, speed_userheader, speed_city, speed_age,
            speed_height, speed_weight, speed_job, speed_mood, speed_header, speed_vip, speed_point;
    /**
     * Holds whichever dialog dialog() or Phone() created last, and both close listeners read this
     * field at click time.
     */
    private AlertDialog speed_mDialog;
    private ImageDownloadTask speed_imgtask;
    private Header_ImageDownloadTask speed_imgtasks;
    /**
     * Row entries for Speed_PhotoAdapter. The photo worker thread fills them, and the handler
     * reads them only after message 11 arrives.
     */
    private List<Spped_Photo> speed_itemEntities = new ArrayList<>();
    private Spped_Photo speed_itemEntity;
    /**
     * Maps with the keys "url" (base URL plus the server's img path) and "time" (an Integer),
     * passed to the adapter alongside speed_itemEntities.
     */
    private List<Map<String, Object>> speed_pal_map;
    private ListView speed_listview;
    /**
     * These hold the balance after a deduction, not the charge. Worker threads read them after
     * start(), so each is assigned before its thread starts. speed_vip1 serves both the tier 0 and
     * tier 1 charges.
     */
    private int speed_vip1, speed_vip2, speed_vip3;
    private LinearLayout speed_li_photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_speed_dating);
        super.onCreate(savedInstanceState);
        // Kept so the handler and dialog callbacks can build the adapter and dialogs with the
        // activity as context.
        speed_context = this;
        // Order matters. Int() must run first because Bundle() writes into the views it finds.
        // Bundle() must run before Phones() because the photo request and every row use
        // speed_user_id, speed_header and speed_user_username from the extras.
        Int();
        Bundle();
        Phones();
        // These fill the dialog layout inflated in Int(). Phone() inflates its own copy and sets
        // the same three values on it.
        speed_tv_dialog_wechat.setText(speed_wechat);
        speed_tv_dialog_qq.setText(speed_qq);
        speed_tv_dialog_phone.setText(speed_tel);
    }

    /**
     * Runs the photo request on a new thread and reports back through the handler, because views
     * may only be touched from the main thread. On success it sends what = 11, and on any
     * exception it sends 12. speed_pal_map is replaced with an empty list before the thread
     * starts, while speed_itemEntities keeps any earlier contents.
     */
    public void Phones() {
        speed_pal_map = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            @TargetApi(Build.VERSION_CODES.KITKAT)
            public void run() {
                List<NameValuePair> params = new ArrayList<>();
                // Concatenating with "" turns a null id into the text "null" rather than throwing.
                params.add(new BasicNameValuePair("userid", speed_user_id + ""));
                try {
                    // The reply is expected to be a JSON object whose "list" member holds an array
                    // of photo objects. If "list" is absent, optString returns "", new
                    // JSONArray("") throws, and the catch posts message 12.
                    String jsonstr = HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/User/photo", params);
                    JSONObject object = new JSONObject(jsonstr);
                    String ob_str = object.optString("list");
                    JSONArray array = new JSONArray(ob_str);
                    // The first pass builds one adapter entry per photo. Each entry carries that
                    // photo's time plus the owner's header and name, so every row shares the same
                    // avatar and title.
                    for (int i = 0; i < array.length(); i++) {
                        speed_itemEntity = new Spped_Photo();
                        String getphoto = array.getString(i);
                        JSONObject objects = new JSONObject(getphoto);
                        // A missing or non-numeric "time" makes parseInt throw
                        // NumberFormatException, which also ends in message 12.
                        speed_itemEntity.setTime(Integer.parseInt(objects.optString("time")));
                        speed_itemEntity.setAvatar(speed_header);
                        speed_itemEntity.setTitle(speed_user_username);
                        speed_itemEntities.add(speed_itemEntity);
                    }
                    // The second pass walks the same array to build the url/time maps. After both
                    // loops the two lists have the same length and the same element order.
                    for (int i = 0; i < array.length(); i++) {
                        Map<String, Object> map1 = new HashMap<>();
                        String photo = array.optString(i);
                        JSONObject json = new JSONObject(photo);
                        // "img" is appended to the base URL, so the adapter receives a full
                        // address for each picture.
                        map1.put("url", Method.HTTPURL.URL + json.optString("img"));
                        map1.put("time", Integer.parseInt(json.optString("time")));
                        speed_pal_map.add(map1);
                    }
                    // Sent only after both loops finish, so on success the handler never sees
                    // half-built lists.
                    Message message = new Message();
                    message.what = 11;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // Entries added before the failure stay in speed_itemEntities, and the handler
                    // is sent message 12.
                    e.printStackTrace();
                    handler.sendEmptyMessage(12);
                }
            }
        }).start();

    }

    /**
     * Finds the activity's views and wires their clicks. It must run after setContentView, because
     * findViewById searches the content view, and before Bundle(), which writes to these fields.
     */
    public void Int() {
        re_tv = (RelativeLayout) findViewById(R.id.re_tv);
        speed_tv_jobs = (TextView) findViewById(R.id.tv_jobs);
        speed_re_return = (RelativeLayout) findViewById(R.id.re_return);
        speed_listview = (ListView) findViewById(R.id.listview);
        speed_li_photo = (LinearLayout) findViewById(R.id.li_photo);
        // Inflated with a null parent, so this tree stays detached and only serves the three
        // dialog fields until Phone() rebinds them.
        View view = LayoutInflater.from(this).inflate(R.layout.speed_dating_activity_dialog, null);
        speed_tv_dialog_wechat = (TextView) view.findViewById(R.id.tv_dialog_wechat);
        speed_tv_dialog_qq = (TextView) view.findViewById(R.id.tv_dialog_qq);
        speed_tv_dialog_phone = (TextView) view.findViewById(R.id.tv_dialog_phone);
        speed_tv_leave = (TextView) findViewById(R.id.tv_leave);
        speed_tv_language = (TextView) findViewById(R.id.tv_language);
        speed_li_phone = (LinearLayout) findViewById(R.id.li_phone);
        speed_li_message = (LinearLayout) findViewById(R.id.li_message);
        speed_iv_photos = (CircleImageView) findViewById(R.id.iv_photos);
        speed_li_bj = (LinearLayout) findViewById(R.id.li_bj);
        speed_img_vip_dot = (ImageView) findViewById(R.id.img_vip_dot);
        speed_iv_return = (ImageView) findViewById(R.id.iv_return);
        speed_tv_speed_age = (TextView) findViewById(R.id.tv_speed_age);
        speed_tv_speed_usernames = (TextView) findViewById(R.id.tv_speed_usernames);
        speed_tv_speed_username = (TextView) findViewById(R.id.tv_speed_username);
        speed_tv_phone_certification = (TextView) findViewById(R.id.tv_phone_certification);
        speed_tv_video_certification = (TextView) findViewById(R.id.tv_video_certification);
        speed_tv_speed_weight = (TextView) findViewById(R.id.tv_speed_weight);
        speed_tv_speed_height = (TextView) findViewById(R.id.tv_speed_height);
        speed_tv_speed_mood = (TextView) findViewById(R.id.tv_speed_mood);
        speed_iv_photo = (ImageView) findViewById(R.id.iv_photo);
        speed_img_speed_photo = (ImageView) findViewById(R.id.img_speed_photo);
        speed_img_speed_video = (ImageView) findViewById(R.id.img_speed_video);
        speed_but_speed_dating_message = (Button) findViewById(R.id.but_speed_dating_message);
        speed_but_speed_dating_complaints = (Button) findViewById(R.id.but_speed_dating_complaints);
        // One Intent and one Bundle are reused for every chat and complaint launch, so keys put by
        // an earlier action remain in the bundle for the next one.
        speed_intent = new Intent();
        speed_bundle = new Bundle();
        // These six views route to onClick, and each id must match a case there.
        speed_li_message.setOnClickListener(this);
        speed_li_phone.setOnClickListener(this);
        speed_img_vip_dot.setOnClickListener(this);
        speed_re_return.setOnClickListener(this);
        speed_but_speed_dating_message.setOnClickListener(this);
        speed_but_speed_dating_complaints.setOnClickListener(this);
    }

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * Looper and handleMessage runs there. Worker threads post 11 for loaded photos and 12 for a
     * failed request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 11:

                    // Logs the entry count at error level under the tag "size".
                    Log.e("size", speed_itemEntities.size() + "XXXX");
                    // With no photos, re_tv keeps the visibility set in the layout and no adapter
                    // is set.
                    if (speed_itemEntities.size() != 0) {
                        re_tv.setVisibility(View.GONE);
                        Comparator comp1 = new Photo();
                        Collections.sort(speed_itemEntities, comp1);
                        // The pictures are sorted the same way, so each row keeps its own picture.
                        Collections.sort(speed_pal_map, new Comparator<Map<String, Object>>() {
                            @Override
                            public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
                                return (Integer) rhs.get("time") - (Integer) lhs.get("time");
                            }
                        });
                        // The adapter is built on the main thread inside the handler and receives
                        // both lists.
                        speed_listview.setAdapter(new Speed_PhotoAdapter(speed_context, speed_itemEntities, speed_pal_map));
                        // Must follow setAdapter, because the helper measures rows through
                        // listView.getAdapter() and returns early when that is null.
                        setListViewHeightBasedOnChildren(speed_listview);
                    }
                    break;
                case 12:
                    // Shows a short "network error, try again later" toast and leaves the list
                    // unchanged.
                    Toast.makeText(getApplicationContext(), "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.re_return:
                finish();
                break;
            case R.id.img_vip_dot:
                Dialog();
                break;
            case R.id.img_return:
                finish();
                break;
            //私信
            case R.id.li_message:
                // speed_id must be non-null here. Bundle() sets it only from the "id" extra.
                if (speed_id.equals("")) {
                    Toast.makeText(getApplicationContext(), "你还没登录呢", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setClass(this, Activity_Login.class);
                    startActivity(intent);
                    finish();
                } else {
                    // The viewer and the profile owner are the same member, so only a toast is
                    // shown.
                    if (speed_id.equals(speed_user_id)) {
                        Toast.makeText(getApplicationContext(), "不能跟自己聊天", Toast.LENGTH_SHORT).show();
                    } else {
                        //私信
                        if (Integer.parseInt(speed_vip) == 0) {
                            if (Integer.parseInt(speed_points) < 7) {
                                Toast.makeText(getApplicationContext(), "积分不足请充值", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "VIP0发送私信，扣除7点积分", Toast.LENGTH_SHORT).show();
                                // Stores the new balance, which the first thread posts as
                                // "points".
                                speed_vip1 = Integer.parseInt(speed_points) - 7;
                                //减积分
                                new Thread(new Runnable() {
                                    @TargetApi(Build.VERSION_CODES.KITKAT)
                                    @Override
                                    public void run() {
                                        List<NameValuePair> params = new ArrayList<>();
                                        params.add(new BasicNameValuePair("userid", speed_id));
                                        params.add(new BasicNameValuePair("points", speed_vip1 + ""));
                                        try {
                                            HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/Point/point", params);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                                // A separate request records the charge: "number" is the amount
                                // deducted and "content" a text naming the recipient. Neither
                                // thread waits for the other, so the two requests may reach the
                                // server in either order.
                                new Thread(new Runnable() {
                                    @TargetApi(Build.VERSION_CODES.KITKAT)
                                    @Override
                                    public void run() {
                                        List<NameValuePair> params = new ArrayList<>();
                                        params.add(new BasicNameValuePair("userid", speed_id));
                                        params.add(new BasicNameValuePair("content", "对【" + speed_user_username + "】发送私信，扣除7点积分"));
                                        params.add(new BasicNameValuePair("number", "7"));
                                        try {
                                            HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/Point/getPoint", params);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                                // ChatActivity receives number 0 plus both members' ids, names and
                                // header URLs through the shared bundle.
                                speed_bundle.putSerializable("number", 0);
                                speed_bundle.putSerializable("user_username", speed_user_username);
                                speed_bundle.putSerializable("username", speed_username);
                                speed_bundle.putSerializable("id", speed_id);
                                speed_bundle.putSerializable("userheader", speed_userheader);
                                speed_bundle.putSerializable("user_id", speed_user_id);
                                speed_bundle.putSerializable("header", speed_header);
                                speed_intent.putExtras(speed_bundle);
                                speed_intent.setClass(this, ChatActivity.class);
                                startActivity(speed_intent);
                                // Set right after the chat starts, so this screen and
                                // Method.LOGINMEMBER show the lowered balance before either
                                // request completes.
                                speed_points = speed_vip1 + "";
                                Method.LOGINMEMBER.points = speed_points;
                            }
                        } else if (Integer.parseInt(speed_vip) == 1) {
                            if (Integer.parseInt(speed_points) < 5) {
                                Toast.makeText(getApplicationContext(), "积分不足请充值", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "VIP1发送私信，扣除5点积分", Toast.LENGTH_SHORT).show();
                                speed_vip1 = Integer.parseInt(speed_points) - 5;
                                //减积分
                                new Thread(new Runnable() {
                                    @TargetApi(Build.VERSION_CODES.KITKAT)
                                    @Override
                                    public void run() {
                                        List<NameValuePair> params = new ArrayList<>();
                                        params.add(new BasicNameValuePair("userid", speed_id));
                                        params.add(new BasicNameValuePair("points", speed_vip1 + ""));
                                        try {
                                            HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/Point/point", params);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                                new Thread(new Runnable() {
                                    @TargetApi(Build.VERSION_CODES.KITKAT)
                                    @Override
                                    public void run() {
                                        List<NameValuePair> params = new ArrayList<>();
                                        params.add(new BasicNameValuePair("userid", speed_id));
                                        params.add(new BasicNameValuePair("content", "对【" + speed_user_username + "】发送私信，扣除5点积分"));
                                        params.add(new BasicNameValuePair("number", "5"));
                                        try {
                                            HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/Point/getPoint", params);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                                speed_bundle.putSerializable("number", 0);
                                speed_bundle.putSerializable("user_username", speed_user_username);
                                speed_bundle.putSerializable("username", speed_username);
                                speed_bundle.putSerializable("id", speed_id);
                                speed_bundle.putSerializable("userheader", speed_userheader);
                                speed_bundle.putSerializable("user_id", speed_user_id);
                                speed_bundle.putSerializable("header", speed_header);
                                speed_intent.putExtras(speed_bundle);
                                speed_intent.setClass(this, ChatActivity.class);
                                startActivity(speed_intent);
                                speed_points = speed_vip1 + "";
                                Method.LOGINMEMBER.points = speed_points;
                            }
                        } else if (Integer.parseInt(speed_vip) == 2) {
                            if (Integer.parseInt(speed_points) < 2) {
                                Toast.makeText(getApplicationContext(), "积分不足请充值", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "VIP2发送私信，扣除2点积分", Toast.LENGTH_SHORT).show();
                                speed_vip2 = Integer.parseInt(speed_points) - 2;
                                //减积分
                                new Thread(new Runnable() {
                                    @TargetApi(Build.VERSION_CODES.KITKAT)
                                    @Override
                                    public void run() {
                                        List<NameValuePair> params = new ArrayList<>();
                                        params.add(new BasicNameValuePair("userid", speed_id));
                                        params.add(new BasicNameValuePair("points", speed_vip2 + ""));
                                        try {
                                            HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/Point/point", params);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                                new Thread(new Runnable() {
                                    @TargetApi(Build.VERSION_CODES.KITKAT)
                                    @Override
                                    public void run() {
                                        List<NameValuePair> params = new ArrayList<>();
                                        params.add(new BasicNameValuePair("userid", speed_id));
                                        params.add(new BasicNameValuePair("content", "对【" + speed_user_username + "】发送私信，扣除2点积分"));
                                        params.add(new BasicNameValuePair("number", "2"));
                                        try {
                                            HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/Point/getPoint", params);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                                speed_bundle.putSerializable("number", 0);
                                speed_bundle.putSerializable("user_username", speed_user_username);
                                speed_bundle.putSerializable("username", speed_username);
                                speed_bundle.putSerializable("id", speed_id);
                                speed_bundle.putSerializable("userheader", speed_userheader);
                                speed_bundle.putSerializable("user_id", speed_user_id);
                                speed_bundle.putSerializable("header", speed_header);
                                speed_intent.putExtras(speed_bundle);
                                speed_intent.setClass(this, ChatActivity.class);
                                startActivity(speed_intent);
                                speed_points = speed_vip2 + "";
                                Method.LOGINMEMBER.points = speed_points;
                            }
                        } else if (Integer.parseInt(speed_vip) == 3) {
                            if (Integer.parseInt(speed_points) < 1) {
                                Toast.makeText(getApplicationContext(), "积分不足请充值", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "VIP3发送私信，扣除1点积分", Toast.LENGTH_SHORT).show();
                                speed_vip3 = Integer.parseInt(speed_points) - 1;
                                //减积分
                                new Thread(new Runnable() {
                                    @TargetApi(Build.VERSION_CODES.KITKAT)
                                    @Override
                                    public void run() {
                                        List<NameValuePair> params = new ArrayList<>();
                                        params.add(new BasicNameValuePair("userid", speed_id));
                                        params.add(new BasicNameValuePair("points", speed_vip3 + ""));
                                        try {
                                            HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/Point/point", params);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                                new Thread(new Runnable() {
                                    @TargetApi(Build.VERSION_CODES.KITKAT)
                                    @Override
                                    public void run() {
                                        List<NameValuePair> params = new ArrayList<>();
                                        params.add(new BasicNameValuePair("userid", speed_id));
                                        params.add(new BasicNameValuePair("content", "对【" + speed_user_username + "】发送私信，扣除1点积分"));
                                        params.add(new BasicNameValuePair("number", "1"));
                                        try {
                                            HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/Point/getPoint", params);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                                speed_bundle.putSerializable("number", 0);
                                speed_bundle.putSerializable("user_username", speed_user_username);
                                speed_bundle.putSerializable("username", speed_username);
                                speed_bundle.putSerializable("id", speed_id);
                                speed_bundle.putSerializable("userheader", speed_userheader);
                                speed_bundle.putSerializable("user_id", speed_user_id);
                                speed_bundle.putSerializable("header", speed_header);
                                speed_intent.putExtras(speed_bundle);
                                speed_intent.setClass(this, ChatActivity.class);
                                startActivity(speed_intent);
                                speed_points = speed_vip3 + "";
                                Method.LOGINMEMBER.points = speed_points;
                            }
                        }
                    }
                }
                break;
            // Contact-detail price by tier: 50 for vip 1, 25 for vip 2 and 10 for vip 3. Vip 0 is
            // refused with a toast and no charge.
            case R.id.li_phone:
                //查看联系方式
                if (speed_id.equals("")) {
                    Toast.makeText(getApplicationContext(), "你还没登录呢", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setClass(this, Activity_Login.class);
                    startActivity(intent);
                    finish();
                } else {
                    // Missing contacts arrive as the text "null". The refusal needs all three to
                    // equal "null", so one real value is enough to continue. All three strings
                    // must be non-null for these calls.
                    if (speed_qq.equals("null") && speed_wechat.equals("null") && speed_tel.equals("null")) {
                        Toast.makeText(getApplicationContext(), "该用户没有留下任何联系方式", Toast.LENGTH_SHORT).show();
                    } else {
                        if (Integer.parseInt(speed_vip) == 0) {
                            Toast.makeText(getApplicationContext(), "VIP会员才能查看联系方式", Toast.LENGTH_SHORT).show();
                        } else if (Integer.parseInt(speed_vip) == 1) {
                            // For example, 60 points passes (60 >= 50) and sets speed_vip1 to 10.
                            if (Integer.parseInt(speed_points) < 50) {
                                Toast.makeText(getApplicationContext(), "积分不足请充值", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "VIP1查看会员，扣除50点积分", Toast.LENGTH_SHORT).show();
                                speed_vip1 = Integer.parseInt(speed_points) - 50;
                                // The dialog opens and Method.LOGINMEMBER drops before the server
                                // call below is made, so neither waits for the request's outcome.
                                Phone();
                                Method.LOGINMEMBER.points = speed_vip1 + "";
                                //减积分
                                new Thread(new Runnable() {
                                    @TargetApi(Build.VERSION_CODES.KITKAT)
                                    @Override
                                    public void run() {
                                        List<NameValuePair> params = new ArrayList<>();
                                        params.add(new BasicNameValuePair("userid", speed_id));
                                        params.add(new BasicNameValuePair("points", speed_vip1 + ""));
                                        try {

                                            HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/Point/point", params);
                                            // In this path speed_points changes only on the worker
                                            // thread, and only if the POST returned without
                                            // throwing.
                                            speed_points = speed_vip1 + "";
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                                // Started right after the balance thread, with no ordering between
                                // the two requests.
                                new Thread(new Runnable() {
                                    @TargetApi(Build.VERSION_CODES.KITKAT)
                                    @Override
                                    public void run() {
                                        List<NameValuePair> params = new ArrayList<>();
                                        params.add(new BasicNameValuePair("userid", speed_id));
                                        params.add(new BasicNameValuePair("content", "查看【" + speed_user_username + "】的联系方式，扣除50点积分"));
                                        params.add(new BasicNameValuePair("number", "50"));
                                        try {
                                            HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/Point/getPoint", params);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }
                        } else if (Integer.parseInt(speed_vip) == 2) {
                            if (Integer.parseInt(speed_points) < 25) {
                                Toast.makeText(getApplicationContext(), "积分不足请充值", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "VIP2查看会员，扣除25点积分", Toast.LENGTH_SHORT).show();
                                // For example, 30 points passes (30 >= 25) and sets speed_vip2 to
                                // 5.
                                speed_vip2 = Integer.parseInt(speed_points) - 25;
                                Phone();
                                Method.LOGINMEMBER.points = speed_vip2 + "";
                                //减积分
                                new Thread(new Runnable() {
                                    @TargetApi(Build.VERSION_CODES.KITKAT)
                                    @Override
                                    public void run() {
                                        List<NameValuePair> params = new ArrayList<>();
                                        params.add(new BasicNameValuePair("userid", speed_id));
                                        params.add(new BasicNameValuePair("points", speed_vip2 + ""));
                                        try {
                                            HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/Point/point", params);
                                            // As in tier 1, speed_points moves only after a POST
                                            // that did not throw.
                                            speed_points = speed_vip2 + "";
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Started from inside the balance thread after its POST
                                        // returns or fails, so for tier 2 the charge record is
                                        // always sent after the balance call has finished.
                                        new Thread(new Runnable() {
                                            @TargetApi(Build.VERSION_CODES.KITKAT)
                                            @Override
                                            public void run() {
                                                List<NameValuePair> params = new ArrayList<>();
                                                params.add(new BasicNameValuePair("userid", speed_id));
                                                params.add(new BasicNameValuePair("content", "查看【" + speed_user_username + "】的联系方式，扣除25点积分"));
                                                params.add(new BasicNameValuePair("number", "25"));
                                                try {
                                                    HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/Point/getPoint", params);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).start();
                                    }
                                }).start();
                            }
                        } else if (Integer.parseInt(speed_vip) == 3) {
                            if (Integer.parseInt(speed_points) < 10) {
                                Toast.makeText(getApplicationContext(), "积分不足请充值", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "VIP3查看会员，扣除10点积分", Toast.LENGTH_SHORT).show();
                                // For example, exactly 10 points passes and sets speed_vip3 to 0.
                                speed_vip3 = Integer.parseInt(speed_points) - 10;
                                Phone();
                                Method.LOGINMEMBER.points = speed_vip3 + "";
                                // Same pair as tier 1: the balance and charge-record threads start
                                // back to back without ordering.
                                new Thread(new Runnable() {
                                    //减积分
                                    @TargetApi(Build.VERSION_CODES.KITKAT)
                                    @Override
                                    public void run() {
                                        List<NameValuePair> params = new ArrayList<>();
                                        params.add(new BasicNameValuePair("userid", speed_id));
                                        params.add(new BasicNameValuePair("points", speed_vip3 + ""));
                                        try {
                                            HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/Point/point", params);
                                            speed_points = speed_vip3 + "";
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                                new Thread(new Runnable() {
                                    @TargetApi(Build.VERSION_CODES.KITKAT)
                                    @Override
                                    public void run() {
                                        List<NameValuePair> params = new ArrayList<>();
                                        params.add(new BasicNameValuePair("userid", speed_id));
                                        params.add(new BasicNameValuePair("content", "查看【" + speed_user_username + "】的联系方式，扣除10点积分"));
                                        params.add(new BasicNameValuePair("number", "10"));
                                        try {
                                            HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/Point/getPoint", params);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    //帮助信息菜单
    public void Dialog() {

        // Each item's index is the position handled below: 0 complain, 1 contact us, 2 return to
        // the home screen.
        String[] stringItems = {"我要投诉", "联系我们", "返回首页"};
        final ActionSheetDialog dialogs = new ActionSheetDialog(speed_context, stringItems, null);
        // title and titleTextSize_SP return the dialog, so the calls chain into show(). The item
        // listener is attached after the sheet is already showing.
        dialogs.title("帮助信息").titleTextSize_SP(14.5f).show();
        dialogs.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> adapterView, View view, int position, long loing) {
                // There is no default branch, so any other position does nothing.
                switch (position) {
                    case 0:
                        // Signed-out viewers go to Activity_Login. Here finish() comes before
                        // startActivity, but both only queue requests, so the login screen still
                        // opens.
                        if (speed_id.equals("")) {
                            Toast.makeText(getApplicationContext(), "你还没登录呢", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.setClass(Speed_datingActivity.this, Activity_Login.class);
                            finish();
                            startActivity(intent);
                        } else {
                            // The shared bundle also still carries any keys put by earlier
                            // actions, and they all reach ComplainActivity.
                            speed_bundle.putSerializable("user_id", speed_user_id);
                            speed_bundle.putSerializable("id", speed_id);
                            speed_bundle.putSerializable("user_username", speed_user_username);
                            speed_bundle.putSerializable("username", speed_username);
                            speed_intent.putExtras(speed_bundle);
                            speed_intent.setClass(Speed_datingActivity.this, ComplainActivity.class);
                            startActivity(speed_intent);
                        }
                        break;
                    case 1:
                        // Opens the contact-us dialog, then closes the action sheet.
                        dialog();
                        dialogs.dismiss();
                        break;
                    case 2:
                        // Uses a fresh Intent to MainActivity. This activity is not finished, so
                        // it stays on the back stack.
                        Intent intent = new Intent();
                        intent.setClass(Speed_datingActivity.this, MainActivity.class);
                        startActivity(intent);
                        dialogs.dismiss();
                        break;

                }

            }
        });
    }

    /**
     * Shows the vip_touch_dialog layout centred on screen. Its button closes the dialog through
     * speed_mDialog, which is assigned below before any click can arrive.
     */
    public void dialog() {
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.vip_touch_dialog, null);
        Button button = (Button) viewDialog.findViewById(R.id.but);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speed_mDialog.dismiss();
            }
        });
        // Replaces any earlier dialog reference in the shared field.
        speed_mDialog = new AlertDialog.Builder(this).setView(viewDialog).create();
        //设置窗口透明度和位置
        Window mWindow = speed_mDialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // An alpha of 1.0f keeps the window fully opaque.
        lp.alpha = 1.0f;
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setAttributes(lp);
        speed_mDialog.show();
    }

    //联系方式弹出框
    public void Phone() {
        // Shows the owner's WeChat, QQ and phone in a centred dialog, and is called only after a
        // contact charge passes its check. A fresh layout is inflated each time, and the three
        // speed_tv_dialog fields are rebound to it.
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.speed_dating_activity_dialog, null);
        TextView tv = (TextView) viewDialog.findViewById(R.id.tv);
        speed_tv_dialog_wechat = (TextView) viewDialog.findViewById(R.id.tv_dialog_wechat);
        speed_tv_dialog_qq = (TextView) viewDialog.findViewById(R.id.tv_dialog_qq);
        speed_tv_dialog_phone = (TextView) viewDialog.findViewById(R.id.tv_dialog_phone);
        speed_tv_dialog_wechat.setText(speed_wechat);
        speed_tv_dialog_qq.setText(speed_qq);
        speed_tv_dialog_phone.setText(speed_tel);
        // Tapping the tv view closes the dialog through the shared field, which is set below
        // before the dialog is shown.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speed_mDialog.dismiss();
            }
        });
        // Overwrites speed_mDialog, so the dialog() button would now dismiss this one instead.
        speed_mDialog = new AlertDialog.Builder(this).setView(viewDialog).create();
        //设置窗口透明度和位置
        Window mWindow = speed_mDialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.alpha = 1.0f;
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setAttributes(lp);
        speed_mDialog.show();
    }

    /**
     * Copies every profile and viewer value from the Intent extras, starts the two header image
     * loads and fills the labels. With no extras it does nothing and every field stays null. Each
     * extra is cast straight to String, so a value put as another type throws ClassCastException.
     */
    public void Bundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            speed_points = (String) bundle.getSerializable("points");
            speed_user_username = (String) bundle.getSerializable("user_username");
            speed_username = (String) bundle.getSerializable("username");
            speed_userheader = (String) bundle.getSerializable("userheader");
            speed_city = (String) bundle.getSerializable("city");
            speed_age = (String) bundle.getSerializable("age");
            speed_height = (String) bundle.getSerializable("height");
            speed_weight = (String) bundle.getSerializable("weight");
            speed_job = (String) bundle.getSerializable("job");
            speed_mood = (String) bundle.getSerializable("mood");
            speed_header = (String) bundle.getSerializable("header");
            speed_id = (String) bundle.getSerializable("id");
            speed_user_id = (String) bundle.getSerializable("user_id");
            speed_qq = (String) bundle.getSerializable("qq");
            speed_wechat = (String) bundle.getSerializable("wechat");
            speed_tel = (String) bundle.getSerializable("tel");
            speed_language = (String) bundle.getSerializable("language");
            speed_leave = (String) bundle.getSerializable("leave");
            speed_status = (String) bundle.getSerializable("status");
            speed_vip = (String) bundle.getSerializable("vip");
            Log.e("speed_vip", speed_vip);
            speed_status = (String) bundle.getSerializable("status");
            speed_tel_limit = (String) bundle.getSerializable("tel_limit");
            // Reads the same "points" key as speed_points.
            speed_point = (String) bundle.getSerializable("points");
            // Loads the header URL into the large speed_iv_photo, passing the screen width and
            // height in pixels.
            speed_imgtask = new ImageDownloadTask();// 创建DownloadTask对象**
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            speed_imgtask.setDisplayWidth(dm.widthPixels);// 将当前窗口的宽度传给DownloadTask对象**
            speed_imgtask.setDisplayHeight(dm.heightPixels);// 同上
            speed_imgtask.execute(speed_header, speed_iv_photo);
            // Loads the same header URL into the circular view, using a second DisplayMetrics read
            // of the same display.
            speed_imgtasks = new Header_ImageDownloadTask();// 创建DownloadTask对象**
            DisplayMetrics dms = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dms);
            speed_imgtasks.setDisplayWidth(dms.widthPixels);// 将当前窗口的宽度传给DownloadTask对象**
            speed_imgtasks.setDisplayHeight(dms.heightPixels);// 同上
            speed_imgtasks.execute(speed_header, speed_iv_photos);
            // An alpha of 160 out of 255 leaves the background about 63% opaque.
            speed_li_bj.getBackground().setAlpha(160);
            // 认证图片
            if (Integer.parseInt(speed_status) == 1) {
                speed_img_speed_photo.setImageResource(R.mipmap.speed_message_flase);
                speed_img_speed_video.setImageResource(R.mipmap.speed_phone_flase);
                speed_tv_phone_certification.setText("未认证");
                speed_tv_video_certification.setText("未认证");
            } else if (Integer.parseInt(speed_status) == 2) {
                speed_img_speed_photo.setImageResource(R.mipmap.speed_message_true);
                speed_img_speed_video.setImageResource(R.mipmap.speed_phone_flase);
                speed_tv_phone_certification.setText("已认证");
                speed_tv_video_certification.setText("未认证");
            } else if (Integer.parseInt(speed_status) == 3) {
                speed_img_speed_photo.setImageResource(R.mipmap.speed_message_flase);
                speed_img_speed_video.setImageResource(R.mipmap.speed_phone_true);
                speed_tv_phone_certification.setText("未认证");
                speed_tv_video_certification.setText("已认证");
            } else if (Integer.parseInt(speed_status) == 4) {
                speed_img_speed_photo.setImageResource(R.mipmap.speed_message_true);
                speed_img_speed_video.setImageResource(R.mipmap.speed_phone_true);
                speed_tv_phone_certification.setText("已认证");
                speed_tv_video_certification.setText("已认证");
            }
            speed_tv_jobs.setText(speed_job);// 职业
            speed_tv_speed_username.setText(speed_user_username); // 用户名
            speed_tv_speed_usernames.setText(speed_user_username); // 用户名
            // 判断是否有简介
            if (speed_mood.equals("") || speed_mood.equals("null")) {
                speed_tv_speed_mood.setText("该用户很神秘，没留下任何信息");
            } else {
                speed_tv_speed_mood.setText("简介：" + speed_mood);
            }
            // Weight and leave follow the same empty-or-"null" rule and show the private label
            // instead.
            if (speed_weight.equals("") || speed_weight.equals("null")) {
                speed_tv_speed_weight.setText("保密");
            } else {
                speed_tv_speed_weight.setText(speed_weight + "kg");
            }
            // Height gets "cm" appended with no check of its value.
            speed_tv_speed_height.setText(speed_height + "cm");
            if (speed_leave.equals("") || speed_leave.equals("null")) {
                speed_tv_leave.setText("保密");
            } else {
                speed_tv_leave.setText(speed_leave);
            }
            speed_tv_language.setText(speed_language);
            // Age also treats "0" as unknown. For example, "25" shows as 25 followed by the years
            // suffix, while "0", "" or "null" show the private label.
            if (speed_age.equals("") || speed_age.equals("null") || speed_age.equals("0")) {
                speed_tv_speed_age.setText("保密");
            } else {
                speed_tv_speed_age.setText(speed_age + "岁");
            }
        }
    }

    /**
     * 动态设置ListView的高度 setListViewHeightBasedOnChildren(ListView listView)
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Sets the list's height to the total of its rows so it shows every row at once. It
        // returns early when the list or its adapter is null.
        if (listView == null)
            return;
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is built with no recycled view, so every row is inflated once just for
            // measuring.
            View listItem = listAdapter.getView(i, null, listView);
            // Both arguments are MeasureSpec 0, which is UNSPECIFIED with size 0, so each row
            // reports its natural height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count - 1. For example, three rows of 100 px with
        // a 2 px divider give 300 + 2 * 2 = 304.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
