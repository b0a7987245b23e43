/*
 * Orders Details_User objects by descending getTime(): user2 minus user1 puts the larger time
 * first, e.g. 5 before 3.
 */
package hk.gardetro.com.myh_love.util;

import hk.gardetro.com.myh_love.dto.Details_User;

import java.util.Comparator;

public class Details implements Comparator {
    public int compare(Object object1, Object object2) {// 实现接口中的方法
        Details_User user1 = (Details_User) object1; // 强制转换
        Details_User user2 = (Details_User) object2;
        return user2.getTime() - user1.getTime();
    }
}
