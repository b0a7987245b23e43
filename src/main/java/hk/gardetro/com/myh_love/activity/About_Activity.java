/*
 * Shows the app's contact/about screen and sends each tapped row to its action. Int() looks up the
 * rows in the inflated layout and registers the activity as their click listener. onClick then
 * picks an action from the view id: it finishes the screen, opens the complaint screen, or starts
 * an update check.
 */
package hk.gardetro.com.myh_love.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.UtilActivity;
import hk.gardetro.com.myh_love.util.UpdateManager;

public class About_Activity extends UtilActivity implements android.view.View.OnClickListener {
    private RelativeLayout about_return;         //返回布局
    private RelativeLayout about_complain;       //投诉布局
    private RelativeLayout about_about;          //关于布局
    private RelativeLayout about_my;             //我的布局
    private Intent about_intent;                 //意图
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        Int();
    }
    /**
     * Must run after setContentView, because findViewById only finds the rows once the layout is
     * inflated; calling it earlier would leave the fields null.
     */
    public void Int() {                         //初始化控件
        about_return = (RelativeLayout) findViewById(R.id.re_return);
        about_complain = (RelativeLayout) findViewById(R.id.re_complain);
        about_about = (RelativeLayout) findViewById(R.id.re_about);
        about_my = (RelativeLayout) findViewById(R.id.re_my);
        about_intent = new Intent();
        about_complain.setOnClickListener(this);
        about_return.setOnClickListener(this);
        about_about.setOnClickListener(this);
        about_my.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {                  //重写点击事件
        switch (v.getId()) {
            case R.id.re_return:               //返回点击事件
                finish();
                break;
            case R.id.re_complain:            //投诉点击事件
                // The single Intent created in Int() is reused on every tap, and setClass resets
                // its target to ComplainActivity each time.
                about_intent.setClass(this, ComplainActivity.class);
                startActivity(about_intent);
                break;
            case R.id.re_about:              //关于点击事件===更新
                UpdateManager manager = new UpdateManager(this);
                // 检查软件更新
                manager.checkUpdate();

                break;
            default:
                break;
        }
    }
}
