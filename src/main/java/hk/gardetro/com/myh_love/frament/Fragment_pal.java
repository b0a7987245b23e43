/*
 * Runs a profile list screen: a grid of user profiles with an ad carousel above it, a city picker
 * and a filter dialog. Each load runs on a background thread that posts form parameters to one of
 * three server endpoints (users, select or city), parses the returned list and sends two
 * index-aligned lists (profile objects and header-image URL maps) to the handler on the main
 * thread. The handler either replaces the grid's adapter or appends to it, and records in
 * pal_screening which source filled the grid. Scrolling to the bottom uses that mode to pick the
 * matching next-page request. Tapping a profile copies its fields into a Bundle and opens the
 * detail activity.
 */
package hk.gardetro.com.myh_love.frament;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import hk.gardetro.com.myh_love.MainActivity;
import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.activity.ActivitySelectCity;
import hk.gardetro.com.myh_love.activity.Speed_datingActivity;
import hk.gardetro.com.myh_love.ad.ImageCycleView;
import hk.gardetro.com.myh_love.baseAdapter.Pal_BaseAdapter;
import hk.gardetro.com.myh_love.dialog.dialog.listener.OnOperItemClickL;
import hk.gardetro.com.myh_love.dialog.dialog.widget.ActionSheetDialog;
import hk.gardetro.com.myh_love.dto.Fragment_Pal;
import hk.gardetro.com.myh_love.http.HttpService;
import hk.gardetro.com.myh_love.login.Activity_Login;
import hk.gardetro.com.myh_love.method.Method;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主页面---柏拉图
 */

