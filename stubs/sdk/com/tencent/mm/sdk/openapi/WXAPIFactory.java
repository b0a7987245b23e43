// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory): there is no WeChat on
// this device. registerApp and sendReq do nothing and answer false (nothing is sent anywhere).
// handleIntent hands the WeChat answer that an intent carries to the handler's onResp: the
// int extra EXTRA_ERR_CODE is the errCode; with the String extra EXTRA_AUTH_CODE as well it is a
// SendAuth.Resp with that code, without it a plain BaseResp (a share's answer). It hands the
// request from WeChat that an intent carries to onReq: the int extra EXTRA_COMMAND_TYPE without
// EXTRA_ERR_CODE is a request of that type (getType()). An intent with neither carries nothing from
// WeChat and is ignored (false).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    public static final String EXTRA_AUTH_CODE = "_wxapi_sendauth_resp_token";
    public static final String EXTRA_COMMAND_TYPE = "stub_request_type";

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent != null && !intent.hasExtra(EXTRA_ERR_CODE) && intent.hasExtra(EXTRA_COMMAND_TYPE)) {
                    final int type = intent.getIntExtra(EXTRA_COMMAND_TYPE, 0);
                    handler.onReq(new BaseReq() {
                        @Override
                        public int getType() {
                            return type;
                        }
                    });
                    return true;
                }
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResp resp;
                if (intent.hasExtra(EXTRA_AUTH_CODE)) {
                    SendAuth.Resp authResp = new SendAuth.Resp();
                    authResp.code = intent.getStringExtra(EXTRA_AUTH_CODE);
                    resp = authResp;
                } else {
                    resp = new BaseResp();
                }
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
