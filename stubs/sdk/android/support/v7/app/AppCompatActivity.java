// Stand-in for android.support.v7.app.AppCompatActivity (support appcompat-v7): the real one is an
// AAR with its own resources and support libraries that clash with support-v4 r7. Its only user,
// WXEntryActivity, needs nothing beyond a plain Activity.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
