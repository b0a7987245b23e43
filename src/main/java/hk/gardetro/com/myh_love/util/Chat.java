/*
 * Orders ChatInfo objects by ascending getDate() value, so sorting puts smaller dates first; other
 * argument types fail the cast.
 */
package hk.gardetro.com.myh_love.util;

import hk.gardetro.com.myh_love.chat.bean.ChatInfo;

import java.util.Comparator;

public class Chat implements Comparator {
    public int compare(Object object1, Object object2) {// 实现接口中的方法
        ChatInfo chat1 = (ChatInfo) object1; // 强制转换
        ChatInfo chat2 = (ChatInfo) object2;
        return chat1.getDate() - chat2.getDate();
    }
}
