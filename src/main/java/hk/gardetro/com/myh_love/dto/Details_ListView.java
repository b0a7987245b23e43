package hk.gardetro.com.myh_love.dto;

/**
 * One sample message of data/Details_ListView_Date: name, text, avatar resource and time as text.
 */
public class Details_ListView {
    private String username;
    private String content;
    private int header;
    private String time;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHeader(int header) {
        this.header = header;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
