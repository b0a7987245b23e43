/*
 * Wraps one-shot HTTP GET and form POST calls that return the UTF-8 body only on status 200, and
 * swallow every exception after printing it. A GET caller supplies its own fallback string, while
 * POST falls back to null.
 */
package hk.gardetro.com.myh_love.util;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**网络请求：GET取回内容，POST提交表单字符串（如 a=1&b=2）**/
public class Myhttp {

    /**GET请求，成功时返回响应内容，失败时返回传入的strResult**/
    public static String GET(String url, String strResult) {
        try {
            HttpResponse httpResponse = new DefaultHttpClient().execute(new HttpGet(url));
            // Any status other than 200 leaves strResult as the caller's fallback, so a 500 and a
            // network error look the same to the caller.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                strResult = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strResult;
    }

    /**POST请求，params是已编码的表单字符串，返回响应内容，失败时返回null**/
    public static String POST(String url, String params) {
        String strResult = null;
        try {
            HttpPost httpPost = new HttpPost(url);
            StringEntity entity = new StringEntity(params, HTTP.UTF_8);
            // StringEntity defaults to text/plain, so the form type is set for params to be sent
            // as a URL-encoded form.
            entity.setContentType("application/x-www-form-urlencoded");
            httpPost.setEntity(entity);
            HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                strResult = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strResult;
    }
}
