/*
 * Shows the signed-in user's outbox and inbox of messages in two tabs, or a login prompt when no
 * user id is set. The send list is fetched by POST on a worker thread in NEWPOST, and the receive
 * list on a worker thread each time the inbox tab is selected. Each worker parses the JSON reply
 * into Send_Receive records plus a parallel list of avatar URL maps, then hands both to
 * new_handler. new_handler runs on the thread that built the fragment, so all list and adapter
 * updates happen there. A self-rescheduling task repeats the send fetch every ten seconds until
 * onDestroyView removes it.
 */
package hk.gardetro.com.myh_love.frament;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import hk.gardetro.com.myh_love.MainActivity;
import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.baseAdapter.News_Reveive_BaseAdapter;
import hk.gardetro.com.myh_love.base_header.AsyncImageLoader;
import hk.gardetro.com.myh_love.chat.ChatActivity;
import hk.gardetro.com.myh_love.circleimageview.CircleImageView;
import hk.gardetro.com.myh_love.dto.Send_Receive;
import hk.gardetro.com.myh_love.login.Activity_Login;
import hk.gardetro.com.myh_love.method.Method;
import hk.gardetro.com.myh_love.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * The host activity must be a MainActivity, because onAttach casts to it to read the user id, name
 * and header.
 */
