/*
 * Shows one activity's details, filled from the opening intent's extras, along with the poster's
 * avatar. The "my" extra picks the mode. In "1" mode (one's own post) the screen shows a
 * start-to-deadline time and hides the sign-up count and button. In any other mode it shows a
 * single time, the sign-up count and a 我要报名 button. Tapping that button sends a logged-out user to
 * login, refuses to let the poster sign up for their own post, and otherwise opens ToActivity with
 * the ids it needs.
 */
package hk.gardetro.com.myh_love.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.UtilActivity;
import hk.gardetro.com.myh_love.login.Activity_Login;
import hk.gardetro.com.myh_love.util.Header_ImageDownloadTask;

/**
 * 活动详情：my为"2"是从聘请列表进来（可以报名），为"1"是自己发布的活动
 */
public class Details_Activity extends UtilActivity implements View.OnClickListener {

    private String details_id;//登录的用户id
    private String details_userid;//发布人id
    private String details_packing_id;//活动id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        Int();// 初始化控件
        Bundle();// 跳转到另一个页面带过来的值
    }

    // 初始化控件
    public void Int() {
        details_context = this;
        // details_intent is reused for both the login and the sign-up navigation.
        details_intent = new Intent();
        details_re_return = (RelativeLayout) findViewById(R.id.re_return);//返回
        details_iv_header = (ImageView) findViewById(R.id.iv_header);//发布人头像
        details_tv_details_about_title = (TextView) findViewById(R.id.tv_details_about_title);//标题
        details_tv_details_about_age = (TextView) findViewById(R.id.tv_details_about_age);//年龄
        details_tv_details_about_height = (TextView) findViewById(R.id.tv_details_about_height);//身高
        details_tv_details_about_weight = (TextView) findViewById(R.id.tv_details_about_weight);//体重
        details_tv_details_about_job = (TextView) findViewById(R.id.tv_details_about_job);//职业
        details_tv_details_about_city = (TextView) findViewById(R.id.tv_details_about_city);//目的地
        details_tv_details_about_time = (TextView) findViewById(R.id.tv_details_about_time);//时间
        details_tv_details_about_es_sex = (TextView) findViewById(R.id.tv_details_about_es_sex);//意向性别
        details_tv_details_about_es_age = (TextView) findViewById(R.id.tv_details_about_es_age);//意向年龄
        details_tv_details_about_es__num = (TextView) findViewById(R.id.tv_details_about_es__num);//人数
        details_tv_details_about_content = (TextView) findViewById(R.id.tv_details_about_content);//计划
        details_tv_apply = (TextView) findViewById(R.id.tv_apply);//报名人数
        details_li_but = (LinearLayout) findViewById(R.id.li_but);
        details_but_details_about_sign = (Button) findViewById(R.id.but_details_about_sign);//我要报名
        details_re_return.setOnClickListener(this);
        details_but_details_about_sign.setOnClickListener(this);
    }

    public void Bundle() {
        details_bundle = this.getIntent().getExtras();
        if (details_bundle != null) {
            // my must be present, because equals is called on it directly below.
            details_my = (String) details_bundle.getSerializable("my");
            details_id = (String) details_bundle.getSerializable("id");
            details_tv_details_about_title.setText((String) details_bundle.getSerializable("title"));
            details_tv_details_about_age.setText((String) details_bundle.getSerializable("age"));
            details_tv_details_about_height.setText((String) details_bundle.getSerializable("height"));
            details_tv_details_about_weight.setText((String) details_bundle.getSerializable("weight"));
            details_tv_details_about_job.setText((String) details_bundle.getSerializable("job"));
            details_tv_details_about_city.setText((String) details_bundle.getSerializable("destination"));
            String es_sex = (String) details_bundle.getSerializable("es_sex");// Release_activity：0女 1男 2不限
            // For example, "0" shows 女, "1" shows 男, and "2", null or any other value shows 不限.
            details_tv_details_about_es_sex.setText("0".equals(es_sex) ? "女" : "1".equals(es_sex) ? "男" : "不限");
            details_tv_details_about_es_age.setText((String) details_bundle.getSerializable("es_age"));
            details_tv_details_about_es__num.setText((String) details_bundle.getSerializable("es__num"));
            details_tv_details_about_content.setText((String) details_bundle.getSerializable("plan"));
            String header = (String) details_bundle.getSerializable("header");
            // In own-post mode the two times are joined through string concatenation, so no cast
            // is needed. Because the button row is hidden, onClick never reaches the sign-up
            // branch while details_userid is still unset.
            if (details_my.equals("1")) {
                // 自己发布的活动：不能报名
                details_tv_details_about_time.setText(details_bundle.getSerializable("start_time") + " - "
                        + details_bundle.getSerializable("deadline"));
                details_tv_apply.setVisibility(View.GONE);
                details_li_but.setVisibility(View.GONE);
            } else {
                // In list mode the screen keeps the publisher id and activity id for signing up
                // and shows the count. For example, number "3" displays 已有3人报名.
                details_tv_details_about_time.setText((String) details_bundle.getSerializable("time"));
                details_userid = (String) details_bundle.getSerializable("userid");
                details_packing_id = (String) details_bundle.getSerializable("packing_id");
                details_number = (String) details_bundle.getSerializable("number");
                details_tv_apply.setText("已有" + details_number + "人报名");
            }
            // 头像加载
            details_imgtask = new Header_ImageDownloadTask();
            details_dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(details_dm);
            details_imgtask.setDisplayWidth(details_dm.widthPixels);
            details_imgtask.setDisplayHeight(details_dm.heightPixels);
            details_imgtask.execute(header, details_iv_header);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.re_return:
                finish();
                break;
            case R.id.but_details_about_sign:// 我要报名
                // An empty logged-in id means not logged in. The page then opens login and closes
                // itself.
                if (details_id.equals("")) {
                    Toast.makeText(details_context, "你还没登录呢", Toast.LENGTH_SHORT).show();
                    details_intent.setClass(Details_Activity.this, Activity_Login.class);
                    startActivity(details_intent);
                    finish();
                } else if (details_id.equals(details_userid)) {
                    Toast.makeText(details_context, "你不能报名自己的活动", Toast.LENGTH_SHORT).show();
                } else {
                    // ToActivity receives the login id, activity id and publisher id under the
                    // keys used here.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("id", details_id);
                    bundle.putSerializable("packing_id", details_packing_id);
                    bundle.putSerializable("userid", details_userid);
                    details_intent.putExtras(bundle);
                    details_intent.setClass(Details_Activity.this, ToActivity.class);
                    startActivity(details_intent);
                }
                break;
        }
    }
}
