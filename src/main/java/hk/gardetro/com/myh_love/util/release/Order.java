/*
 * Typed comparator ordering ChatInfo by ascending getDate(), the same ordering Chat gives without
 * casts.
 */
package hk.gardetro.com.myh_love.util.release;

import hk.gardetro.com.myh_love.chat.bean.ChatInfo;

import java.util.Comparator;

public class Order implements Comparator<ChatInfo> {
    @Override
    public int compare(ChatInfo lhs, ChatInfo rhs) {
        return lhs.getDate() - rhs.getDate();
    }
}
