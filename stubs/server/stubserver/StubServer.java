// Replacement for the app's backend, for tests and the start command: the /ByApi/... and
// /Api/Point/... endpoints the app calls (form-encoded POST bodies or GET query strings in,
// the JSON shapes the app parses out) and GET /uploads/... files, on the JDK's own HttpServer
// over the one in-memory Store. At start it loads stubs/server/uploads/ (the three ad images of
// Fragment_pal and app/myh_love.apk, a placeholder for the update's download; what the app uploads
// is kept in memory beside them), stubs/server/qzapp/ (the avatar the QQ stand-in names) and
// stubs/server/data.txt (the newest version, first notices, news and messages left).
// Start: StubServer.start("127.0.0.1", 0, new File("stubs/server")) in-process (AppTest does),
// or `java stubserver.StubServer [port]`; the app finds it through -Dmyh_love.url=<url()>.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import static stubserver.Json.obj;

public class StubServer {

    final HttpServer server;
    private final Store store = new Store();
    private final String url;

    private StubServer(String host, int port, File dir) throws IOException {
        load(dir);
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }
        }));
        server.start();
        url = "http://" + host + ":" + server.getAddress().getPort();
    }

    /** Starts a server on host:port (0 = a free port) with the files and data of dir (stubs/server). */
    public static StubServer start(String host, int port, File dir) throws IOException {
        return new StubServer(host, port, dir);
    }

    /** "http://host:port", the value for the myh_love.url setting. */
    public String url() {
        return url;
    }

    public Store store() {
        return store;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer s = start("127.0.0.1", port, new File("stubs/server"));
        System.out.println(s.url());
    }

    // ---------------------------------------------------------------- start data

    private void load(File dir) throws IOException {
        for (String folder : new String[]{"uploads", "qzapp"}) {
            File files = new File(dir, folder);
            if (files.isDirectory()) {
                loadFiles(files, "/" + folder);
            }
        }
        File data = new File(dir, "data.txt");
        if (!data.isFile()) {
            return;
        }
        for (String line : Files.readAllLines(data.toPath(), java.nio.charset.StandardCharsets.UTF_8)) {
            if (line.trim().length() == 0 || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t");
            if (f[0].equals("version")) {
                store.setVersion(Integer.parseInt(f[1].trim()), f[2].trim());
            } else if (f[0].equals("notice")) {
                store.addNotice(null, f[2], Store.parseTime(f[1], Store.now()));
            } else if (f[0].equals("news")) {
                store.addNews(f[1], f[3], f[4], f[5], f[6], Store.parseTime(f[2], Store.now()));
            } else if (f[0].equals("left")) {
                store.addLeft(f[1].trim(), f[2], f[4], Store.parseTime(f[3], Store.now()));
            }
        }
    }

    private void loadFiles(File dir, String path) throws IOException {
        File[] list = dir.listFiles();
        if (list == null) {
            return;
        }
        for (File f : list) {
            if (f.isDirectory()) {
                loadFiles(f, path + "/" + f.getName());
            } else {
                store.files.put(path + "/" + f.getName(), Files.readAllBytes(f.toPath()));
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/uploads/") || path.startsWith("/qzapp/")) {
                byte[] b = store.file(path);
                if (b == null) {
                    send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
                } else {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
                            : "application/octet-stream", b);
                }
                return;
            }
            Map<String, String> p = new HashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(readAll(ex.getRequestBody()), "UTF-8"), p);
            Object answer;
            synchronized (store) {
                answer = answer(path, p);
            }
            if (answer == null) {
                send(ex, 404, "application/json; charset=utf-8", "{}".getBytes("UTF-8"));
            } else {
                send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes("UTF-8"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bo.write(buf, 0, n);
        }
        return bo.toByteArray();
    }

    /** name=value&... ; a name without "=" (a Java null the app sent) is present with a null value. */
    private static void parseForm(String s, Map<String, String> p) throws IOException {
        if (s == null || s.length() == 0) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                p.put(URLDecoder.decode(pair, "UTF-8"), null);
            } else {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    // ---------------------------------------------------------------- endpoints

    private Object answer(String path, Map<String, String> p) {
        switch (path) {
            // account
            case "/ByApi/Login/sendsms": return sendsms(p);
            case "/ByApi/Save/index": return register(p);
            case "/ByApi/Login/index": return login(p);
            case "/ByApi/Pwd/pwd": return resetPwd(p);
            case "/ByApi/Login/thirdLogin": return thirdLogin(p);
            case "/ByApi/User/mobile": return mobile(p);
            // members
            case "/ByApi/User/users": return users(p);
            case "/ByApi/User/city": return users(p);
            case "/ByApi/User/select": return select(p);
            case "/ByApi/User/photo": return photo(p);
            case "/ByApi/Point/point": return setPoints(p);
            case "/ByApi/Point/getPoint": return spend(p);
            // chat
            case "/ByApi/Coze/coze": return coze(p);
            case "/ByApi/Ask/person2": return person2(p);
            case "/ByApi/Ask/send": return sendReceive(p, true);
            case "/ByApi/Ask/receive": return sendReceive(p, false);
            // posts
            case "/ByApi/About/about": return publish(p);
            case "/ByApi/Invite/index": return invites(p);
            case "/ByApi/Tosignup/tosignup": return signup(p);
            case "/ByApi/Ask/invite": return myPosts(p);
            case "/ByApi/Ask/apply": return applies(p);
            // me
            case "/ByApi/Ask/ask": return ask(p);
            case "/ByApi/User/compile": return compile(p);
            case "/ByApi/User/upload": return upload(p);
            case "/ByApi/Privacy/privacy": return privacy(p);
            // points, notices, news, complaints, version
            case "/Api/Point/allPoint": return allPoint(p);
            case "/Api/Point/payPoint": return payPoint(p);
            case "/Api/Point/userPoint": return userPoint(p);
            case "/ByApi/Point/sendPoint": return sendPoint(p);
            case "/ByApi/Ask/message": return leftMessages(p);
            case "/ByApi/User/notice": return notices(p);
            case "/ByApi/News/news": return news();
            case "/ByApi/Complain/Complain": return complain(p);
            case "/ByApi/Version/version": return version();
            default: return null;
        }
    }

    private static Map<String, Object> code(int code) {
        return obj("prompt", obj("code", code));
    }

    /** A value the app sent, or null when it sent none, an empty one or Java null as text. */
    private static String val(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || v.trim().length() == 0 || v.equals("null") ? null : v.trim();
    }

    private static boolean isPhone(String tel) {
        return tel != null && tel.matches("\\d{11}");
    }

    private static int page(Map<String, String> p) {
        String v = val(p, "page");
        try {
            return v == null ? 1 : Math.max(1, Integer.parseInt(v));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static <T> List<T> pageOf(List<T> l, int page, int size) {
        int from = (page - 1) * size;
        if (from >= l.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(l.subList(from, Math.min(l.size(), from + size)));
    }

    private static <T> List<T> newestFirst(List<T> l) {
        List<T> r = new ArrayList<T>(l);
        Collections.reverse(r);
        return r;
    }

    // account

    private Object sendsms(Map<String, String> p) {
        String tel = val(p, "tel");
        String code = store.newSmsCode(tel);
        return obj("info", "验证码已发送", "code", code);
    }

    private Object register(Map<String, String> p) {
        String tel = val(p, "tel");
        String pwd = val(p, "pwd");
        if (tel == null || pwd == null) {
            return code(1);
        }
        if (!isPhone(tel)) {
            return code(4);
        }
        if (store.findByTel(tel) != null) {
            return code(3);
        }
        Store.Member m = store.newMember();
        m.profile.put("tel", tel);
        // the app shows a name as it comes: a member made here is named by his phone number
        m.profile.put("username", tel);
        m.pwdMd5 = pwd.toLowerCase();
        return code(2);
    }

    private Object login(Map<String, String> p) {
        String tel = val(p, "tel");
        String pwd = p.get("pwd");
        if (!isPhone(tel)) {
            return code(5);
        }
        Store.Member m = store.findByTel(tel);
        if (m == null) {
            return code(1);
        }
        if (m.frozen) {
            return code(2);
        }
        if (pwd == null || m.pwdMd5 == null || !m.pwdMd5.equals(Store.md5(pwd))) {
            return code(4);
        }
        return obj("prompt", obj("code", 3, "data", obj("id", m.id, "username", m.get("username"),
                "header", m.get("header"), "vip", m.vip, "points", m.points)));
    }

    private Object resetPwd(Map<String, String> p) {
        String tel = val(p, "tel");
        String pwd = p.get("pwd");
        if (tel == null || pwd == null || pwd.length() == 0) {
            return code(1);
        }
        if (!isPhone(tel)) {
            return code(4);
        }
        Store.Member m = store.findByTel(tel);
        if (m == null) {
            return code(3);
        }
        m.pwdMd5 = Store.md5(pwd);
        return code(2);
    }

    private Object thirdLogin(Map<String, String> p) {
        String qqid = val(p, "qqid");
        Store.Member m = store.findByQqid(qqid);
        if (m == null) {
            m = store.newMember();
            putIf(m, "qqid", qqid);
            putIf(m, "username", val(p, "username"));
            putIf(m, "header", val(p, "header"));
            String sex = val(p, "sex");
            putIf(m, "sex", "男".equals(sex) ? "1" : "女".equals(sex) ? "0" : sex);
        }
        return obj("lists", obj("id", m.id, "header", m.get("header"), "username", m.get("username"),
                "vip", m.vip, "points", m.points, "status", m.status));
    }

    private static void putIf(Store.Member m, String key, String value) {
        if (value != null) {
            m.profile.put(key, value);
        }
    }

    private Object mobile(Map<String, String> p) {
        Store.Member m = store.findMember(val(p, "id"));
        String tel = val(p, "tel");
        if (m == null || tel == null) {
            return code(1);
        }
        m.profile.put("tel", tel);
        if (m.status == 1) {
            m.status = 2;
        } else if (m.status == 3) {
            m.status = 4;
        }
        return code(2);
    }

    // members

    private static String cityKey(String city) {
        String c = city.trim();
        return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
    }

    private Object users(Map<String, String> p) {
        String city = val(p, "city");
        List<Object> list = new ArrayList<Object>();
        List<Store.Member> matching = new ArrayList<Store.Member>();
        for (Store.Member m : newestFirst(store.members)) {
            String mc = m.get("city");
            if (city == null || (mc != null && cityKey(mc).equals(cityKey(city)))) {
                matching.add(m);
            }
        }
        for (Store.Member m : pageOf(matching, page(p), Store.MEMBERS_PER_PAGE)) {
            list.add(store.memberJson(m));
        }
        return obj("data", obj("list", list));
    }

    private static final String[] BOUNDS = {"age1", "age2", "height1", "height2", "weight1", "weight2"};

    private Object select(Map<String, String> p) {
        boolean bounds = false;
        for (String b : BOUNDS) {
            bounds |= p.containsKey(b);
        }
        if (bounds) {
            store.lastFilter = new HashMap<String, String>();
            for (String b : BOUNDS) {
                store.lastFilter.put(b, val(p, b));
            }
        }
        Map<String, String> f = store.lastFilter;
        String job = val(p, "job"), escorts = val(p, "escorts");
        List<Store.Member> matching = new ArrayList<Store.Member>();
        for (Store.Member m : newestFirst(store.members)) {
            if (inRange(m.get("age"), f.get("age1"), f.get("age2"))
                    && inRange(m.get("height"), f.get("height1"), f.get("height2"))
                    && inRange(m.get("weight"), f.get("weight1"), f.get("weight2"))
                    && (job == null || job.equals(m.get("job"))) && (escorts == null || escorts.equals(m.get("escorts")))) {
                matching.add(m);
            }
        }
        List<Object> list = new ArrayList<Object>();
        for (Store.Member m : pageOf(matching, page(p), Store.MEMBERS_PER_PAGE)) {
            list.add(store.memberJson(m));
        }
        return obj("data", obj("list", list));
    }

    private static Double number(String s) {
        try {
            return s == null ? null : Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Whether a member's value ("25", "170", "161-170cm", "45kg以下", "200cm以上") meets the bounds;
     * a missing bound does not limit, a member with no value meets only no bounds.
     */
    static boolean inRange(String value, String lo, String hi) {
        Double l = number(lo);
        Double h = number(hi);
        if (l == null && h == null) {
            return true;
        }
        if (value == null) {
            return false;
        }
        java.util.regex.Matcher mt = java.util.regex.Pattern.compile("\\d+(\\.\\d+)?").matcher(value);
        List<Double> n = new ArrayList<Double>();
        while (mt.find()) {
            n.add(Double.valueOf(mt.group()));
        }
        if (n.isEmpty()) {
            return false;
        }
        double min = n.get(0);
        double max = n.size() > 1 ? n.get(1) : n.get(0);
        if (n.size() == 1 && value.contains("以下")) {
            min = 0;
        } else if (n.size() == 1 && value.contains("以上")) {
            max = Double.MAX_VALUE;
        }
        return (l == null || max >= l) && (h == null || min <= h);
    }

    private Object photo(Map<String, String> p) {
        List<Object> list = new ArrayList<Object>();
        String id = val(p, "userid");
        for (Store.Photo ph : newestFirst(store.photos)) {
            if (String.valueOf(ph.userid).equals(id)) {
                list.add(obj("time", ph.time, "img", ph.img));
            }
        }
        return obj("list", list);
    }

    private Object setPoints(Map<String, String> p) {
        Store.Member m = store.findMember(val(p, "userid"));
        Double points = number(val(p, "points"));
        if (m == null || points == null) {
            return code(1);
        }
        m.points = points.intValue();
        return code(2);
    }

    private Object spend(Map<String, String> p) {
        Store.Member m = store.findMember(val(p, "userid"));
        if (m == null) {
            return code(1);
        }
        Store.Spending s = new Store.Spending();
        s.userid = m.id;
        s.content = p.get("content");
        s.number = p.get("number");
        s.time = Store.now();
        store.spendings.add(s);
        return code(2);
    }

    // chat

    private Object coze(Map<String, String> p) {
        Store.Member from = store.findMember(val(p, "userid"));
        Store.Member to = store.findMember(val(p, "toid"));
        if (from == null || to == null) {
            return code(1);
        }
        store.addMessage(from.id, to.id, p.get("content"), Store.parseTime(val(p, "time"), Store.now()));
        return code(2);
    }

    private static Map<String, Object> messageJson(Store.Message m) {
        return obj("id", m.id, "userid", m.userid, "toid", m.toid, "content", m.content, "time", m.time);
    }

    private Object person2(Map<String, String> p) {
        String userid = val(p, "userid");
        String toid = val(p, "toid");
        Store.Member user = store.findMember(userid);
        Store.Member to = store.findMember(toid);
        List<Object> letter = new ArrayList<Object>();
        List<Object> toletter = new ArrayList<Object>();
        for (Store.Message m : store.messages) {
            String from = String.valueOf(m.userid);
            String dest = String.valueOf(m.toid);
            if (from.equals(userid) && dest.equals(toid)) {
                letter.add(messageJson(m));
            } else if (from.equals(toid) && dest.equals(userid)) {
                toletter.add(messageJson(m));
            }
        }
        // img1 is the avatar of toid and img2 that of userid, while username1 names userid and
        // username2 toid: so ChatActivity puts each avatar and the title right (reading D 3.4).
        return obj("list", obj("img1", Store.field(to, "header"), "img2", Store.field(user, "header"),
                "username1", Store.field(user, "username"), "username2", Store.field(to, "username"),
                "letter", letter, "toletter", toletter));
    }

    /** The messages a member sent (outbox) or got (inbox), newest first, with the other party's name and avatar. */
    private Object sendReceive(Map<String, String> p, boolean sent) {
        String id = val(p, "userid");
        List<Object> list = new ArrayList<Object>();
        for (Store.Message m : newestFirst(store.messages)) {
            String mine = String.valueOf(sent ? m.userid : m.toid);
            if (!mine.equals(id)) {
                continue;
            }
            Store.Member other = store.findMember(String.valueOf(sent ? m.toid : m.userid));
            list.add(obj("userid", m.userid, "toid", m.toid, "content", m.content, "time", m.time,
                    "header", Store.field(other, "header"), "username", Store.field(other, "username")));
        }
        return obj(sent ? "list" : "lists", list);
    }

    // posts

    private static final String[] POST_FIELDS = {"title", "type", "remuneration", "destination", "pay_way", "es__num",
            "plan", "es_sex", "es_age"};

    private Object publish(Map<String, String> p) {
        Store.Member m = store.findMember(val(p, "userid"));
        if (m == null) {
            return code(1);
        }
        Store.Post post = new Store.Post();
        post.id = store.nextId();
        post.userid = m.id;
        for (String f : POST_FIELDS) {
            if (p.get(f) != null) {
                post.fields.put(f, p.get(f));
            }
        }
        if (number(post.fields.get("type")) == null) {
            post.fields.put("type", "0");
        }
        post.time = Store.parseTime(val(p, "time"), Store.now());
        post.updateTime = Store.parseTime(val(p, "update_time"), post.time);
        post.startTime = Store.parseTime(val(p, "start_time"), 0);
        post.deadline = Store.parseTime(val(p, "deadline"), 0);
        store.posts.add(post);
        return code(2);
    }

    private List<Store.Signup> signupsOf(Store.Post post) {
        List<Store.Signup> l = new ArrayList<Store.Signup>();
        for (Store.Signup s : store.signups) {
            if (s.esId == post.id) {
                l.add(s);
            }
        }
        return l;
    }

    /** A post with its own keys, its poster's profile keys and the avatars of those who signed up. */
    private Map<String, Object> postJson(Store.Post post) {
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("id", post.id);
        o.put("userid", post.userid);
        for (String f : POST_FIELDS) {
            o.put(f, post.fields.get(f));
        }
        List<Store.Signup> signups = signupsOf(post);
        o.put("view", 0);
        o.put("num", signups.size());
        o.put("time", post.time);
        o.put("update_time", post.updateTime);
        o.put("start_time", post.startTime);
        o.put("deadline", post.deadline);
        o.put("expire", null);
        o.put("sticky", null);
        o.put("status", post.status);
        Store.Member m = store.findMember(String.valueOf(post.userid));
        o.put("vip", m == null ? null : m.vip);
        o.put("statu", null);
        o.put("vip_status", null);
        for (String k : new String[]{"username", "name", "age", "city", "province", "level", "weight", "height",
                "header", "job", "tel", "qq", "wechat", "tel_limit"}) {
            o.put(k, Store.field(m, k));
        }
        List<Object> apply = new ArrayList<Object>();
        for (Store.Signup s : signups) {
            apply.add(obj("header", Store.field(store.findMember(String.valueOf(s.userid)), "header")));
        }
        o.put("apply", apply);
        return o;
    }

    private Object invites(Map<String, String> p) {
        List<Object> list = new ArrayList<Object>();
        for (Store.Post post : pageOf(newestFirst(store.posts), page(p), Store.POSTS_PER_PAGE)) {
            list.add(postJson(post));
        }
        return obj("prompt", obj("code", list.isEmpty() ? 2 : 1), "list", list);
    }

    private Object signup(Map<String, String> p) {
        Store.Member m = store.findMember(val(p, "userid"));
        Store.Post post = store.findPost(val(p, "es_id"));
        if (m == null || post == null) {
            return code(1);
        }
        Store.Signup s = new Store.Signup();
        s.id = store.nextId();
        s.esId = post.id;
        s.userid = m.id;
        s.time = Store.parseTime(val(p, "time"), Store.now());
        s.content = p.get("content");
        s.tel = p.get("tel");
        s.wechat = p.get("wechat");
        store.signups.add(s);
        return code(2);
    }

    private Object myPosts(Map<String, String> p) {
        String id = val(p, "userid");
        List<Object> list = new ArrayList<Object>();
        for (Store.Post post : newestFirst(store.posts)) {
            if (String.valueOf(post.userid).equals(id)) {
                list.add(postJson(post));
            }
        }
        return obj("data", obj("list", list));
    }

    private Object applies(Map<String, String> p) {
        String id = val(p, "userid");
        List<Object> list = new ArrayList<Object>();
        for (Store.Signup s : newestFirst(store.signups)) {
            Store.Post post = store.findPost(String.valueOf(s.esId));
            if (post != null && String.valueOf(post.userid).equals(id)) {
                Store.Member m = store.findMember(String.valueOf(s.userid));
                list.add(obj("header", Store.field(m, "header"), "time", s.time, "content", s.content,
                        "username", Store.field(m, "username")));
            }
        }
        return obj("list", list);
    }

    // me

    private Object ask(Map<String, String> p) {
        Store.Member m = store.findMember(val(p, "userid"));
        if (m == null) {
            return obj();
        }
        Map<String, Object> o = new LinkedHashMap<String, Object>();
        o.put("id", m.id);
        for (String k : new String[]{"username", "header", "mood", "age", "province", "wechat", "tel"}) {
            o.put(k, m.get(k));
        }
        // Fragment_per needs sex as 0 or 1: a member who never chose one goes out as 0.
        Double sex = number(m.get("sex"));
        o.put("sex", sex == null ? 0 : sex.intValue());
        for (String k : new String[]{"qq", "city", "look_photo", "send_limit", "tel_limit", "height", "level", "job",
                "language", "weight"}) {
            o.put(k, m.get(k));
        }
        o.put("points_all", m.pointsAll);
        o.put("vip", m.vip);
        o.put("status", m.status);
        o.put("points", m.points);
        return o;
    }

    private Object compile(Map<String, String> p) {
        Store.Member m = store.findMember(val(p, "id"));
        if (m == null) {
            return code(1);
        }
        for (String k : Store.EDITABLE_KEYS) {
            if (p.get(k) != null) {
                m.profile.put(k, p.get(k));
            }
        }
        return code(2);
    }

    private Object upload(Map<String, String> p) {
        Store.Member m = store.findMember(val(p, "userid"));
        String img = val(p, "img");
        if (m == null || img == null) {
            return code(1);
        }
        byte[] bytes = Base64.getMimeDecoder().decode(img);
        String path = "/uploads/" + Store.today() + "/" + store.nextId() + ".jpg";
        store.files.put(path, bytes);
        Store.Photo ph = new Store.Photo();
        ph.userid = m.id;
        ph.img = path;
        ph.time = Store.now();
        store.photos.add(ph);
        return code(2);
    }

    private Object privacy(Map<String, String> p) {
        Store.Member m = store.findMember(val(p, "id"));
        if (m == null) {
            return code(1);
        }
        putIf(m, "send_limit", val(p, "send_limit"));
        putIf(m, "tel_limit", val(p, "tel_limit"));
        return code(2);
    }

    // points, notices, news, complaints, version

    private Object allPoint(Map<String, String> p) {
        String id = val(p, "userid");
        List<Object> list = new ArrayList<Object>();
        for (Store.Recharge r : newestFirst(store.recharges)) {
            if (String.valueOf(r.userid).equals(id)) {
                list.add(obj("remark", r.remark, "update_time", r.time));
            }
        }
        return obj("prompt", obj("list", list));
    }

    private Object payPoint(Map<String, String> p) {
        Store.Member m = store.findMember(val(p, "userid"));
        if (m == null) {
            return code(1);
        }
        Store.Recharge r = new Store.Recharge();
        r.userid = m.id;
        r.payType = p.get("pay_type");
        r.payTypeName = p.get("pay_type_name");
        r.money = p.get("money");
        r.body = p.get("body");
        r.remark = p.get("remark");
        r.time = Store.now();
        store.recharges.add(r);
        return code(2);
    }

    /** One point a yuan, whole yuan only. */
    private Object userPoint(Map<String, String> p) {
        Store.Member m = store.findMember(val(p, "userid"));
        Double money = number(val(p, "money"));
        if (m == null || money == null) {
            return code(1);
        }
        int points = (int) Math.floor(money);
        m.points += points;
        m.pointsAll += points;
        return code(2);
    }

    private Object sendPoint(Map<String, String> p) {
        String id = val(p, "userid");
        List<Object> list = new ArrayList<Object>();
        for (Store.Spending s : newestFirst(store.spendings)) {
            if (String.valueOf(s.userid).equals(id)) {
                list.add(obj("content", s.content, "time", s.time));
            }
        }
        return obj("prompt", obj("list", list));
    }

    /** The messages left for the phone number the member has now. */
    private Object leftMessages(Map<String, String> p) {
        String tel = Store.field(store.findMember(val(p, "userid")), "tel");
        List<Object> list = new ArrayList<Object>();
        for (Store.Left l : newestFirst(store.lefts)) {
            if (l.tel.equals(tel)) {
                list.add(obj("content", l.content, "username", l.name, "time", l.time, "header", null));
            }
        }
        return list;
    }

    private Object notices(Map<String, String> p) {
        String id = val(p, "userid");
        List<Object> list = new ArrayList<Object>();
        for (Store.Notice n : newestFirst(store.notices)) {
            if (n.userid == null || String.valueOf(n.userid).equals(id)) {
                list.add(obj("content", n.content, "time", n.time));
            }
        }
        return obj("list", list);
    }

    private Object news() {
        List<Object> list = new ArrayList<Object>();
        for (Store.News n : newestFirst(store.news)) {
            list.add(obj("id", n.id, "view", n.view, "type", n.type, "title", n.title, "summary", n.summary,
                    "content", n.content, "img", n.img, "time", n.time));
        }
        return obj("data", list);
    }

    private Object complain(Map<String, String> p) {
        Store.Complaint c = new Store.Complaint();
        c.toid = val(p, "toid");
        c.userid = val(p, "userid");
        c.time = Store.parseTime(val(p, "time"), Store.now());
        c.tel = p.get("tel");
        c.mail = p.get("mail");
        c.content = p.get("content");
        store.complaints.add(c);
        return code(2);
    }

    private Object version() {
        String u = store.versionUrl;
        return obj("versionCode", store.versionCode, "url", u != null && u.startsWith("/") ? url + u : u);
    }
}
