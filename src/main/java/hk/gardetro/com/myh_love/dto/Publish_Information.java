/*
 * Mutable record of one of the member's own posts, with all 18 fields as Strings so that Java
 * serialization writes each as it is. Every field has a setter, but only title, status, time,
 * es_age, destination, start_time, deadline, es__num, es_sex and plan have getters; the remaining
 * eight are carried along but not read through this class.
 */
package hk.gardetro.com.myh_love.dto;

import java.io.Serializable;

/**
 * 我发布的信息（邀约），放进 Bundle 传给我的发布页，所以要可序列化
 */
public class Publish_Information implements Serializable {
    /**
     * No serialVersionUID is declared, so one is computed from the class's shape, and adding,
     * removing or retyping a field changes it.
     */
    private String title;//标题
    /**
     * Held as text, so test with "1".equals(status) rather than parsing; under that test a null or
     * any other value counts as not approved.
     */
    private String status;//审核状态 0 待审核 1 审核通过
    /**
     * Text, unlike the int time of Fragment_Packing, so a reader must parse it before any date
     * arithmetic.
     */
    private String time;//发布时间
    private String es_age;//年龄要求
    private String destination;//地点
    private String start_time;//开始时间
    private String deadline;//截止时间
    private String es__num;//人数
    private String es_sex;//性别要求
    private String plan;//计划
    private String expire;//过期
    private String num;//报名人数
    private String pay_way;//买单方式
    private String remuneration;//酬劳
    private String type;//类型
    private String view;//浏览量
    private String sticky;//置顶
    private String update_time;//更新时间

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getEs_age() {
        return es_age;
    }

    public void setEs_age(String es_age) {
        this.es_age = es_age;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getEs__num() {
        return es__num;
    }

    public void setEs__num(String es__num) {
        this.es__num = es__num;
    }

    public String getEs_sex() {
        return es_sex;
    }

    public void setEs_sex(String es_sex) {
        this.es_sex = es_sex;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPay_way(String pay_way) {
        this.pay_way = pay_way;
    }

    public void setRemuneration(String remuneration) {
        this.remuneration = remuneration;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setView(String view) {
        this.view = view;
    }

    public void setSticky(String sticky) {
        this.sticky = sticky;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
