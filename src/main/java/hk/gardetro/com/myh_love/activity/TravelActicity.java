/*
 * Shows a list of news items fetched from the news endpoint. onCreate binds the views, starts an
 * AccessNetwork GET on a new thread and installs the row click listener. The runnable stores the
 * response text in travel_GETSTR and posts message 291 to networkHandler. On the main thread,
 * networkHandler parses the "data" array into Travel objects, a list of "MM.dd" dates and a list
 * of image URL maps, then sets MyAdapter. Both the adapter and the click listener read those three
 * lists by the same position. Tapping a row opens TravelActicity_item with the title, the content
 * and the formatted date.
 */
package hk.gardetro.com.myh_love.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.UtilActivity;
import hk.gardetro.com.myh_love.dto.Jointime;
import hk.gardetro.com.myh_love.dto.Travel;
import hk.gardetro.com.myh_love.method.Method;
import hk.gardetro.com.myh_love.util.ImageDownloadTask;
import hk.gardetro.com.myh_love.util.Myhttp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelActicity extends UtilActivity implements View.OnClickListener{

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel);
        Int();
        // params is null because only GET is used here; the reply goes to networkHandler.
        new Thread(new AccessNetwork("GET", Method.HTTPURL.URL + "/ByApi/News/news", null, networkHandler)).start();
        // The listener may be installed before any data arrives because it reads the lists only
        // when a row is tapped.
        H();
    }
    /**
     * 初始化变量
     */
    public void Int() {
        travel_re_return= (RelativeLayout) findViewById(R.id.re_return);
        travel_http = new Myhttp();
       travel_img_return = (ImageView) findViewById(R.id.img_return);
      travel_lv_travel = (ListView) findViewById(R.id.lv_travel);
       travel_travels = new ArrayList<Travel>();
        travel_img_return.setOnClickListener(this);
        travel_re_return.setOnClickListener(this);
    }
    /**
     * 列表点击事件:跳转到详情页面
     */
    public void H() {
        travel_lv_travel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // position indexes travel_travels and travel_jointimes in parallel; the time
                // passed on is the "MM.dd" string, not the raw timestamp.
                bundle.putSerializable("title", travel_travels.get(position).getTitile());
                bundle.putSerializable("content", travel_travels.get(position).getContent());
                bundle.putSerializable("time", travel_jointimes.get(position).getJointime());
                intent.putExtras(bundle);
                intent.setClass(TravelActicity.this, TravelActicity_item.class);
                startActivity(intent);
            }
        });
    }
    //网络访问类
    class AccessNetwork implements Runnable {
        private String operation;
        private String url;
        private String params;
        private Handler replyHandler;

        public AccessNetwork(String operation, String url, String params, Handler replyHandler) {
            this.operation = operation;
            this.url = url;
            this.params = params;
            this.replyHandler = replyHandler;
        }

        public void run() {
            Message m = new Message();
            m.what = 291;

            // For GET the response is also kept in travel_GETSTR, which is the field the handler
            // parses rather than msg.obj.
            if (operation.equals("GET")) {
                m.obj = Myhttp.GET(url, travel_strResult);
                travel_GETSTR=(String)m.obj;
            }
            if (operation.equals("POST")) {
                m.obj = Myhttp.POST(url, params);
            }
            replyHandler.sendMessage(m);
        }


    }

    private Handler networkHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            if (msg.what == 291) {
                try {
                    // Expects an object whose "data" member is an array of news objects with id,
                    // view, type, title, summary, content, img and time; each element is read back
                    // as a string and parsed again.
                    JSONObject json = new JSONObject(travel_GETSTR);
                    String data = json.optString("data");
                    JSONArray newsArray = new JSONArray(data);

                    for (int i = 0; i < newsArray.length(); i++) {
                        // A new Travel is made per element; the title is stored through setTitile.
                        travel_travel = new Travel();
                        String newsJson = newsArray.getString(i);
                        JSONObject news = new JSONObject(newsJson);
                        travel_travel.setId(news.optString("id"));
                        travel_travel.setView(news.optString("view"));
                        travel_travel.setType(news.optString("type"));
                        travel_travel.setTitile(news.optString("title"));
                        travel_travel.setSummary(news.optString("summary"));
                        travel_travel.setContent(news.optString("content"));
                        travel_travel.setImg(news.optString("img"));
                       travel_travel.setTime(news.optString("time"));
                       travel_travels.add(travel_travel);
                    }

                for (int j = 0; j < travel_travels.size(); j++) {
                    formatUnixTime(Long.valueOf(travel_travels.get(j).getTime()), "MM-dd");
                    travel_jointime = new Jointime();
                    // time is seconds since the epoch as text and is formatted as month.day in the
                    // device's default time zone, so each entry gets one Jointime at the same
                    // index as its Travel.
                    travel_jointime.setJointime((formatUnixTime(Long.valueOf(travel_travels.get(j).getTime()), "MM.dd")));
                    travel_jointimes.add(travel_jointime);
                }


                    // The array is parsed again by index so that each travel_data entry lines up
                    // with travel_travels; the img path is appended to the base URL to form the
                    // full image address.
                    for (int k = 0; k < travel_travels.size(); k++) {
                        Map<String, Object> t_map = new HashMap<String, Object>();
                        String newsJson = newsArray.optString(k);
                        JSONObject news = new JSONObject(newsJson);
                        t_map.put("url", Method.HTTPURL.URL + news.optString("img"));
                        travel_data.add(t_map);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

         // A new adapter is set each time a 291 message arrives.
         travel_lv_travel.setAdapter(new MyAdapter());
            }

        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.re_return:
                finish();
                break;
            case R.id.img_return:
                finish();
                break;
        }

    }

    /**
     * Caches a row's views in its tag so that recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView img_travel_photo;
        TextView  tv_travel_content,tv_travel_title;
    }
    //时间戳转日期
    public static  String formatUnixTime(Long unixTime, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Date date = new Date(unixTime.longValue() * 1000);
        return dateFormat.format(date);
    }
    //自定义适配类
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return travel_travels.size();
        }

        @Override
        public Object getItem(int position) {

            return travel_travels.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder=null;
            // Rows are inflated only when no recycled view is offered; otherwise the holder is
            // taken from the tag.
            if(convertView==null){
                convertView= LayoutInflater.from(getApplicationContext()).inflate(R.layout.travel_item, null);
                holder=new ViewHolder();

                holder.img_travel_photo = (ImageView) convertView.findViewById(R.id.img_travel_photo);
                holder.tv_travel_title = (TextView) convertView.findViewById(R.id.tv_travel_title);
                holder.tv_travel_content = (TextView) convertView.findViewById(R.id.tv_travel_content);
                convertView.setTag(holder);

            }else{
                holder=(ViewHolder) convertView.getTag();
            }

            holder.tv_travel_title.setText(travel_travels.get(position).getTitile());
            holder.tv_travel_content.setText(travel_travels.get(position).getContent());


            //图片加载
           travel_imgtask=new ImageDownloadTask();
            travel_dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(travel_dm);
          travel_imgtask.setDisplayWidth(travel_dm.widthPixels);
           travel_imgtask.setDisplayHeight(travel_dm.heightPixels);
            travel_imgtask.execute(travel_data.get(position).get("url").toString(),holder.img_travel_photo);

            return convertView;
        }
    }
}
