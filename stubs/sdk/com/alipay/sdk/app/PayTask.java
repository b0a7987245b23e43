// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which is not available here. No payment
// happens: payV2 always answers as a payment the member left unpaid,
// {resultStatus=6001, memo=用户中途取消, result=""}.
// The public static answerPaid exists ONLY so that a test can make payV2 answer paid: it defaults to false,
// and nothing in src/main sets it. When a test sets it, payV2 answers resultStatus 9000 with a result whose
// alipay_trade_app_pay_response carries the order's out_trade_no and total_amount (read from the order's
// biz_content), as Integral_Activity reads it.
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Tests only: true makes payV2 answer paid. Never set by the app. */
    public static boolean answerPaid = false;

    private Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        if (!answerPaid) {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
            return result;
        }
        try {
            JSONObject biz = new JSONObject();
            for (String pair : orderInfo.split("&")) {
                if (pair.startsWith("biz_content=")) {
                    biz = new JSONObject(URLDecoder.decode(pair.substring("biz_content=".length()), "UTF-8"));
                }
            }
            JSONObject response = new JSONObject();
            response.put("code", "10000");
            response.put("msg", "Success");
            response.put("out_trade_no", biz.optString("out_trade_no"));
            response.put("total_amount", biz.optString("total_amount"));
            JSONObject answer = new JSONObject();
            answer.put("alipay_trade_app_pay_response", response);
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", answer.toString());
        } catch (Exception e) {
            result.put("resultStatus", "4000");
            result.put("memo", "订单信息有误");
            result.put("result", "");
        }
        return result;
    }
}
