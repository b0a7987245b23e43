/*
 * Help-center menu that opens one help page per row. intView looks up the rows and makes this
 * activity the click listener for each one. onClick then maps the clicked view's id to the page to
 * open.
 */
package hk.gardetro.com.myh_love.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hk.gardetro.com.myh_love.R;

/*
* 帮助中心
* */
public class HelpActicity extends Activity implements View.OnClickListener {
    private RelativeLayout re_return;
    /**
     * Shared by all rows. setClass replaces the target class on each click and no extras are ever
     * added, so every page receives the same bare intent apart from its class.
     */
    private Intent intent = new Intent();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        intView();
    }
    /*
    * 初始化
    * */
    public void intView(){
        ImageView img_return = (ImageView) findViewById(R.id.img_help);
        RelativeLayout re1 = (RelativeLayout) findViewById(R.id.re1);
        RelativeLayout re2 = (RelativeLayout) findViewById(R.id.re2);
        RelativeLayout re3 = (RelativeLayout) findViewById(R.id.re3);
        RelativeLayout re4 = (RelativeLayout) findViewById(R.id.re4);
        RelativeLayout re5 = (RelativeLayout) findViewById(R.id.re5);
        RelativeLayout re6 = (RelativeLayout) findViewById(R.id.re6);
        RelativeLayout re7 = (RelativeLayout) findViewById(R.id.re7);
        RelativeLayout re8 = (RelativeLayout) findViewById(R.id.re8);
        RelativeLayout re_point = (RelativeLayout) findViewById(R.id.re_point);
        // Only the return row is kept in a field; the other rows are needed just long enough to
        // register listeners.
        re_return = (RelativeLayout) findViewById(R.id.re_return);
        // The activity itself listens on all ten views, so every click goes through the id switch
        // in onClick.
        re_point.setOnClickListener(this);
        re1.setOnClickListener(this);
        re2.setOnClickListener(this);
        re3.setOnClickListener(this);
        re4.setOnClickListener(this);
        re5.setOnClickListener(this);
        re6.setOnClickListener(this);
        re7.setOnClickListener(this);
        re8.setOnClickListener(this);
        re_return.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each registered view has a case here. The return row closes this menu, and every other
        // row starts its page while the menu stays on the back stack.
        switch (view.getId()) {
            // 返回按钮
            case R.id.re_return:
                finish();
                break;
            // 小技巧
            case R.id.re1:
                // Pages are started without waiting for a result; each one closes itself with
                // finish() and returns here.
                intent.setClass(this, Idea_Cheat_Activity.class);
                startActivity(intent);
                break;
            // 如何与我们联系
            case R.id.re2:
                intent.setClass(this, Idea_Contact_Activity.class);
                startActivity(intent);
                break;
            // 如何找回密码
            case R.id.re3:
                intent.setClass(this, Idea_Password_Activity.class);
                startActivity(intent);
                break;
            // 如何确保安全
            case R.id.re4:
                intent.setClass(this, Idea_Safety_Activity.class);
                startActivity(intent);
                break;
            // 如何修改个人资料
            case R.id.re5:
                intent.setClass(this, Idea_Alter_Activity.class);
                startActivity(intent);
                break;
            // 如何获取vip服务
            case R.id.re6:
                intent.setClass(this, Idea_VIP_Activity.class);
                startActivity(intent);
                break;
            // 如何加到触手
            case R.id.re7:
                intent.setClass(this, Idea_touch_Activity.class);
                startActivity(intent);
                break;
            // 如何写资料
            case R.id.re8:
                intent.setClass(this, Idea_Write_Activity.class);
                startActivity(intent);
                break;
            // 积分说明
            case R.id.re_point:
                intent.setClass(this, idea_point_Activity.class);
                startActivity(intent);
                break;
        }
    }
}
