/*
 * Orders Integral objects by descending getTime(), subtracting the first from the second; e.g.
 * times 3 and 7 sort as 7, 3.
 */
package hk.gardetro.com.myh_love.util;

import hk.gardetro.com.myh_love.dto.Integral;

import java.util.Comparator;

public class In implements Comparator {

    @Override
    public int compare(Object object1, Object object2) {// 实现接口中的方法
        Integral integral1 = (Integral) object1; // 强制转换
        Integral integral2 = (Integral) object2;
        return integral2.getTime() - integral1.getTime();
    }
}
