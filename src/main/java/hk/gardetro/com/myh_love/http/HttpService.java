/*
 * Sends a UTF-8 form POST and returns the response body as a UTF-8 string whatever the HTTP
 * status; UpdateManager and the tests' post helper both call it.
 */
package hk.gardetro.com.myh_love.http;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.List;

public class HttpService {

    /**以表单方式（UTF-8）提交数据，返回服务器的响应内容**/
    public static String toPostdata(String url, List<NameValuePair> params) throws IOException {
        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
        // A new client is made for each call, and network errors reach the caller as IOException.
        HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
        return EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
    }
}
