// Stand-in for the Tencent QQ Open SDK (com.tencent.connect.UserInfo): the profile of the fixed
// test QQ account. getUserInfo calls onComplete on the main thread (a Handler post) with a
// JSONObject holding nickname, gender and figureurl_qq_2 (its avatar, an image under the address
// the myh_love.url setting names, as the app's server is; the path has no "uploads" in it, as a
// QQ avatar address has none).
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    public static final String NICKNAME = "QQ测试用户";
    public static final String GENDER = "男";

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject response = new JSONObject();
                try {
                    response.put("nickname", NICKNAME);
                    response.put("gender", GENDER);
                    response.put("figureurl_qq_2", System.getProperty("myh_love.url", "http://www.service.example") + "/qzapp/figureurl_qq_2.png");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                listener.onComplete(response);
            }
        });
    }
}
