package hk.gardetro.com.myh_love.dto;

/**
 * The publish date of one post, already formatted ("MM.dd").
 */
public class Packing_Time {
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
