/*
 * Carries one post as a mutable bean, filled one field at a time through its setters. All 38
 * fields are text except time, which is an int. Only 22 fields have getters; expire, pay_way,
 * view, num, status, sticky, update_time, vip, statu, vip_status, username, city, level, header,
 * province and name can be set but not read back through this class.
 */
package hk.gardetro.com.myh_love.dto;

/**
 * One recruitment post of the posts list, as /ByApi/Invite/index sends it. time is Unix seconds;
 * start_time and deadline are Unix seconds as text; apply_header is the raw JSON array of the
 * sign-ups' headers.
 */
public class Fragment_Packing {
    private String title;
    /**
     * Uses the same encoding as start_time: seconds as text, never converted in this class.
     */
    private String deadline;
    private String destination;
    private String es__num;
    private String es_age;
    private String es_sex;
    private String expire;
    private String id;
    private String userid;
    private String type;
    private String remuneration;
    private String pay_way;
    private String plan;
    private String view;
    private String num;
    /**
     * An int holds at most 2147483647, so Unix seconds fit, but converting them to milliseconds
     * must widen first: 1700000000 * 1000 overflows int, while 1700000000 * 1000L gives
     * 1700000000000.
     */
    private int time;
    private String status;
    /**
     * Because this is text, any arithmetic needs Long.parseLong first, which throws
     * NumberFormatException on null or on non-numeric text.
     */
    private String start_time;
    private String sticky;
    private String update_time;
    private String vip;
    private String statu;
    private String vip_status;
    private String username;
    private String age;
    private String city;
    private String level;
    private String weight;
    private String header;
    private String height;
    private String tel;
    private String job;
    private String qq;
    private String wechat;
    private String tel_limit;
    private String province;
    private String name;
    /**
     * Kept unparsed, so each reader parses the JSON array text itself; a null or malformed value
     * fails at that step, not when it is set.
     */
    private String apply_header;

    public String getTitle() {
        return title;
    }

    /**
     * Setters store the value exactly as given, with no trimming, null check or parsing, so empty
     * or null values pass straight through to whoever reads them.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getDeadline() {
        return deadline;
    }

    /**
     * Nothing here checks that the text is numeric; a bad value only shows up when a reader parses
     * it.
     */
    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getEs__num() {
        return es__num;
    }

    public void setEs__num(String es__num) {
        this.es__num = es__num;
    }

    public String getEs_age() {
        return es_age;
    }

    public void setEs_age(String es_age) {
        this.es_age = es_age;
    }

    public String getEs_sex() {
        return es_sex;
    }

    public void setEs_sex(String es_sex) {
        this.es_sex = es_sex;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    /**
     * id and userid are both text, so compare them with equals rather than ==, because each setter
     * keeps whichever String instance it receives.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemuneration() {
        return remuneration;
    }

    public void setRemuneration(String remuneration) {
        this.remuneration = remuneration;
    }

    public void setPay_way(String pay_way) {
        this.pay_way = pay_way;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public void setView(String view) {
        this.view = view;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getTime() {
        return time;
    }

    /**
     * Takes an int, so a caller reading JSON must convert first; a value above 2147483647 cannot
     * be stored.
     */
    public void setTime(int time) {
        this.time = time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setSticky(String sticky) {
        this.sticky = sticky;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setStatu(String statu) {
        this.statu = statu;
    }

    public void setVip_status(String vip_status) {
        this.vip_status = vip_status;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getTel_limit() {
        return tel_limit;
    }

    public void setTel_limit(String tel_limit) {
        this.tel_limit = tel_limit;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApply_header() {
        return apply_header;
    }

    public void setApply_header(String apply_header) {
        this.apply_header = apply_header;
    }
}
