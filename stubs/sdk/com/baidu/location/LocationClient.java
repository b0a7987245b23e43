// Stand-in for the Baidu location SDK (com.baidu.location): start() reports a network fix on the main thread
// for the city named by the system property baidu.city (default 深圳), then again every scan span
// (when it is 1000 ms or more) until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
    private BDLocationListener listener;
    private LocationClientOption option = new LocationClientOption();
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable report = new Runnable() {
        @Override
        public void run() {
            listener.onReceiveLocation(new BDLocation(BDLocation.TypeNetWorkLocation,
                    System.getProperty("baidu.city", "深圳")));
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.post(report);
    }

    public void stop() {
        handler.removeCallbacks(report);
    }
}