public class Fragment_new extends Fragment implements TabHost.OnTabChangeListener{
    protected View new_view;
    protected  String new_username;
    protected String new_id,new_userheader;
    protected ListView new_lv_layout_send,new_lv_layout_receive;
    protected  Bundle new_bundle;
    protected Intent new_intent;
    /**
     * Scratch records that the worker threads replace with a new instance for every JSON element
     * they parse.
     */
    protected Send_Receive new_receive_receive,new_send_receive;
    /**
     * Records backing the two lists; they are replaced wholesale by new_handler, never appended
     * to, so a refresh fully redraws a list.
     */
    protected List<Send_Receive> new_receive_receives,new_send_receives;
    /**
     * Avatar URL maps, index-aligned with the record lists: entry i holds the "url" for record i.
     */
    protected List<Map<String ,Object>>new_send_map,new_receive_map;
    protected TabHost new_tabhost;
    protected RelativeLayout new_re_receive,new_re_send,new_re;
    protected AsyncImageLoader new_imageLoader;
    /**
     * Values of Message.what that the workers and new_handler agree on.
     */
    protected final static int new_SEND = 0;
    protected final static int new_RECEIVE = 1;
    protected final static int new_FAIL = 2;
    protected final static int new_SEND_LIST = 3;
    protected String new_send_str,new_receive_str;
    protected Button new_but_login;
    protected LinearLayout new_li;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onAttach has already set new_id by this point, so Inti and the branch below can use it.
        new_view = inflater.inflate(R.layout.activity_main_new,container,false);
        Inti();
        // An empty id means no signed-in user: only the login panel is shown and no request or
        // polling starts. new_id must not be null here.
        if(new_id.equals("")){
            new_re.setVisibility(View.VISIBLE);
            new_li.setVisibility(View.GONE);
        }else {
            new_re.setVisibility(View.GONE);
            new_li.setVisibility(View.VISIBLE);
            NEWPOST();
            // First fetch runs now and task takes over after ten seconds; the callback removal in
            // onDestroyView is what stops it.
            new_handler.postDelayed(task,10000);
        }
        return new_view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this removal the task would keep posting itself and starting network threads
        // after the view is gone.
        new_handler.removeCallbacks(task);
    }

    /**
     * Binds views, creates the shared bundle, intent and lists, builds the two tabs and wires the
     * click listeners; onCreateView calls it once per view creation.
     */
    public  void Inti(){
        new_but_login = (Button) new_view.findViewById(R.id.but_login);
        new_but_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // new_intent is assigned later in this method but before any click can fire, so it
                // is non-null here.
                new_intent.setClass(getActivity(),Activity_Login.class);
                startActivity(new_intent);
                // Finishing the host means the login screen replaces it rather than stacking above
                // it.
                getActivity().finish();
            }
        });
        new_re = (RelativeLayout) new_view.findViewById(R.id.re);
        new_li = (LinearLayout) new_view.findViewById(R.id.li);

        new_imageLoader = new AsyncImageLoader(getActivity());
        // One bundle and one intent are shared by every click handler, so extras from an earlier
        // click stay unless the same key is written again.
        new_bundle =new Bundle();
        new_intent =new Intent();
        new_receive_receive = new Send_Receive();
        new_receive_receives = new ArrayList<Send_Receive>();
        new_send_map = new ArrayList<Map<String ,Object>>();

        new_send_receive = new Send_Receive();
        new_send_receives = new ArrayList<Send_Receive>();
        new_lv_layout_send = (ListView) new_view.findViewById(R.id.lv_layout_send);
        new_lv_layout_receive = (ListView) new_view.findViewById(R.id.lv_layout_receive);
        new_re_receive = (RelativeLayout) new_view.findViewById(R.id.re_receive);
        new_re_send = (RelativeLayout) new_view.findViewById(R.id.re_send);
        new_tabhost = (TabHost)new_view.findViewById(android.R.id.tabhost);
        // setup() must run before addTab when the TabHost is found in a layout rather than hosted
        // by a TabActivity.
        new_tabhost.setup();
        // Tab "one" shows the outbox panel and tab "two" the inbox; onTabChanged relies on these
        // exact tag strings.
        new_tabhost.addTab(new_tabhost.newTabSpec("one").setIndicator("发件箱").setContent(R.id.widget_layout_send));
        new_tabhost.addTab(new_tabhost.newTabSpec("two").setIndicator("收件箱").setContent(R.id.widget_layout_receive));
        // The listener is attached after the tabs are added, so the first tab's selection does not
        // trigger a receive fetch.
        new_tabhost.setOnTabChangedListener(this);
        new_lv_layout_send.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For an outbox row the chat opens with mode 1, the current user as sender and the
                // row's recipient as target.
                new_bundle.putSerializable("number",1);
                new_bundle.putSerializable("userid", new_id);
                // position indexes new_send_receives directly, which matches because the adapter's
                // count is that list's size.
                new_bundle.putSerializable("toid",new_send_receives.get(position).getToid());
                new_intent.putExtras(new_bundle);
                new_intent.setClass(getActivity(), ChatActivity.class);
                startActivity(new_intent);
            }
        });
        new_lv_layout_receive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For an inbox row the roles swap: mode 2, the row's sender as userid and the
                // current user as target.
                new_bundle.putSerializable("number",2);
                new_bundle.putSerializable("userid",new_receive_receives.get(position).getUserid());
                new_bundle.putSerializable("toid", new_id);
                new_intent.putExtras(new_bundle);
                new_intent.setClass(getActivity(), ChatActivity.class);
                startActivity(new_intent);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reading the user fields here, before onCreateView, is what lets the view code decide
        // between login panel and lists.
        new_id = ((MainActivity)activity).getId();
        new_username = ((MainActivity)activity).getUsername();
        new_userheader = ((MainActivity)activity).getHeader();
    }

    /**
     * Adapter over the outbox fields; it reads new_send_receives and new_send_map live, and
     * new_handler sets a fresh instance after each fetch.
     */
    class News_Send_BaseAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return new_send_receives.size();
        }

        @Override
        public Object getItem(int position) {
            return new_send_receives.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then recycled; the ViewHolder in the tag avoids repeated
            // findViewById.
            if(convertView ==null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_main_new_lv,null);
                holder.iv_chat_header = (CircleImageView) convertView.findViewById(R.id.iv_chat_header);
                holder.tv_chat_content = (TextView) convertView.findViewById(R.id.tv_chat_content);
                holder.tv_chat_uasrname = (TextView) convertView.findViewById(R.id.tv_chat_uasrname);
                holder.tv_chat_time = (TextView) convertView.findViewById(R.id.tv_chat_time);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Text, name and time are always rewritten, so a recycled row shows only the current
            // record's data.
            holder.tv_chat_content.setText(new_send_receives.get(position).getContent());
            holder.tv_chat_uasrname.setText(new_send_receives.get(position).getUsername());

            //时间转换
            holder.tv_chat_time.setText(DateUtils.timedate(String.valueOf(new_send_receives.get(position).getTime())));
            // 异步加载圆形头像
            String imgUrl = new_send_map.get(position).get("url").toString();
            // The view is tagged with its URL and reset to the placeholder first, so a recycled
            // row keeps the previous avatar only if loadImage returns nothing and something else
            // later sets it.
            holder.iv_chat_header.setTag(imgUrl);
            holder.iv_chat_header.setImageResource(R.mipmap.per_header);
            // An empty header string (optString gives "" when the key is absent) leaves the
            // placeholder avatar in place.
            if(!TextUtils.isEmpty(imgUrl)){
                Bitmap bitmap = new_imageLoader.loadImage(holder.iv_chat_header, imgUrl);
                if(bitmap != null){
                    holder.iv_chat_header.setImageBitmap(bitmap);
                }
            }
            return convertView;
        }
        class ViewHolder{
            CircleImageView iv_chat_header;
            TextView tv_chat_uasrname,tv_chat_content,tv_chat_time;
        }
    }
    /**
     * Built without a Looper, this handler is tied to the thread that created the fragment, so the
     * worker threads' results are applied there.
     */
    private Handler new_handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case new_SEND:
                    // msg.obj is a two-element List array: index 0 the records and index 1 the URL
                    // maps, in the same order.
                    new_send_receives = ((List[]) msg.obj)[0];
                    new_send_map = ((List[]) msg.obj)[1];
                    // Setting a new adapter rather than notifying the old one makes the list
                    // reflect the newly assigned fields.
                    new_lv_layout_send.setAdapter(new News_Send_BaseAdapter());
                    break;
                case new_RECEIVE:
                    new_receive_receives = ((List[]) msg.obj)[0];
                    new_receive_map = ((List[]) msg.obj)[1];
                    // The inbox adapter receives the lists as arguments instead of reading fields.
                    new_lv_layout_receive.setAdapter(new News_Reveive_BaseAdapter(getActivity(),new_receive_receives,new_receive_map));
                    break;
                case new_FAIL:
                    // Shown for any non-200 status and for any exception during request or
                    // parsing, so a single bad record discards the whole reply.
                    Toast.makeText(new_view.getContext(), "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    break;
                case new_SEND_LIST:
                    new_bundle.putSerializable("number", 1);
                    new_bundle.putSerializable("send", new_send_str);
                    new_bundle.putSerializable("receive", new_receive_str);
                    new_intent.putExtras(new_bundle);
                    new_intent.setClass(getActivity(), ChatActivity.class);
                    startActivity(new_intent);
                    break;
            }
        }
    } ;

    /**
     * Posts userid to the send endpoint on a new thread and reports through new_handler with
     * either new_SEND or new_FAIL. Called on first display and by task every ten seconds.
     */
    public void NEWPOST(){
        new Thread(new Runnable() {
            @Override
            @TargetApi(Build.VERSION_CODES.KITKAT)
            public void run() {

                HttpPost httpPost = new HttpPost(Method.HTTPURL.URL + "/ByApi/Ask/send");

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("userid",new_id));
                List<Send_Receive> send_receives = new ArrayList<Send_Receive>();
                List<Map<String ,Object>> new_map = new ArrayList<Map<String, Object>>();
                DefaultHttpClient client = new DefaultHttpClient();
                try {
                    // Form body is the single pair userid=<id>, URL-encoded as UTF-8.
                    httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                    HttpResponse httpResponse = client.execute(httpPost);
                    Log.i("发送消息POST请求",""+httpResponse.getStatusLine().getStatusCode());
                    // Only status 200 is parsed; any other status goes straight to the failure
                    // message.
                    if(httpResponse.getStatusLine().getStatusCode()==200){
                        String infor = EntityUtils.toString(httpResponse.getEntity());
                        //获取到json对象
                        JSONObject send_object_list = new JSONObject(infor);
                        // The outbox array is under key "list"; if it is missing, optString yields
                        // "" and new JSONArray("") throws, ending in new_FAIL.
                        String send_str_list = send_object_list.optString("list");
                        JSONArray send_array_list = new JSONArray(send_str_list);
                        for(int i =0;i<send_array_list.length();i++){
                            String send = send_array_list.getString(i);
                            JSONObject send_json = new JSONObject(send);
                            new_send_receive = new Send_Receive();
                            new_send_receive.setUserid(send_json.optString("userid"));
                            new_send_receive.setToid(send_json.optString("toid"));
                            new_send_receive.setContent(send_json.optString("content"));
                            // time must be a decimal integer string; a missing or non-numeric
                            // value throws NumberFormatException and the whole fetch fails.
                            new_send_receive.setTime(Integer.parseInt(send_json.optString("time")));
                            new_send_receive.setHeader(send_json.optString("header"));
                            new_send_receive.setUsername(send_json.optString("username"));
                            send_receives.add(new_send_receive);
                        }
                        // A second pass over the same array builds the URL maps, keeping map i
                        // aligned with record i.
                        for(int i =0;i<send_array_list.length();i++)
                        {
                            Map<String ,Object>map1 = new HashMap<String, Object>();
                            String item = send_array_list.optString(i);

                            JSONObject json = new JSONObject(item);
                            String header = json.optString("header");
                            // Headers containing "uploads" are relative server paths and get the
                            // base URL prefixed; others are used as given. Example:
                            // "/uploads/a.jpg" becomes Method.HTTPURL.URL + "/uploads/a.jpg".
                            if (header.contains("uploads")){
                                map1.put("url",Method.HTTPURL.URL+json.optString("header"));
                            }else{
                                map1.put("url",json.optString("header"));
                            }
                            new_map.add(map1);
                        }

                        Message message = new Message();
                        message.what = new_SEND;
                        // Both lists travel together in one message so the handler swaps records
                        // and URLs in a single step.
                        message.obj = new List[]{send_receives, new_map};
                        new_handler.sendMessage(message);
                    } else {
                        new_handler.sendEmptyMessage(new_FAIL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new_handler.sendEmptyMessage(new_FAIL);
                } finally {
                    // Runs on success and failure alike, releasing this request's client since a
                    // new one is created per call.
                    client.getConnectionManager().shutdown();
                }

            }
        }).start();
    }
    /**
     * Reschedules itself before fetching, so the ten-second cadence continues even if NEWPOST
     * fails; each run starts a new thread regardless of whether the previous one has finished.
     */
    private final Runnable task = new Runnable() {

        @Override
        public void run() {
            new_handler.postDelayed(this,10000);
            NEWPOST();
        }
    };
    @Override
    public void onTabChanged(String tabId) {
        // Returning to the outbox only swaps panel visibility; its data comes from the ten-second
        // polling, not from this switch.
        if(tabId.equals("one")){
            new_re_send.setVisibility(View.VISIBLE);
            new_re_receive.setVisibility(View.GONE);
        }
        if(tabId.equals("two")){
            // Every selection of the inbox tab starts a fresh fetch; the inbox is not polled.
            new Thread(new Runnable() {
                @Override
                @TargetApi(Build.VERSION_CODES.KITKAT)
                public void run() {

                    HttpPost httpPost = new HttpPost(Method.HTTPURL.URL + "/ByApi/Ask/receive");

                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("userid", new_id));
                    List<Send_Receive> receive_receives = new ArrayList<Send_Receive>();
                    List<Map<String ,Object>> receive_map = new ArrayList<Map<String, Object>>();
                    DefaultHttpClient client = new DefaultHttpClient();
                    try {
                        httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                        HttpResponse httpResponse = client.execute(httpPost);
                        Log.i("发件箱Post请求返回值", "" + httpResponse.getStatusLine().getStatusCode());
                        if (httpResponse.getStatusLine().getStatusCode() == 200) {
                            String infor = EntityUtils.toString(httpResponse.getEntity());
                            //获取到json对象
                            JSONObject recive_object_list = new JSONObject(infor);
                            // The inbox reply uses key "lists", not "list"; parsing otherwise
                            // mirrors NEWPOST, including the prefixing of "uploads" headers.
                            String recive_str_list = recive_object_list.optString("lists");
                            JSONArray recive_array_list = new JSONArray(recive_str_list);
                            for (int i = 0; i < recive_array_list.length(); i++) {
                                String recive = recive_array_list.getString(i);
                                JSONObject recive_json = new JSONObject(recive);
                                new_receive_receive = new Send_Receive();
                                new_receive_receive.setUserid(recive_json.optString("userid"));
                                new_receive_receive.setToid(recive_json.optString("toid"));
                                new_receive_receive.setContent(recive_json.optString("content"));
                                new_receive_receive.setTime(Integer.parseInt(recive_json.optString("time")));
                                new_receive_receive.setHeader(recive_json.optString("header"));
                                new_receive_receive.setUsername(recive_json.optString("username"));
                                receive_receives.add(new_receive_receive);
                            }
                            for(int i =0;i<recive_array_list.length();i++)
                            {
                                Map<String ,Object>map1 = new HashMap<String, Object>();
                                String item = recive_array_list.optString(i);
                                JSONObject json = new JSONObject(item);
                                String header = json.optString("header");
                                if (header.contains("uploads")){
                                    map1.put("url",Method.HTTPURL.URL+json.optString("header"));
                                }else{
                                    map1.put("url",json.optString("header"));
                                }
                                receive_map.add(map1);
                            }
                            Message message = new Message();
                            message.what = new_RECEIVE;
                            // Same two-element layout as the send message, handled under
                            // new_RECEIVE.
                            message.obj = new List[]{receive_receives, receive_map};
                            new_handler.sendMessage(message);
                        } else {
                            new_handler.sendEmptyMessage(new_FAIL);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        new_handler.sendEmptyMessage(new_FAIL);
                    } finally {
                        client.getConnectionManager().shutdown();
                    }
                }
            }).start();
            // The inbox panel is shown immediately while the request is still running; the list
            // fills once new_handler receives the result.
            new_re_send.setVisibility(View.GONE);
            new_re_receive.setVisibility(View.VISIBLE);
        }
    }
}
