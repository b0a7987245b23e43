/*
 * Static help page on recovering a password. onCreate loads the layout and gives the return row
 * and the return image their own listeners. Both listeners only call finish(), so tapping either
 * one closes the page and returns to the previous screen.
 */
package hk.gardetro.com.myh_love.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hk.gardetro.com.myh_love.R;

/*
*以何找回密码
* */
public class Idea_Password_Activity extends Activity {

    private ImageView img_return;
    private RelativeLayout re_return;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_password);
        img_return = (ImageView) findViewById(R.id.img_return);
        re_return = (RelativeLayout) findViewById(R.id.re_return);
        // The row and the icon each need a listener; with only one of them, taps on the other
        // would do nothing.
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
