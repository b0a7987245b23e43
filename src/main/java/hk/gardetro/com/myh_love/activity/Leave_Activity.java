/*
 * Shows the messages left for a user. onCreate wires the views and empty lists, reads the user id
 * from the launching intent, then starts a worker thread that posts that id to the message
 * endpoint. The thread fills two parallel lists from the returned JSON array: one of Leave
 * records, and one of maps holding each avatar URL. It then signals the handler, which hands both
 * lists to the list adapter or shows a network-error toast.
 */
package hk.gardetro.com.myh_love.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.UtilActivity;
import hk.gardetro.com.myh_love.baseAdapter.Leave_BaseAdapter;
import hk.gardetro.com.myh_love.data.Details_ListView_Date;
import hk.gardetro.com.myh_love.dto.Leave;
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

public class Leave_Activity extends UtilActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);
        // Order matters: Intin creates the lists that GETPLEAVE appends to, and Bundle sets the id
        // it sends; running GETPLEAVE earlier would write into lists that do not exist yet or send
        // whatever leave_id held before.
        Intin();
        Bundle();
        GETPLEAVE();
    }

    public void Bundle() {
        Bundle bundle = this.getIntent().getExtras();
        // getExtras is used without a null check, so this activity must be started with extras
        // that carry "userid".
        leave_id = (String) bundle.getSerializable("userid");
    }

    public void Intin() {
        leave_re_return = (RelativeLayout) findViewById(R.id.re_return);
        leave_context = this;
        leave_pal_map = new ArrayList<Map<String, Object>>();
        leave_lv_leave = (ListView) findViewById(R.id.lv_leave);
        leave_date = new Details_ListView_Date();
        leave_leaves = new ArrayList<Leave>();

        leave_re_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void GETPLEAVE() {
        new Thread(new Runnable() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("userid", leave_id));
                // Any failure in the request or in parsing, including a reply that is not a JSON
                // array, lands in the catch and posts message 1; entries already added stay in the
                // lists, but no adapter is set.
                try {
                    String infor = HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/Ask/message", params);
                    JSONArray array = new JSONArray(infor);
                    for (int i = 0; i < array.length(); i++) {
                        leave_leave = new Leave();
                        String leaveJson = array.getString(i);
                        JSONObject l_object = new JSONObject(leaveJson);

                        leave_leave.setContent(l_object.optString("content"));
                        leave_leave.setName(l_object.optString("username"));
                        leave_leave.setTime(l_object.optString("time"));
                        leave_leave.setHeader(l_object.optString("header"));
                        leave_leaves.add(leave_leave);
                    }
                    // A second pass over the same array builds one map per entry in the same
                    // order, so index i of leave_pal_map matches index i of leave_leaves for the
                    // adapter.
                    for (int i = 0; i < array.length(); i++) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        String leaveJson = array.optString(i);
                        JSONObject json = new JSONObject(leaveJson);
                        // Headers containing "uploads" get the base URL prefixed, e.g.
                        // "/uploads/a.jpg" becomes URL + "/uploads/a.jpg"; any other header,
                        // including an empty one, is stored unchanged.
                        if (json.optString("header").contains("uploads")) {
                            map.put("url", Method.HTTPURL.URL + json.optString("header"));
                        } else {
                            map.put("url", json.optString("header"));
                        }
                        leave_pal_map.add(map);
                    }
                    // Sent only after both loops finish, so the handler sees complete lists.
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

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * may touch the ListView; 0 means the lists are ready, 1 means the request or parsing failed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    leave_lv_leave.setAdapter(new Leave_BaseAdapter(leave_context, leave_leaves, leave_pal_map));
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
