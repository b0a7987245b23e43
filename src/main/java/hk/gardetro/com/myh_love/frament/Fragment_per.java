/*
 * Shows the logged-in member's profile page and opens the related screens from it. When the view
 * is created, Init starts two background HTTP POSTs keyed by the user id that onAttach took from
 * the host MainActivity. One POST refreshes the shared Method.LOGINMEMBER record, and the other
 * collects the member's published entries as Publish_Information objects. Both threads report back
 * only through handler, which repaints the views, shows an error toast or stores the list, and a
 * self-reposting Runnable repeats both requests every 10 seconds until onDestroyView clears the
 * handler. Clicks copy LOGINMEMBER fields into one shared Bundle and Intent and start the matching
 * activity.
 */
package hk.gardetro.com.myh_love.frament;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import hk.gardetro.com.myh_love.MainActivity;
import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.activity.About_Activity;
import hk.gardetro.com.myh_love.activity.CompileActicity;
import hk.gardetro.com.myh_love.activity.HelpActicity;
import hk.gardetro.com.myh_love.activity.Integral_Activity;
import hk.gardetro.com.myh_love.activity.Leave_Activity;
import hk.gardetro.com.myh_love.activity.Notice_Activity;
import hk.gardetro.com.myh_love.activity.Personal_PrivacyActicity;
import hk.gardetro.com.myh_love.activity.Personal_certification;
import hk.gardetro.com.myh_love.activity.Photo_AblumActicity;
import hk.gardetro.com.myh_love.activity.Publish_InformationActivity;
import hk.gardetro.com.myh_love.activity.TravelActicity;
import hk.gardetro.com.myh_love.activity.VipActicity;
import hk.gardetro.com.myh_love.dialog.dialog.listener.OnOperItemClickL;
import hk.gardetro.com.myh_love.dialog.dialog.widget.ActionSheetDialog;
import hk.gardetro.com.myh_love.dto.Publish_Information;
import hk.gardetro.com.myh_love.method.Method;
import hk.gardetro.com.myh_love.util.Per_ImageDownloadTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment_个人资料
 */
public class Fragment_per extends Fragment implements View.OnClickListener{

    /**
     * Root view inflated in onCreateView. Every findViewById in Init and the toast for message 1
     * go through it.
     */
    private View per_view;

    private RelativeLayout per_re_help,per_re_personage_leave,per_re_personage_top_up,per_re_personal,per_re_personage_vip,
            per_re_certification,per_re_album,per_re_personage_issue,per_re_personage_travel,per_re_personage_set,per_re_personage_my;
    private Button per_but_login;
    private ImageView per_imageView,per_iv_change,per_iv_personage_photo,per_iv_per_photo,per_iv_per_video;
    private TextView per_tv_personage_balance,per_tv_personage_name,per_tv_mood,per_tv_vip;

    /**
     * Latest published entries, replaced as a whole by handler message 2 and passed to
     * Publish_InformationActivity as the "infor" extra. Until the first successful fetch it is the
     * empty list set in Init.
     */
    private List<Publish_Information> per_informations;
    private Per_ImageDownloadTask per_imgtask ;
    /**
     * Scratch object that the loop in InformationPOST overwrites for each entry it builds, so
     * afterwards it holds the last entry parsed.
     */
    private Publish_Information information;
    /**
     * Last "list" array parsed by InformationPOST, written from that method's worker thread.
     */
    private JSONArray per_array;

    /**
     * per_id is read from MainActivity in onAttach, sent as userid in both POSTs and put into most
     * extras. per_Header is rebuilt from LOGINMEMBER.header before each use.
     */
    private String per_id,per_username,per_Header;

    /**
     * One Intent and one Bundle serve every click. putExtras merges the bundle into the intent, so
     * keys set by an earlier click are still present on later launches unless they are
     * overwritten.
     */
    private Intent per_intent = new Intent();
    private Bundle bundle = new Bundle();


    // 自定义图片的类型，表示拍照
    protected static final int per_TAKE_PICTURE = 1;
    protected static final int per_CHOOSE_PICTURE = 0;
    private final static int IMAGE = 1;
    private Uri tempUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with attachToRoot false lets the fragment manager add the view to container
        // itself.
        per_view = inflater.inflate(R.layout.activity_main_personage, container, false);

