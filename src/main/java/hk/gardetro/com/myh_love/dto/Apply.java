/*
 * Plain holder for one applicant, filled through setters. header, time, content and username are
 * all text. header has a setter but no getter, so only the other three can be read back through
 * this class.
 */
package hk.gardetro.com.myh_love.dto;

/**
 * 申请人列表（Apply_Activity）中的一个申请人
 */
public class Apply {
    private String header;
    private String time;
    private String content;
    private String username;

    public void setHeader(String header) {
        this.header = header;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
