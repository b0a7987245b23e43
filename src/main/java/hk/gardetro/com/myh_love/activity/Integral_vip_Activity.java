/*
 * Lets the user top up points by picking 10, 50 or 100 and paying through the Alipay SDK. Each tap
 * builds an order string from the user id and amount, then runs the blocking payment call on a
 * worker thread. The raw result map goes to the static Integral_Activity.pay_handler rather than
 * back to this screen, so that activity must have set up its handler first.
 */
package hk.gardetro.com.myh_love.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.PayTask;

import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.UtilActivity;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * 积分充值：选一个金额，用支付宝支付（一元一积分）。
 * 支付结果(消息1)交给打开本页的Integral_Activity的mHandler处理
 */
public class Integral_vip_Activity extends UtilActivity implements View.OnClickListener {

    private String per_id;//用户ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integral_vip);
        Int();// 初始化控件
        Bundle();// 跳转到另一个页面带过来的值
    }

    // 初始化控件
    public void Int() {
        integral_re_return = (RelativeLayout) findViewById(R.id.re_return);//返回
        integral_img_return = (ImageView) findViewById(R.id.img_return);//返回
        vip_re1 = (RelativeLayout) findViewById(R.id.re1);//10元
        vip_re2 = (RelativeLayout) findViewById(R.id.re2);//50元
        vip_re3 = (RelativeLayout) findViewById(R.id.re3);//100元
        integral_re_return.setOnClickListener(this);
        integral_img_return.setOnClickListener(this);
        vip_re1.setOnClickListener(this);
        vip_re2.setOnClickListener(this);
        vip_re3.setOnClickListener(this);
    }

    public void Bundle() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            per_id = (String) bundle.getSerializable("per_id");// Id
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.re_return:
            // Both return controls share one case and just close the page.
            case R.id.img_return:
                finish();
                break;
            case R.id.re1:
                Pay("10");
                break;
            case R.id.re2:
                Pay("50");
                break;
            case R.id.re3:
                Pay("100");
                break;
        }
    }

    /**
     * 支付宝支付，结果发给Integral_Activity的mHandler
     */
    public void Pay(String money) {
        final String orderInfo;
        try {
            JSONObject biz = new JSONObject();
            // For example, per_id "7" with money "50" gives "7_" followed by the current
            // milliseconds, so every tap creates a new order number. total_amount is the amount
            // string as passed.
            biz.put("out_trade_no", per_id + "_" + System.currentTimeMillis());
            biz.put("total_amount", money);
            biz.put("subject", "会员充值");
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            // biz_content is URL-encoded UTF-8 JSON, and the other fields are fixed. If building
            // the string throws, nothing is paid and no message is sent.
            orderInfo = "app_id=" + integral_APPID + "&biz_content=" + URLEncoder.encode(biz.toString(), "UTF-8")
                    + "&charset=utf-8&method=alipay.trade.app.pay&version=1.0";
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment flow ends, so it runs off the main thread. Its
                // result map is forwarded unread, with what set to integral_SDK_PAY_FLAG.
                PayTask alipay = new PayTask(Integral_vip_Activity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = integral_SDK_PAY_FLAG;
                msg.obj = result;
                Integral_Activity.pay_handler.sendMessage(msg);
            }
        }).start();
    }
}
