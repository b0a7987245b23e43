/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent pass the incoming intent to
 * IWXAPI.handleIntent with this activity as handler, so requests reach onReq and responses reach
 * onResp. onReq opens the app's own launch activity, and onResp toasts a share result and closes,
 * except after a successful login authorization. api is set in onCreate and reused by onNewIntent.
 */
package hk.gardetro.com.myh_love.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private static String TAG = "WXEntry";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",true);
        api.handleIntent(getIntent(), this);
        Log.d(TAG, "WXEntryActivity onCreate");
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
       // Replaces the stored intent so later getIntent() calls see this one rather than the launch
       // intent.
       setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }


    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
            default:
                Log.d(TAG, "WXEntryActivity BaseReq:" + baseReq.toString());
                // Every request type, since the switch has only a default branch, launches this
                // app's default entry activity.
                Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
                startActivity(iLaunchMyself);
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        String result = null;
        switch (baseResp.errCode) {
            case 0:
                // 授权登录的回调不提示也不关闭
                if (baseResp instanceof SendAuth.Resp) {
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    if (!TextUtils.isEmpty(resp.code)) {
                        Log.d(TAG, "resp token received");
                    }
                    break;
                }
                result = "分享成功";
                break;
            case -2:
                result = "分享取消";
                break;
            case -4:
                result = "分享被拒绝";
                break;
            default:
                result = "分享返回";
                break;
        }

        // Only reached with a message for share outcomes; error codes other than 0, -2 and -4
        // still show the generic text.
        if (!TextUtils.isEmpty(result)) {
            Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            finish();
        }
    }





    public void onComplete(Map<String, String> map) {
        Log.d(TAG, "wechat map:" + map.toString());
        finish();
    }

}
