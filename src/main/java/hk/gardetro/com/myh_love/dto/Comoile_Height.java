/*
 * Holds one height entry as an int and a String pair. Each field is read and written through a
 * plain getter and setter with no checks.
 */
package hk.gardetro.com.myh_love.dto;

public class Comoile_Height {
    private int img_height;
    /**
     * Stays null until setTv_height is called, while img_height starts at zero.
     */
    private String tv_height;

    public String getTv_height() {
        return tv_height;
    }

    public void setTv_height(String tv_height) {
        this.tv_height = tv_height;
    }

    public int getImg_height() {
        return img_height;
    }

    public void setImg_height(int img_height) {
        this.img_height = img_height;
    }
}
