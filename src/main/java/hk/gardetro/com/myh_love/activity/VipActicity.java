/*
 * VIP screen: onCreate binds the views, then Bundle() reads the header URL, VIP level, points and
 * per_id from the extras. It writes the same "VIP n" text into all four level labels and starts
 * loading the avatar into the round image. Each of the four level buttons opens Integral_Activity
 * with per_id and points and then closes this screen. The dot icon opens an action sheet whose
 * first item shows a contact popup and whose second returns to MainActivity.
 */
package hk.gardetro.com.myh_love.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.gardetro.com.myh_love.MainActivity;
import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.UtilActivity;
import hk.gardetro.com.myh_love.circleimageview.CircleImageView;
import hk.gardetro.com.myh_love.dialog.dialog.listener.OnOperItemClickL;
import hk.gardetro.com.myh_love.dialog.dialog.widget.ActionSheetDialog;
import hk.gardetro.com.myh_love.util.Header_ImageDownloadTask;

//VIP等级
public class VipActicity extends UtilActivity implements  View.OnClickListener{
  private   Button but_vip0,but_vip1,but_vip2,but_vip3;
      private   TextView tv_vip0,tv_vip1,tv_vip2,tv_vip3;
    private Header_ImageDownloadTask header;
    private String points,per_id;
    /**
     * These are fields shared by all four level buttons, which put the same two extras into them
     * before starting the next screen.
     */
    Intent intent=new Intent();
    Bundle bundle=new Bundle();
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.per_vip);
        // Int must run first because Bundle writes into the text views and the image that Int
        // looks up.
        Int();
        Bundle();
    }
    public void Bundle(){
        Bundle   bundle = this.getIntent().getExtras();
        if (bundle != null) {
            vip_header= (String) bundle.getSerializable("header");
            String vip= (String) bundle.getSerializable("vip");
            points= (String) bundle.getSerializable("points");
            per_id= (String) bundle.getSerializable("per_id");
            // For example, vip "2" sets every label to "VIP 2"; a number outside 0 to 3 leaves the
            // labels unchanged.
            if (Integer.parseInt(vip)==0){
                tv_vip0.setText("VIP 0");
                tv_vip1.setText("VIP 0");
                tv_vip2.setText("VIP 0");
                tv_vip3.setText("VIP 0");
            }else if ((Integer.parseInt(vip))==1){
                tv_vip0.setText("VIP 1");
                tv_vip1.setText("VIP 1");
                tv_vip2.setText("VIP 1");
                tv_vip3.setText("VIP 1");
            }else if ((Integer.parseInt(vip))==2){
               tv_vip0.setText("VIP 2");
              tv_vip1.setText("VIP 2");
               tv_vip2.setText("VIP 2");
                tv_vip3.setText("VIP 2");
            }else if ((Integer.parseInt(vip))==3){
               tv_vip0.setText("VIP 3");
                tv_vip1.setText("VIP 3");
                tv_vip2.setText("VIP 3");
                tv_vip3.setText("VIP 3");
            }
            // 头像加载
           header=new Header_ImageDownloadTask();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            header.setDisplayWidth(dm.widthPixels);
            header.setDisplayHeight(dm.heightPixels);
            header.execute(vip_header, vip_img_compile_head);
        }
    }
    public void Int(){
       but_vip0= (Button) findViewById(R.id.but_vip0);
        but_vip1= (Button) findViewById(R.id.but_vip1);
        but_vip2= (Button) findViewById(R.id.but_vip2);
        but_vip3= (Button) findViewById(R.id.but_vip3);
        tv_vip0= (TextView) findViewById(R.id.tv_vip0);
        tv_vip1= (TextView) findViewById(R.id.tv_vip1);
        tv_vip2= (TextView) findViewById(R.id.tv_vip2);
        tv_vip3= (TextView) findViewById(R.id.tv_vip3);
        vip_re_return= (RelativeLayout) findViewById(R.id.re_return);
        vip_img_compile_head= (CircleImageView) findViewById(R.id.img_compile_head);
        vip_img_vip_dot= (ImageView) findViewById(R.id.img_vip_dot);
        vip_img_return= (ImageView) findViewById(R.id.img_return);

        vip_img_return.setOnClickListener(this);
        vip_img_vip_dot.setOnClickListener(this);

         but_vip0.setOnClickListener(this);
        but_vip1.setOnClickListener(this);
        but_vip2.setOnClickListener(this);
        but_vip3.setOnClickListener(this);
         vip_re_return.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.re_return:
                finish();
                break;
            case R.id.img_vip_dot:
                Dialog();
                break;

            case R.id.img_return:
                finish();
                break;
            // All four level buttons behave the same way: they send the same two extras to
            // Integral_Activity and finish this screen; only the order of the puts differs.
            case R.id.but_vip0:
                bundle.putSerializable("per_id",per_id);
                bundle.putSerializable("points",points);
                intent.putExtras(bundle);
                intent.setClass(VipActicity.this,Integral_Activity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.but_vip1://VIP1
               bundle.putSerializable("per_id",per_id);
                bundle.putSerializable("points",points);
                intent.putExtras(bundle);
                intent.setClass(VipActicity.this,Integral_Activity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.but_vip2:
                 bundle.putSerializable("points",points);
                bundle.putSerializable("per_id",per_id);
                intent.putExtras(bundle);
                intent.setClass(VipActicity.this,Integral_Activity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.but_vip3:
               bundle.putSerializable("points",points);
                bundle.putSerializable("per_id",per_id);
                intent.putExtras(bundle);
                intent.setClass(VipActicity.this,Integral_Activity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
    /**
     * Builds the help action sheet on vip_context, sets its title and size, and shows it; the item
     * listener is attached right after show, before any tap can arrive.
     */
    public void Dialog (){
        final String[] stringItems = { "联系我们", "返回首页"};
        final ActionSheetDialog dialogs = new ActionSheetDialog(vip_context, stringItems, null);
        dialogs.title("帮助信息")//
                .titleTextSize_SP(14.5f)//
                .show();
        dialogs.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    // Item 0 opens the contact popup; item 1 starts MainActivity without finishing
                    // this screen. Both then dismiss the sheet.
                    case 0:
                        dialog();
                        dialogs.dismiss();
                        break;
                    case 1:
                        Intent intent = new Intent();
                        intent.setClass(VipActicity.this,MainActivity.class);
                        startActivity(intent);
                        dialogs.dismiss();
                        break;
                }
            }
        });
    }
    /**
     * Inflates vip_touch_dialog, whose button dismisses vip_mDialog; that field is assigned below
     * before show, so it is set by the time the button can be tapped.
     */
    public void dialog (){
        LayoutInflater factory = LayoutInflater.from(VipActicity.this);//提示框
        final View view = factory.inflate(R.layout.vip_touch_dialog, null);
        Button but=(Button)view.findViewById(R.id.but);
        but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vip_mDialog.dismiss();
            }
        });
        vip_mDialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        Window mWindow = vip_mDialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
         // The window is kept fully opaque and centered on the screen.
         lp.alpha=1.0f;
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setAttributes(lp);
        vip_mDialog.show();
    }
}
