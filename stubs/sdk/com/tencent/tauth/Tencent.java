// Stand-in for the Tencent QQ Open SDK (com.tencent.tauth.Tencent): QQ sign-in without QQ.
// login() always succeeds for one fixed test identity: on the main thread (a Handler post) it
// calls the listener's onComplete with a JSONObject holding openid (OPENID), as QQ would.
// UserInfo.getUserInfo then gives that member's nickname, gender and figureurl_qq_2.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    /**The openid of the fixed test QQ account.**/
    public static final String OPENID = "QQTEST0000000000000000000000001";

    private final QQToken qqToken = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject response = new JSONObject();
                try {
                    response.put("openid", OPENID);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                listener.onComplete(response);
            }
        });
        return 0;
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    /**No QQ activity ever returns a result to the stand-in, so there is nothing to handle.**/
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
