/*
 * Holds one photo's upload time as int seconds, plus avatar and title text, each with a getter and
 * setter pair.
 */
package hk.gardetro.com.myh_love.dto;

/**
 * 会员相册中的一张照片
 */
public class Spped_Photo {
    /**
     * 上传时间（秒）
     */
    private int time;
    /**
     * 会员头像
     */
    private String avatar;
    /**
     * 会员昵称
     */
    private String title;

    /**
     * Widen before converting: time * 1000L gives milliseconds, while time * 1000 overflows int.
     */
    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