public class Fragment_pal extends Fragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView; every lookup in Intin goes through it, so it must be set
     * before Intin runs.
     */
    private View pal_view;//当前视图
    /**
     * Image in the filter dialog that switches between the two escort-toggle mipmaps; it is
     * reassigned each time Screening builds a new dialog layout.
     */
    private ImageView pal_img_screening_flase;//不接受陪游
    /**
     * Shows the chosen age band; on submit its text is compared against the six labels from Age()
     * to derive pal_age and pal_ages.
     */
    private TextView pal_tv_screening_age;//年龄
    /**
     * Shows the chosen height band; on submit its text is mapped to pal_height and pal_heights.
     */
    private TextView pal_tv_screening_height;//身高
    /**
     * Shows the chosen weight band; on submit its text is mapped to pal_weight and pal_weights.
     */
    private TextView pal_tv_screening_weight;//体重
    /**
     * Shows the chosen job label; on submit its text is sent as the job filter unless it reads
     * "不限".
     */
    private TextView pal_tv_screening_job;//职业
    /**
     * City button; tapping it starts the city picker, and onActivityResult writes the picked name
     * back onto it.
     */
    private TextView pal_tv_choose_city;//城市列表
    /**
     * Label beside the escort toggle; its text flips together with pal_refuse_escorts.
     */
    private TextView pal_tv_screening_flase;//女会员接受陪游
    private TextView pal_tv_screening_province;
    /**
     * Filter entry; the dialog opens only for a logged-in user whose vip value parses to 3.
     */
    private RelativeLayout pal_tv_pal_screening;//进行筛选
    /**
     * Set from getActivity in Intin and used for toasts, adapters and dialogs, including from the
     * handler.
     */
    private Context context;
    /**
     * Upper bounds of the age, height and weight ranges; they are left null for the open-ended top
     * bands and for categories that were not chosen.
     */
    private String pal_ages, pal_heights, pal_weights;
    /**
     * Job filter text, or null for no job filter. Escorts is "1" only when the dialog toggle was
     * switched to accept, and null otherwise.
     */
    private String pal_job, pal_escorts;//筛选的职业、伴游
    /**
     * Grid of profiles; its adapter is rebuilt on each fresh load and notified in place when a
     * page is appended.
     */
    private GridView pal_lv_pal;//列表
    /**
     * Loading overlay; it is hidden when a replacing load finishes or any load fails, and it is
     * never shown again here.
     */
    private LinearLayout pal_ll_progressbar;//加载页面
    /**
     * Ad carousel, filled once by AD().
     */
    private ImageCycleView pal_mAdView;//广告位
    /**
     * URL list handed to the carousel; AD() replaces it with a new list right after the handoff.
     */
    private ArrayList<String> pal_mImageUrl = null;//广告图片地址
    private ArrayList<String> pal_mImageTitle = null;
    /**
     * Carousel image addresses, each built on the same server base URL used by the API requests.
     */
    private String pal_imageUrl1 = Method.HTTPURL.URL + "/uploads/2016-12-27/58621eeb4e6fb.png";//广告地址
    private String pal_imageUrl2 = Method.HTTPURL.URL + "/uploads/2016-12-27/5862325204531.png";
    private String pal_imageUrl3 = Method.HTTPURL.URL + "/uploads/2016-12-27/app_ad.png";
    /**
     * Titles shown with the ad images, paired by index with the three URL fields.
     */
    private String pal_imageTitle1 = "xx";//广告名称
    private String pal_imageTitle2 = "xx";
    private String pal_imageTitle3 = "xx";
    /**
     * Passed unchanged as the last argument of setImageResources.
     */
    private int pal_stype = 1;//广告类型
    /**
     * Reused for every item click; each click overwrites all of its keys before it is attached to
     * pal_intent.
     */
    private Bundle pal_bundle;//Bundle
    /**
     * Reused for every item click; it is retargeted to the detail activity and started each time.
     */
    private Intent pal_intent;//Intent
    /**
     * Profiles shown in the grid. It must stay index-aligned with pal_pal_map because an item
     * click reads both lists at the same position.
     */
    private List<Fragment_Pal> pal_pals;//Pal数据
    /**
     * One map per profile holding the resolved header image under "url", in the same order as
     * pal_pals.
     */
    private List<Map<String, Object>> pal_pal_map;
    private Pal_BaseAdapter pal_adapter;//Pal视图
    /**
     * Created in Intin. The loading threads declare local variables with the same name, so this
     * instance is not the one they fill.
     */
    private Fragment_Pal pal_pal;//Pal
    private List<View> pal_dots; // 图片标题正文的那些点
    private List<ImageView> pal_images;
    /**
     * Escort toggle state: 1 while the dialog shows the refuse label and 0 after it is switched to
     * accept. Only 0 adds escorts=1 to the filter request.
     */
    private int pal_refuse_escorts=1;
    private AlertDialog pal_mDialog;
    /**
     * Page number for the unfiltered list. POSTPAL resets it to 1, and it is raised before each
     * mode-0 next-page request, so the first scroll asks for page 2.
     */
    private int pal_pageNo = 1;//分页面
    /**
     * Written by onScroll on every scroll callback and read when scrolling stops, to decide
     * whether to fetch another page.
     */
    private boolean pal_is_divPage;//是否滑到底部
    /**
     * Viewer id from MainActivity, read in onAttach. An empty string makes the filter button
     * redirect to login.
     */
    private String pal_id;//ID
    /**
     * Viewer's points; onAttach sets them and every item click refreshes them from MainActivity
     * before they are forwarded.
     */
    private String pal_points;//积分
    private String pal_username;//用户名称
    /**
     * Despite the plain name, this holds the lower age bound sent as age1, not a profile's age.
     */
    private String pal_age;//年龄
    /**
     * Lower weight bound sent as weight1; null when no weight band was chosen.
     */
    private String pal_weight;//体重
    private static final int pal_CREENING = 12;//筛选
    /**
     * Message code for a finished first city load; the handler replaces the list and switches to
     * mode 2.
     */
    private static final int pal_CITY = 13;//城市筛选
    /**
     * Message code for a finished filter load; the handler replaces the list and switches to mode
     * 1.
     */
    private static final int pal_SCREENING = 14;//筛选
    private String pal_userheader;//用户头像
    /**
     * Viewer's vip level as text; the filter button parses it as an int, and it is forwarded
     * unchanged to the detail screen.
     */
    private String pal_vip;//会员等级
    /**
     * Lower height bound sent as height1; null when no height band was chosen.
     */
    private String pal_height;//身高
    /**
     * City name from the picker, sent with the unfiltered users requests. It stays null until a
     * city has been picked.
     */
    private String pal_city;//城市
    /**
     * Which source filled the grid: 0 for unfiltered, 1 for the filter dialog, 2 for a city. The
     * handler sets it on each replacing load, and the scroll listener uses it to choose the
     * next-page request.
     */
    private int pal_screening = 0;
    /**
     * City name sent to the city-based requests. It is the picked name with "市" appended when that
     * name is two characters long.
     */
    private String pal_citys;
    /**
     * Page number for filtered results; reset to 1 on each filter submit and raised before each
     * mode-1 next-page request.
     */
    private int pal_pagescreening = 1;//筛选分页面
    /**
     * Page number for city results; reset to 1 on each city pick and raised before each mode-2
     * next-page request.
     */
    private int pal_pagecity = 1;//城市分页面
    /**
     * 0 while more city pages are expected, 1 once an empty city page came back. It only changes
     * which toast the next scroll shows, and a new city pick resets it to 0.
     */
    private int pal_citynumber = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment framework adds the
        // returned view itself.
        pal_view = inflater.inflate(R.layout.activity_main_pals, container, false);//柏拉图
        // Must run before Pal(), because it looks up pal_lv_pal, which Pal() attaches the scroll
        // listener to.
        Intin();
        // Registers bottom-of-list paging; the first load started in Intin may still be running at
        // this point.
        Pal();
        return pal_view;
    }

    /**
     * 数据初始化
     */
    public void Intin() {
        // Captured first, because AD and the handler cases later use context for the carousel,
        // toasts and adapters.
        context = getActivity();
        pal_tv_choose_city = (TextView) pal_view.findViewById(R.id.tv_choose_city);
        pal_tv_pal_screening = (RelativeLayout) pal_view.findViewById(R.id.tv_pal_screening);
        pal_ll_progressbar = (LinearLayout) pal_view.findViewById(R.id.ll_progressbar);
        pal_mAdView = (ImageCycleView) pal_view.findViewById(R.id.slideshowView);
        pal_lv_pal = (GridView) pal_view.findViewById(R.id.lv_pal);
        // Lists start empty so the fields are non-null before the first load result replaces them.
        pal_pal = new Fragment_Pal();
        pal_pals = new ArrayList<Fragment_Pal>();
        pal_pal_map = new ArrayList<Map<String, Object>>();
        pal_mImageUrl = new ArrayList<String>();
        pal_mImageTitle = new ArrayList<String>();
        pal_intent = new Intent();
        pal_bundle = new Bundle();
        // Fills the carousel synchronously before the network request starts.
        AD();
        // Starts the first unfiltered load in the background; the grid stays empty until the
        // handler receives message 0 or 1.
        POSTPAL();
        // Listeners are set after the load is started, so taps on the filter or city button can
        // arrive before any data is shown.
        pal_tv_pal_screening.setOnClickListener(this);
        pal_tv_choose_city.setOnClickListener(this);
    }

    /**
     * 广告位数据
     */
    public void AD() {
        // URLs and titles are added in the same order so that index i of one list matches index i
        // of the other.
        pal_mImageUrl.add(pal_imageUrl1);
        pal_mImageUrl.add(pal_imageUrl2);
        pal_mImageUrl.add(pal_imageUrl3);
        pal_mImageTitle.add(pal_imageTitle1);
        pal_mImageTitle.add(pal_imageTitle2);
        pal_mImageTitle.add(pal_imageTitle3);
        // Hands both lists, the empty click listener and the ad type to the carousel.
        pal_mAdView.setImageResources(pal_mImageUrl, pal_mImageTitle, mAdCycleViewListener, pal_stype);
        // Points the fields at new empty lists, so they no longer refer to the lists just given to
        // the carousel.
        pal_mImageUrl = new ArrayList<String>();
        pal_mImageTitle = new ArrayList<String>();
    }

    /**
     * 广告位响应事件
     */

    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(int position, View imageView) {
        }
    };

    /**
     * 柏拉图网络请求
     */
    public void POSTPAL() {
        // Resets paging so that the next scroll-to-bottom in mode 0 requests page 2.
        pal_pageNo = 1;
        // The request runs off the main thread, because Android rejects network calls on the main
        // thread. Results come back only through the handler.
        new Thread(new Runnable() {
            // The annotation only tells lint which API level this body targets; it has no effect
            // at run time.
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void run() {
                try {
                    // Fresh local lists are built here and handed over whole, so the grid's
                    // current lists are not modified from this thread.
                    List<Fragment_Pal> pals = new ArrayList<Fragment_Pal>();
                    List<Map<String, Object>> pal_maps = new ArrayList<Map<String, Object>>();
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    // Sends the picked city, or null when no city has been picked yet.
                    params.add(new BasicNameValuePair("city", pal_city));
                    String jsonstr = HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/User/users", params);
                    // getString throws when "data" or "list" is missing. Any such failure jumps to
                    // the catch and ends as message 1.
                    JSONObject json = new JSONObject(jsonstr);
                    String data = json.getString("data");
                    JSONObject json_data = new JSONObject(data);
                    String list = json_data.getString("list");
                    JSONArray p_json = new JSONArray(list);
                    // optString returns an empty string for each key a row does not have, so
                    // missing fields do not abort the parse.
                    for (int i = 0; i < p_json.length(); i++) {
                        Fragment_Pal pal_pal = new Fragment_Pal();
                        // Each array element is re-parsed from its string form into its own
                        // JSONObject.
                        JSONObject row = new JSONObject(p_json.getString(i));

                        pal_pal.setAge(row.optString("age"));
                        pal_pal.setWeights(row.optString("weights"));
                        pal_pal.setWechatid(row.optString("wechatid"));
                        pal_pal.setVip(row.optString("vip"));
                        pal_pal.setView(row.optString("view"));
                        pal_pal.setVideo_check(row.optString("video_check"));
                        pal_pal.setUsername(row.optString("username"));
                        pal_pal.setUpdate_time(row.optString("update_time"));
                        pal_pal.setType(row.optString("type"));
                        pal_pal.setWeight(row.optString("weight"));
                        pal_pal.setWechat(row.optString("wechat"));
                        pal_pal.setTel(row.optString("tel"));
                        pal_pal.setSummary(row.optString("summary"));
                        pal_pal.setStatus(row.optString("status"));
                        pal_pal.setId(row.optString("id"));
                        pal_pal.setPwd(row.optString("pwd"));
                        pal_pal.setHeader(row.optString("header"));
                        pal_pal.setSpendpower(row.optString("spendpower"));
                        pal_pal.setProvince(row.optString("province"));
                        pal_pal.setSex(row.optString("sex"));
                        pal_pal.setQq(row.optString("qq"));
                        pal_pal.setMail(row.optString("mail"));
                        pal_pal.setBirthday(row.optString("birthday"));
                        pal_pal.setMarriage(row.optString("marriage"));
                        pal_pal.setCity(row.optString("city"));
                        pal_pal.setLook_photo(row.optString("look_photo"));
                        pal_pal.setSend_limit(row.optString("send_limit"));
                        pal_pal.setHeight(row.optString("height"));
                        pal_pal.setLevel(row.optString("level"));
                        pal_pal.setJob(row.optString("job"));
                        pal_pal.setLanguage(row.optString("language"));
                        pal_pal.setExperience(row.optString("experience"));
                        pal_pal.setCharge(row.optString("charge"));
                        pal_pal.setMood(row.optString("mood"));
                        pal_pal.setFree(row.optString("free"));
                        pal_pal.setBlog(row.optString("blog"));
                        pal_pal.setJointime(row.optString("jointime"));
                        pal_pal.setEscorts(row.optString("escorts"));
                        pal_pal.setPoints(row.optString("points"));
                        pal_pal.setAttest(row.optString("attest"));
                        pal_pal.setLogins(row.optString("logins"));
                        pal_pal.setJob_s(row.optString("job_s"));
                        pal_pal.setFreeze(row.optString("freeze"));
                        pal_pal.setQqid(row.optString("qqid"));
                        pal_pal.setTel_limit(row.optString("tel_limit"));
                        pal_pal.setEscorts(row.optString("escorts"));
                        pals.add(pal_pal);
                    }
                    // A second pass over the same array builds the header-URL maps in the same
                    // order, which keeps them index-aligned with pals.
                    for (int i = 0; i < p_json.length(); i++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        JSONObject json_p = new JSONObject(p_json.optString(i));
                        String header = json_p.optString("header");
                        // Relative paths containing "uploads" or "attached" get the server base
                        // prefixed, and anything else is used as given. For example,
                        // "/uploads/a.png" becomes the base URL plus "/uploads/a.png".
                        if (header.contains("uploads")) {
                            map.put("url", Method.HTTPURL.URL + json_p.optString("header"));
                        } else if (header.contains("attached")) {
                            map.put("url", Method.HTTPURL.URL + json_p.optString("header"));
                        } else {
                            map.put("url", json_p.optString("header"));
                        }
                        pal_maps.add(map);
                    }
                    Message msg = new Message();
                    msg.what = 0;
                    // Both lists travel in one raw List array: index 0 holds the profiles and
                    // index 1 holds the URL maps, which is the layout every handler case expects.
                    msg.obj = new List[]{pals, pal_maps};
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * Handler
     */
    private Handler handler = new Handler() {//消息机制
        // The handler is created while the fragment is constructed, so it runs on that thread's
        // looper. Every case here touches views there, never on a loader thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Replacing load: the new lists become the adapter's data, and the mode returns to
                // 0 so that paging uses the unfiltered endpoint.
                case 0://第一次加载列表
                    pal_ll_progressbar.setVisibility(View.GONE);
                    pal_screening = 0;
                    // Unchecked casts of the raw array elements; they rely on index 0 holding
                    // profiles and index 1 holding maps.
                    pal_pals = ((List[]) msg.obj)[0];
                    pal_pal_map = ((List[]) msg.obj)[1];
                    pal_adapter = new Pal_BaseAdapter(context, pal_pals, pal_pal_map);
                    pal_lv_pal.setAdapter(pal_adapter);
                    // Re-registers the item click listener for the new adapter; the listener reads
                    // the fields at click time.
                    LISTVIEW();
                    break;
                // Shared by every loader, including next-page requests. Hiding an already hidden
                // loader has no effect.
                case 1://加载失败
                    pal_ll_progressbar.setVisibility(View.GONE);
                    Toast.makeText(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    break;
                // Paging from all three modes: rows are appended in place to the lists the current
                // adapter was built with, and it is told to redraw.
                case 2://填充列表
                    pal_pals.addAll(((List[]) msg.obj)[0]);
                    pal_pal_map.addAll(((List[]) msg.obj)[1]);
                    pal_adapter.notifyDataSetChanged();
                    break;
                // First city result: the list is replaced and mode 2 makes further scrolling
                // request city pages.
                case pal_CITY: {//所在城市筛选
                    pal_ll_progressbar.setVisibility(View.GONE);
                    pal_screening = 2;
                    pal_pals = ((List[]) msg.obj)[0];
                    pal_pal_map = ((List[]) msg.obj)[1];
                    pal_adapter = new Pal_BaseAdapter(context, pal_pals, pal_pal_map);
                    pal_lv_pal.setAdapter(pal_adapter);
                    pal_adapter.notifyDataSetChanged();
                    LISTVIEW();

                    break;
                }
                // Filter result: the list is replaced and mode 1 makes further scrolling request
                // filtered pages.
                case pal_SCREENING: {//筛选
                    pal_ll_progressbar.setVisibility(View.GONE);
                    pal_screening = 1;
                    pal_pals = ((List[]) msg.obj)[0];
                    pal_pal_map = ((List[]) msg.obj)[1];
                    pal_adapter = new Pal_BaseAdapter(context, pal_pals, pal_pal_map);
                    pal_lv_pal.setAdapter(pal_adapter);
                    pal_adapter.notifyDataSetChanged();
                    LISTVIEW();
                    break;
                }
                // Sent only by the city paging branch when a page comes back empty. Setting the
                // flag to 1 switches later scroll toasts to the "no more" text.
                case 66://城市列表没有更多数据
                    Toast.makeText(context, "没有更多的信息了", Toast.LENGTH_SHORT).show();
                    pal_citynumber=1;
                    break;


            }
        }
    };

    /**
     * 点击响应
     */
    public void LISTVIEW() {
        // The listener reads pal_pals and pal_pal_map when a tap happens, so it follows whichever
        // lists the handler installed last.
        pal_lv_pal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // The cast requires the host activity to be MainActivity.
                pal_points = ((MainActivity) getActivity()).getPoints();//当前积分，私信、查看联系方式后会变
                pal_bundle.putSerializable("id", pal_id);
                pal_bundle.putSerializable("username", pal_username);
                pal_bundle.putSerializable("userheader", pal_userheader);
                // The tapped profile's own id and name go under user_* keys, while id and username
                // hold the viewer's values.
                pal_bundle.putSerializable("user_id", pal_pals.get(i).getId());
                pal_bundle.putSerializable("points", pal_points);
                pal_bundle.putSerializable("user_username", pal_pals.get(i).getUsername());
                // Empty text or the literal text "null" (how optString renders a JSON null) is
                // shown as "保密". For example, a row with "city": null forwards "保密".
                if (pal_pals.get(i).getCity().equals("null") || pal_pals.get(i).getCity().equals("")) {
                    pal_bundle.putSerializable("city", "保密");
                } else {
                    pal_bundle.putSerializable("city", pal_pals.get(i).getCity());
                }
                if (pal_pals.get(i).getAge().equals("null") || pal_pals.get(i).getAge().equals("")) {
                    pal_bundle.putSerializable("age", "保密");
                } else {
                    pal_bundle.putSerializable("age", pal_pals.get(i).getAge());
                }
                if (pal_pals.get(i).getHeight().equals("null") || pal_pals.get(i).getHeight().equals("")) {
                    pal_bundle.putSerializable("height", "保密");
                } else {
                    pal_bundle.putSerializable("height", pal_pals.get(i).getHeight());
                }
                if (pal_pals.get(i).getWeight().equals("null") || pal_pals.get(i).getWeight().equals("")) {
                    pal_bundle.putSerializable("weight", "保密");
                } else {
                    pal_bundle.putSerializable("weight", pal_pals.get(i).getWeight());
                }
                // A blank mood is replaced with a default sentence instead of "保密".
                if (pal_pals.get(i).getMood().equals("null") || pal_pals.get(i).getMood().equals("")) {
                    pal_bundle.putSerializable("mood", "该用户很神秘，没有留下任何信息");
                } else {
                    pal_bundle.putSerializable("mood", pal_pals.get(i).getMood());
                }
                pal_bundle.putSerializable("job", pal_pals.get(i).getJob());
                pal_bundle.putSerializable("language", pal_pals.get(i).getLanguage());
                pal_bundle.putSerializable("leave", pal_pals.get(i).getLevel());
                // Reads the resolved header URL at the same index i, so this depends on the two
                // lists being aligned.
                pal_bundle.putSerializable("header", (Serializable) pal_pal_map.get(i).get("url"));
                pal_bundle.putSerializable("qq", pal_pals.get(i).getQq());
                pal_bundle.putSerializable("tel", pal_pals.get(i).getTel());
                pal_bundle.putSerializable("wechat", pal_pals.get(i).getWechat());
                pal_bundle.putSerializable("tel_limit", pal_pals.get(i).getTel_limit());
                // Forwards the viewer's vip level, not the tapped profile's level, which goes
                // under "leave".
                pal_bundle.putSerializable("vip", pal_vip);
                pal_bundle.putSerializable("status",pal_pals.get(i).getStatus());
                pal_bundle.putSerializable("points", pal_points);
                // putExtras merges the shared bundle into the reused intent's extras each time,
                // replacing the previous tap's values under the same keys.
                pal_intent.putExtras(pal_bundle);
                pal_intent.setClass(context, Speed_datingActivity.class);
                startActivity(pal_intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_city://城市选择
                // Request code 99; the picked city comes back through onActivityResult, which
                // branches on result code 99.
                startActivityForResult(new Intent(getActivity(), ActivitySelectCity.class), 99);
                break;
            case R.id.tv_pal_screening://柏拉图筛选
                // An empty id from MainActivity counts as not logged in. The user is sent to login
                // and the host activity is finished.
                if (pal_id.equals("")) {
                    Toast.makeText(getActivity(), "你还没登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_Login.class);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    // Only a vip value that parses to exactly 3 opens the dialog. Text that is not
                    // a number makes parseInt throw NumberFormatException.
                    if (Integer.parseInt(pal_vip)==3) {
                        Screening();
                    } else {
                        Toast.makeText(getActivity(), "VIP3会员才能使用筛选", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

        }
    }

    /**
     * 筛选开始
     */
    public void Screening() {
        // Inflated with no parent, because the AlertDialog takes it as its content view.
        View layout = LayoutInflater.from(context).inflate(R.layout.activity_screening, null);
        RelativeLayout re_screening_age = (RelativeLayout) layout.findViewById(R.id.re_screening_age);//年龄
        RelativeLayout re_screening_height = (RelativeLayout) layout.findViewById(R.id.re_screening_height);//身高
        RelativeLayout re_screening_weight = (RelativeLayout) layout.findViewById(R.id.re_screening_weight);//体重
        RelativeLayout re_screening_jobs = (RelativeLayout) layout.findViewById(R.id.re_screening_jobs);//职业
        RelativeLayout re_screening_flase = (RelativeLayout) layout.findViewById(R.id.re_screening_flase);//不接受陪游
        // The dialog's widgets are kept in fields because the picker callbacks and the submit
        // handler read them after this method returns.
        pal_img_screening_flase = (ImageView) layout.findViewById(R.id.img_screening_flase);
        pal_tv_screening_height = (TextView) layout.findViewById(R.id.tv_screening_height);
        pal_tv_screening_age = (TextView) layout.findViewById(R.id.tv_screening_age);
        pal_tv_screening_weight = (TextView) layout.findViewById(R.id.tv_screening_weight);
        pal_tv_screening_job = (TextView) layout.findViewById(R.id.tv_screening_job);
        pal_tv_screening_flase = (TextView) layout.findViewById(R.id.tv_screening_flase);
        // Reset so the toggle state matches the freshly inflated layout each time the dialog is
        // rebuilt.
        pal_refuse_escorts = 1;//新对话框显示“不接受伴游”
        // Each row opens a single-choice sheet whose pick is written into the matching text view
        // of this dialog.
        re_screening_age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Age();
            }
        });
        re_screening_height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Height();
            }
        });
        re_screening_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Weight();
            }
        });
        re_screening_jobs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Job();
            }
        });
        re_screening_flase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between 1 and 0, updating the image and label together. No other value is
                // ever stored.
                if (pal_refuse_escorts == 1) {
                    pal_img_screening_flase.setImageResource(R.mipmap.pal_dialog_true);
                    pal_tv_screening_flase.setText("接受伴游");
                    pal_refuse_escorts = 0;
                } else if (pal_refuse_escorts == 0) {
                    pal_refuse_escorts = 1;
                    pal_tv_screening_flase.setText("不接受伴游");
                    pal_img_screening_flase.setImageResource(R.mipmap.pal_dialog_flase);
                }
            }
        });
        // Submitting reads the dialog's current texts, sets the filter fields and then starts the
        // select request in the background.
        pal_mDialog = new AlertDialog.Builder(context).setView(layout).setPositiveButton("提交筛选", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears every bound first, so a category the user did not choose is sent as null
                // instead of keeping an old value.
                pal_age = pal_ages = pal_height = pal_heights = pal_weight = pal_weights = null;
                /**
                 * 年龄
                 */
               String str_age =pal_tv_screening_age.getText().toString();
                // Maps the band label to bounds. For example, "25-30" sets pal_age "25" and
                // pal_ages "30", and "40以上" sets only the lower bound to "40". Text that matches
                // no label leaves both null.
                if (str_age.equals("20以下")){
                    pal_age="0";
                    pal_ages="20";
                }else if (str_age.equals("20-25")){
                    pal_age="20";
                    pal_ages="25";
                }else if (str_age.equals("25-30")){
                    pal_age="25";
                    pal_ages="30";
                }else if (str_age.equals("30-35")){
                    pal_age="30";
                    pal_ages="35";
                }else if (str_age.equals("35-40")){
                    pal_age="35";
                    pal_ages="40";
                }else if (str_age.equals("40以上")){
                    pal_age="40";
                }
                /**
                 * 身高
                 */
                String str_height=pal_tv_screening_height.getText().toString();
                // Same mapping for height. For example, "160-170" gives "160" and "170", and
                // "190以上" gives only the lower bound "190".
                if (str_height.equals("150以下")){
                    pal_height="0";
                    pal_heights="150";
                }else if (str_height.equals("150-160")){
                    pal_height="150";
                    pal_heights="160";
                }else if (str_height.equals("160-170")){
                    pal_height="160";
                    pal_heights="170";
                }else if (str_height.equals("170-180")){
                    pal_height="170";
                    pal_heights="180";
                }else if (str_height.equals("180-190")){
                    pal_height="180";
                    pal_heights="190";
                }else if (str_height.equals("190以上")){
                    pal_height="190";
                }
                /**
                 * 体重
                 */
                String str_weight=pal_tv_screening_weight.getText().toString();
                // Same mapping for weight. For example, "45-55" gives "45" and "55", and "75以上"
                // gives only the lower bound "75".
                if (str_weight.equals("35以下")){
                    pal_weight="0";
                    pal_weights="35";
                }else if (str_weight.equals("35-45")){
                    pal_weight="35";
                    pal_weights="45";
                }else if (str_weight.equals("45-55")){
                    pal_weight="45";
                    pal_weights="55";
                }else if (str_weight.equals("55-65")){
                    pal_weight="55";
                    pal_weights="65";
                }else if (str_weight.equals("65-75")){
                    pal_weight="65";
                    pal_weights="75";
                }else if (str_weight.equals("75以上")){
                    pal_weight="75";
                }

                /**
                 * 职业、伴游
                 */
                pal_job = pal_tv_screening_job.getText().toString();
                // "不限" means no job filter and becomes null. Any other label is sent as its own
                // text.
                if (pal_job.equals("不限")){
                    pal_job = null;
                }
                // Toggle 0 (accept) sends escorts "1"; toggle 1 sends null.
                pal_escorts = pal_refuse_escorts == 0 ? "1" : null;
                // A new filter starts again at page 1, so the next mode-1 scroll asks for page 2.
                pal_pagescreening = 1;
                new Thread(new Runnable() {
                    @TargetApi(Build.VERSION_CODES.KITKAT)
                    @Override
                    public void run() {
                        try {
                            List<Fragment_Pal> pals = new ArrayList<Fragment_Pal>();
                            List<Map<String, Object>> pal_maps = new ArrayList<Map<String, Object>>();
                            List<NameValuePair> params = new ArrayList<NameValuePair>();
                            // The thread reads the filter fields when it runs; they were all set
                            // just before it started.
                            params.add(new BasicNameValuePair("age1", pal_age));
                            params.add(new BasicNameValuePair("age2", pal_ages));
                            params.add(new BasicNameValuePair("height1", pal_height));
                            params.add(new BasicNameValuePair("height2", pal_heights));
                            // The weight bounds are concatenated with an empty string, so a null
                            // bound is sent as the text "null", unlike the age and height bounds.
                            params.add(new BasicNameValuePair("weight1", pal_weight+""));
                            params.add(new BasicNameValuePair("weight2", pal_weights+""));
                            params.add(new BasicNameValuePair("job", pal_job));
                            params.add(new BasicNameValuePair("escorts", pal_escorts));
                            // Filter endpoint; the response is parsed the same way as the
                            // unfiltered list.
                            String jsonstr = HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/User/select", params);
                            JSONObject json = new JSONObject(jsonstr);
                            String data = json.getString("data");
                            JSONObject json_data = new JSONObject(data);
                            String list = json_data.getString("list");
                            JSONArray p_json = new JSONArray(list);
                            for (int i = 0; i < p_json.length(); i++) {
                                Fragment_Pal pal_pal = new Fragment_Pal();
                                JSONObject row = new JSONObject(p_json.getString(i));

                                pal_pal.setAge(row.optString("age"));
                                pal_pal.setWeights(row.optString("weights"));
                                pal_pal.setWechatid(row.optString("wechatid"));
                                pal_pal.setVip(row.optString("vip"));
                                pal_pal.setView(row.optString("view"));
                                pal_pal.setVideo_check(row.optString("video_check"));
                                pal_pal.setUsername(row.optString("username"));
                                pal_pal.setUpdate_time(row.optString("update_time"));
                                pal_pal.setType(row.optString("type"));
                                pal_pal.setWeight(row.optString("weight"));
                                pal_pal.setWechat(row.optString("wechat"));
                                pal_pal.setTel(row.optString("tel"));
                                pal_pal.setSummary(row.optString("summary"));
                                pal_pal.setStatus(row.optString("status"));
                                pal_pal.setId(row.optString("id"));
                                pal_pal.setPwd(row.optString("pwd"));
                                pal_pal.setHeader(row.optString("header"));
                                pal_pal.setSpendpower(row.optString("spendpower"));
                                pal_pal.setProvince(row.optString("province"));
                                pal_pal.setSex(row.optString("sex"));
                                pal_pal.setQq(row.optString("qq"));
                                pal_pal.setMail(row.optString("mail"));
                                pal_pal.setBirthday(row.optString("birthday"));
                                pal_pal.setMarriage(row.optString("marriage"));
                                pal_pal.setCity(row.optString("city"));
                                pal_pal.setLook_photo(row.optString("look_photo"));
                                pal_pal.setSend_limit(row.optString("send_limit"));
                                pal_pal.setHeight(row.optString("height"));
                                pal_pal.setLevel(row.optString("level"));
                                pal_pal.setJob(row.optString("job"));
                                pal_pal.setLanguage(row.optString("language"));
                                pal_pal.setExperience(row.optString("experience"));
                                pal_pal.setCharge(row.optString("charge"));
                                pal_pal.setMood(row.optString("mood"));
                                pal_pal.setFree(row.optString("free"));
                                pal_pal.setBlog(row.optString("blog"));
                                pal_pal.setJointime(row.optString("jointime"));
                                pal_pal.setEscorts(row.optString("escorts"));
                                pal_pal.setPoints(row.optString("points"));
                                pal_pal.setAttest(row.optString("attest"));
                                pal_pal.setLogins(row.optString("logins"));
                                pal_pal.setJob_s(row.optString("job_s"));
                                pal_pal.setFreeze(row.optString("freeze"));
                                pal_pal.setQqid(row.optString("qqid"));
                                pal_pal.setTel_limit(row.optString("tel_limit"));
                                pal_pal.setEscorts(row.optString("escorts"));
                                pals.add(pal_pal);
                            }
                            for (int i = 0; i < p_json.length(); i++) {
                                Map<String, Object> map = new HashMap<String, Object>();
                                JSONObject json_p = new JSONObject(p_json.optString(i));
                                String header = json_p.optString("header");
                                // Only paths containing "uploads" get the server base here; paths
                                // containing "attached" are used as given.
                                if (header.contains("uploads")) {
                                    map.put("url", Method.HTTPURL.URL + json_p.optString("header"));
                                } else {
                                    map.put("url", json_p.optString("header"));
                                }
                                pal_maps.add(map);
                            }
                            Message msg = new Message();
                            // pal_SCREENING makes the handler replace the grid and switch to mode
                            // 1.
                            msg.what = pal_SCREENING;
                            msg.obj = new List[]{pals, pal_maps};
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(1);
                        }
                    }
                }).start();
            }
        }).create();
        // Window attributes are changed after create() and before show(), so they apply when the
        // dialog first appears.
        Window mWindow = pal_mDialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Alpha 1.0 keeps the dialog window fully opaque.
        lp.alpha = 1.0f;
        mWindow.setGravity(Gravity.CENTER); //设置居中位置
        mWindow.setAttributes(lp);
        pal_mDialog.show();
    }

    /**
     * 年龄
     */
    public void Age() {
        // The labels must match exactly the strings the submit handler compares against, or the
        // choice maps to no bounds.
        final String[] stringItems = {"20以下","20-25", "25-30", "30-35","35-40","40以上"};
        final ActionSheetDialog dialog = new ActionSheetDialog(getActivity(), stringItems, null);
        dialog.title("年龄选择").titleTextSize_SP(14.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the same array that fills the sheet, so the shown
                // text is the exact label.
                pal_tv_screening_age.setText(stringItems[position]);
                dialog.dismiss();
            }
        });
    }

    /**
     * 筛选身高
     */
    public void Height() {
        // These labels must match the height comparisons in the submit handler.
        final String[] stringItems = {"150以下","150-160", "160-170", "170-180","180-190","190以上"};
        final ActionSheetDialog dialog = new ActionSheetDialog(getActivity(), stringItems, null);
        dialog.title("身高选择").titleTextSize_SP(14.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                pal_tv_screening_height.setText(stringItems[position]);
                dialog.dismiss();
            }
        });
    }

    /**
     * 筛选体重
     */
    public void Weight() {
        // These labels must match the weight comparisons in the submit handler.
        final String[] stringItems = {"35以下","35-45", "45-55", "55-65","65-75","75以上"};
        final ActionSheetDialog dialog = new ActionSheetDialog(getActivity(), stringItems, null);
        dialog.title("体重选择").titleTextSize_SP(14.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                pal_tv_screening_weight.setText(stringItems[position]);
                dialog.dismiss();
            }
        });
    }

    /**
     * Lets the user pick one of six job labels; the chosen text is sent unchanged as the job
     * filter on submit, because none of these labels is "不限".
     */
    public void Job() {
        final String[] stringItems = {"空姐","学生", "白领", "服务员","司机","其他"};
        final ActionSheetDialog dialog = new ActionSheetDialog(getActivity(), stringItems, null);
        dialog.title("职业选择").titleTextSize_SP(14.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                pal_tv_screening_job.setText(stringItems[position]);
                dialog.dismiss();
            }
        });
    }

    /**
     * 列表滑动
     */
    public void Pal() {
        /**
        监听列表滑动，滑到底部并停止时加载下一页
         */
        pal_lv_pal.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            /**
             * 正在滚动时回调

             */
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // True when the last visible cell is the last item. For example, first 10 and
                // visible 6 with 16 items gives 16 == 16. An empty grid (0 + 0 == 0) also counts
                // as being at the bottom.
                pal_is_divPage = (firstVisibleItem + visibleItemCount) == totalItemCount;
            }

            @Override
            /**
             * 滚动状态改变时回调
             */
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The mode set by the handler's last replacing load decides which endpoint and
                // page counter the next page uses.
                if (pal_screening == 0) {
                    // A page is fetched only when scrolling stops at the bottom, so each idle stop
                    // at the end starts one request.
                    if (pal_is_divPage && scrollState == SCROLL_STATE_IDLE) {
                        Toast.makeText(context, "正在获取更多数据...", Toast.LENGTH_SHORT).show();
                        // Raised before the thread starts; the thread reads the field when it
                        // builds its parameters.
                        pal_pageNo++;
                        new Thread(new Runnable() {
                            @TargetApi(Build.VERSION_CODES.KITKAT)
                            @Override
                            public void run() {
                                try {
                                    List<Fragment_Pal> pals = new ArrayList<Fragment_Pal>();
                                    List<Map<String, Object>> pal_maps = new ArrayList<Map<String, Object>>();
                                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                                    params.add(new BasicNameValuePair("page", pal_pageNo + ""));
                                    params.add(new BasicNameValuePair("city", pal_city));
                                    String jsonstr = HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/User/users", params);
                                    JSONObject json = new JSONObject(jsonstr);
                                    // optString returns an empty string when "data" is missing,
                                    // and parsing that as a JSONObject throws, so the failure
                                    // still ends as message 1.
                                    String data = json.optString("data");
                                    JSONObject json_data = new JSONObject(data);
                                    String list = json_data.optString("list");
                                    JSONArray p_json = new JSONArray(list);
                                    for (int i = 0; i < p_json.length(); i++) {
                                        Fragment_Pal pal_pal = new Fragment_Pal();
                                        JSONObject row = new JSONObject(p_json.getString(i));
                                        pal_pal.setAge(row.optString("age"));
                                        pal_pal.setWeights(row.optString("weights"));
                                        pal_pal.setWechatid(row.optString("wechatid"));
                                        pal_pal.setVip(row.optString("vip"));
                                        pal_pal.setView(row.optString("view"));
                                        pal_pal.setVideo_check(row.optString("video_check"));
                                        pal_pal.setUsername(row.optString("username"));
                                        pal_pal.setUpdate_time(row.optString("update_time"));
                                        pal_pal.setType(row.optString("type"));
                                        pal_pal.setWeight(row.optString("weight"));
                                        pal_pal.setWechat(row.optString("wechat"));
                                        pal_pal.setTel(row.optString("tel"));
                                        pal_pal.setSummary(row.optString("summary"));
                                        pal_pal.setStatus(row.optString("status"));
                                        pal_pal.setId(row.optString("id"));
                                        pal_pal.setPwd(row.optString("pwd"));
                                        pal_pal.setHeader(row.optString("header"));
                                        pal_pal.setSpendpower(row.optString("spendpower"));
                                        pal_pal.setProvince(row.optString("province"));
                                        pal_pal.setSex(row.optString("sex"));
                                        pal_pal.setQq(row.optString("qq"));
                                        pal_pal.setMail(row.optString("mail"));
                                        pal_pal.setBirthday(row.optString("birthday"));
                                        pal_pal.setMarriage(row.optString("marriage"));
                                        pal_pal.setCity(row.optString("city"));
                                        pal_pal.setLook_photo(row.optString("look_photo"));
                                        pal_pal.setSend_limit(row.optString("send_limit"));
                                        pal_pal.setHeight(row.optString("height"));
                                        pal_pal.setLevel(row.optString("level"));
                                        pal_pal.setJob(row.optString("job"));
                                        pal_pal.setLanguage(row.optString("language"));
                                        pal_pal.setExperience(row.optString("experience"));
                                        pal_pal.setCharge(row.optString("charge"));
                                        pal_pal.setMood(row.optString("mood"));
                                        pal_pal.setFree(row.optString("free"));
                                        pal_pal.setBlog(row.optString("blog"));
                                        pal_pal.setJointime(row.optString("jointime"));
                                        pal_pal.setEscorts(row.optString("escorts"));
                                        pal_pal.setPoints(row.optString("points"));
                                        pal_pal.setAttest(row.optString("attest"));
                                        pal_pal.setLogins(row.optString("logins"));
                                        pal_pal.setJob_s(row.optString("job_s"));
                                        pal_pal.setFreeze(row.optString("freeze"));
                                        pal_pal.setQqid(row.optString("qqid"));
                                        pal_pal.setTel_limit(row.optString("tel_limit"));
                                        pal_pal.setEscorts(row.optString("escorts"));
                                        pals.add(pal_pal);
                                    }
                                    for (int i = 0; i < p_json.length(); i++) {
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        JSONObject json_p = new JSONObject(p_json.optString(i));
                                        String header = json_p.optString("header");
                                        if (header.contains("uploads")) {
                                            map.put("url", Method.HTTPURL.URL + json_p.optString("header"));
                                        } else if (header.contains("attached")) {
                                            map.put("url", Method.HTTPURL.URL + json_p.optString("header"));
                                        } else {
                                            map.put("url", json_p.optString("header"));
                                        }
                                        pal_maps.add(map);
                                    }
                                    Message msg = new Message();
                                    // Code 2 makes the handler append this page to the current
                                    // grid.
                                    msg.what = 2;
                                    msg.obj = new List[]{pals, pal_maps};
                                    handler.sendMessage(msg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    handler.sendEmptyMessage(1);
                                }
                            }

                        }).start();
                    }
                } else if (pal_screening == 1) {
                    // Filtered paging reuses the bounds, job and escort values from the last
                    // submit.
                    if (pal_is_divPage && scrollState == SCROLL_STATE_IDLE) {
                        Toast.makeText(context, "正在获取更多数据...", Toast.LENGTH_SHORT).show();
                        // Raised before the request, so the first filtered scroll asks for page 2.
                        pal_pagescreening++;
                        new Thread(new Runnable() {
                            @TargetApi(Build.VERSION_CODES.KITKAT)
                            @Override
                            public void run() {
                                try {
                                    List<Fragment_Pal> pals = new ArrayList<Fragment_Pal>();
                                    List<Map<String, Object>> pal_maps = new ArrayList<Map<String, Object>>();
                                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                                    params.add(new BasicNameValuePair("page", pal_pagescreening + ""));
                                    params.add(new BasicNameValuePair("age1", pal_age));
                                    params.add(new BasicNameValuePair("age2", pal_ages));
                                    params.add(new BasicNameValuePair("height1", pal_height));
                                    params.add(new BasicNameValuePair("height2", pal_heights));
                                    params.add(new BasicNameValuePair("weight1", pal_weight+""));
                                    params.add(new BasicNameValuePair("weight2", pal_weights+""));
                                    params.add(new BasicNameValuePair("job", pal_job));
                                    params.add(new BasicNameValuePair("escorts", pal_escorts));
                                    String jsonstr = HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/User/select", params);
                                    JSONObject json = new JSONObject(jsonstr);
                                    String data = json.optString("data");
                                    JSONObject json_data = new JSONObject(data);
                                    String list = json_data.optString("list");
                                    JSONArray p_json = new JSONArray(list);
                                    for (int i = 0; i < p_json.length(); i++) {
                                        Fragment_Pal pal_pal = new Fragment_Pal();
                                        JSONObject row = new JSONObject(p_json.getString(i));
                                        pal_pal.setAge(row.optString("age"));
                                        pal_pal.setWeights(row.optString("weights"));
                                        pal_pal.setWechatid(row.optString("wechatid"));
                                        pal_pal.setVip(row.optString("vip"));
                                        pal_pal.setView(row.optString("view"));
                                        pal_pal.setVideo_check(row.optString("video_check"));
                                        pal_pal.setUsername(row.optString("username"));
                                        pal_pal.setUpdate_time(row.optString("update_time"));
                                        pal_pal.setType(row.optString("type"));
                                        pal_pal.setWeight(row.optString("weight"));
                                        pal_pal.setWechat(row.optString("wechat"));
                                        pal_pal.setTel(row.optString("tel"));
                                        pal_pal.setSummary(row.optString("summary"));
                                        pal_pal.setStatus(row.optString("status"));
                                        pal_pal.setId(row.optString("id"));
                                        pal_pal.setPwd(row.optString("pwd"));
                                        pal_pal.setHeader(row.optString("header"));
                                        pal_pal.setSpendpower(row.optString("spendpower"));
                                        pal_pal.setProvince(row.optString("province"));
                                        pal_pal.setSex(row.optString("sex"));
                                        pal_pal.setQq(row.optString("qq"));
                                        pal_pal.setMail(row.optString("mail"));
                                        pal_pal.setBirthday(row.optString("birthday"));
                                        pal_pal.setMarriage(row.optString("marriage"));
                                        pal_pal.setCity(row.optString("city"));
                                        pal_pal.setLook_photo(row.optString("look_photo"));
                                        pal_pal.setSend_limit(row.optString("send_limit"));
                                        pal_pal.setHeight(row.optString("height"));
                                        pal_pal.setLevel(row.optString("level"));
                                        pal_pal.setJob(row.optString("job"));
                                        pal_pal.setLanguage(row.optString("language"));
                                        pal_pal.setExperience(row.optString("experience"));
                                        pal_pal.setCharge(row.optString("charge"));
                                        pal_pal.setMood(row.optString("mood"));
                                        pal_pal.setFree(row.optString("free"));
                                        pal_pal.setBlog(row.optString("blog"));
                                        pal_pal.setJointime(row.optString("jointime"));
                                        pal_pal.setEscorts(row.optString("escorts"));
                                        pal_pal.setPoints(row.optString("points"));
                                        pal_pal.setAttest(row.optString("attest"));
                                        pal_pal.setLogins(row.optString("logins"));
                                        pal_pal.setJob_s(row.optString("job_s"));
                                        pal_pal.setFreeze(row.optString("freeze"));
                                        pal_pal.setQqid(row.optString("qqid"));
                                        pal_pal.setTel_limit(row.optString("tel_limit"));
                                        pal_pal.setEscorts(row.optString("escorts"));
                                        pals.add(pal_pal);
                                    }
                                    for (int i = 0; i < p_json.length(); i++) {
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        JSONObject json_p = new JSONObject(p_json.optString(i));
                                        String header = json_p.optString("header");
                                        if (header.contains("uploads")) {
                                            map.put("url", Method.HTTPURL.URL + json_p.optString("header"));
                                        } else if (header.contains("attached")) {
                                            map.put("url", Method.HTTPURL.URL + json_p.optString("header"));
                                        } else {
                                            map.put("url", json_p.optString("header"));
                                        }
                                        pal_maps.add(map);
                                    }
                                    Message msg = new Message();
                                    msg.what = 2;
                                    msg.obj = new List[]{pals, pal_maps};
                                    handler.sendMessage(msg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        }).start();
                    }

                }else if (pal_screening==2){
                    if (pal_is_divPage && scrollState == SCROLL_STATE_IDLE){
                        // Only the toast text depends on the flag; the next page is requested in
                        // both cases.
                        if (pal_citynumber==0){
                            Toast.makeText(context, "正在获取更多数据...", Toast.LENGTH_SHORT).show();
                        }else if (pal_citynumber==1){
                            Toast.makeText(getActivity(), "没有更多的信息了", Toast.LENGTH_SHORT).show();
                        }
                        // Raised before the request, so the first city scroll asks for page 2.
                        pal_pagecity++;
                        new Thread(new Runnable() {
                            @TargetApi(Build.VERSION_CODES.KITKAT)
                            @Override
                            public void run() {
                                try {
                                    List<Fragment_Pal> pals = new ArrayList<Fragment_Pal>();
                                    List<Map<String, Object>> pal_maps = new ArrayList<Map<String, Object>>();
                                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                                    params.add(new BasicNameValuePair("page", pal_pagecity + ""));
                                    // City paging goes to the users endpoint with the suffixed
                                    // name, while the first city page came from the city endpoint.
                                    params.add(new BasicNameValuePair("city", pal_citys));
                                    String jsonstr = HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/User/users", params);
                                    JSONObject json = new JSONObject(jsonstr);
                                    String data = json.optString("data");
                                    JSONObject json_data = new JSONObject(data);
                                    String list = json_data.optString("list");
                                    JSONArray p_json = new JSONArray(list);
                                    // An empty page sends code 66 and appends nothing; the other
                                    // branches would instead send code 2 with empty lists.
                                    if (p_json.length()==0){
                                        Message msg = new Message();
                                        msg.what = 66;
                                        handler.sendMessage(msg);
                                    }else {
                                    for (int i = 0; i < p_json.length(); i++) {
                                        Fragment_Pal pal_pal = new Fragment_Pal();
                                        JSONObject row = new JSONObject(p_json.getString(i));
                                        pal_pal.setAge(row.optString("age"));
                                        pal_pal.setWeights(row.optString("weights"));
                                        pal_pal.setWechatid(row.optString("wechatid"));
                                        pal_pal.setVip(row.optString("vip"));
                                        pal_pal.setView(row.optString("view"));
                                        pal_pal.setVideo_check(row.optString("video_check"));
                                        pal_pal.setUsername(row.optString("username"));
                                        pal_pal.setUpdate_time(row.optString("update_time"));
                                        pal_pal.setType(row.optString("type"));
                                        pal_pal.setWeight(row.optString("weight"));
                                        pal_pal.setWechat(row.optString("wechat"));
                                        pal_pal.setTel(row.optString("tel"));
                                        pal_pal.setSummary(row.optString("summary"));
                                        pal_pal.setStatus(row.optString("status"));
                                        pal_pal.setId(row.optString("id"));
                                        pal_pal.setPwd(row.optString("pwd"));
                                        pal_pal.setHeader(row.optString("header"));
                                        pal_pal.setSpendpower(row.optString("spendpower"));
                                        pal_pal.setProvince(row.optString("province"));
                                        pal_pal.setSex(row.optString("sex"));
                                        pal_pal.setQq(row.optString("qq"));
                                        pal_pal.setMail(row.optString("mail"));
                                        pal_pal.setBirthday(row.optString("birthday"));
                                        pal_pal.setMarriage(row.optString("marriage"));
                                        pal_pal.setCity(row.optString("city"));
                                        pal_pal.setLook_photo(row.optString("look_photo"));
                                        pal_pal.setSend_limit(row.optString("send_limit"));
                                        pal_pal.setHeight(row.optString("height"));
                                        pal_pal.setLevel(row.optString("level"));
                                        pal_pal.setJob(row.optString("job"));
                                        pal_pal.setLanguage(row.optString("language"));
                                        pal_pal.setExperience(row.optString("experience"));
                                        pal_pal.setCharge(row.optString("charge"));
                                        pal_pal.setMood(row.optString("mood"));
                                        pal_pal.setFree(row.optString("free"));
                                        pal_pal.setBlog(row.optString("blog"));
                                        pal_pal.setJointime(row.optString("jointime"));
                                        pal_pal.setEscorts(row.optString("escorts"));
                                        pal_pal.setPoints(row.optString("points"));
                                        pal_pal.setAttest(row.optString("attest"));
                                        pal_pal.setLogins(row.optString("logins"));
                                        pal_pal.setJob_s(row.optString("job_s"));
                                        pal_pal.setFreeze(row.optString("freeze"));
                                        pal_pal.setQqid(row.optString("qqid"));
                                        pal_pal.setTel_limit(row.optString("tel_limit"));
                                        pal_pal.setEscorts(row.optString("escorts"));
                                        pals.add(pal_pal);
                                    }
                                    for (int i = 0; i < p_json.length(); i++) {
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        JSONObject json_p = new JSONObject(p_json.optString(i));
                                        String header = json_p.optString("header");
                                        if (header.contains("uploads")) {
                                            map.put("url", Method.HTTPURL.URL + json_p.optString("header"));
                                        } else if (header.contains("attached")) {
                                            map.put("url", Method.HTTPURL.URL + json_p.optString("header"));
                                        } else {
                                            map.put("url", json_p.optString("header"));
                                        }
                                        pal_maps.add(map);
                                    }
                                    Message msg = new Message();
                                    msg.what = 2;
                                    msg.obj = new List[]{pals, pal_maps};
                                    handler.sendMessage(msg);
                                }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    handler.sendEmptyMessage(1);
                                }
                            }

                        }).start();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code; only 99 starts a city load, and any other code falls
        // through to the super call.
        switch (resultCode) {
            case 99: {
                try {
                    // A null data intent throws here, and the outer catch stops the city load
                    // before it starts.
                    pal_city = data.getStringExtra("lngCityName");
                    pal_tv_choose_city.setText(data.getStringExtra("lngCityName"));
                    // A new city restarts city paging at page 1 and clears the "no more" flag.
                    pal_pagecity = 1;
                    pal_citynumber = 0;
                    // A two-character name gets "市" appended, so "广州" becomes "广州市". Longer names
                    // are sent unchanged.
                    if (pal_city.toString().length()==2){
                        pal_citys=pal_city+"市";
                    }else {
                        pal_citys=pal_city;
                    }
                    // The first city page is loaded in the background and arrives as pal_CITY,
                    // which also switches the grid to mode 2.
                    new Thread(new Runnable() {
                        @TargetApi(Build.VERSION_CODES.KITKAT)
                        @Override
                        public void run() {
                            try {
                                List<Fragment_Pal> pals = new ArrayList<Fragment_Pal>();
                                List<Map<String, Object>> pal_maps = new ArrayList<Map<String, Object>>();
                                List<NameValuePair> params = new ArrayList<NameValuePair>();
                                // The thread reads pal_citys when it runs; the field was set just
                                // above.
                                params.add(new BasicNameValuePair("city", pal_citys));
                                // City endpoint; it is used only for this first page, while later
                                // pages come from the users endpoint.
                                String jsonstr = HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/User/city", params);
                                JSONObject json = new JSONObject(jsonstr);
                                String data = json.getString("data");
                                JSONObject json_data = new JSONObject(data);
                                String list = json_data.getString("list");
                                JSONArray p_json = new JSONArray(list);
                                for (int i = 0; i < p_json.length(); i++) {
                                    Fragment_Pal pal_pal = new Fragment_Pal();
                                    JSONObject row = new JSONObject(p_json.getString(i));

                                    pal_pal.setAge(row.optString("age"));
                                    pal_pal.setWeights(row.optString("weights"));
                                    pal_pal.setWechatid(row.optString("wechatid"));
                                    pal_pal.setVip(row.optString("vip"));
                                    pal_pal.setView(row.optString("view"));
                                    pal_pal.setVideo_check(row.optString("video_check"));
                                    pal_pal.setUsername(row.optString("username"));
                                    pal_pal.setUpdate_time(row.optString("update_time"));
                                    pal_pal.setType(row.optString("type"));
                                    pal_pal.setWeight(row.optString("weight"));
                                    pal_pal.setWechat(row.optString("wechat"));
                                    pal_pal.setTel(row.optString("tel"));
                                    pal_pal.setSummary(row.optString("summary"));
                                    pal_pal.setStatus(row.optString("status"));
                                    pal_pal.setId(row.optString("id"));
                                    pal_pal.setPwd(row.optString("pwd"));
                                    pal_pal.setHeader(row.optString("header"));
                                    pal_pal.setSpendpower(row.optString("spendpower"));
                                    pal_pal.setProvince(row.optString("province"));
                                    pal_pal.setSex(row.optString("sex"));
                                    pal_pal.setQq(row.optString("qq"));
                                    pal_pal.setMail(row.optString("mail"));
                                    pal_pal.setBirthday(row.optString("birthday"));
                                    pal_pal.setMarriage(row.optString("marriage"));
                                    pal_pal.setCity(row.optString("city"));
                                    pal_pal.setLook_photo(row.optString("look_photo"));
                                    pal_pal.setSend_limit(row.optString("send_limit"));
                                    pal_pal.setHeight(row.optString("height"));
                                    pal_pal.setLevel(row.optString("level"));
                                    pal_pal.setJob(row.optString("job"));
                                    pal_pal.setLanguage(row.optString("language"));
                                    pal_pal.setExperience(row.optString("experience"));
                                    pal_pal.setCharge(row.optString("charge"));
                                    pal_pal.setMood(row.optString("mood"));
                                    pal_pal.setFree(row.optString("free"));
                                    pal_pal.setBlog(row.optString("blog"));
                                    pal_pal.setJointime(row.optString("jointime"));
                                    pal_pal.setEscorts(row.optString("escorts"));
                                    pal_pal.setPoints(row.optString("points"));
                                    pal_pal.setAttest(row.optString("attest"));
                                    pal_pal.setLogins(row.optString("logins"));
                                    pal_pal.setJob_s(row.optString("job_s"));
                                    pal_pal.setFreeze(row.optString("freeze"));
                                    pal_pal.setQqid(row.optString("qqid"));
                                    pal_pal.setTel_limit(row.optString("tel_limit"));
                                    pal_pal.setEscorts(row.optString("escorts"));
                                    pals.add(pal_pal);
                                }
                                for (int i = 0; i < p_json.length(); i++) {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    JSONObject json_p = new JSONObject(p_json.optString(i));
                                    String header = json_p.optString("header");
                                    // Here too, only paths containing "uploads" get the server
                                    // base prefixed.
                                    if (header.contains("uploads")) {
                                        map.put("url", Method.HTTPURL.URL + json_p.optString("header"));
                                    } else {
                                        map.put("url", json_p.optString("header"));
                                    }
                                    pal_maps.add(map);
                                }
                                Message msg = new Message();
                                // Makes the handler replace the grid instead of appending to it.
                                msg.what = pal_CITY;
                                msg.obj = new List[]{pals, pal_maps};
                                handler.sendMessage(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(1);
                            }
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
        // The super call runs after the city branch, so any other result handling follows this
        // fragment's own.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取Activity传递过来的用户信息
     *
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        // The fragment is attached before onCreateView, so these viewer fields are filled before
        // any click handler can read them.
        super.onAttach(activity);
        //获取Activity传递过来的值。
        pal_id = ((MainActivity) activity).getId();
        // The cast assumes the host is MainActivity. These values are read once per attach; only
        // points are refreshed later, on each item click.
        pal_username = ((MainActivity) activity).getUsername();
        pal_userheader = ((MainActivity) activity).getHeader();
        pal_vip = ((MainActivity) activity).getVip();
        pal_points = ((MainActivity) activity).getPoints();
    }

    /**
     * 关闭页面
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