        // Init must run after per_view is assigned, because it looks up every view in it.
        Init();
        return per_view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing null removes both the pending refresh task and any result messages queued at
        // this moment, so no queued repaint or new request runs after the view is gone.
        handler.removeCallbacksAndMessages(null);  //停止自动加载任务
    }

    /**
     * Starts the first fetch and the 10-second refresh cycle, looks up the profile views in
     * per_view and registers this fragment as their click listener.
     */
    public void Init(){
        // Both requests run on worker threads started here. Their results come back as handler
        // messages and never touch the views from those threads.
        CompilePOST();
        InformationPOST();

        // The first automatic refresh comes 10000 ms (10 s) from now, and task then reschedules
        // itself at the same interval.
        handler.postDelayed(task, 10000);  //自动加载任务

        per_re_help = (RelativeLayout)per_view.findViewById(R.id.re_help);
        per_imageView = (ImageView)per_view.findViewById(R.id.imageView);
        per_re_personage_leave = (RelativeLayout)per_view.findViewById(R.id.re_personage_leave);
        per_iv_change = (ImageView)per_view.findViewById(R.id.iv_change);

        // Starting with an empty list means the "infor" extra is a list even if the fetch has not
        // returned yet.
        information = new Publish_Information();
        per_informations = new ArrayList<Publish_Information>();

        per_iv_personage_photo = (ImageView)per_view.findViewById(R.id.iv_personage_photo);
        per_tv_personage_balance = (TextView)per_view.findViewById(R.id.tv_personage_balance);
        per_tv_personage_name = (TextView)per_view.findViewById(R.id.tv_personage_name);
        per_tv_mood = (TextView)per_view.findViewById(R.id.tv_mood);
        per_tv_vip = (TextView)per_view.findViewById(R.id.tv_vip);
        per_iv_per_photo = (ImageView)per_view.findViewById(R.id.iv_per_photo);
        per_iv_per_video = (ImageView)per_view.findViewById(R.id.iv_per_video);

        per_re_personage_top_up = (RelativeLayout)per_view.findViewById(R.id.re_personage_top_up);
        per_re_personal = (RelativeLayout)per_view.findViewById(R.id.re_personal);
        per_re_personage_vip = (RelativeLayout)per_view.findViewById(R.id.re_personage_vip);
        per_re_certification = (RelativeLayout)per_view.findViewById(R.id.re_certification);
        per_re_album = (RelativeLayout)per_view.findViewById(R.id.re_album);
        per_re_personage_issue = (RelativeLayout)per_view.findViewById(R.id.re_personage_issue);
        per_re_personage_travel = (RelativeLayout)per_view.findViewById(R.id.re_personage_travel);
        per_re_personage_set = (RelativeLayout)per_view.findViewById(R.id.re_personage_set);
        per_re_personage_my = (RelativeLayout)per_view.findViewById(R.id.re_personage_my);
        per_but_login = (Button)per_view.findViewById(R.id.but_login);

        // Every registered element routes to onClick, which dispatches on the view id. The name
        // text view has no case there, so a click on it falls to default and does nothing.
        per_re_personage_leave.setOnClickListener(this);
        per_re_personage_top_up.setOnClickListener(this);
        per_iv_change.setOnClickListener(this);
        per_re_help.setOnClickListener(this);
        per_but_login.setOnClickListener(this);
        per_tv_personage_name.setOnClickListener(this);
        per_imageView.setOnClickListener(this);
        per_re_personage_vip.setOnClickListener(this);
        per_re_certification.setOnClickListener(this);
        per_re_album.setOnClickListener(this);
        per_re_personage_issue.setOnClickListener(this);
        per_re_personage_travel.setOnClickListener(this);
        per_re_personage_set.setOnClickListener(this);
        per_re_personage_my.setOnClickListener(this);
    }

    /**
     * Each case that launches a screen fills the shared bundle from per_id and LOGINMEMBER, merges
     * it into per_intent, sets the target class and starts it. The travel, help and about cases
     * add no keys, but they still carry whatever extras earlier clicks left in per_intent.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()){
            case R.id.imageView:
                bundle.putSerializable("userid", per_id);
                per_intent.putExtras(bundle);
                per_intent.setClass(getActivity(),Notice_Activity.class);
                startActivity(per_intent);
                break;
            case R.id.iv_change:
                bundle.putSerializable("id", per_id);
                bundle.putSerializable("username", Method.LOGINMEMBER.username);
                bundle.putSerializable("wechat", Method.LOGINMEMBER.wechat);
                bundle.putSerializable("qq",Method.LOGINMEMBER.qq);
                // Maps the stored code to a label: "0" gives 女 and "1" gives 男. Any other code
                // adds no sex key of its own, so a value put by an earlier click stays in the
                // bundle.
                if ("0".equals(Method.LOGINMEMBER.sex)){  //资料未取到时没有性别
                    bundle.putSerializable("sex","女");
                }else if ("1".equals(Method.LOGINMEMBER.sex)){
                    bundle.putSerializable("sex","男");
                }
                bundle.putSerializable("number", "0");
                bundle.putSerializable("province", Method.LOGINMEMBER.province);
                bundle.putSerializable("city", Method.LOGINMEMBER.city);
                bundle.putSerializable("mood", Method.LOGINMEMBER.mood);
                bundle.putSerializable("age", Method.LOGINMEMBER.age);
                bundle.putSerializable("height", Method.LOGINMEMBER.height);
                bundle.putSerializable("weight", Method.LOGINMEMBER.weight);
                bundle.putSerializable("job", Method.LOGINMEMBER.job);
                bundle.putSerializable("level", Method.LOGINMEMBER.level);
                bundle.putSerializable("language", Method.LOGINMEMBER.language);
                // Header values containing "uploads" get the base URL prefixed, so
                // "/uploads/a.jpg" becomes Method.HTTPURL.URL + "/uploads/a.jpg". Other values are
                // passed unchanged. The vip and issue cases and handler message 0 repeat the same
                // rule.
                if (Method.LOGINMEMBER.header.contains("uploads")){
                    per_Header = Method.HTTPURL.URL+Method.LOGINMEMBER.header;
                    bundle.putSerializable("header", per_Header);

                }else {
                    bundle.putSerializable("header", Method.LOGINMEMBER.header);
                }

                per_intent.putExtras(bundle);
                per_intent.setClass(getActivity(), CompileActicity.class);
                startActivity(per_intent);

                break;
            case R.id.re_personage_top_up:
                bundle.putSerializable("per_id",per_id);
                bundle.putSerializable("points", Method.LOGINMEMBER.points);
                per_intent.putExtras(bundle);
                per_intent.setClass(getActivity(), Integral_Activity.class);
                startActivity(per_intent);
                break;
            case R.id.re_personage_vip:
                if (Method.LOGINMEMBER.header.contains("uploads")){
                    per_Header = Method.HTTPURL.URL+Method.LOGINMEMBER.header;
                    bundle.putSerializable("header", per_Header);
                }else {
                    bundle.putSerializable("header", Method.LOGINMEMBER.header);
                }
                bundle.putSerializable("vip", Method.LOGINMEMBER.vip);
                bundle.putSerializable("per_id",per_id);
                bundle.putSerializable("points", Method.LOGINMEMBER.points);
                per_intent.putExtras(bundle);

                per_intent.setClass(getActivity(), VipActicity.class);
                startActivity(per_intent);
                break;
            case R.id.re_certification:
                bundle.putSerializable("id", per_id);
                bundle.putSerializable("tel", Method.LOGINMEMBER.tel);
                per_intent.putExtras(bundle);
                per_intent.setClass(getActivity(), Personal_certification.class);
                startActivity(per_intent);
                break;
            case R.id.re_album:
                bundle.putSerializable("userid",per_id);
                per_intent.putExtras(bundle);
                per_intent.setClass(getActivity(), Photo_AblumActicity.class);
                startActivity(per_intent);
                break;
            case R.id.re_personage_issue:
                bundle.putSerializable("userid",per_id);
                bundle.putSerializable("age", Method.LOGINMEMBER.age);
                bundle.putSerializable("height", Method.LOGINMEMBER.height);
                bundle.putSerializable("weight", Method.LOGINMEMBER.weight);
                bundle.putSerializable("job", Method.LOGINMEMBER.job);
                bundle.putSerializable("tel", Method.LOGINMEMBER.tel);
                bundle.putSerializable("qq",Method.LOGINMEMBER.qq);
                bundle.putSerializable("wechat",Method.LOGINMEMBER.wechat);


                if (Method.LOGINMEMBER.header.contains("uploads")){
                    per_Header = Method.HTTPURL.URL+Method.LOGINMEMBER.header;
                    bundle.putSerializable("header", per_Header);
                }else {
                    bundle.putSerializable("header", Method.LOGINMEMBER.header);
                }
                // The cast holds because per_informations is always an ArrayList, either the one
                // from Init or the one built in InformationPOST and delivered by message 2.
                bundle.putSerializable("infor", (Serializable) per_informations);

                per_intent.putExtras(bundle);
                per_intent.setClass(getActivity(), Publish_InformationActivity.class);
                startActivity(per_intent);
                break;
            case R.id.re_personage_leave:
                bundle.putSerializable("userid",per_id);
                per_intent.putExtras(bundle);
                per_intent.setClass(getActivity(),Leave_Activity.class);
                startActivity(per_intent);
                break;
            case R.id.re_personage_travel:
                per_intent.setClass(getActivity(),TravelActicity.class);
                startActivity(per_intent);
                break;
            case R.id.re_help:
                per_intent.setClass(getActivity(),HelpActicity.class);
                startActivity(per_intent);
                break;
            case R.id.re_personage_set:
                bundle.putSerializable("id", per_id);
                bundle.putSerializable("send_limit", Method.LOGINMEMBER.send_limit);
                bundle.putSerializable("tel_limit", Method.LOGINMEMBER.tel_limit);
                per_intent.putExtras(bundle);
                per_intent.setClass(getActivity(),Personal_PrivacyActicity.class);
                startActivity(per_intent);
                break;
            case R.id.re_personage_my:
                per_intent.setClass(getActivity(),About_Activity.class);
                startActivity(per_intent);
                break;
            case R.id.but_login:
                // Opens the action sheet whose only item closes the app.
                dialog();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a one-item action sheet titled 操作 with a 14.5 sp title. Picking position 0 (关闭伴爱)
     * kills the current process by its own pid, which ends the app's activities and threads
     * together. With a single item, no other position reaches the listener.
     */
    public void dialog() {
        final String[] stringItems = {"关闭伴爱"};
        final ActionSheetDialog dialog = new ActionSheetDialog(getActivity(), stringItems, null);
        dialog.title("操作").titleTextSize_SP(14.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0:
                        android.os.Process.killProcess(android.os.Process.myPid());
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Receives the worker threads' results. It is created without an explicit Looper, so it uses
     * the looper of the thread that builds the fragment. what 0 repaints from LOGINMEMBER, 1 shows
     * a network-error toast and 2 stores the fetched list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Without this check, the getWindowManager call below would be made on a null
                    // activity.
                    if (getActivity() == null) {  //刷新返回前页面已关闭
                        break;
                    }
                    per_tv_personage_balance.setText("积分余额："+ Method.LOGINMEMBER.points);
                    per_tv_vip.setText("当前VIP等级： VIP  "+ Method.LOGINMEMBER.vip);
                    // optString can return the text "null" for a JSON null, so both that text and
                    // an empty string count as no mood.
                    if (Method.LOGINMEMBER.mood.equals("null")||Method.LOGINMEMBER.mood.equals("")){
                        per_tv_mood.setText("你还未填写个人心情");
                    }else {
                        per_tv_mood.setText("个人心情："+ Method.LOGINMEMBER.mood);
                    }
                    per_tv_personage_name.setText(Method.LOGINMEMBER.username);
                    // Status codes: 2 lights the photo icon, 3 lights the video icon, 4 lights
                    // both, and 1 sets both to their unset images. Any other code, such as 0 when
                    // the field was missing, leaves the icons as they are. parseInt cannot fail
                    // here because status is always String.valueOf of an int.
                    if (Integer.parseInt(Method.LOGINMEMBER.status)==2){
                        per_iv_per_photo.setImageResource(R.mipmap.speed_phone_true);
                    }else if(Integer.parseInt(Method.LOGINMEMBER.status)==3){
                        per_iv_per_video.setImageResource(R.mipmap.speed_message_true);
                    }else if (Integer.parseInt(Method.LOGINMEMBER.status)==4){
                        per_iv_per_photo.setImageResource(R.mipmap.speed_phone_true);
                        per_iv_per_video.setImageResource(R.mipmap.speed_message_true);
                    }else if (Integer.parseInt(Method.LOGINMEMBER.status)==1){
                        per_iv_per_photo.setImageResource(R.mipmap.speed_message_flase);
                        per_iv_per_video.setImageResource(R.mipmap.speed_phone_flase);
                    }

                    if (Method.LOGINMEMBER.header.contains("uploads")){
                        per_Header = Method.HTTPURL.URL+Method.LOGINMEMBER.header;
                    }else {
                        per_Header = Method.LOGINMEMBER.header;
                    }
                    // A new task is created for each repaint, so the header image is fetched again
                    // on every 10-second refresh.
                    per_imgtask = new Per_ImageDownloadTask();
                    //按屏幕尺寸加载头像
                    DisplayMetrics dm = new DisplayMetrics();
                    // The screen's pixel size is handed to the task before execute. For example, a
                    // 1080x1920 screen sets width 1080 and height 1920.
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                    per_imgtask.setDisplayWidth(dm.widthPixels);
                    per_imgtask.setDisplayHeight(dm.heightPixels);
                    per_imgtask.execute(per_Header,per_iv_personage_photo);
                    break;
                case 1:
                    // Sent only by CompilePOST, on a non-200 status or any exception. Failures in
                    // InformationPOST send nothing.
                    Toast.makeText(per_view.getContext(), "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    // The list is built entirely on the worker thread. Assigning it here keeps the
                    // write to the field on the handler's thread.
                    per_informations = (List<Publish_Information>) msg.obj;
                    break;
            }
        }
    };

    /**
     * Reschedules itself before starting the two requests, so the 10-second cycle continues
     * whatever the requests return. Only removeCallbacksAndMessages in onDestroyView stops it.
     */
    private final Runnable task = new Runnable(){
        @Override
        public void run() {
            handler.postDelayed(this, 10000);
            CompilePOST();
            InformationPOST();
        }
    };

    /**
     * Posts userid to /ByApi/Ask/ask on a new thread. On HTTP 200 it copies the top-level JSON
     * fields into Method.LOGINMEMBER one by one and then sends message 0. Because the fields are
     * assigned in order, an exception part-way leaves the earlier fields updated and the later
     * ones unchanged, and the catch sends message 1. The connection manager is shut down in
     * finally whatever the outcome.
     */
    public void CompilePOST() {
        new Thread(new Runnable() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void run() {
                HttpPost per_httpPost = new HttpPost(Method.HTTPURL.URL + "/ByApi/Ask/ask");
                List<NameValuePair> answer_list = new ArrayList<NameValuePair>();
                // onAttach runs before onCreateView, so per_id is already set on the first call.
                answer_list.add(new BasicNameValuePair("userid", per_id));
                DefaultHttpClient client = new DefaultHttpClient();
                try {
                    per_httpPost.setEntity(new UrlEncodedFormEntity(answer_list, HTTP.UTF_8));
                    HttpResponse httpResponse = client.execute(per_httpPost);
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        String infor = EntityUtils.toString(httpResponse.getEntity());
                        JSONObject json_info = new JSONObject(infor);
                        Method.LOGINMEMBER.username = json_info.optString("username");
                        Method.LOGINMEMBER.header = json_info.optString("header");
                        Method.LOGINMEMBER.mood = json_info.optString("mood");
                        Method.LOGINMEMBER.age = json_info.optString("age");
                        Method.LOGINMEMBER.province = json_info.optString("province");
                        Method.LOGINMEMBER.wechat = json_info.optString("wechat");
                        Method.LOGINMEMBER.tel = json_info.optString("tel");
                        // Passing the value through parseInt normalises it, so "01" becomes "1".
                        // An empty or non-numeric sex throws NumberFormatException, which skips
                        // the remaining assignments and message 0 and leads to message 1.
                        Method.LOGINMEMBER.sex = String.valueOf(Integer.parseInt(json_info.optString("sex")));
                        Method.LOGINMEMBER.qq =json_info.optString("qq");
                        Method.LOGINMEMBER.city = json_info.optString("city");
                        Method.LOGINMEMBER.look_photo = json_info.optString("look_photo");
                        Method.LOGINMEMBER.send_limit = json_info.optString("send_limit");
                        Method.LOGINMEMBER.tel_limit = json_info.optString("tel_limit");
                        Method.LOGINMEMBER.height = json_info.optString("height");
                        Method.LOGINMEMBER.level = json_info.optString("level");
                        Method.LOGINMEMBER.job = json_info.optString("job");
                        Method.LOGINMEMBER.language = json_info.optString("language");
                        Method.LOGINMEMBER.weight = json_info.optString("weight");
                        Method.LOGINMEMBER.points_all = json_info.optString("points_all");
                        Method.LOGINMEMBER.vip = json_info.optString("vip");
                        // optInt yields 0 when status is missing or not numeric, so status is
                        // always an integer string.
                        Method.LOGINMEMBER.status = String.valueOf(json_info.optInt("status"));
                        Method.LOGINMEMBER.points = json_info.optString("points");
                        Message message = new Message();
                        message.what = 0;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                } finally {
                    client.getConnectionManager().shutdown();
                }
            }
        }).start();
    }

    //查询已发布的信息
    public void InformationPOST() {
        // Expects a body shaped like {"data": {"list": [...]}}, where data and list are each read
        // as strings and parsed again. Each list item becomes one Publish_Information with its
        // fields copied by key, and a missing key becomes an empty string. Only a complete parse
        // after HTTP 200 sends message 2. Other statuses and exceptions send nothing, so
        // per_informations keeps its previous value.
        new Thread(new Runnable() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void run() {
                HttpPost per_httpPost = new HttpPost(Method.HTTPURL.URL + "/ByApi/Ask/invite");
                List<NameValuePair> answer_list = new ArrayList<NameValuePair>();
                answer_list.add(new BasicNameValuePair("userid", per_id));
                // A fresh local list on each call keeps the results of overlapping refreshes from
                // mixing in one list.
                List<Publish_Information> informations = new ArrayList<Publish_Information>();
                DefaultHttpClient client = new DefaultHttpClient();
                try {
                    per_httpPost.setEntity(new UrlEncodedFormEntity(answer_list, HTTP.UTF_8));
                    HttpResponse httpResponse = client.execute(per_httpPost);
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        String infor = EntityUtils.toString(httpResponse.getEntity());
                        JSONObject json = new JSONObject(infor);
                        String info_data = json.optString("data");
                        JSONObject data = new JSONObject(info_data);
                        // If data or list is absent, optString gives an empty string, the JSON
                        // constructor throws, and the catch ends the call without a message.
                        per_array = new JSONArray(data.optString("list"));
                        for (int i = 0; i < per_array.length(); i++) {
                            // A new object is needed on each pass. Reusing one would add the same
                            // instance to the list repeatedly.
                            information = new Publish_Information();
                            String info = per_array.getString(i);
                            JSONObject item = new JSONObject(info);
                            information.setDeadline(item.optString("deadline"));
                            information.setDestination(item.optString("destination"));
                            information.setEs__num(item.optString("es__num"));
                            information.setEs_age(item.optString("es_age"));
                            information.setEs_sex(item.optString("es_sex"));
                            information.setExpire(item.optString("expire"));
                            information.setNum(item.optString("num"));
                            information.setPay_way(item.optString("pay_way"));
                            information.setPlan(item.optString("plan"));
                            information.setRemuneration(item.optString("remuneration"));
                            information.setStart_time(item.optString("start_time"));
                            information.setTitle(item.optString("title"));
                            information.setType(item.optString("type"));
                            information.setView(item.optString("view"));
                            information.setTime(item.optString("time"));
                            information.setStatus(item.optString("status"));
                            information.setSticky(item.optString("sticky"));
                            information.setUpdate_time(item.optString("update_time"));
                            informations.add(information);
                        }
                        Message message = new Message();
                        message.what = 2;
                        message.obj = informations;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    client.getConnectionManager().shutdown();
                }
            }
        }).start();
    }

    /**
     * Reads the user id and name from the host activity, which must be a MainActivity or the cast
     * throws ClassCastException. This runs before onCreate and onCreateView, so per_id is set
     * before Init sends the first requests.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        per_id = ((MainActivity)activity).getId();
        per_username = ((MainActivity)activity).getUsername();


    }
}
