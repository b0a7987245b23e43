/*
 * Detail screen that shows the title, date and content strings put into the extras by the news
 * list, with a return bar and a return icon that both close it.
 */
package hk.gardetro.com.myh_love.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.gardetro.com.myh_love.R;

//内容详情页面
public class TravelActicity_item extends Activity {
      private RelativeLayout re_return;
      private TextView tv_title,tv_time,tv_content;
      private ImageView iv_travel_return;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_activity_item);
        re_return= (RelativeLayout) findViewById(R.id.re_return);
        re_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
         // 获取内容
        Bundle bundel = this.getIntent().getExtras();
        // Reads the three strings the list screen put in; time is already formatted as "MM.dd".
        String title = (String) bundel.getSerializable("title");
        String time = (String) bundel.getSerializable("time");
        String content = (String) bundel.getSerializable("content");
        // 分配输出内容

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);

        iv_travel_return = (ImageView) findViewById(R.id.iv_travel_return);
        // 返回按钮
        iv_travel_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
         // 输出内容
        tv_title.setText(title);
        // Four tab characters are added before the content to indent its first line.
        tv_content.setText("\t\t\t\t" + content);
        tv_time.setText(time);

    }
}
