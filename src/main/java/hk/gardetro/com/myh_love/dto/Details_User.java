package hk.gardetro.com.myh_love.dto;

/**
 * One message left on a post: who wrote it, the text, the header URL and the time in Unix seconds.
 */
public class Details_User {
    private String username;
    private String content;
    private String header;
    private int time;

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public String getHeader() {
        return header;
    }

    public int getTime() {
        return time;
    }
}
