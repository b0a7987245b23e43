/*
 * Plain data holder for one chat message, with public display fields (content, fromOrTo, time)
 * beside private ones reached only through setters, getters or the four-argument constructor.
 * Nothing here turns date into time, so whatever builds a message has to fill each field it needs.
 */
package hk.gardetro.com.myh_love.chat.bean;

/**
 * 一条聊天消息
 */
public class ChatInfo {
    /**
     * 消息内容
     */
    public String content;
    /**
     * 1：我发出的消息；0：对方发来的消息
     */
    public int fromOrTo;
    /**
     * 显示用的时间
     */
    public String time;
    private String id;
    private String userid;
    private String toid;
    private String contents;
    private String header;
    /**
     * 发送时间（秒）
     */
    private int date;

    public ChatInfo() {
    }

    /**
     * Sets only date, contents, fromOrTo and header; content, time, id, userid and toid keep their
     * default of null.
     */
    public ChatInfo(int date, String contents, int fromOrTo, String header) {
        this.date = date;
        this.contents = contents;
        this.fromOrTo = fromOrTo;
        this.header = header;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setToid(String toid) {
        this.toid = toid;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public String getHeader() {
        return header;
    }
}
