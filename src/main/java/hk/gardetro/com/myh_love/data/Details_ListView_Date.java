/*
 * Supplies two sample message entries; each Details_ListView holds a username, message text, the
 * activity_log mipmap as avatar, and a time.
 */
package hk.gardetro.com.myh_love.data;

import hk.gardetro.com.myh_love.R;
import hk.gardetro.com.myh_love.dto.Details_ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 留言数据
 */

public class Details_ListView_Date {
    public List<Details_ListView> Details() {
        List<Details_ListView> list = new ArrayList<>();

        Details_ListView details1 = new Details_ListView();
        details1.setUsername("爱旅游");
        details1.setContent("我有兴趣");
        details1.setHeader(R.mipmap.activity_log);
        // The time is stored as preformatted text giving date and minute, not as a date value, so
        // no parsing or formatting happens here.
        details1.setTime("2016-10-26 10:17");
        list.add(details1);

        Details_ListView details2 = new Details_ListView();
        details2.setUsername("伴游");
        details2.setContent("请联系我");
        details2.setHeader(R.mipmap.activity_log);
        details2.setTime("2016-10-26 12:10");
        list.add(details2);
        return list;

    }
}
