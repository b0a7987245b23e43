// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which is not available here. No payment
// happens: payV2 always answers as a payment the member left unpaid,
// {resultStatus=6001, memo=用户中途取消, result=""}.
// testAnswer exists ONLY so that a test can answer in its place, by code among the tests: it is null by
// default, and nothing in src/main sets it.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Tests only: when set, payV2 returns its answer to the order. Never set by the app. */
    public static Answer testAnswer;

    public interface Answer {
        Map<String, String> payV2(String orderInfo);
    }

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        if (testAnswer != null) {
            return testAnswer.payV2(orderInfo);
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
