package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The tests' hold on the replacement server's Store (AppTest.store()): the members, messages, notices
 * and news a test starts from, and what the app left there. Each call holds the store's lock, as
 * the server's own calls do.
 */
public class TestStore {

    private final Store store;

    public TestStore(Store store) {
        this.store = store;
    }

    /** A member made straight in the store; password in plain text (stored as its MD5), tel may be null. */
    public long addMember(String tel, String password, String username, int vip, int points) {
        synchronized (store) {
            Store.Member m = store.newMember();
            if (tel != null) {
                m.profile.put("tel", tel);
            }
            if (password != null) {
                m.pwdMd5 = Store.md5(password);
            }
            if (username != null) {
                m.profile.put("username", username);
            }
            m.vip = vip;
            m.points = points;
            return m.id;
        }
    }

    /** The member itself (change it only through the setters here). */
    public Store.Member member(long id) {
        synchronized (store) {
            return store.findMember(String.valueOf(id));
        }
    }

    /** Sets one text field of a member (city, age, header, qq, ...); null removes it. */
    public void set(long id, String key, String value) {
        synchronized (store) {
            if (value == null) {
                member(id).profile.remove(key);
            } else {
                member(id).profile.put(key, value);
            }
        }
    }

    public void setVip(long id, int vip) {
        synchronized (store) {
            member(id).vip = vip;
        }
    }

    public void setPoints(long id, int points) {
        synchronized (store) {
            member(id).points = points;
        }
    }

    public int points(long id) {
        synchronized (store) {
            return member(id).points;
        }
    }

    public void setStatus(long id, int status) {
        synchronized (store) {
            member(id).status = status;
        }
    }

    public void setFrozen(long id, boolean frozen) {
        synchronized (store) {
            member(id).frozen = frozen;
        }
    }

    /** Until up(server, path): path answers HTTP 500 with a plain-text body, as a failing backend. */
    public static void down(StubServer server, String path) {
        server.server.createContext(path, ex -> {
            byte[] b = "down".getBytes("UTF-8");
            ex.sendResponseHeaders(500, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
    }

    public static void up(StubServer server, String path) {
        server.server.removeContext(path);
    }

    /** The last code /ByApi/Login/sendsms gave that phone. */
    public String smsCode(String tel) {
        synchronized (store) {
            return store.smsCodes.get(tel);
        }
    }

    /** A chat message from one member to another, sent now, as /ByApi/Coze/coze keeps it. */
    public long addMessage(long from, long to, String content) {
        return store.addMessage(from, to, content, Store.now());
    }

    /** A notice for one member, or for every member when userid is null (/ByApi/User/notice). */
    public void addNotice(Long userid, String content) {
        store.addNotice(userid, content, Store.now());
    }

    /** A news item (/ByApi/News/news); img is a server path such as "/uploads/...". */
    public long addNews(String type, String title, String summary, String content, String img) {
        return store.addNews(type, title, summary, content, img, Store.now());
    }

    /** The newest version /ByApi/Version/version answers; a url starting with "/" is on this server. */
    public void setVersion(int versionCode, String url) {
        store.setVersion(versionCode, url);
    }

    /** 0 待审核, 1 审核通过. */
    public void setPostStatus(long postId, int status) {
        synchronized (store) {
            store.findPost(String.valueOf(postId)).status = status;
        }
    }

    /** A file served under /uploads/... */
    public byte[] file(String path) {
        return store.file(path);
    }

    public List<Store.Member> members() {
        synchronized (store) {
            return new ArrayList<Store.Member>(store.members);
        }
    }

    public List<Store.Message> messages() {
        synchronized (store) {
            return new ArrayList<Store.Message>(store.messages);
        }
    }

    public List<Store.Post> posts() {
        synchronized (store) {
            return new ArrayList<Store.Post>(store.posts);
        }
    }

    public List<Store.Signup> signups() {
        synchronized (store) {
            return new ArrayList<Store.Signup>(store.signups);
        }
    }

    public List<Store.Photo> photos(long userid) {
        List<Store.Photo> l = new ArrayList<Store.Photo>();
        synchronized (store) {
            for (Store.Photo p : store.photos) {
                if (p.userid == userid) {
                    l.add(p);
                }
            }
        }
        return l;
    }

    public List<Store.Spending> spendings(long userid) {
        List<Store.Spending> l = new ArrayList<Store.Spending>();
        synchronized (store) {
            for (Store.Spending s : store.spendings) {
                if (s.userid == userid) {
                    l.add(s);
                }
            }
        }
        return l;
    }

    public List<Store.Recharge> recharges(long userid) {
        List<Store.Recharge> l = new ArrayList<Store.Recharge>();
        synchronized (store) {
            for (Store.Recharge r : store.recharges) {
                if (r.userid == userid) {
                    l.add(r);
                }
            }
        }
        return l;
    }

    public List<Store.Complaint> complaints() {
        synchronized (store) {
            return new ArrayList<Store.Complaint>(store.complaints);
        }
    }
}
