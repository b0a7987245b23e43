/*
 * Copies resultStatus, result and memo out of the result map; a missing key leaves its field null,
 * and memo has no getter here.
 */
package hk.gardetro.com.myh_love.zfb;

import java.util.Map;

/**
 * 支付宝支付结果：读支付接口返回的结果 Map（resultStatus、result、memo）
 * resultStatus 为 "9000" 代表支付成功，result 是同步返回的 JSON 文本
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
