// Replacement for the app's backend, for tests and the start command: the one in-memory store of
// StubServer (members, SMS codes, posts, sign-ups, messages, photos, points, spending, recharges,
// privacy, complaints, messages left, notices, news, the newest version and the /uploads files).
// Every list keeps insertion order, so "newest first" is the reverse of it, whatever the clock says.
// Tests reach it through StubServer.store() and their own helpers (src/test/java/stubserver/TestStore).
package stubserver;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {

    /** Members a page of /ByApi/User/users, /city and /select. */
    static final int MEMBERS_PER_PAGE = 10;
    /** Posts a page of /ByApi/Invite/index (Fragment_packing counts on three). */
    static final int POSTS_PER_PAGE = 3;

    /** The member keys Fragment_pal reads, in the order the lists send them (pwd is never sent). */
    static final String[] MEMBER_KEYS = {"id", "username", "header", "sex", "age", "height", "weight", "weights",
            "job", "job_s", "language", "level", "province", "city", "mood", "qq", "wechat", "wechatid", "tel", "mail",
            "birthday", "marriage", "summary", "experience", "spendpower", "charge", "free", "blog", "escorts",
            "look_photo", "send_limit", "tel_limit", "type", "view", "video_check", "attest", "logins", "qqid",
            "vip", "points", "status", "freeze", "jointime", "update_time"};

    /** The keys /ByApi/User/compile may change. */
    static final String[] EDITABLE_KEYS = {"username", "sex", "age", "height", "weight", "weights", "job", "job_s",
            "language", "level", "province", "city", "mood", "qq", "wechat", "mail", "birthday", "marriage",
            "summary", "experience"};

    public static class Member {
        public final long id;
        /** Text fields (tel, username, header, sex, age, city, qq, ...); a key never set is absent. */
        public final Map<String, String> profile = new HashMap<String, String>();
        public String pwdMd5;
        public int vip;
        public int points;
        public int pointsAll;
        /** 1 nothing certified, 2 phone, 3 video, 4 both. */
        public int status = 1;
        public boolean frozen;
        public final long jointime;

        Member(long id, long jointime) {
            this.id = id;
            this.jointime = jointime;
        }

        public String get(String key) {
            return profile.get(key);
        }
    }

    public static class Message {
        public long id, userid, toid, time;
        public String content;
    }

    public static class Post {
        public long id, userid;
        /** 0 待审核, 1 审核通过. */
        public int status;
        public long time, updateTime, startTime, deadline;
        /** title, type, remuneration, destination, pay_way, es__num, plan, es_sex, es_age. */
        public final Map<String, String> fields = new HashMap<String, String>();
    }

    public static class Signup {
        public long id, esId, userid, time;
        public String content, tel, wechat;
    }

    public static class Photo {
        public long userid, time;
        public String img;
    }

    public static class Spending {
        public long userid, time;
        public String content, number;
    }

    public static class Recharge {
        public long userid, time;
        public String payType, payTypeName, money, body, remark;
    }

    public static class Left {
        /** The phone number of the member it is for; name: who left it. */
        public String tel, name, content;
        public long time;
    }

    public static class Notice {
        /** null: for every member. */
        public Long userid;
        public long time;
        public String content;
    }

    public static class News {
        public long id, time;
        public int view;
        public String type, title, summary, content, img;
    }

    public static class Complaint {
        public String toid, userid, tel, mail, content;
        public long time;
    }

    final List<Member> members = new ArrayList<Member>();
    final Map<String, String> smsCodes = new HashMap<String, String>();
    final List<Message> messages = new ArrayList<Message>();
    final List<Post> posts = new ArrayList<Post>();
    final List<Signup> signups = new ArrayList<Signup>();
    final List<Photo> photos = new ArrayList<Photo>();
    final List<Spending> spendings = new ArrayList<Spending>();
    final List<Recharge> recharges = new ArrayList<Recharge>();
    final List<Left> lefts = new ArrayList<Left>();
    final List<Notice> notices = new ArrayList<Notice>();
    final List<News> news = new ArrayList<News>();
    final List<Complaint> complaints = new ArrayList<Complaint>();
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /** The last bounds /ByApi/User/select was sent; its next pages bring only a page. */
    Map<String, String> lastFilter = new HashMap<String, String>();
    int versionCode;
    String versionUrl;
    private long seq;
    private final Random random = new Random();

    long nextId() {
        return ++seq;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---------------------------------------------------------------- used by StubServer

    synchronized long addMessage(long from, long to, String content, long time) {
        Message msg = new Message();
        msg.id = nextId();
        msg.userid = from;
        msg.toid = to;
        msg.content = content;
        msg.time = time;
        messages.add(msg);
        return msg.id;
    }

    /** A message left by name for the member with phone number tel (/ByApi/Ask/message). */
    synchronized void addLeft(String tel, String name, String content, long time) {
        Left l = new Left();
        l.tel = tel;
        l.name = name;
        l.content = content;
        l.time = time;
        lefts.add(l);
    }

    /** A notice for one member, or for every member when userid is null (/ByApi/User/notice). */
    synchronized void addNotice(Long userid, String content, long time) {
        Notice n = new Notice();
        n.userid = userid;
        n.content = content;
        n.time = time;
        notices.add(n);
    }

    /** A news item (/ByApi/News/news); img is a server path such as "/uploads/...". */
    synchronized long addNews(String type, String title, String summary, String content, String img, long time) {
        News n = new News();
        n.id = nextId();
        n.type = type;
        n.title = title;
        n.summary = summary;
        n.content = content;
        n.img = img;
        n.time = time;
        news.add(n);
        return n.id;
    }

    /** The newest version /ByApi/Version/version answers; a url starting with "/" is on this server. */
    synchronized void setVersion(int versionCode, String url) {
        this.versionCode = versionCode;
        this.versionUrl = url;
    }

    /** Files served under /uploads/... (path starts with "/uploads/"). */
    synchronized byte[] file(String path) {
        return files.get(path);
    }

    Member newMember() {
        Member m = new Member(nextId(), now());
        members.add(m);
        return m;
    }

    Member findMember(String id) {
        if (id == null) {
            return null;
        }
        for (Member m : members) {
            if (String.valueOf(m.id).equals(id.trim())) {
                return m;
            }
        }
        return null;
    }

    Member findByTel(String tel) {
        for (Member m : members) {
            if (tel != null && tel.equals(m.profile.get("tel"))) {
                return m;
            }
        }
        return null;
    }

    Member findByQqid(String qqid) {
        for (Member m : members) {
            if (qqid != null && qqid.equals(m.profile.get("qqid"))) {
                return m;
            }
        }
        return null;
    }

    Post findPost(String id) {
        for (Post p : posts) {
            if (id != null && String.valueOf(p.id).equals(id.trim())) {
                return p;
            }
        }
        return null;
    }

    String newSmsCode(String tel) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(tel, code);
        return code;
    }

    /** Every key Fragment_pal reads; a value never set is null. */
    Map<String, Object> memberJson(Member m) {
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        for (String key : MEMBER_KEYS) {
            if (key.equals("id")) {
                o.put(key, m.id);
            } else if (key.equals("vip")) {
                o.put(key, m.vip);
            } else if (key.equals("points")) {
                o.put(key, m.points);
            } else if (key.equals("status")) {
                o.put(key, m.status);
            } else if (key.equals("freeze")) {
                o.put(key, m.frozen ? 1 : 0);
            } else if (key.equals("jointime")) {
                o.put(key, m.jointime);
            } else {
                o.put(key, m.profile.get(key));
            }
        }
        return o;
    }

    /** A field of a member, or null for nobody. */
    static String field(Member m, String key) {
        return m == null ? null : m.profile.get(key);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static final Pattern NUMBER = Pattern.compile("\\d+");

    /**
     * A time the app sends or data.txt gives, as Unix seconds: digits are seconds, text such as
     * "2017-1-5" or "2017-01-05 12:30:00" is read as year, month, day [, hour, minute, second] in
     * this machine's time zone; anything else gives dflt.
     */
    static long parseTime(String s, long dflt) {
        if (s == null || s.trim().length() == 0) {
            return dflt;
        }
        s = s.trim();
        if (s.matches("\\d+")) {
            return Long.parseLong(s);
        }
        Matcher mt = NUMBER.matcher(s);
        List<Integer> n = new ArrayList<Integer>();
        while (mt.find() && n.size() < 6) {
            n.add(Integer.parseInt(mt.group()));
        }
        if (n.size() < 3 || n.get(0) < 1000) {
            return dflt;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(n.get(0), n.get(1) - 1, n.get(2), n.size() > 3 ? n.get(3) : 0, n.size() > 4 ? n.get(4) : 0,
                n.size() > 5 ? n.get(5) : 0);
        return c.getTimeInMillis() / 1000;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
