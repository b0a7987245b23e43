/*
 * Lists system notices for a user. The user id comes from the launching intent, and a worker
 * thread posts it to the notice endpoint. The thread parses the "list" array in the JSON reply
 * into Notice objects, keeping only content and time, then signals the main-thread handler. The
 * handler sets the adapter on message 1 or shows a network-error toast on message 2.
 */
package hk.gardetro.com.myh_love.activity;

import android.annotation.TargetApi;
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
import hk.gardetro.com.myh_love.UtilActivity;
import hk.gardetro.com.myh_love.baseAdapter.Notice_BaseAdapter;
import hk.gardetro.com.myh_love.dto.Notice;
import hk.gardetro.com.myh_love.http.HttpService;
import hk.gardetro.com.myh_love.method.Method;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Notice_Activity extends UtilActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        Log.e("系统消息", "::::::");
        // Bundle must run before Intin because Intin starts the request that sends notice_id.
        Bundle();
        Intin();
    }

    public void Bundle() {
        Bundle bundle = this.getIntent().getExtras();
        // Without extras, notice_id keeps its previous value and the request still goes out.
        if (bundle != null) {
            notice_id = (String) bundle.getSerializable("userid");
        }
    }

    public void Intin() {
        notice_listView = (ListView) findViewById(R.id.lv);
        notice_re_return = (RelativeLayout) findViewById(R.id.re_return);
        // The list is created before POSTNOTICE starts the thread that appends to it.
        notice_noticeList = new ArrayList<Notice>();
        POSTNOTICE();
        notice_re_return.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.re_return:
                finish();
                break;
        }

    }

    public void POSTNOTICE() {
        new Thread(new Runnable() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("userid", notice_id));
                try {
                    String data = HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/User/notice", params);
                    JSONObject object = new JSONObject(data);
                    // optString returns an empty string when "list" is absent, and new JSONArray
                    // then throws, so a reply without that field ends in failure message 2.
                    String list = object.optString("list");
                    JSONArray array = new JSONArray(list);
                    for (int i = 0; i < array.length(); i++) {
                        String noticeJson = array.getString(i);
                        JSONObject a_notice = new JSONObject(noticeJson);
                        // Logs each parsed notice with its index at error level.
                        Log.e("系统消息", i + ":" + a_notice);
                        notice_notice = new Notice();
                        notice_notice.setContent(a_notice.optString("content"));
                        notice_notice.setTime(a_notice.optString("time"));
                        notice_noticeList.add(notice_notice);
                    }
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /**
     * Bound to the main thread because it is created during activity construction; 1 means the
     * list is complete, 2 means the request or parsing failed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    notice_listView.setAdapter(new Notice_BaseAdapter(Notice_Activity.this, notice_noticeList));
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

}
