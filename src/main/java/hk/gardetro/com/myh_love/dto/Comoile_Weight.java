/*
 * Stores one weight entry as an int and a String. The getters return exactly what the setters last
 * stored, with no checks.
 */
package hk.gardetro.com.myh_love.dto;

public class Comoile_Weight {
    /**
     * Defaults to zero until setImg_weight is called, and negative values are not rejected.
     */
    private int img_weight;
    private String tv_weight;

    public String getTv_weight() {
        return tv_weight;
    }

    public void setTv_weight(String tv_weight) {
        this.tv_weight = tv_weight;
    }

    public int getImg_weight() {
        return img_weight;
    }

    public void setImg_weight(int img_weight) {
        this.img_weight = img_weight;
    }
}
