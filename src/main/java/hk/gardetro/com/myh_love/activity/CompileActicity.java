/*
 * Runs a profile editing form that is filled from the opening intent's extras and then sent to the
 * server on save. Each row opens a dialog that writes only into the row's TextView: Choose offers
 * a fixed list, Edit takes free text, City takes two fields, and Job uses a two-level category
 * list. The TextViews therefore act as the form's only data until Save reads them all back. Save
 * posts the values on a worker thread and, on a reply code of 2, hands off to the main-thread
 * handler, which confirms and closes the screen. compile_mDialog always holds the most recently
 * opened dialog.
 */
package hk.gardetro.com.myh_love.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.UtilActivity;
import hk.gardetro.com.myh_love.data.Comoile_Height_Date;
import hk.gardetro.com.myh_love.data.Comoile_Language_Date;
import hk.gardetro.com.myh_love.data.Comoile_Weight_Date;
import hk.gardetro.com.myh_love.dto.Comoile_Height;
import hk.gardetro.com.myh_love.dto.Comoile_Language;
import hk.gardetro.com.myh_love.dto.Comoile_Weight;
import hk.gardetro.com.myh_love.http.HttpService;
import hk.gardetro.com.myh_love.method.Method;
import hk.gardetro.com.myh_love.send_photo.ClassifyMainAdapter;
import hk.gardetro.com.myh_love.send_photo.ClassifyMoreAdapter;
import hk.gardetro.com.myh_love.send_photo.Model;
import hk.gardetro.com.myh_love.util.Per_ImageDownloadTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 编辑个人资料
 */
