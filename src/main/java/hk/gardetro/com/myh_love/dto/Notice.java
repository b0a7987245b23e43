/*
 * Holds two text fields, content and time, each with a getter and setter; time is already text, so
 * no conversion happens here.
 */
package hk.gardetro.com.myh_love.dto;

/**
 * 系统消息: one notice, shown by Notice_BaseAdapter.
 */
public class Notice {
    private String content;
    private String time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
