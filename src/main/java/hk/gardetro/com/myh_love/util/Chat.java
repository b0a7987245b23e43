package hk.gardetro.com.myh_love.util;

import hk.gardetro.com.myh_love.chat.bean.ChatInfo;

import java.util.Comparator;

/**
 * Orders ChatInfo items by ascending getDate; other element types make the cast throw.
 */
public class Chat implements Comparator {
    public int compare(Object object1, Object object2) {// 实现接口中的方法
        ChatInfo user1 = (ChatInfo) object1; // 强制转换
        ChatInfo user2 = (ChatInfo) object2;
        return user1.getDate() - user2.getDate();
    }
}
