/*
 * Shows a paged list of entries fetched from the server's /ByApi/Invite/index endpoint, and opens
 * a detail screen or a release screen from it. onCreateView inflates the layout, Intin binds the
 * views and starts GETPACKING, which loads page 1 on a worker thread, and pack installs a scroll
 * listener that loads the next page when scrolling stops on the last row. Each worker parses a
 * page into five local lists and posts them to the handler, which appends them on the main thread
 * to the lists the adapter and the click listener read. The page number and a loading flag are
 * shared between the scroll listener and the handler, which restores them after each reply.
 */
package hk.gardetro.com.myh_love.frament;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import hk.gardetro.com.myh_love.MainActivity;
import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.activity.Details_Activity;
import hk.gardetro.com.myh_love.activity.Release_activity;
import hk.gardetro.com.myh_love.baseAdapter.Packing_BaseAdapter;
import hk.gardetro.com.myh_love.dto.Deadline;
import hk.gardetro.com.myh_love.dto.Fragment_Packing;
import hk.gardetro.com.myh_love.dto.Packing_Gv;
import hk.gardetro.com.myh_love.dto.Packing_Time;
import hk.gardetro.com.myh_love.dto.Start_time;
import hk.gardetro.com.myh_love.http.HttpService;
import hk.gardetro.com.myh_love.login.Activity_Login;
import hk.gardetro.com.myh_love.method.Method;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment copies the user's id, name, avatar and status from its host in onAttach through a
 * cast, so it must be attached to a MainActivity; any other host throws ClassCastException there.
 */
