/*
 * Static help page on editing personal details. onCreate loads the layout and gives both the
 * return row and the return image a listener that calls finish(), so either one closes the page
 * and goes back to the screen that opened it.
 */
package hk.gardetro.com.myh_love.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hk.gardetro.com.myh_love.R;

/*
*如何修改个人资料
* */
public class Idea_Alter_Activity extends Activity {

    private RelativeLayout re_return;
    private ImageView img_return;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_alter);
        re_return = (RelativeLayout) findViewById(R.id.re_return);
        img_return = (ImageView) findViewById(R.id.img_return);
        // Separate listeners with the same effect make the whole row and the icon both tappable.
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
