/*
 * Shows the list of applications for one user. onCreate wires the views, copies the "title" and
 * "userid" extras into Method.APPLY, starts a background request, and sets the title text. The
 * worker thread posts the user id to the server, turns each entry of the reply's "list" array into
 * an Apply item and a map holding an image "url", and then messages the handler. On the main
 * thread, message 0 binds both lists to Apply_BaseAdapter and message 1 shows a network-error
 * toast.
 */
package hk.gardetro.com.myh_love.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.UtilActivity;
import hk.gardetro.com.myh_love.baseAdapter.Apply_BaseAdapter;
import hk.gardetro.com.myh_love.dto.Apply;
import hk.gardetro.com.myh_love.http.HttpService;
import hk.gardetro.com.myh_love.method.Method;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Apply_Activity extends UtilActivity {
    private RelativeLayout apply_re_return;      //返回布局
    private TextView apply_tv_apply_title;       //标题文本
    private Context apply_context;               //上下文
    private ListView apply_lv_apply;             //申请等级列表
    private List<Apply> apply_applies;           //申请等级集合
    private Apply apply_apply;                   //申请等级项
    private List<Map<String, Object>> apply_pal_map;   //申请人的集合
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);
        // 初始化控件
        Intin();
        // 获取当前对象的标题名
        Bundle();
        //获取服务器端数据
        GETPACKING();
        // 设置标题
        apply_tv_apply_title.setText(Method.APPLY.title);
    }

    /**
     * 初始化控件
     */
    public void Intin() {
        // 上下文赋值
        apply_context = this;
        // 返回布局
        apply_re_return = (RelativeLayout) findViewById(R.id.re_return);
        // Both lists are created here, before GETPACKING starts, because the worker thread fills
        // them in place.
        apply_applies = new ArrayList<Apply>();
        apply_pal_map = new ArrayList<Map<String, Object>>();
        // 标题文本
        apply_tv_apply_title = (TextView) findViewById(R.id.tv_apply_title);
        // 申请等级列表
        apply_lv_apply = (ListView) findViewById(R.id.lv_apply);
        //返回点击事件
        apply_re_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 接收上一个界面传递过来的数据
     */
    public void Bundle() {
        // 获取数据
        Bundle bundle = getIntent().getExtras();
        // 获取标题
        Method.APPLY.title = (String) bundle.getSerializable("title");
        // The caller must pass "title" and "userid" as String extras. onCreate sets the title text
        // from the value stored here, and GETPACKING sends the id.
        Method.APPLY.id=(String)bundle.getSerializable("userid");

    }
    /**
     * 获取服务器端数据
     */
    public void GETPACKING() {
        // The request runs off the main thread. The lists it fills are read on the main thread
        // only after message 0 arrives, once every item has been added.
        new Thread(new Runnable() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void run() {
                // 信息
                List<NameValuePair> list = new ArrayList<NameValuePair>();
                list.add(new BasicNameValuePair("userid", Method.APPLY.id));
                // Any network or JSON failure is caught here and message 1 shows the error.
                try {
                    // 返回的信息
                    String str = HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/Ask/apply", list);
                    // 转换成JSON对象
                    JSONObject json = new JSONObject(str);
                    // 获取list集合数据
                    String list_array = json.optString("list");
                    // 转换成JSONArray数组
                    JSONArray array = new JSONArray(list_array);
                        // 循环获取信息
                    for (int i = 0; i < array.length(); i++) {
                        // A new Apply is created for each element, so each list entry is a
                        // separate object even though they share one field.
                        apply_apply = new Apply();
                        // 获取数组的元素项
                        String a_str = array.getString(i);
                        JSONObject a_object = new JSONObject(a_str);

                        apply_apply.setHeader(a_object.optString("header"));
                        apply_apply.setTime( a_object.optString("time"));
                        apply_apply.setContent(a_object.optString("content"));
                        apply_apply.setUsername( a_object.optString("username"));
                        // 添加到集合中
                        apply_applies.add(apply_apply);
                    }
                    // 截取图片url
                    for (int i = 0; i < array.length(); i++) {
                        // The second pass makes one map per array element in the same order, so
                        // index i in apply_pal_map belongs to index i in apply_applies.
                        Map<String, Object> map = new HashMap<String, Object>();
                        String map_str = array.optString(i);
                        JSONObject map_object = new JSONObject(map_str);
                        // A header containing "uploads" is treated as a server path and prefixed
                        // with the base URL, so "/uploads/a.jpg" becomes URL + "/uploads/a.jpg".
                        // Any other header is kept as it is.
                        if (map_object.optString("header").contains("uploads")){
                            map.put("url",Method.HTTPURL.URL + map_object.optString("header"));
                        }else{
                            map.put("url", map_object.optString("header"));
                        }

                        // 图片url添加
                        apply_pal_map.add(map);
                    }
                    // 发送消息
                    Message message = new Message();
                    // 0 sets the list; 1 is the failure below.
                    message.what = 0;
                    // 发送信息
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }
    // handler机制
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Runs on the main thread, where views may be touched. If the request fails, the items
            // already added stay in the lists but no adapter is set, because message 1 only shows
            // the toast.
            super.handleMessage(msg);
            // 判断信息类型
            switch (msg.what) {
                case 0:
                    // 适配器
                    apply_lv_apply.setAdapter(new Apply_BaseAdapter(apply_context,
                            apply_applies,apply_pal_map));
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        };
    };
}
