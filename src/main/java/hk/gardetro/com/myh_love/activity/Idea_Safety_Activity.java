/*
 * Static help page on staying safe, with two ways to close it. The return row uses an inline
 * listener, while the return image sends its clicks to the activity's own onClick, which calls
 * finish() when the id is img_return.
 */
package hk.gardetro.com.myh_love.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hk.gardetro.com.myh_love.R;

/*
* 如何保证安全
* */
public class Idea_Safety_Activity extends Activity implements View.OnClickListener {
    private RelativeLayout re_return;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_safety);
        ImageView img_return = (ImageView) findViewById(R.id.img_return);
        re_return = (RelativeLayout) findViewById(R.id.re_return);
        re_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The image is a local variable in onCreate. Registering the activity as its listener
        // routes its clicks to the onClick method below.
        img_return.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_return:
                finish();
                break;
        }
    }
}
