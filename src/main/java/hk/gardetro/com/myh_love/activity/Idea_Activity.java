/*
 * Feedback screen that loads its layout, stores the views in fields inherited from UtilActivity,
 * and wires click handling. onCreate must call Int before Listener, because Listener uses the
 * fields that Int fills. Only the return row has a case in onClick, where it closes the screen.
 */
package hk.gardetro.com.myh_love.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.UtilActivity;

/*
* 意见反馈页面
* */
public class Idea_Activity extends UtilActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice_feedback);
        Int();
        Listener();
    }

    public void Int() {
        idea_re_return = (RelativeLayout) findViewById(R.id.re_return);
        idea_ed_suggest = (EditText) findViewById(R.id.ed_suggest);
        idea_tv_put = (TextView) findViewById(R.id.tv_put);
        idea_img_return = (ImageView) findViewById(R.id.img_return);
    }

    public void Listener() {
        idea_tv_put.setOnClickListener(this);
        idea_re_return.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.re_return:
                finish();
                break;
        }
    }
}
