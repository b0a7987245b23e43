/*
 * Mutable holder for one String, img64, exposed through a plain getter and setter.
 */
package hk.gardetro.com.myh_love.util;

public class Img64 {
    private String img64 ;

    public String getImg64() {
        return img64;
    }

    public void setImg64(String img64) {
        this.img64 = img64;
    }
}
