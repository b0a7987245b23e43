/*
 * Plain record of one points entry, with a getter and setter for each field.
 */
package hk.gardetro.com.myh_love.dto;

/**
 * 积分明细：充值备注或消费内容，以及时间（Unix 秒）
 */
public class Integral {
    private String remark;//备注
    private String content;//消费内容
    /**
     * Widen before converting to milliseconds: time * 1000L is correct, while time * 1000
     * overflows int for current timestamps.
     */
    private int time;//时间

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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
}
