/*
 * Runs a GET on a new thread and delivers either the whole body or the exception to a listener on
 * the main thread, through a Handler on the main looper.
 */
package hk.gardetro.com.myh_love.wxutil;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

    /**在子线程中GET请求address，结果在主线程中回调listener**/
    public static void sendHttpRequest(final String address, final HttpCallBackListener listener) {
        // The Handler is bound to the main looper rather than the caller's, so sendHttpRequest can
        // be called from any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(address).openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    StringBuilder response = new StringBuilder();
                    String line;
                    // readLine strips line breaks, so a body of "a\nb" arrives as "ab".
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    reader.close();
                    final String result = response.toString();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish(result);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                } finally {
                    // This runs on both paths, after the callback has been posted but possibly
                    // before it runs.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
