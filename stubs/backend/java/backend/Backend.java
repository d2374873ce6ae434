/*
 * STAND-IN: this is the stand-in for the app's HTTP backend, which can't be had.
 * It is not part of the app; the app reaches it through the *.example host names mapped to
 * 127.0.0.1 by stubs/hosts (-Djdk.net.hosts.file=stubs/hosts).
 *
 * Port 81 answers the JSON calls that the app's screens make (the paths in ApiConfig) from an
 * in-memory store seeded from stubs/backend/data.json (override: -Dbackend.data=path). Port 80 serves
 * the picture paths (/pic/NAME.png) from the "pictures" directory next to the data file.
 * Office names (district, block, condition, city) are filled in from the codes at load time.
 * Tokens can't be checked (the app's salts are placeholders), so ls_uid (the phone number) is the user.
 * SMS codes and new passwords are printed to stdout instead of being sent.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

public class Backend {

    // ---------- store (field names as in data.json) ----------
    static class Code { String CID, hy_cname, city, parent, point, icon; double min, max; String by; boolean desc; }
    static class Office {
        String id, hy_title, hy_areaid2, hy_addr, hy_lc, hy_hx, hy_mj, hy_zj, hy_fwqkid, hy_fmpic, hy_addtime,
                hy_textcontent, hy_content, hy_agent, hy_longitude, hy_latitude;
        List<String> pictures;
        transient String hy_areaid, hy_area, hy_areaid1, hy_area1, hy_area2, hy_fwqk; // filled at load time
    }
    static class User { String phone, pwd, name, sex; }
    static class Collect { String uid, fid, time; }
    static class Viewing { String id, uid, fid, time, state, time1, time2; }
    static class Rental { String id, uid, state, title, area, area1, area2, addr, mj, zj, time; }
    static class Page { String title, text; }
    static class Data {
        Map<String, String> map;
        List<Code> cities, districts, blocks, prices, sorts, conditions;
        List<Office> offices;
        List<User> users;
        List<Collect> collections;
        List<Viewing> viewings;
        List<Rental> rentals;
        Map<String, Page> protocols;
    }

    static final Map<String, String> RENT_STATES = Map.of("0", "审核中", "1", "已发布", "2", "未通过");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();

    static Data db;
    static Path pictures;
    static final Map<String, String> smsCodes = new HashMap<>(); // phone|flag -> code
    static int nextViewing, nextRental;
    static final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join(); // until killed
    }

    /** Starts both servers once per JVM, even when called from classes in different class loaders. */
    public static synchronized void start() {
        synchronized (System.getProperties()) { // one lock for every class loader
            if (System.getProperty("backend.started") != null) return;
            HttpServer api = null;
            try {
                load(Paths.get(System.getProperty("backend.data", "stubs/backend/data.json")));
                api = HttpServer.create(new InetSocketAddress("127.0.0.1", 81), 0);
                HttpServer pics = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
                api.createContext("/", Backend::api);
                pics.createContext("/", Backend::picture);
                for (HttpServer s : List.of(api, pics)) {
                    s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; }));
                }
                // the dispatcher threads inherit daemon status from the thread that starts them
                HttpServer apiServer = api;
                Thread starter = new Thread(() -> { apiServer.start(); pics.start(); });
                starter.setDaemon(true);
                starter.start();
                starter.join();
                System.out.println("backend: API on 127.0.0.1:81, pictures on 127.0.0.1:80");
            } catch (BindException e) {
                if (api != null) api.stop(0);
                System.err.println("backend: port 80 or 81 already in use (" + e.getMessage() + "); is another backend running?");
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("backend: cannot start", e);
            }
            System.setProperty("backend.started", "true");
        }
    }

    // ---------- loading ----------
    static synchronized void load(Path file) throws IOException {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            db = GSON.fromJson(r, Data.class);
        }
        pictures = Paths.get(System.getProperty("backend.pictures",
                file.toAbsolutePath().getParent().resolve("pictures").toString()));
        for (Office o : db.offices) {
            Code block = find(db.blocks, o.hy_areaid2), district = find(db.districts, block.parent);
            Code city = find(db.cities, district.city), cond = find(db.conditions, o.hy_fwqkid);
            o.hy_area2 = block.hy_cname; o.hy_areaid1 = district.CID; o.hy_area1 = district.hy_cname;
            o.hy_areaid = city.CID; o.hy_area = city.hy_cname; o.hy_fwqk = cond.hy_cname;
        }
        for (Viewing v : db.viewings) nextViewing = Math.max(nextViewing, Integer.parseInt(v.id));
        for (Rental x : db.rentals) nextRental = Math.max(nextRental, Integer.parseInt(x.id));
        route();
    }

    static Code find(List<Code> list, String cid) {
        for (Code c : list) if (c.CID.equals(cid)) return c;
        return null;
    }

    static Office office(String id) {
        for (Office o : db.offices) if (o.id.equals(id)) return o;
        return null;
    }

    static User user(Map<String, String> q) {
        String phone = q.getOrDefault("ls_uid", "");
        for (User u : db.users) if (u.phone.equals(phone)) return u;
        return null;
    }

    // ---------- routes ----------
    static void route() {
        routes.put("/Code/City", q -> codes(db.cities));
        routes.put("/Code/Area1", q -> codes(db.districts));
        routes.put("/Code/Area2", q -> codes(filter(db.blocks, b -> b.parent.equals(q.get("ls_cid")))));
        routes.put("/Code/Prices", q -> codes(db.prices));
        routes.put("/Code/Fs", q -> codes(db.sorts));
        routes.put("/Code/Fwqk", q -> codes(db.conditions));

        routes.put("/User/Login", q -> {
            for (User u : db.users)
                if (u.phone.equals(q.get("ls_sjhm")) && u.pwd.equals(q.get("ls_pwd"))) return result(true, "登录成功");
            return result(false, "账号或密码错误");
        });
        routes.put("/Sms/Verify", q -> {
            String phone = q.getOrDefault("ls_sjhm", ""), flag = q.getOrDefault("ls_flag", "");
            boolean known = registered(phone);
            if (phone.isEmpty()) return result(false, "请输入手机号码");
            if (flag.equals("1") && known) return result(false, "该手机号码已注册");
            if (flag.equals("2") && !known) return result(false, "该手机号码未注册");
            if (!flag.equals("1") && !flag.equals("2")) return result(false, "参数错误");
            String code = sixDigits();
            smsCodes.put(phone + "|" + flag, code);
            System.out.println("SMS to " + phone + ": 验证码 " + code);
            return result(true, "验证码已发送");
        });
        routes.put("/User/Register", q -> {
            String phone = q.getOrDefault("ls_sjhm", "");
            for (String k : List.of("ls_sjhm", "ls_pwd", "ls_name", "ls_sex", "ls_yzm"))
                if (q.getOrDefault(k, "").isEmpty()) return result(false, "还有信息未填");
            if (registered(phone)) return result(false, "该手机号码已注册");
            if (!useCode(phone, "1", q.get("ls_yzm"))) return result(false, "验证码错误");
            User u = new User();
            u.phone = phone; u.pwd = q.get("ls_pwd"); u.name = q.get("ls_name"); u.sex = q.get("ls_sex");
            db.users.add(u);
            return result(true, "注册成功");
        });
        routes.put("/User/ForgetPwd", q -> {
            String phone = q.getOrDefault("ls_sjhm", "");
            if (!registered(phone) || !useCode(phone, "2", q.get("ls_yzm"))) return result(false, "验证码错误");
            String pwd = sixDigits();
            for (User u : db.users) if (u.phone.equals(phone)) u.pwd = pwd;
            System.out.println("SMS to " + phone + ": 新密码 " + pwd);
            return result(true, "新密码已发送到手机");
        });

        routes.put("/Office/List", Backend::officeList);
        routes.put("/Office/Detail", q -> {
            Office o = office(q.get("ls_docid"));
            return o == null ? Map.of("result", false) : detail(o);
        });
        routes.put("/Office/Pictures", q -> {
            Office o = office(q.get("ls_docid"));
            List<Object> out = new ArrayList<>();
            if (o != null) for (int i = 0; i < o.pictures.size(); i++)
                out.add(obj("ls_url", o.pictures.get(i), "ls_url2", o.pictures.get(i), "ls_name", o.hy_title + " 图" + (i + 1)));
            return out;
        });
        routes.put("/Office/map", q -> {
            List<Object> addr = new ArrayList<>(), items = new ArrayList<>();
            for (Code b : db.blocks) {
                long n = db.offices.stream().filter(o -> o.hy_areaid2.equals(b.CID)).count();
                if (n > 0) addr.add(obj("title", n + "套", "content", b.hy_cname, "icon", b.icon, "isOpen", 1, "point", b.point));
            }
            for (Office o : db.offices) items.add(item(o));
            return obj("ls_zbzx", db.map.get("center"), "ls_dtdx", db.map.get("zoom"), "addr", addr, "items", items);
        });
        routes.put("/Office/detail", q -> {
            Office o = office(q.get("ls_docid"));
            List<Object> items = new ArrayList<>();
            if (o != null) for (Office x : db.offices) if (x.hy_areaid2.equals(o.hy_areaid2)) items.add(item(x));
            return obj("items", items);
        });

        routes.put("/Collection/GetCollection", q -> {
            List<Object> out = new ArrayList<>();
            if (user(q) != null) for (Collect c : newest(filter(db.collections, c -> c.uid.equals(q.get("ls_uid"))), c -> c.time)) {
                Office o = office(c.fid);
                if (o != null) out.add(obj("hy_fid", o.id, "hy_title", o.hy_title, "hy_fmpic", o.hy_fmpic, "hy_addTime", c.time,
                        "hy_lm", "写字楼出租", "hy_type", "office", "hy_url", "/Office/Detail?ls_docid=" + o.id));
            }
            return page(out, q);
        });
        routes.put("/Collection/GetCollectionCount", q ->
                Map.of("result", user(q) == null ? 0 : filter(db.collections, c -> c.uid.equals(q.get("ls_uid"))).size()));
        routes.put("/Collection/Sfysc", q -> result(collected(q) != null, collected(q) != null ? "已收藏" : "未收藏"));
        routes.put("/Collection/AddScfy", q -> {
            if (user(q) == null) return result(false, "请先登录");
            if (office(q.get("ls_docid")) == null) return result(false, "房源不存在");
            if (collected(q) != null) return result(false, "已收藏");
            Collect c = new Collect();
            c.uid = q.get("ls_uid"); c.fid = q.get("ls_docid"); c.time = now();
            db.collections.add(c);
            return result(true, "收藏成功");
        });
        routes.put("/Collection/DelScfyColl", q -> {
            Collect c = collected(q);
            return c != null && db.collections.remove(c) ? result(true, "删除成功") : result(false, "未收藏");
        });

        routes.put("/Ykqd/AddKf", q -> {
            if (user(q) == null) return result(false, "请先登录");
            if (office(q.get("ls_docid")) == null) return result(false, "房源不存在");
            if (viewing(q) != null) return result(false, "已在看房清单中");
            addViewing(q);
            return result(true, "已加入看房清单");
        });
        routes.put("/Ykqd/LookFangZi", q -> result(viewing(q) != null, viewing(q) != null ? "已预约看房" : "未预约看房"));
        routes.put("/Ykqd/AddKfsj", q -> {
            String t1 = q.getOrDefault("ls_yykftime1", ""), t2 = q.getOrDefault("ls_yykftime2", "");
            if (user(q) == null) return result(false, "请先登录");
            if (office(q.get("ls_docid")) == null || t1.isEmpty() || t2.isEmpty()) return result(false, "请选择看房时间");
            Viewing v = viewing(q) != null ? viewing(q) : addViewing(q);
            v.time1 = t1; v.time2 = t2; v.state = "1";
            return result(true, "添加时间成功");
        });
        routes.put("/Ykqd/GetYkqd", q -> {
            User u = user(q);
            String state = q.getOrDefault("ls_state", "0");
            List<Object> out = new ArrayList<>();
            if (u != null) for (Viewing v : newest(filter(db.viewings, v -> v.uid.equals(u.phone)
                    && (state.equals("0") || state.equals(v.state))), v -> v.time)) {
                Office o = office(v.fid);
                out.add(obj("id", v.id, "hy_uid", v.uid, "hy_fid", v.fid, "hy_addtime", v.time, "hy_name", u.name,
                        "hy_state", v.state, "hy_lpmc", o.hy_area2, "hy_mj", o.hy_mj, "hy_zj", o.hy_zj, "hy_title", o.hy_title,
                        "hy_addr", o.hy_addr, "hy_area1", o.hy_area1, "hy_area2", o.hy_area2,
                        "hy_yykftime1", v.time1, "hy_yykftime2", v.time2, "hy_fmpic", o.hy_fmpic));
            }
            return page(out, q);
        });
        routes.put("/Ykqd/DelKf", q -> db.viewings.removeIf(v -> v.uid.equals(q.get("ls_uid")) && v.id.equals(q.get("ls_id")))
                ? result(true, "删除成功") : result(false, "删除失败"));

        routes.put("/Rent/GetRents", q -> {
            List<Object> out = new ArrayList<>();
            if (user(q) != null) for (Rental x : newest(filter(db.rentals, x -> x.uid.equals(q.get("ls_uid"))), x -> x.time))
                out.add(obj("id", x.id, "hy_state", x.state, "hy_statename", RENT_STATES.get(x.state), "hy_mj", x.mj, "hy_zj", x.zj,
                        "hy_title", x.title, "hy_addr", x.addr, "hy_area", find(db.cities, x.area).hy_cname,
                        "hy_area1", find(db.districts, x.area1).hy_cname, "hy_area2", find(db.blocks, x.area2).hy_cname,
                        "hy_addtime", x.time));
            return page(out, q);
        });
        routes.put("/Rent/AddRent", q -> saveRent(q, null));
        routes.put("/Rent/EditRent", q -> {
            for (Rental x : db.rentals) if (x.id.equals(q.get("ls_id")) && x.uid.equals(q.get("ls_uid"))) return saveRent(q, x);
            return result(false, "没有这条出租信息");
        });
        routes.put("/Rent/DelRent", q -> db.rentals.removeIf(x -> x.uid.equals(q.get("ls_uid")) && x.id.equals(q.get("ls_id")))
                ? result(true, "删除成功") : result(false, "删除失败"));
    }

    static Object officeList(Map<String, String> q) {
        Code price = find(db.prices, q.get("ls_zj")), sort = find(db.sorts, q.get("ls_fs"));
        Code cond = find(db.conditions, q.get("ls_lx")); // absent, "00000000" or unknown: no filter
        String key = q.getOrDefault("ls_key", "").trim();
        List<Office> list = newest(filter(db.offices, o ->
                (price == null || (price.min < num(o.hy_zj) && num(o.hy_zj) <= price.max))
                && (cond == null || cond.CID.equals(o.hy_fwqkid))
                && (key.isEmpty() || (o.hy_title + "\n" + o.hy_area1 + "\n" + o.hy_area2 + "\n" + o.hy_addr).contains(key))), o -> o.hy_addtime);
        if (sort != null && !sort.by.equals("time")) {
            Comparator<Office> c = Comparator.comparingDouble(o -> num(sort.by.equals("zj") ? o.hy_zj : o.hy_mj));
            list.sort(sort.desc ? c.reversed() : c);
        } else if (sort != null && !sort.desc) {
            Collections.reverse(list);
        }
        List<Object> out = new ArrayList<>();
        for (Office o : list) out.add(houseInfo(o));
        return page(out, q);
    }

    static Object saveRent(Map<String, String> q, Rental x) {
        for (String k : List.of("ls_uid", "ls_title", "ls_area", "ls_area1", "ls_area2", "ls_addr", "ls_mj", "ls_zj"))
            if (q.getOrDefault(k, "").trim().isEmpty()) return result(false, "还有信息未填写");
        Code block = find(db.blocks, q.get("ls_area2"));
        if (user(q) == null) return result(false, "请先登录");
        if (find(db.cities, q.get("ls_area")) == null || find(db.districts, q.get("ls_area1")) == null
                || block == null || !block.parent.equals(q.get("ls_area1"))) return result(false, "区域或写字楼不存在");
        if (Double.isNaN(num(q.get("ls_mj"))) || Double.isNaN(num(q.get("ls_zj")))) return result(false, "面积和租金须为数字");
        boolean added = x == null;
        if (added) {
            x = new Rental();
            x.id = String.valueOf(++nextRental); x.uid = q.get("ls_uid"); x.time = now();
            db.rentals.add(x);
        }
        x.state = "0"; x.title = q.get("ls_title").trim(); x.area = q.get("ls_area"); x.area1 = q.get("ls_area1");
        x.area2 = q.get("ls_area2"); x.addr = q.get("ls_addr").trim(); x.mj = q.get("ls_mj").trim(); x.zj = q.get("ls_zj").trim();
        return result(true, added ? "发布成功" : "修改成功");
    }

    // ---------- answers ----------
    static Map<String, Object> houseInfo(Office o) {
        return obj("id", o.id, "hy_title", o.hy_title, "hy_areaid", o.hy_areaid, "hy_area", o.hy_area,
                "hy_areaid1", o.hy_areaid1, "hy_area1", o.hy_area1, "hy_areaid2", o.hy_areaid2, "hy_area2", o.hy_area2,
                "hy_addr", o.hy_addr, "hy_lpmc", o.hy_area2, "hy_lplx", "写字楼", "hy_lc", o.hy_lc, "hy_hx", o.hy_hx,
                "hy_mj", o.hy_mj, "hy_zj", o.hy_zj, "hy_fwqk", o.hy_fwqk, "hy_fwqkid", o.hy_fwqkid, "hy_fmpic", o.hy_fmpic,
                "hy_tpsl", String.valueOf(o.pictures.size()), "hy_content", o.hy_content, "hy_tel", o.hy_agent,
                "hy_longitude", o.hy_longitude, "hy_latitude", o.hy_latitude, "hy_addtime", o.hy_addtime, "hy_state", "1");
    }

    static Map<String, Object> detail(Office o) {
        return obj("result", true, "id", o.id, "hy_title", o.hy_title, "hy_area1", o.hy_area1, "hy_area2", o.hy_area2,
                "hy_addr", o.hy_addr, "hy_lplx", "写字楼", "hy_lc", o.hy_lc, "hy_hx", o.hy_hx, "hy_mj", o.hy_mj, "hy_zj", o.hy_zj,
                "hy_fwqk", o.hy_fwqk, "hy_content", o.hy_content, "hy_textcontent", o.hy_textcontent, "hy_agent", o.hy_agent,
                "hy_longitude", o.hy_longitude, "hy_latitude", o.hy_latitude, "hy_addtime", o.hy_addtime);
    }

    static Map<String, Object> item(Office o) {
        return obj("content", o.hy_area2, "docid", o.id, "title", o.hy_title + "，" + o.hy_zj + "元/月");
    }

    static List<Object> codes(List<Code> list) {
        List<Object> out = new ArrayList<>();
        for (Code c : list) out.add(obj("CID", c.CID, "hy_cname", c.hy_cname));
        return out;
    }

    static Map<String, Object> result(boolean ok, String message) {
        return obj("result", ok, "message", message);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---------- helpers ----------
    static <T> List<T> filter(List<T> list, Predicate<T> p) {
        List<T> out = new ArrayList<>();
        for (T t : list) if (p.test(t)) out.add(t);
        return out;
    }

    /** Newest first; among equal times the one stored later comes first. */
    static <T> List<T> newest(List<T> list, Function<T, String> time) {
        List<T> out = new ArrayList<>(list);
        Collections.reverse(out);
        out.sort(Comparator.comparing(time).reversed());
        return out;
    }

    static List<Object> page(List<Object> list, Map<String, String> q) {
        int page = Math.max(1, (int) orElse(num(q.get("page")), 1)), size = Math.max(1, (int) orElse(num(q.get("pageSize")), 20));
        long from = (long) (page - 1) * size;
        return from >= list.size() ? List.of() : list.subList((int) from, (int) Math.min(list.size(), from + size));
    }

    static double num(String s) {
        try { return Double.parseDouble(s.trim()); } catch (RuntimeException e) { return Double.NaN; }
    }

    static double orElse(double d, double other) { return Double.isNaN(d) ? other : d; }

    static boolean registered(String phone) {
        return db.users.stream().anyMatch(u -> u.phone.equals(phone));
    }

    static boolean useCode(String phone, String flag, String code) {
        return code != null && code.trim().equals(smsCodes.get(phone + "|" + flag)) && smsCodes.remove(phone + "|" + flag) != null;
    }

    static String sixDigits() { return String.format("%06d", RANDOM.nextInt(1_000_000)); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static Collect collected(Map<String, String> q) {
        for (Collect c : db.collections) if (c.uid.equals(q.get("ls_uid")) && c.fid.equals(q.get("ls_docid"))) return c;
        return null;
    }

    static Viewing viewing(Map<String, String> q) {
        for (Viewing v : db.viewings) if (v.uid.equals(q.get("ls_uid")) && v.fid.equals(q.get("ls_docid"))) return v;
        return null;
    }

    static Viewing addViewing(Map<String, String> q) {
        Viewing v = new Viewing();
        v.id = String.valueOf(++nextViewing); v.uid = q.get("ls_uid"); v.fid = q.get("ls_docid"); v.time = now(); v.state = "0";
        v.time1 = v.time2 = ""; // no times yet
        db.viewings.add(v);
        return v;
    }

    // ---------- HTTP ----------
    static void api(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
            if (ex.getRequestMethod().equals("POST")) {
                try (InputStream in = ex.getRequestBody()) { q.putAll(parse(new String(in.readAllBytes(), StandardCharsets.UTF_8))); }
            }
            if (path.startsWith("/home/protocol/")) {
                Page p = db.protocols.get(path.substring("/home/protocol/".length()));
                if (p == null) { send(ex, 404, "text/plain; charset=utf-8", "not found"); return; }
                send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p.title
                        + "</title></head><body><h2>" + p.title + "</h2><p>" + p.text + "</p></body></html>");
                return;
            }
            Function<Map<String, String>, Object> handler = routes.get(path);
            if (handler == null) { send(ex, 404, "text/plain; charset=utf-8", "not found"); return; }
            Object answer;
            synchronized (Backend.class) { answer = handler.apply(q); }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "error: " + e);
        } finally {
            ex.close();
        }
    }

    static void picture(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Path file = path.matches("/pic/[A-Za-z0-9_-]+\\.png") ? pictures.resolve(path.substring(5)) : null;
            if (file == null || !Files.isRegularFile(file)) { send(ex, 404, "text/plain; charset=utf-8", "not found"); return; }
            byte[] body = Files.readAllBytes(file);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        } finally {
            ex.close();
        }
    }

    static Map<String, String> parse(String query) {
        Map<String, String> q = new HashMap<>();
        if (query == null || query.isEmpty()) return q;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try { q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8)); }
            catch (IllegalArgumentException ignored) { /* malformed escape: skip the pair */ }
        }
        return q;
    }

    static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }
}