@SuppressLint("ValidFragment")
public class Fragment_packing extends Fragment implements View.OnClickListener {
    protected Bundle packing_bundle;
    protected Intent packing_intent;
    protected List<Fragment_Packing> packing_packing_headers = new ArrayList<>();
    /**
     * True while the last row is visible, as computed in onScroll; onScrollStateChanged starts a
     * next-page load only when this is set.
     */
    protected boolean packing_is_divPage;
    /**
     * Value of the "page" form parameter. GETPACKING resets it to 1, a scroll load raises it
     * before sending, and handler messages 1 and 2 lower it by one when no page was appended.
     */
    protected int packing_pageNo = 1;
    /**
     * Deadline dates as month.day text, one per entry, kept at the same index as packing_packings.
     */
    protected List<Deadline> packing_deadlines;
    /**
     * Start dates as month.day text, one per entry, kept at the same index as packing_packings.
     */
    protected List<Start_time> packing_start_times;
    protected View packing_view;
    protected Context context;
    protected ListView packing_lv_packing;
    protected LinearLayout packing_ll_progressbar;
    protected TextView packing_tv_release;
    protected Fragment_Packing packing_packing_header;
    protected LinkedList<Fragment_Packing> packing_fp = new LinkedList<>();
    protected List<Map<String, Object>> packing_apply_headers;
    /**
     * Entries of every page loaded so far, in display order. The handler appends to this list
     * together with packing_packing_map, packing_start_times, packing_deadlines and
     * packing_packing_times, so index i of each list describes the same row, and the click
     * listener relies on that.
     */
    protected List<Fragment_Packing> packing_packings;
    /**
     * Avatar URL maps of the applicants of the most recently clicked entry, rebuilt on each click.
     */
    protected List<Map<String, Object>> packing_packing_maps;
    /**
     * One map per row with the key "url", holding the avatar URL of the entry's owner.
     */
    protected List<Map<String, Object>> packing_packing_map;
    protected int packing_packingnumber = 0;
    protected BaseAdapter packing_adapter;
    /**
     * Applicant array of the most recently clicked entry; its length becomes the "number" extra.
     */
    protected JSONArray packing_array;
    /**
     * Raw "list" array of the page most recently parsed. Worker threads write it, and the third
     * parsing loop reads it back by index.
     */
    protected JSONArray packing_p_json;
    protected Fragment_Packing packing_list;
    protected List<Fragment_Packing> packing_lists = new ArrayList<>();
    protected Fragment_Packing packing_packing;
    protected Start_time packing_start_time;
    protected Packing_Time packing_packing_time;
    /**
     * Dates from each entry's "time" value as month.day text, at the same index as
     * packing_packings.
     */
    protected List<Packing_Time> packing_packing_times;
    protected Deadline packing_deadline;
    /**
     * Raw response body of the latest scroll load, parsed twice, once for "prompt" and once for
     * "list".
     */
    String strs;
    protected Packing_Gv packing_gv;
    protected List<Packing_Gv> packing_gvs;
    /**
     * Copied from the host in onAttach. An empty value means no user is signed in, and onClick
     * then opens the login screen.
     */
    protected String packing_id;
    protected String packing_username;
    protected String packing_userheader;
    private TextView tv_tilte;
    private ProgressBar progressbar;
    /**
     * Host status copied in onAttach and passed on to Details_Activity.
     */
    private String status;
    /**
     * Set when a scroll load starts and cleared by every handler message, so further stops at the
     * bottom send no request until a reply has been handled.
     */
    private boolean packing_loading;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        packing_view = inflater.inflate(R.layout.activity_main_packing, container, false);
        context = getActivity();
        // Intin must run before pack, because pack installs its listener on packing_lv_packing,
        // which Intin looks up.
        Intin();
        pack();
        return packing_view;
    }

    /**
     * Binds the views, creates the lists the handler appends to, starts the first load and hooks
     * up the release button.
     */
    public void Intin() {
        tv_tilte = (TextView) packing_view.findViewById(R.id.tv_tilte);
        progressbar = (ProgressBar) packing_view.findViewById(R.id.progressbar);
        packing_tv_release = (TextView) packing_view.findViewById(R.id.tv_release);
        packing_ll_progressbar = (LinearLayout) packing_view.findViewById(R.id.ll_progressbar);
        packing_lv_packing = (ListView) packing_view.findViewById(R.id.lv_packing);
        packing_packing = new Fragment_Packing();
        packing_deadline = new Deadline();
        packing_start_time = new Start_time();
        packing_packing_time = new Packing_Time();
        // The handler only appends to these lists and never creates them, so they must exist
        // before GETPACKING below starts a worker that can post message 0.
        packing_apply_headers = new ArrayList<>();
        packing_packings = new ArrayList<>();
        packing_start_times = new ArrayList<>();
        packing_deadlines = new ArrayList<>();
        packing_packing_times = new ArrayList<>();
        packing_packing_map = new ArrayList<>();
        packing_intent = new Intent();
        packing_bundle = new Bundle();
        // The reply comes back through the handler, so the adapter is set only after the worker
        // has finished parsing page 1.
        GETPACKING();
        packing_tv_release.setOnClickListener(this);
    }

    /**
     * Fetches and parses page 1 on a thread into lists of its own and hands them to the handler
     * in message 0 once parsed, which builds the adapter; a failure sends message 2.
     */
    public void GETPACKING() {
        // Page 1 again, so the first later scroll load asks for page 2.
        packing_pageNo = 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Local lists keep the worker away from the lists the adapter reads; only the
                // handler, on the main thread, appends those.
                List<Fragment_Packing> packings = new ArrayList<>();
                List<Start_time> start_times = new ArrayList<>();
                List<Deadline> deadlines = new ArrayList<>();
                List<Packing_Time> packing_times = new ArrayList<>();
                List<Map<String, Object>> packing_map = new ArrayList<>();
                try {
                    List<NameValuePair> params = new ArrayList<>();
                    params.add(new BasicNameValuePair("page", packing_pageNo + ""));
                    // The request runs on this worker thread, off the main thread, with the single
                    // form parameter page set to the current page number.
                    String str = HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/Invite/index", params);
                    // Any exception from here on, such as bad JSON, a missing "list" key or a
                    // non-numeric time, ends the whole loop through the catch below, and none of
                    // the page is shown.
                    JSONObject json = new JSONObject(str);
                    String list = json.getString("list");
                    // Kept in the shared field because the avatar loop further down reads the same
                    // array by index.
                    packing_p_json = new JSONArray(list);
                    for (int i = 0; i < packing_p_json.length(); i++) {
                        // A new object for each entry; reusing one object would make every slot in
                        // packings refer to the last entry parsed.
                        packing_packing = new Fragment_Packing();
                        JSONObject pakcing_json = new JSONObject(packing_p_json.getString(i));
                        packing_packing.setTitle(pakcing_json.optString("title"));//标题
                        packing_packing.setDeadline(pakcing_json.optString("deadline"));
                        packing_packing.setDestination(pakcing_json.optString("destination"));//地点
                        packing_packing.setEs__num(pakcing_json.optString("es__num"));//期望人数：限制人数
                        packing_packing.setEs_age(pakcing_json.optString("es_age"));
                        packing_packing.setEs_sex(pakcing_json.optString("es_sex"));
                        packing_packing.setExpire(pakcing_json.optString("expire"));
                        packing_packing.setId(pakcing_json.optString("id"));//招募id
                        packing_packing.setUserid(pakcing_json.optString("userid"));//用户id
                        packing_packing.setType(pakcing_json.optString("type"));//类别
                        packing_packing.setRemuneration(pakcing_json.optString("remuneration"));//金额
                        packing_packing.setPay_way(pakcing_json.optString("pay_way"));//付款方式
                        packing_packing.setPlan(pakcing_json.optString("plan"));//详情
                        packing_packing.setView(pakcing_json.optString("view"));//已浏览多少个人
                        packing_packing.setNum(pakcing_json.optString("num"));//已经申请多少个人了
                        // optString returns an empty string for a missing key. parseInt then
                        // throws NumberFormatException, and the page fails.
                        packing_packing.setTime(Integer.parseInt(pakcing_json.optString("time")));
                        packing_packing.setStatus(pakcing_json.optString("status"));
                        packing_packing.setStart_time(pakcing_json.optString("start_time"));//开始时间
                        packing_packing.setSticky(pakcing_json.optString("sticky"));
                        packing_packing.setUpdate_time(pakcing_json.optString("update_time"));//修改时间
                        packing_packing.setVip(pakcing_json.optString("vip"));
                        packing_packing.setStatu(pakcing_json.optString("statu"));
                        packing_packing.setVip_status(pakcing_json.optString("vip_status"));
                        packing_packing.setUsername(pakcing_json.optString("username"));//用户姓名
                        packing_packing.setAge(pakcing_json.optString("age"));//年龄
                        packing_packing.setCity(pakcing_json.optString("city"));//城市
                        packing_packing.setLevel(pakcing_json.optString("level"));//用户等级
                        packing_packing.setWeight(pakcing_json.optString("weight"));//体重
                        packing_packing.setHeader(pakcing_json.optString("header"));//头像路径
                        packing_packing.setHeight(pakcing_json.optString("height"));//身高
                        packing_packing.setTel(pakcing_json.optString("tel"));//电话号码
                        packing_packing.setJob(pakcing_json.optString("job"));//工作
                        packing_packing.setTel(pakcing_json.optString("tel"));//电话号码
                        packing_packing.setQq(pakcing_json.optString("qq"));//qq

                        packing_packing.setWechat(pakcing_json.optString("wechat"));//微信
                        packing_packing.setTel_limit(pakcing_json.optString("tel_limit"));//电话限制
                        packing_packing.setProvince(pakcing_json.optString("province"));//省
                        packing_packing.setName(pakcing_json.optString("name"));
                        // The "apply" value is stored as raw text and parsed into applicant
                        // avatars only when that row is clicked, in LISTVIEW.
                        packing_packing.setApply_header(pakcing_json.optString("apply"));
                        packings.add(packing_packing);

                    }
                    // Each timestamp string is read as Unix seconds and turned into month.day
                    // text. An empty or non-numeric start_time or deadline makes Long.valueOf
                    // throw NumberFormatException, and the whole page fails with message 2.
                    for (int i = 0; i < packings.size(); i++) {
                        packing_start_time = new Start_time();
                        // For example, start_time "86400" becomes 01.02 in a UTC time zone; see
                        // formatUnixTime.
                        packing_start_time.setTime(formatUnixTime(Long.valueOf(packings.get(i).getStart_time()), "MM.dd"));
                        start_times.add(packing_start_time);
                        packing_deadline = new Deadline();
                        packing_deadline.setTime(formatUnixTime(Long.valueOf(packings.get(i).getDeadline()), "MM.dd"));
                        deadlines.add(packing_deadline);
                        packing_packing_time = new Packing_Time();
                        packing_packing_time.setTime(formatUnixTime(Long.valueOf(packings.get(i).getTime()), "MM.dd"));
                        packing_times.add(packing_packing_time);
                    }
                    //数据加载到packing_packing_map集合中
                    for (int i = 0; i < packings.size(); i++) {
                        Map<String, Object> packing_header = new HashMap<>();
                        // The same raw array is re-read here, so entry i of packing_p_json
                        // matches entry i of packings, which holds just this page.
                        String allheader = packing_p_json.optString(i);
                        JSONObject allheaderjson = new JSONObject(allheader);
                        // Values containing "uploads" are treated as paths on the app's server and
                        // get the base URL prepended, so "/uploads/a.jpg" becomes
                        // Method.HTTPURL.URL followed by "/uploads/a.jpg". Other values are used
                        // as given.
                        if (allheaderjson.optString("header").contains("uploads")) {
                            packing_header.put("url", Method.HTTPURL.URL + allheaderjson.optString("header"));
                        } else {
                            packing_header.put("url", allheaderjson.optString("header"));
                        }
                        packing_map.add(packing_header);
                    }
                    Message message = new Message();
                    message.what = 0;
                    // The order is entries, avatar maps, start dates, deadlines and time dates.
                    // The handler reads the array by these same indices, so the two sides must
                    // change together.
                    message.obj = new List[]{packings, packing_map, start_times, deadlines, packing_times};
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Message 2 also lowers the page number, so after a failed first load
                    // packing_pageNo is 0 and the next scroll load asks for page 1.
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /**
     * Turns Unix seconds into text with the given SimpleDateFormat pattern, in the device's
     * default time zone and locale. The seconds are multiplied by 1000L as a long to get
     * milliseconds, so large counts do not overflow int; for example 86400 with "MM.dd" gives
     * 01.02 in UTC. A null unixTime throws NullPointerException on unboxing.
     */
    public static String formatUnixTime(Long unixTime, String pattern) {
        // A new formatter on each call, because SimpleDateFormat instances are not thread-safe and
        // the worker threads call this method.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Date date = new Date(unixTime * 1000L);
        return dateFormat.format(date);
    }

    /**
     * Installs the row click handler. The handler calls this after each adapter rebuild, and each
     * call replaces the earlier listener. A click collects the entry's applicant avatars, fills
     * the shared bundle with the entry's fields and opens Details_Activity.
     */
    public void LISTVIEW() {
        packing_lv_packing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                //初始化数据
                String applyHeader = packing_packings.get(i).getApply_header();
                try {
                    // No applicants, "[]" or an empty text, give an empty array, so "number"
                    // becomes "0" and no applicant avatars are collected.
                    if (applyHeader == null || applyHeader.equals("[]") || applyHeader.trim().length() == 0) {
                        packing_gvs = new ArrayList<Packing_Gv>();
                        packing_packing_maps = new ArrayList<Map<String, Object>>();
                        packing_array = new JSONArray();
                    } else {
                        packing_gvs = new ArrayList<Packing_Gv>();
                        packing_packing_maps = new ArrayList<Map<String, Object>>();
                        // "apply" is read as a JSON array of objects that each carry a "header"
                        // avatar path. If parsing fails, the error is printed and the click still
                        // goes on to fill the bundle below.
                        packing_array = new JSONArray(packing_packings.get(i).getApply_header());
                        for (int j = 0; j < packing_array.length(); j++) {
                            Map<String, Object> header = new HashMap<String, Object>();
                            packing_gv = new Packing_Gv();
                            String pakcing_header = packing_array.getString(j);
                            JSONObject pakcing_header_json = new JSONObject(pakcing_header);
                            String url = pakcing_header_json.optString("header");
                            packing_gv.setHader(pakcing_header_json.optString("header"));
                            packing_gvs.add(packing_gv);
                            // Same rule as for row avatars: paths containing "uploads" get the
                            // server's base URL in front.
                            if (url.contains("uploads")) {
                                header.put("url", Method.HTTPURL.URL + pakcing_header_json.optString("header"));
                            } else {
                                header.put("url", pakcing_header_json.optString("header"));
                            }
                            packing_packing_maps.add(header);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // packing_bundle and packing_intent are fields shared by every click and by
                // onClick, so each click overwrites the same keys, and keys set earlier stay in
                // the bundle.
                packing_bundle.putSerializable("my", "2");
                packing_bundle.putSerializable("id", packing_id);
                // "header" is written again below with the row owner's avatar, and the later value
                // is the one Details_Activity receives.
                packing_bundle.putSerializable("header", packing_userheader);
                packing_bundle.putSerializable("status", status);
                // Applicant count as text; an "apply" array of two objects gives "2", and an empty
                // one gives "0".
                packing_bundle.putSerializable("number", packing_array.length() + "");
                packing_bundle.putSerializable("userid", packing_packings.get(i).getUserid());
                packing_bundle.putSerializable("tel_limit", packing_packings.get(i).getTel_limit());
                packing_bundle.putSerializable("title", packing_packings.get(i).getTitle());
                packing_bundle.putSerializable("age", packing_packings.get(i).getAge());
                packing_bundle.putSerializable("height", packing_packings.get(i).getHeight());//身高
                packing_bundle.putSerializable("weight", packing_packings.get(i).getWeight());
                packing_bundle.putSerializable("job", packing_packings.get(i).getJob());
                packing_bundle.putSerializable("es__num", packing_packings.get(i).getEs__num());
                packing_bundle.putSerializable("es_age", packing_packings.get(i).getEs_age());
                packing_bundle.putSerializable("es_sex", packing_packings.get(i).getEs_sex());
                packing_bundle.putSerializable("destination", packing_packings.get(i).getDestination());
                // Start and deadline of the same row joined as a range, for example "03.05 -
                // 03.12".
                packing_bundle.putSerializable("time", packing_start_times.get(i).getTime() + " - " + packing_deadlines.get(i).getTime());
                //头像
                packing_bundle.putSerializable("header", packing_packing_map.get(i).get("url").toString());

                //计划
                packing_bundle.putSerializable("plan", packing_packings.get(i).getPlan());
                packing_bundle.putSerializable("qq", packing_packings.get(i).getQq());
                packing_bundle.putSerializable("tel", packing_packings.get(i).getTel());
                packing_bundle.putSerializable("wechat", packing_packings.get(i).getWechat());
                packing_bundle.putSerializable("packing_id", packing_packings.get(i).getId());
                // putExtras merges the bundle into the intent's existing extras, so the intent
                // also keeps whatever earlier clicks put there.
                packing_intent.putExtras(packing_bundle);
                packing_intent.setClass(getActivity(), Details_Activity.class);
                startActivity(packing_intent);
            }
        });
    }

    /**
     * 加载更多
     */
    public void pack() {
        // onScroll records whether the last row is visible, and onScrollStateChanged starts a load
        // once scrolling comes to rest there.
        packing_lv_packing.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (packing_is_divPage) {
                    if (scrollState == SCROLL_STATE_IDLE && !packing_loading) {
                        // The page number is raised before the request is sent, and lowered
                        // again when no page comes back. Until this request has returned, a
                        // further stop at the bottom sends none.
                        packing_loading = true;
                        packing_pageNo++;
                        new Thread(new Runnable() {
                            @TargetApi(Build.VERSION_CODES.KITKAT)
                            @Override
                            public void run() {
                                List<Fragment_Packing> packings = new ArrayList<>();
                                List<Start_time> start_times = new ArrayList<>();
                                List<Deadline> deadlines = new ArrayList<>();
                                List<Packing_Time> packing_times = new ArrayList<>();
                                List<Map<String, Object>> packing_map = new ArrayList<>();
                                try {
                                    List<NameValuePair> params = new ArrayList<>();
                                    params.add(new BasicNameValuePair("page", packing_pageNo + ""));
                                    // Same endpoint as the first load, with the raised page
                                    // number; the body is kept in strs for the second parse below.
                                    strs = HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/Invite/index", params);
                                    JSONObject prompt_json = new JSONObject(strs);
                                    // "prompt" holds JSON text, not an object, so it is parsed a
                                    // second time to reach "code". A missing key throws and is
                                    // caught below, which sends message 2.
                                    String prompt = prompt_json.getString("prompt");
                                    JSONObject code_json = new JSONObject(prompt);
                                    String code = code_json.getString("code");
                                    // Codes 2 and 3 show the "reached the bottom" toast through
                                    // message 1. Code 1 appends the page. Any other code sends
                                    // message 2.
                                    if (Integer.parseInt(code) == 2 || Integer.parseInt(code) == 3) {
                                        Message message = new Message();
                                        message.what = 1;
                                        handler.sendMessage(message);
                                    } else {
                                        if (Integer.parseInt(code) == 1) {
                                            // From here the branch parses the page the same way
                                            // GETPACKING does, so any field mapping changed in one
                                            // place must be changed in the other.
                                            JSONObject json = new JSONObject(strs);
                                            String list = json.getString("list");
                                            packing_p_json = new JSONArray(list);
                                            for (int i = 0; i < packing_p_json.length(); i++) {
                                                packing_packing = new Fragment_Packing();
                                                JSONObject pakcing_json = new JSONObject(packing_p_json.getString(i));
                                                packing_packing.setTitle(pakcing_json.optString("title"));//标题
                                                packing_packing.setDeadline(pakcing_json.optString("deadline"));
                                                packing_packing.setDestination(pakcing_json.optString("destination"));//地点
                                                packing_packing.setEs__num(pakcing_json.optString("es__num"));//期望人数：限制人数
                                                packing_packing.setEs_age(pakcing_json.optString("es_age"));
                                                packing_packing.setEs_sex(pakcing_json.optString("es_sex"));
                                                packing_packing.setExpire(pakcing_json.optString("expire"));
                                                packing_packing.setId(pakcing_json.optString("id"));//招募id
                                                packing_packing.setUserid(pakcing_json.optString("userid"));//用户id
                                                packing_packing.setType(pakcing_json.optString("type"));//类别
                                                packing_packing.setRemuneration(pakcing_json.optString("remuneration"));//金额
                                                packing_packing.setPay_way(pakcing_json.optString("pay_way"));//付款方式
                                                packing_packing.setPlan(pakcing_json.optString("plan"));//详情
                                                packing_packing.setView(pakcing_json.optString("view"));//已浏览多少个人
                                                packing_packing.setNum(pakcing_json.optString("num"));//已经申请多少个人了
                                                // As on the first load, a missing or non-numeric
                                                // "time" makes parseInt throw, and the catch sends
                                                // message 2, which lowers the page number again.
                                                packing_packing.setTime(Integer.parseInt(pakcing_json.optString("time")));
                                                packing_packing.setStatus(pakcing_json.optString("status"));
                                                packing_packing.setStart_time(pakcing_json.optString("start_time"));//开始时间
                                                packing_packing.setSticky(pakcing_json.optString("sticky"));
                                                packing_packing.setUpdate_time(pakcing_json.optString("update_time"));//修改时间
                                                packing_packing.setVip(pakcing_json.optString("vip"));
                                                packing_packing.setStatu(pakcing_json.optString("statu"));
                                                packing_packing.setVip_status(pakcing_json.optString("vip_status"));
                                                packing_packing.setUsername(pakcing_json.optString("username"));//用户姓名
                                                packing_packing.setAge(pakcing_json.optString("age"));//年龄
                                                packing_packing.setCity(pakcing_json.optString("city"));//城市
                                                packing_packing.setLevel(pakcing_json.optString("level"));//用户等级
                                                packing_packing.setWeight(pakcing_json.optString("weight"));//体重
                                                packing_packing.setHeader(pakcing_json.optString("header"));//头像路径
                                                packing_packing.setHeight(pakcing_json.optString("height"));//身高
                                                packing_packing.setTel(pakcing_json.optString("tel"));//电话号码
                                                packing_packing.setJob(pakcing_json.optString("job"));//工作
                                                packing_packing.setTel(pakcing_json.optString("tel"));//电话号码
                                                packing_packing.setQq(pakcing_json.optString("qq"));//qq
                                                packing_packing.setWechat(pakcing_json.optString("wechat"));//微信
                                                packing_packing.setTel_limit(pakcing_json.optString("tel_limit"));//电话限制
                                                packing_packing.setProvince(pakcing_json.optString("province"));//省
                                                packing_packing.setName(pakcing_json.optString("name"));
                                                packing_packing.setApply_header(pakcing_json.optString("apply"));
                                                packings.add(packing_packing);
                                            }
                                            // Same date conversion as on the first load; a bad
                                            // start_time or deadline fails this page with message
                                            // 2.
                                            for (int i = 0; i < packings.size(); i++) {
                                                packing_start_time = new Start_time();
                                                packing_start_time.setTime(formatUnixTime(Long.valueOf(packings.get(i).getStart_time()), "MM.dd"));
                                                start_times.add(packing_start_time);
                                                packing_deadline = new Deadline();
                                                packing_deadline.setTime(formatUnixTime(Long.valueOf(packings.get(i).getDeadline()), "MM.dd"));
                                                deadlines.add(packing_deadline);
                                                packing_packing_time = new Packing_Time();
                                                packing_packing_time.setTime(formatUnixTime(Long.valueOf(packings.get(i).getTime()), "MM.dd"));
                                                packing_times.add(packing_packing_time);
                                            }
                                            //数据加载到packing_packing_map集合中
                                            for (int i = 0; i < packings.size(); i++) {
                                                Map<String, Object> packing_header = new HashMap<>();
                                                String allheader = packing_p_json.optString(i);
                                                JSONObject allheaderjson = new JSONObject(allheader);
                                                if (allheaderjson.optString("header").contains("uploads")) {
                                                    packing_header.put("url", Method.HTTPURL.URL + allheaderjson.optString("header"));
                                                } else {
                                                    packing_header.put("url", allheaderjson.optString("header"));
                                                }
                                                packing_map.add(packing_header);
                                            }
                                            // Message 0 is posted only after the new page is fully
                                            // parsed, with its lists, as on the first load.
                                            Message message = new Message();
                                            message.what = 0;
                                            message.obj = new List[]{packings, packing_map, start_times, deadlines, packing_times};
                                            handler.sendMessage(message);
                                        } else {
                                            // Message 2 lowers the page number raised above, so
                                            // the same page is requested on the next stop at the
                                            // bottom.
                                            handler.sendEmptyMessage(2);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    handler.sendEmptyMessage(2);
                                }
                            }
                        }).start();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last visible row is the last item; for example first 10, 5 visible
                // and 15 total gives 10 + 5 == 15. An empty list also gives true, since 0 + 0 ==
                // 0.
                packing_is_divPage = (firstVisibleItem + visibleItemCount == totalItemCount);
            }
        });
    }


    /**
     * Built with the no-argument constructor, so messages go to the Looper of the thread that
     * constructs the fragment. handleMessage touches views and the lists the adapter reads, so
     * that must be the main thread. Message 0 carries a parsed page, 1 means no more pages, and 2
     * means a failure.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Log.e("XXX", "11235");
                    // The page's lists (msg.obj, in the order below) are appended here, on the
                    // main thread, so the adapter never sees them half built.
                    List[] page = (List[]) msg.obj;
                    packing_packings.addAll(page[0]);
                    packing_packing_map.addAll(page[1]);
                    packing_start_times.addAll(page[2]);
                    packing_deadlines.addAll(page[3]);
                    packing_packing_times.addAll(page[4]);
                    packing_loading = false;
                    // Still empty after appending means no page has brought any entry; the spinner
                    // is hidden and a notice text is shown instead of the list.
                    if (packing_packings.size() == 0) {
                        progressbar.setVisibility(View.GONE);
                        tv_tilte.setText("暂无聘请信息哟！");
                    } else {
                        packing_ll_progressbar.setVisibility(View.GONE);
                        // A new adapter built on the same field lists, which now include the
                        // appended page.
                        packing_adapter = new Packing_BaseAdapter(context, packing_packings, packing_packing_map, packing_start_times, packing_deadlines, packing_packing_times);
                        packing_adapter.notifyDataSetChanged();
                        packing_lv_packing.setAdapter(packing_adapter);
                        packing_adapter.notifyDataSetChanged();
                        // The click listener is installed only once rows exist; it reads the same
                        // lists by position.
                        LISTVIEW();
                    }
                    break;
                case 1:
                    // Undoes the increment made by the scroll load that found no further page.
                    packing_pageNo--;
                    packing_loading = false;
                    Toast.makeText(context, "已经到底了...", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    // This also runs when the first load fails, taking the page number from 1 to
                    // 0.
                    packing_pageNo--;
                    packing_loading = false;
                    // The loading area is hidden even when nothing has loaded, leaving only the
                    // toast as feedback.
                    packing_ll_progressbar.setVisibility(View.GONE);
                    Toast.makeText(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // These values are read once on attach, before onCreateView, so a sign-in made later in
        // the host is seen here only after the fragment is attached again.
        packing_id = ((MainActivity) activity).getId();
        packing_username = ((MainActivity) activity).getUsername();
        packing_userheader = ((MainActivity) activity).getHeader();
        status = ((MainActivity) activity).getStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_release:
                // An empty id counts as signed out: the login screen opens and the host activity
                // is finished. Otherwise Release_activity receives the id through the shared
                // bundle, along with any keys a previous row click stored there.
                if (packing_id.equals("")) {
                    Toast.makeText(getActivity(), "你还没登录呢", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_Login.class);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    packing_bundle.putSerializable("id", packing_id);
                    packing_intent.putExtras(packing_bundle);
                    packing_intent.setClass(getActivity(), Release_activity.class);
                    startActivity(packing_intent);
                }
                break;
        }
    }
}
