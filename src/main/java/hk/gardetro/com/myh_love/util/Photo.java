/*
 * Orders Spped_Photo objects by descending getTime(); compare casts both raw arguments, so mixing
 * in other types throws ClassCastException.
 */
package hk.gardetro.com.myh_love.util;

import hk.gardetro.com.myh_love.dto.Spped_Photo;

import java.util.Comparator;

public class Photo implements Comparator {
    public int compare(Object object1, Object object2) {// 实现接口中的方法
        Spped_Photo photo1 = (Spped_Photo) object1; // 强制转换
        Spped_Photo photo2 = (Spped_Photo) object2;
        return photo2.getTime() - photo1.getTime();
    }
}
