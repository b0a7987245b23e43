/*
 * Static help screen built from the acticity_help_point layout; tapping the title bar closes it.
 */
package hk.gardetro.com.myh_love.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import hk.gardetro.com.myh_love.R;

public class idea_point_Activity extends Activity {

     private RelativeLayout re_title;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_help_point);
        re_title = (RelativeLayout) findViewById(R.id.re_title);
        re_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
      }
