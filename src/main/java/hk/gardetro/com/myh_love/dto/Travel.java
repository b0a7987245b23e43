/*
 * Carries one article as plain strings set field by field; only the title, content and time can be
 * read back here. The time holds Unix seconds as digits, the form DateUtils.timedate and timet
 * accept, since both pass it to Long.parseLong.
 */
package hk.gardetro.com.myh_love.dto;

/**
 * 资讯（旅游）文章
 */
public class Travel {
    private String id;
    private String view;//浏览量
    private String type;//类型
    private String titile;//标题
    private String summary;//摘要
    private String content;//内容
    private String img;//图片路径
    private String time;//时间（Unix 秒）

    public void setId(String id) {
        this.id = id;
    }

    public void setView(String view) {
        this.view = view;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitile() {
        return titile;
    }

    public void setTitile(String titile) {
        this.titile = titile;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
