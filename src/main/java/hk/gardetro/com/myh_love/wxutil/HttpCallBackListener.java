/*
 * Receives HttpUtil's outcome on the main thread, with one call per request.
 */
package hk.gardetro.com.myh_love.wxutil;

/**网络请求的回调**/
public interface HttpCallBackListener {

    void onFinish(String response);

    void onError(Exception e);
}
