/*
 * Orders Fragment_Packing objects by descending getTime(): compare returns packing2 minus
 * packing1, so with times 10 and 4 the 10 sorts first.
 */
package hk.gardetro.com.myh_love.util;

import hk.gardetro.com.myh_love.dto.Fragment_Packing;

import java.util.Comparator;

public class Pack implements Comparator {
    public int compare(Object object1, Object object2) {// 实现接口中的方法
        Fragment_Packing packing1 = (Fragment_Packing) object1; // 强制转换
        Fragment_Packing packing2 = (Fragment_Packing) object2;
        return packing2.getTime() - packing1.getTime();
    }
}
