/*
 * Checks the server for a newer version code and then, on the Handler's thread, either shows a
 * toast saying the app is current or offers a download dialog. checkUpdate runs the network call
 * and the version comparison on a new thread and stores the download URL in a field. It then sends
 * the result to a Handler, whose message code chooses between the toast and the dialog.
 */
package hk.gardetro.com.myh_love.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import hk.gardetro.com.myh_love.http.HttpService;
import hk.gardetro.com.myh_love.method.Method;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 检查软件更新：从服务器取最新的versionCode和下载地址url，有新版本时弹出更新对话框，否则提示已是最新版本
 */
public class UpdateManager {
    private Context context;
    private String url;

    public UpdateManager(Context context) {
        this.context = context;
    }

    public void checkUpdate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                try {
                    String str = HttpService.toPostdata(Method.HTTPURL.URL + "/ByApi/Version/version", params);
                    JSONObject object = new JSONObject(str);
                    // A missing or non-numeric versionCode throws here, and the catch only prints
                    // it, so the user then sees neither the toast nor the dialog.
                    int versionCode = Integer.parseInt(object.optString("versionCode"));
                    // url is written on the worker thread before the message is sent, and the
                    // download button reads it later.
                    url = object.optString("url");
                    int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    Message message = new Message();
                    // what is 1 only when the server's code is strictly greater; an equal or lower
                    // code gives 0.
                    message.what = versionCode > current ? 1 : 0;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * This Handler is created during construction with no Looper argument, so it binds to the
     * constructing thread's looper; UpdateManager must be built on a thread that has one, such as
     * the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    showNoticeDialog();
                    break;
            }
        }
    };

    /**
     * 有新版本的对话框，点“下载”打开下载地址
     */
    private void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("软件更新");
        builder.setMessage("检测到新版本，是否下载更新？");
        builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