public class CompileActicity extends UtilActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Int must run before Bundle, because Bundle writes into the views that Int looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compile);
        Int();// 初始化控件
        Bundle();// 跳转到另一个页面带过来的值
    }

    // 初始化控件
    public void Int() {
        compile_re_return = (RelativeLayout) findViewById(R.id.re_return);//返回
        compile_tv_save = (TextView) findViewById(R.id.tv_save);//保存
        compile_iv_personage_photo = (ImageView) findViewById(R.id.iv_personage_photo);//头像
        compile_re_compile_name = (RelativeLayout) findViewById(R.id.re_compile_name);//昵称
        compile_tv_name = (TextView) findViewById(R.id.tv_name);
        compile_re_compile_sex = (RelativeLayout) findViewById(R.id.re_compile_sex);//性别
        compile_tv_sex = (TextView) findViewById(R.id.tv_sex);
        compile_re_compile_age = (RelativeLayout) findViewById(R.id.re_compile_age);//年龄
        compile_tv_compile_age_number = (TextView) findViewById(R.id.tv_compile_age_number);
        compile_re_compile_height = (RelativeLayout) findViewById(R.id.re_compile_height);//身高
        compile_tv_compile_height_number = (TextView) findViewById(R.id.tv_compile_height_number);
        compile_re_compile_weight = (RelativeLayout) findViewById(R.id.re_compile_weight);//体重
        compile_tv_compile_weight_weight = (TextView) findViewById(R.id.tv_compile_weight_weight);
        compile_re_compile_job = (RelativeLayout) findViewById(R.id.re_compile_job);//职业
        compile_tv_compile_jobs = (TextView) findViewById(R.id.tv_compile_jobs);
        compile_re_compile_language = (RelativeLayout) findViewById(R.id.re_compile_language);//语言
        compile_tv_language = (TextView) findViewById(R.id.tv_language);
        compile_re_compile_city = (RelativeLayout) findViewById(R.id.re_compile_city);//所在地
        compile_tv_province = (TextView) findViewById(R.id.tv_province);
        compile_tv_citys = (TextView) findViewById(R.id.tv_citys);
        compile_re_compile_signature = (RelativeLayout) findViewById(R.id.re_compile_signature);//心情
        compile_tv_mood = (TextView) findViewById(R.id.tv_mood);
        compile_re_compile_qq = (RelativeLayout) findViewById(R.id.re_compile_qq);//QQ
        tv_qq = (TextView) findViewById(R.id.tv_qq);
        compile_re_compile_wx = (RelativeLayout) findViewById(R.id.re_compile_wx);//微信
        compile_tv_wx = (TextView) findViewById(R.id.tv_wx);

        // Each row, plus the return and save controls, uses this activity as its listener, and
        // onClick tells them apart by view id.
        compile_re_return.setOnClickListener(this);
        compile_tv_save.setOnClickListener(this);
        compile_re_compile_name.setOnClickListener(this);
        compile_re_compile_sex.setOnClickListener(this);
        compile_re_compile_age.setOnClickListener(this);
        compile_re_compile_height.setOnClickListener(this);
        compile_re_compile_weight.setOnClickListener(this);
        compile_re_compile_job.setOnClickListener(this);
        compile_re_compile_language.setOnClickListener(this);
        compile_re_compile_city.setOnClickListener(this);
        compile_re_compile_signature.setOnClickListener(this);
        compile_re_compile_qq.setOnClickListener(this);
        compile_re_compile_wx.setOnClickListener(this);
    }

    public void Bundle() {
        Bundle bundle = this.getIntent().getExtras();
        // With no extras the form keeps the layout's defaults, no avatar is loaded, and compile_id
        // is never assigned here.
        if (bundle != null) {
            // compile_id is the only value kept outside the views. Every other field lives only in
            // its TextView, which Save reads back.
            compile_id = (String) bundle.getSerializable("id");
            compile_tv_name.setText((String) bundle.getSerializable("username"));
            compile_tv_sex.setText((String) bundle.getSerializable("sex"));
            compile_tv_compile_age_number.setText((String) bundle.getSerializable("age"));
            compile_tv_compile_height_number.setText((String) bundle.getSerializable("height"));
            compile_tv_compile_weight_weight.setText((String) bundle.getSerializable("weight"));
            compile_tv_compile_jobs.setText((String) bundle.getSerializable("job"));
            compile_tv_language.setText((String) bundle.getSerializable("language"));
            compile_tv_province.setText((String) bundle.getSerializable("province"));
            compile_tv_citys.setText((String) bundle.getSerializable("city"));
            compile_tv_mood.setText((String) bundle.getSerializable("mood"));
            tv_qq.setText((String) bundle.getSerializable("qq"));
            compile_tv_wx.setText((String) bundle.getSerializable("wechat"));
            // 头像加载
            compile_imgtask = new Per_ImageDownloadTask();
            // The screen size is handed to the download task before execute. execute receives the
            // avatar URL and the target ImageView.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            compile_imgtask.setDisplayWidth(dm.widthPixels);
            compile_imgtask.setDisplayHeight(dm.heightPixels);
            compile_imgtask.execute((String) bundle.getSerializable("header"), compile_iv_personage_photo);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.re_return:
                finish();
                break;
            case R.id.tv_save:// 保存
                Save();
                break;
            case R.id.re_compile_name:
                Edit("昵称", compile_tv_name);
                break;
            case R.id.re_compile_sex:
                // Sex is shown as 女 or 男 text. Save later maps 男 to "1" and any other text to "0".
                Choose("性别", new String[]{"女", "男"}, compile_tv_sex);
                break;
            case R.id.re_compile_age:
                Edit("年龄", compile_tv_compile_age_number);
                break;
            case R.id.re_compile_height:
                // The height, weight and language cases each copy display strings from a data
                // class into an array, because Choose takes a String[]. An empty list produces a
                // dialog with no choices.
                List<Comoile_Height> heights = new Comoile_Height_Date().Comoile_Height();
                String[] height = new String[heights.size()];
                for (int i = 0; i < heights.size(); i++) {
                    height[i] = heights.get(i).getTv_height();
                }
                Choose("身高", height, compile_tv_compile_height_number);
                break;
            case R.id.re_compile_weight:
                List<Comoile_Weight> weights = new Comoile_Weight_Date().Comoile_Weight();
                String[] weight = new String[weights.size()];
                for (int i = 0; i < weights.size(); i++) {
                    weight[i] = weights.get(i).getTv_weight();
                }
                Choose("体重", weight, compile_tv_compile_weight_weight);
                break;
            case R.id.re_compile_job:
                Job();
                break;
            case R.id.re_compile_language:
                List<Comoile_Language> languages = new Comoile_Language_Date().comoile_language_dates();
                String[] language = new String[languages.size()];
                for (int i = 0; i < languages.size(); i++) {
                    language[i] = languages.get(i).getTv();
                }
                Choose("语言", language, compile_tv_language);
                break;
            case R.id.re_compile_city:
                City();
                break;
            case R.id.re_compile_signature:
                Edit("个人心情", compile_tv_mood);
                break;
            case R.id.re_compile_qq:
                Edit("QQ", tv_qq);
                break;
            case R.id.re_compile_wx:
                Edit("微信", compile_tv_wx);
                break;
        }
    }

    /**
     * 从列表中选一项，显示在tv上
     */
    public void Choose(String title, final String[] items, final TextView tv) {
        // Tapping entry which writes items[which] straight into tv. A setItems dialog closes
        // itself after a tap, and nothing reaches the server until Save.
        compile_mDialog = new AlertDialog.Builder(compile_context).setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv.setText(items[which]);
                    }
                }).create();
        compile_mDialog.show();
    }

    /**
     * 输入文字，显示在tv上
     */
    public void Edit(String title, final TextView tv) {
        // The editor starts with the current text, so confirming without typing keeps the value.
        // 取消 has no listener, so it only closes the dialog and leaves tv as it was.
        final EditText ed = new EditText(compile_context);
        ed.setText(tv.getText());
        compile_mDialog = new AlertDialog.Builder(compile_context).setTitle(title).setView(ed)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv.setText(ed.getText().toString());
                    }
                }).setNegativeButton("取消", null).create();
        compile_mDialog.show();
    }

    /**
     * 输入省份和城市
     */
    public void City() {
        // Two stacked editors are prefilled with the current province and city. Only 确定 copies
        // both back exactly as typed, even when empty.
        LinearLayout li = new LinearLayout(compile_context);
        li.setOrientation(LinearLayout.VERTICAL);
        final EditText ed_province = new EditText(compile_context);
        ed_province.setHint("省份");
        ed_province.setText(compile_tv_province.getText());
        final EditText ed_city = new EditText(compile_context);
        ed_city.setHint("城市");
        ed_city.setText(compile_tv_citys.getText());
        li.addView(ed_province);
        li.addView(ed_city);
        compile_mDialog = new AlertDialog.Builder(compile_context).setTitle("所在地").setView(li)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        compile_tv_province.setText(ed_province.getText().toString());
                        compile_tv_citys.setText(ed_city.getText().toString());
                    }
                }).setNegativeButton("取消", null).create();
        compile_mDialog.show();
    }

    /**
     * 职业选择：左边是类别，右边是该类别的职位
     */
    public void Job() {
        // The left list shows the Model.LISTVIEWTXT categories, and the right list starts with
        // MORELISTTXT[0]. The two arrays must line up by index, because tapping category position
        // p loads MORELISTTXT[p].
        View view = LayoutInflater.from(compile_context).inflate(R.layout.compile_job, null);
        compile_mainlist = (ListView) view.findViewById(R.id.mainlist);
        compile_morelist = (ListView) view.findViewById(R.id.morelist);
        compile_mainAdapter = new ClassifyMainAdapter(compile_context, Model.LISTVIEWTXT);
        compile_mainlist.setAdapter(compile_mainAdapter);
        compile_moreAdapter = new ClassifyMoreAdapter(compile_context, Model.MORELISTTXT[0]);
        compile_morelist.setAdapter(compile_moreAdapter);
        compile_mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // compile_moreAdapter is replaced along with the list adapter, so the job click
                // below reads items from the category now shown.
                compile_moreAdapter = new ClassifyMoreAdapter(compile_context, Model.MORELISTTXT[position]);
                compile_morelist.setAdapter(compile_moreAdapter);
            }
        });
        compile_morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // compile_mDialog is assigned to this dialog before show, so a job tap both fills
                // the text and closes it. Closing the dialog without a pick leaves the job
                // unchanged.
                compile_tv_compile_jobs.setText((String) compile_moreAdapter.getItem(position));
                compile_mDialog.dismiss();
            }
        });
        compile_mDialog = new AlertDialog.Builder(compile_context).setTitle("职业").setView(view).create();
        compile_mDialog.show();
    }

    /**
     * 保存资料
     */
    public void Save() {
        // Params are built on the UI thread before the worker starts, so the worker sees only this
        // snapshot of the form.
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", compile_id));
        params.add(new BasicNameValuePair("username", compile_tv_name.getText().toString()));
        // For example, 男 becomes "1", while 女, empty text or anything else becomes "0".
        params.add(new BasicNameValuePair("sex", compile_tv_sex.getText().toString().equals("男") ? "1" : "0"));
        params.add(new BasicNameValuePair("age", compile_tv_compile_age_number.getText().toString()));
        params.add(new BasicNameValuePair("height", compile_tv_compile_height_number.getText().toString()));
        params.add(new BasicNameValuePair("weight", compile_tv_compile_weight_weight.getText().toString()));
        params.add(new BasicNameValuePair("job", compile_tv_compile_jobs.getText().toString()));
        params.add(new BasicNameValuePair("language", compile_tv_language.getText().toString()));
        params.add(new BasicNameValuePair("province", compile_tv_province.getText().toString()));
        params.add(new BasicNameValuePair("city", compile_tv_citys.getText().toString()));
        params.add(new BasicNameValuePair("mood", compile_tv_mood.getText().toString()));
        params.add(new BasicNameValuePair("qq", tv_qq.getText().toString()));
        params.add(new BasicNameValuePair("wechat", compile_tv_wx.getText().toString()));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String str = HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/User/compile", params);
                    // The reply holds a JSON string under prompt, which is parsed a second time to
                    // reach code. A network error, a bad JSON string or a non-numeric code is only
                    // printed, and the screen stays open with no message.
                    JSONObject json = new JSONObject(new JSONObject(str).optString("prompt"));
                    compile_code = json.optString("code");
                    // Only code 2 counts as saved. Any other code is dropped without a message.
                    if (Integer.parseInt(compile_code) == 2) {
                        // The handler was created on the main thread, so the toast and finish run
                        // there rather than on this worker.
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 2 is the only one handled: it confirms the save and closes the editor.
            switch (msg.what) {
                case 2:
                    Toast.makeText(compile_context, "资料修改成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    };
}
