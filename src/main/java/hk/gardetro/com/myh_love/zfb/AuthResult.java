/*
 * Reads resultStatus, result and memo from a result map, then splits result on & and = to pick out
 * result_code and auth_code.
 */
package hk.gardetro.com.myh_love.zfb;

import java.util.Map;

/**
 * 支付宝授权结果：读授权接口返回的结果 Map（resultStatus、result、memo）
 * result 是 "success=true&auth_code=...&result_code=200&..." 这样的文本，
 * removeBrackets 为 true 时去掉值两边的引号
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        // With no result text, resultCode and authCode stay null.
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            // Only the first = splits a pair, so a value that contains = stays whole. A pair with
            // no = is skipped, and a repeated key keeps its last value.
            int i = pair.indexOf("=");
            if (i < 0) {
                continue;
            }
            String key = pair.substring(0, i);
            String value = pair.substring(i + 1);
            // With removeBrackets set, auth_code="abc" yields abc; a lone " is kept because it is
            // shorter than 2 characters.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
