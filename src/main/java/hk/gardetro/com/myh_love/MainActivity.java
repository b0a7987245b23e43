/*
 * Runs the app's main screen, where four bottom text tabs switch among four fragments inside the
 * fl_main container and only one is visible at a time. onCreate copies any login values from the
 * launching intent into the shared Method.LOGINMEMBER. It then wires the tabs, reattaches any
 * fragments the system restored, and shows one tab. Tab is the only path for switching: it hides
 * the current fragment, creates the target the first time with its index as tag, and recolors the
 * tab labels. The fourth tab opens only when the shared login id is non-empty, and the getters
 * read that same shared state.
 */
package hk.gardetro.com.myh_love;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import hk.gardetro.com.myh_love.frament.Fragment_new;
import hk.gardetro.com.myh_love.frament.Fragment_packing;
import hk.gardetro.com.myh_love.frament.Fragment_pal;
import hk.gardetro.com.myh_love.frament.Fragment_per;
import hk.gardetro.com.myh_love.login.Activity_Login;
import hk.gardetro.com.myh_love.method.Method;

/**
 * 主界面：底部四个选项卡（柏拉图、聘请、消息、我的）切换四个Fragment。
 * 登录信息来自启动它的界面传来的值；没有传值时（如“返回首页”）沿用Method.LOGINMEMBER里保存的登录状态。
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    private TextView tv_main_pal, tv_main_packing, tv_main_new, tv_main_per;
    /**
     * Slot i holds the fragment for tab i (0 to 3). It stays null until Tab first creates it or
     * onCreate finds a restored one.
     */
    private Fragment[] fragments;
    /**
     * Index of the visible tab. It is -1 before the first Tab call, so that call has nothing to
     * hide.
     */
    private int index = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Bundle();
        Inti();
        // 重建时（如旋转屏幕）系统已恢复了各选项卡的Fragment，接着用它们
        int shown = 0;
        // Tags are the tab index as text, the same tags Tab uses when adding, so slot 2 looks up
        // tag "2". The last restored fragment that is not hidden wins. With nothing restored,
        // shown stays 0 and the first tab is created.
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            if (fragments[i] != null && !fragments[i].isHidden()) {
                shown = i;
            }
        }
        Tab(shown);
    }

    /**接收登陆界面传来的值，保存为当前的登录状态**/
    public void Bundle() {
        Bundle bundle = getIntent().getExtras();
        // Login values are replaced only when an id extra is present, so an intent without extras
        // keeps the earlier login. Each other field is copied only if its key exists; otherwise
        // its previous value stays.
        if (bundle != null && bundle.getSerializable("id") != null) {
            Method.LOGINMEMBER.id = (String) bundle.getSerializable("id");
            if (bundle.getSerializable("username") != null) {
                Method.LOGINMEMBER.username = (String) bundle.getSerializable("username");
            }
            if (bundle.getSerializable("userheader") != null) {
                Method.LOGINMEMBER.header = (String) bundle.getSerializable("userheader");
            }
            if (bundle.getSerializable("vip") != null) {
                Method.LOGINMEMBER.vip = (String) bundle.getSerializable("vip");
            }
            if (bundle.getSerializable("points") != null) {
                Method.LOGINMEMBER.points = (String) bundle.getSerializable("points");
            }
        }
    }

    /**控件初始化**/
    public void Inti() {
        tv_main_pal = (TextView) findViewById(R.id.tv_main_pal);
        tv_main_packing = (TextView) findViewById(R.id.tv_main_packing);
        tv_main_new = (TextView) findViewById(R.id.tv_main_new);
        tv_main_per = (TextView) findViewById(R.id.tv_main_per);
        tv_main_pal.setOnClickListener(this);
        tv_main_packing.setOnClickListener(this);
        tv_main_new.setOnClickListener(this);
        tv_main_per.setOnClickListener(this);
        // Four slots, one per tab, in the same order as the tab views and as the ids onClick maps
        // to 0 through 3.
        fragments = new Fragment[4];
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_main_pal:
                Tab(0);
                break;
            case R.id.tv_main_packing:
                Tab(1);
                break;
            case R.id.tv_main_new:
                Tab(2);
                break;
            case R.id.tv_main_per:
                // 个人资料需要登录，未登录时跳到登录界面
                if (getId().equals("")) {
                    Intent intent = new Intent();
                    intent.setClass(this, Activity_Login.class);
                    startActivity(intent);
                    finish();
                } else {
                    Tab(3);
                }
                break;
        }
    }

    /**显示第i个选项卡，第一次显示时才创建它的Fragment**/
    public void Tab(int i) {
        // Selecting the tab already on screen returns early instead of hiding and re-showing the
        // same fragment.
        if (i == index) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // This is skipped only on the first call after onCreate, when no tab is visible yet.
        if (index != -1) {
            transaction.hide(fragments[index]);
        }
        if (fragments[i] == null) {
            if (i == 0) {
                fragments[i] = new Fragment_pal();
            } else if (i == 1) {
                fragments[i] = new Fragment_packing();
            } else if (i == 2) {
                fragments[i] = new Fragment_new();
            } else {
                fragments[i] = new Fragment_per();
            }
            // The tag added here is what onCreate looks up after recreation.
            transaction.add(R.id.fl_main, fragments[i], String.valueOf(i));
        } else {
            transaction.show(fragments[i]);
        }
        transaction.commit();
        // index is updated right after commit. The transaction itself runs later, but index
        // already names the new tab.
        index = i;
        TextView[] tabs = {tv_main_pal, tv_main_packing, tv_main_new, tv_main_per};
        // The selected tab gets the theme color and the rest get text_light. The order of this
        // array must match the fragment slot order.
        for (int j = 0; j < tabs.length; j++) {
            tabs[j].setTextColor(getResources().getColor(j == i ? R.color.theme : R.color.text_light));
        }
    }

    /**
     * These getters read the shared Method.LOGINMEMBER rather than anything stored in this
     * activity, so they return whatever login was last saved there.
     */
    public String getId() {
        return Method.LOGINMEMBER.id;
    }

    public String getUsername() {
        return Method.LOGINMEMBER.username;
    }

    public String getHeader() {
        return Method.LOGINMEMBER.header;
    }

    public String getVip() {
        return Method.LOGINMEMBER.vip;
    }

    public String getPoints() {
        return Method.LOGINMEMBER.points;
    }

    public String getStatus() {
        return Method.LOGINMEMBER.status;
    }
}
