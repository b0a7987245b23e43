/*
 * Mutable bean for one member, filled through 45 setters. Only 16 fields have getters (age, vip,
 * username, weight, wechat, tel, status, id, qq, city, height, level, job, language, mood and
 * tel_limit), so the other 29, header and pwd among them, are written but never read back through
 * this class. Values are stored exactly as passed, with no parsing or checks.
 */
package hk.gardetro.com.myh_love.dto;

/**
 * One member of the 柏拉图 list, as User/users, User/select and User/city send it. Every value is
 * the text optString gives, so a value the member never set is "null".
 */
public class Fragment_Pal {
    /**
     * Numeric-looking values such as age, height and weight stay text. A reader doing arithmetic
     * must parse them and handle the literal "null" text, which Integer.parseInt rejects with
     * NumberFormatException.
     */
    private String age;
    /**
     * weights and weight are separate fields, each with its own setter, and only weight has a
     * getter.
     */
    private String weights;
    /**
     * wechatid sits beside wechat and qqid beside qq as separate fields; only wechat and qq can be
     * read back.
     */
    private String wechatid;
    private String vip;
    private String view;
    private String video_check;
    private String username;
    private String update_time;
    private String type;
    private String weight;
    private String wechat;
    private String tel;
    private String summary;
    private String status;
    private String id;
    private String pwd;
    private String header;
    private String spendpower;
    private String province;
    private String sex;
    private String qq;
    private String mail;
    private String birthday;
    private String marriage;
    private String city;
    private String look_photo;
    private String send_limit;
    private String height;
    private String level;
    private String job;
    private String language;
    private String experience;
    private String charge;
    private String mood;
    private String free;
    private String blog;
    /**
     * jointime and update_time stay as text with no time parsing here, and neither has a getter in
     * this class.
     */
    private String jointime;
    private String escorts;
    private String points;
    private String attest;
    private String logins;
    private String job_s;
    private String freeze;
    private String qqid;
    private String tel_limit;

    public String getAge() {
        return age;
    }

    /**
     * Setters neither trim nor convert, so " 25" and "25" are stored as different values.
     */
    public void setAge(String age) {
        this.age = age;
    }

    public void setWeights(String weights) {
        this.weights = weights;
    }

    public void setWechatid(String wechatid) {
        this.wechatid = wechatid;
    }

    /**
     * Compare with constant.equals(getVip()), so that both a null field and the "null" text fall
     * through without a NullPointerException.
     */
    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setView(String view) {
        this.view = view;
    }

    public void setVideo_check(String video_check) {
        this.video_check = video_check;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * id is text, so two members match by equals on the strings, and the "null" text from two
     * missing ids would compare equal.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setSpendpower(String spendpower) {
        this.spendpower = spendpower;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    /**
     * A display that shows this value directly prints the four letters null when the member gave
     * no city.
     */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLook_photo(String look_photo) {
        this.look_photo = look_photo;
    }

    public void setSend_limit(String send_limit) {
        this.send_limit = send_limit;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getMood() {
        return mood;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public void setBlog(String blog) {
        this.blog = blog;
    }

    public void setJointime(String jointime) {
        this.jointime = jointime;
    }

    public void setEscorts(String escorts) {
        this.escorts = escorts;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setAttest(String attest) {
        this.attest = attest;
    }

    public void setLogins(String logins) {
        this.logins = logins;
    }

    public void setJob_s(String job_s) {
        this.job_s = job_s;
    }

    public void setFreeze(String freeze) {
        this.freeze = freeze;
    }

    public void setQqid(String qqid) {
        this.qqid = qqid;
    }

    public String getTel_limit() {
        return tel_limit;
    }

    public void setTel_limit(String tel_limit) {
        this.tel_limit = tel_limit;
    }
}
