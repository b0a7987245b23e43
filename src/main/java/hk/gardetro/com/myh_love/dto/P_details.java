/*
 * Carries four String values for one list item, each with its own getter and setter. None of the
 * setters validates input, so every field is null until set and may be set back to null.
 */
package hk.gardetro.com.myh_love.dto;

public class P_details {
    /**
     * Held as a String rather than an image type, so whatever reads it must interpret the text
     * itself.
     */
    private  String iv_item_header;
    private String tv_item_name;
    private String tv_item_cotent;
    /**
     * Kept as free text, so no time format is enforced when the value is stored.
     */
    private String tv_item_time;

    public String getIv_item_header() {
        return iv_item_header;
    }

    public void setIv_item_header(String iv_item_header) {
        this.iv_item_header = iv_item_header;
    }

    public String getTv_item_name() {
        return tv_item_name;
    }

    public void setTv_item_name(String tv_item_name) {
        this.tv_item_name = tv_item_name;
    }

    public String getTv_item_cotent() {
        return tv_item_cotent;
    }

    public void setTv_item_cotent(String tv_item_cotent) {
        this.tv_item_cotent = tv_item_cotent;
    }

    public String getTv_item_time() {
        return tv_item_time;
    }

    public void setTv_item_time(String tv_item_time) {
        this.tv_item_time = tv_item_time;
    }
}
