package hk.gardetro.com.myh_love.dto;

/**
 * One message of the outbox (Ask/send) or the inbox (Ask/receive): who sent it, to whom, the text,
 * the time in Unix seconds, and the other party's avatar and name.
 */
public class Send_Receive {
    private String userid;
    private String toid;
    private String content;
    private int time;
    private String header;
    private String username;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getToid() {
        return toid;
    }

    public void setToid(String toid) {
        this.toid = toid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
