/*
 * Static help page on getting VIP service. onCreate loads the layout and attaches a finish()
 * listener to both the return row and the return image, so tapping either closes the page and
 * shows the screen that started it.
 */
package hk.gardetro.com.myh_love.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hk.gardetro.com.myh_love.R;

/*
* 如何开始VIP服务
* */
public class Idea_VIP_Activity extends Activity {

    private ImageView img_return;
    private RelativeLayout re_return;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_vip);
        img_return = (ImageView) findViewById(R.id.img_return);
        re_return = (RelativeLayout) findViewById(R.id.re_return);
        // Both listeners only call finish(), so the row and the icon behave the same.
        re_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
