package hk.gardetro.com.myh_love.dto;

/**
 * The start date of one post, already formatted ("MM.dd").
 */
public class Start_time {
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
