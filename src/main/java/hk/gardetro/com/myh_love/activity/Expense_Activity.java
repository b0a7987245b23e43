/*
 * Shows the user's points records. onCreate reads the user id from the starting intent, then
 * Post() runs a background thread that sends the id to the points endpoint, parses the reply into
 * Integral items and signals the handler. The handler runs on the main thread and reads the shared
 * integrals list only after message 9 arrives, then sorts it and binds it to the list view.
 */
package hk.gardetro.com.myh_love.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.baseAdapter.Integral_BaseAdapter;
import hk.gardetro.com.myh_love.dto.Integral;
import hk.gardetro.com.myh_love.http.HttpService;
import hk.gardetro.com.myh_love.method.Method;
import hk.gardetro.com.myh_love.util.Integrals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/*
* 积分页面
* */
public class Expense_Activity extends Activity {
    /**
     * Taken from the intent extra "id". It stays null if the activity was started without extras,
     * and is then sent as the userid value.
     */
    private String per_id;// id
    private ListView lv_integral;// 列表
    /**
     * Filled by the worker thread in Post() and read by the handler on the main thread after
     * message 9. Post() replaces it with a new empty list on each call.
     */
    private List<Integral> integrals;// 积分
    private Integral_BaseAdapter baseadapter;// 即时适配
    /**
     * Hidden only when at least one record was parsed. It stays visible when the reply list is
     * empty or the request fails.
     */
    private RelativeLayout re_size;
    private Integral integral;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense);
        re_size = (RelativeLayout) findViewById(R.id.re_size);
        lv_integral = (ListView) findViewById(R.id.lv_integral);
        // 先取得id，再开启请求线程
        Bundle();
        Post();
    }
    /*
    * 绑定数据
    * */
    public void Bundle() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // The extra is read as a Serializable and cast to String, so a non-String value stored
            // under "id" throws ClassCastException here.
            per_id = (String) bundle.getSerializable("id");
            Log.e("XXX", "" + per_id);
        }
    }

    /*
    * 请求获取数据
    * */
    public void Post() {
        integrals = new ArrayList<>();
        new Thread(new Runnable() {//开启子线程
            @Override
            @TargetApi(Build.VERSION_CODES.KITKAT)
            public void run() {
                // 请求数据
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("userid", per_id));
                try {
                    // This is a blocking network call, which is why it runs on this thread and not
                    // the main thread.
                    String response = HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/Point/sendPoint", params);
                    Log.e("XXX", "" + response);
                    // The reply is nested: prompt holds a JSON string whose list field is itself a
                    // JSON array string, so each level is parsed again. If a level is missing,
                    // parsing throws and the error is shown.
                    String str_pro = new JSONObject(response).optString("prompt");// 获得prompt
                    String str_list = new JSONObject(str_pro).optString("list");// 获得list
                    JSONArray array_pro = new JSONArray(str_list);// list赋于array_pro数组
                    for (int i = 0; i < array_pro.length(); i++) {// 循环截取
                        integral = new Integral();
                        String itemJson = array_pro.getString(i);
                        JSONObject array_ob = new JSONObject(itemJson);
                        integral.setContent(array_ob.optString("content"));
                        // time must be a decimal integer string, so "42" becomes 42. A missing or
                        // non-numeric value makes parseInt throw and jumps to the catch, leaving
                        // the items already added in the list but never shown.
                        integral.setTime(Integer.parseInt(array_ob.optString("time")));
                        integrals.add(integral);
                    }
                    // 在UI线程里 下UI代码
                    Message message = new Message();
                    // 9 is the success code matched in the handler. It is sent only after every
                    // array element has parsed.
                    message.what = 9;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // On any failure message 10 shows the error, and no adapter is set.
                    e.printStackTrace();
                    handler.sendEmptyMessage(10);
                }
            }
        }).start();
    }

    /*
    * 即时适配数据
    * */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {// 传递的数据
            super.handleMessage(msg);
            switch (msg.what) {
                case 9:
                    Log.e("XXXX", "准备进行适配");
                    // With zero records nothing is bound and the placeholder stays visible.
                    if (integrals.size() != 0) {
                        re_size.setVisibility(View.GONE);
                        Comparator comp1 = new Integrals();
                        // The order comes from the Integrals comparator. Because the raw
                        // Comparator type is used, this is an unchecked sort.
                        Collections.sort(integrals, comp1);
                        baseadapter = new Integral_BaseAdapter(getApplicationContext(), integrals, 1);
                        baseadapter.notifyDataSetChanged();
                        lv_integral.setAdapter(baseadapter);
                    }
                    break;
                case 10:
                    Toast.makeText(getApplicationContext(), "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
