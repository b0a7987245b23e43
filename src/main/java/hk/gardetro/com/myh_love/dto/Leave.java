/*
 * Holds one message, with content, name, time and header all as text. header can be set but has no
 * getter, so only content, name and time can be read back. time is stored as already-formatted
 * text, not seconds.
 */
package hk.gardetro.com.myh_love.dto;

/**
 * 留言: one message left for the member, shown by Leave_BaseAdapter.
 */
public class Leave {
    private String content;
    private String name;
    private String time;
    private String header;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
