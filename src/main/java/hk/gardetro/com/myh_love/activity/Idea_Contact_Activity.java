/*
 * Static help page on how to get in touch. onCreate loads the layout and makes the return row call
 * finish(), which closes the page; the row is the only control given a listener.
 */
package hk.gardetro.com.myh_love.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import hk.gardetro.com.myh_love.R;

/*
*如何与我们联系
* */
public class Idea_Contact_Activity extends Activity {
    private RelativeLayout re_return;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_contact);
        re_return = (RelativeLayout) findViewById(R.id.re_return);
        re_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
