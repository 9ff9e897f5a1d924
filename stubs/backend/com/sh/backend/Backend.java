// Stand-in for the SDK's servers, which can't be had here (v2 API, log and Boom host, pay host, v1 actions, hot-update
// zips, client download): one JDK HttpServer on 127.0.0.1, in-process, matching on the path only (HostSetting maps
// every host here), with real state in memory. Replies use the bean field names; SMS codes are printed to stdout.
package com.sh.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.hardy.boomhttp.utils.Md5Utils;
import com.sh.gamesdk.net.http.HostSetting;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Each request goes through handle, which merges the query and the form or JSON body into one
 * parameter map and DES-decrypts any des_data/des_key pair into more fields. It then logs the map
 * under its path and lets route pick a reply, both while holding the instance lock, so q, the
 * shared map that s() reads, belongs to one request at a time. Routes answer with JSON maps, HTML
 * strings or zip bytes, and a null route result becomes a 404 error body. user() identifies the
 * caller and falls back to the last session opened when no id field is sent.
 */
public class Backend {
    private static final String API = "https://sdkapi.example";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String AGREEMENT = "我们仅为登录、支付与防沉迷收集必要的设备和账号信息，不会出售您的个人信息。"
            + "点击“同意”即表示您已阅读并同意《用户协议》和《隐私政策》。";
    private static final Map<String, Object> NO_ACCOUNT = err(30010001, "账号不存在"), EXPIRED = err(30030001, "登录已失效，请重新登录"),
            BAD_CODE = err(30040001, "验证码错误或已过期"), BAD_PHONE = err(30040002, "手机号格式错误");
    private static Backend instance;

    private final String base;
    private final Random random = new Random();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, String> validCodes = new HashMap<>();   // phone -> code not yet used to log in
    private final Map<String, String> sentCodes = new HashMap<>();    // phone -> last code sent
    private final Map<String, String> codeSessions = new HashMap<>(); // sessionId given with a code -> phone
    private final Set<String> codeVerified = new HashSet<>();         // unames allowed to set a password by code
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Notice> notices = new ArrayList<>();
    private final Set<String> readNotices = new HashSet<>();          // uname#notice_id
    private final Map<String, Integer> qrTokens = new HashMap<>();
    private final Map<String, List<String>> versions = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> requests = new HashMap<>();
    private final Map<String, Object> uiConfig = new LinkedHashMap<>();
    private Map<String, String> q;  // params of the request being answered
    private String updateVersion = "";
    private int updateForce;
    private int nextUid = 100001;
    private int nextOrder = 1;
    private Integer lastUid;

    static class Account {
        int uid;
        String uname, pwd, phone = "", idCard = "", realName = "";
        boolean mustVerify;
    }

    static class Order {
        String id, cpId, money, productName, payType = "";
        int uid, status;
        LocalDateTime time = LocalDateTime.now();
    }

    static class Notice {
        String id, title;
        LocalDate date = LocalDate.now();
    }

    private Backend() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        Thread starter = new Thread(server::start); // the dispatcher thread inherits daemon: the JVM may end
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        for (String k : new String[]{"switchWxLogin", "switchDyLogin", "regHidden", "passportCheck"}) uiConfig.put(k, 0);
        uiConfig.put("passportCheckStr", "");
        uiConfig.put("onceLoginData", m("onceLoginStatus", 0));
        addVersion("1");
        addVersion("2", "a.zip", "b.zip");
        addNotice("欢迎来到游戏");
    }

    /** Starts the server once per JVM (class loader) and points the program's hosts at it. */
    public static synchronized Backend start() {
        if (instance == null) {
            try {
                instance = new Backend();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.out.println("[backend] listening on " + instance.base);
        }
        System.setProperty(HostSetting.PROPERTY, instance.base);
        return instance;
    }

    // ---- test hooks

    public String base() {
        return base;
    }

    /** An account with a real name (adult), so it logs in with fcm=true. */
    public synchronized int addAccount(String uname, String pwd, String phone) {
        Account a = create(uname, pwd, phone == null ? "" : phone);
        setRealName(uname, "110101199001011234", "测试用户");
        return a.uid;
    }

    private void setRealName(String uname, String idCard, String realName) {
        Account a = find(uname);
        a.idCard = idCard;
        a.realName = realName;
    }

    public synchronized void requireVerification(String uname) {
        find(uname).mustVerify = true;
    }

    /** Password of an account (by name or phone), or null if there is none. */
    public synchronized String password(String unameOrPhone) {
        Account a = find(unameOrPhone);
        return a == null ? null : a.pwd;
    }

    public synchronized String lastSmsCode(String phoneOrName) {
        Account a = find(phoneOrName);
        return sentCodes.get(a != null && !a.phone.isEmpty() ? a.phone : phoneOrName);
    }

    /** By the backend's orderId or the game's cp_order_id; false if no such order. */
    public synchronized boolean markOrderPaid(String orderId) {
        Order o = order(orderId);
        if (o != null) o.status = 1;
        return o != null;
    }

    public synchronized String addNotice(String title) {
        Notice n = new Notice();
        n.id = String.valueOf(notices.size() + 1);
        n.title = title;
        notices.add(0, n);
        return n.id;
    }

    public synchronized String newQrToken() {
        String token = "qr" + hex(8);
        qrTokens.put(token, 101);
        return token;
    }

    /** 101 waiting, 102 affirmed, 100 logged in on the other device; null if unknown. */
    public synchronized Integer qrState(String token) {
        return qrTokens.get(token);
    }

    /** Decrypted params of each request received at a path, e.g. "/v2022/user_game_log", "/v1/api", "/boom/login". */
    public synchronized List<Map<String, String>> requests(String path) {
        return new ArrayList<>(requests.getOrDefault(path, List.of()));
    }

    /** A client update for force_update ("" = none); its APK is served at the data.url given. */
    public synchronized void setUpdate(String version, boolean force) {
        updateVersion = version;
        updateForce = force ? 1 : 0;
    }

    private void addVersion(String version, String... zips) {
        versions.put(version, List.of(zips));
    }

    // ---- transport

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        Map<String, String> p = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        Object reply;
        try {
            if (body.startsWith("{") || body.startsWith("[")) json(body, p);
            else form(body, p);
            if (p.containsKey("des_data")) json(decrypt(p.remove("des_data"), p.remove("des_key")), p);
            synchronized (this) {
                requests.computeIfAbsent(path, k -> new ArrayList<>()).add(new LinkedHashMap<>(p));
                q = p;
                reply = route(path);
            }
        } catch (Exception e) {
            reply = m("errorCode", 400, "errorMessage", "请求无法解析: " + e, "ret", 0, "code", 400);
        }
        byte[] out = reply instanceof byte[] ? (byte[]) reply : (reply instanceof String ? (String) reply
                : gson.toJson(reply == null ? err(404, "不存在: " + path) : reply)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "application/octet-stream"
                : reply instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void json(String s, Map<String, String> p) {
        JsonElement e = JsonParser.parseString(s);
        if (!e.isJsonObject()) {
            p.put("data", s);
            return;
        }
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
            JsonElement v = f.getValue();
            p.put(f.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    private static String decrypt(String data, String key) throws Exception {
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes())));
        return new String(c.doFinal(Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    // ---- routes

    private Object route(String path) throws IOException {
        if (path.startsWith("/boom/")) return boom();
        if (path.startsWith("/zip/")) return zip(path.substring(5));
        if (path.startsWith("/download/")) {
            return !updateVersion.isEmpty() && path.equals("/download/ycgm_" + updateVersion + ".apk")
                    ? zipOf(m("version.txt", updateVersion)) : null;
        }
        if (path.equals("/agreement.html")) return page("用户协议与隐私政策", AGREEMENT);
        if (path.equals("/v1/api") || path.equals("/v1/datas")) return v1(s("do"));
        if (path.equals("/v2022/report")) return m("code", 0, "errorCode", 0, "errorMessage", "已记录", "ret", 1, "msg", "ok");
        return path.startsWith("/v2022/") ? v2(path.substring(7)) : null;
    }

    private Object v2(String action) {
        Account a;
        Order o;
        switch (action) {
            case "fast_register": {
                String n;
                do n = "sh" + (100000 + random.nextInt(900000)); while (find(n) != null);
                a = create(n, hex(4), "");
                return ok("注册成功", m("uname", n, "pwd", a.pwd));
            }
            case "register": {
                Map<String, Object> bad = bad(s("uname"), s("pwd"));
                if (bad != null) return bad;
                create(s("uname"), s("pwd"), "");
                return ok("注册成功", m("uname", s("uname"), "pwd", s("pwd")));
            }
            case "login": {
                String pw = s("pwd"), code = s("code"), card = s("id_card").toUpperCase();
                if ((a = find(s("uname"))) == null) return NO_ACCOUNT;
                if (!pw.equals(a.pwd) && !(s("type").equals("2") && pw.equalsIgnoreCase(Md5Utils.getMD5(a.pwd)))) return err(30010002, "密码错误");
                if (a.mustVerify && code.isEmpty() && card.isEmpty()) {
                    Map<String, Object> data = loginData(a, pw, false);
                    data.put("dialog", m("message", "账号在新设备登录，请先验证身份", "bindIdCard", !a.idCard.isEmpty(),
                            "bindPhone", !a.phone.isEmpty(), "phone", mask(a.phone)));
                    return reply(30050020, "需要验证身份", data);
                }
                if (a.mustVerify && !(code.isEmpty() ? card.length() >= 6 && a.idCard.toUpperCase().endsWith(card) : useCode(a.phone, code))) {
                    return err(30060034, code.isEmpty() ? "身份证信息不符" : "验证码错误或已过期");
                }
                a.mustVerify = false;
                return login(a, pw, false);
            }
            case "check_login_phone_code":
                return useCode(s("phone"), s("code")) ? phoneLogin(s("phone")) : BAD_CODE;
            case "wx_login": {
                String n = "wx_" + Md5Utils.getMD5(s("code")).substring(0, 10);
                if (s("code").isEmpty()) return err(30080001, "微信授权失败");
                return (a = find(n)) != null ? login(a, a.pwd, false) : login(create(n, hex(4), ""), null, true);
            }
            case "once_login":
                if (s("token").isEmpty()) return err(30080002, "一键登录失败");
                return phoneLogin("139" + (Md5Utils.getMD5(s("token")).replaceAll("\\D", "") + "00000000").substring(0, 8));
            case "login_confirm":
                if ((a = user()) == null || !s("user_name").isEmpty() && !s("user_name").equals(a.uname)) return EXPIRED;
                return ok("登录成功", m("uid", a.uid, "uname", a.uname, "token", hex(16)));
            case "ly/sy_auth": {
                if (s("openid").isEmpty() || s("access_token").isEmpty()) return err(30080003, "渠道授权失败");
                if ((a = find("ly_" + s("openid"))) == null) a = create("ly_" + s("openid"), hex(4), "");
                Map<String, Object> r = ok("登录成功", m("uid", a.uid, "uname", a.uname, "token", hex(16)));
                r.put("sessionId", session(a));
                return r;
            }
            case "log_out":
                if ((a = user()) == null) return EXPIRED;
                logout(a.uid);
                return ok("已退出登录", null);
            case "user_info": {
                if ((a = user()) == null) return EXPIRED;
                Map<String, Object> r = ok("ok", loginData(a, a.pwd, false));
                r.put("sessionId", s("sessionid"));
                return r;
            }
            case "user_fcm": {
                String card = s("id_card").toUpperCase();
                if ((a = user()) == null) return EXPIRED;
                if (!card.matches("\\d{17}[\\dX]") || birth(card) == null) return err(30070001, "身份证号码格式错误");
                if (!s("truename").matches("[\\u4e00-\\u9fa5·]{2,20}")) return err(30070003, "请填写真实姓名");
                a.idCard = card;
                a.realName = s("truename");
                return ok("实名认证成功", m("age", age(a), "fcm", age(a) >= 18));
            }
            case "bind_phone": {
                if ((a = user()) == null) return NO_ACCOUNT;
                if (!s("phone").matches("1\\d{10}")) return BAD_PHONE;
                Account owner = byPhone(s("phone"));
                if (owner != null && owner != a) return err(30040003, "该手机号已绑定其他账号");
                a.phone = s("phone");
                return ok("绑定成功", null);
            }
            case "change_password":
                if ((a = find(s("username"))) == null) return NO_ACCOUNT;
                if (s("password").isEmpty() ? !codeVerified.contains(a.uname) : !s("password").equals(a.pwd)) {
                    return s("password").isEmpty() ? err(30040005, "请先验证手机验证码") : err(30010002, "原密码错误");
                }
                return setPwd(a);
            case "reset_password":
                if ((a = user()) == null) return NO_ACCOUNT;
                return codeVerified.contains(a.uname) ? setPwd(a) : err(30040005, "请先验证手机验证码");
            case "get_reset_password_code":
            case "get_verify_code":
                if ((a = find(s("username"))) == null) return NO_ACCOUNT;
                return a.phone.isEmpty() ? err(30040004, "账号未绑定手机") : sent(a.phone);
            case "reset_password_code_check":
                if ((a = user()) == null) return NO_ACCOUNT;
                if (!code(a.phone, s("code"))) return BAD_CODE;
                codeVerified.add(a.uname);
                return ok("验证成功", null);
            case "user/account_up": {
                if ((a = find(s("user_name"))) == null) return NO_ACCOUNT;
                Map<String, Object> bad = bad(s("new_uname"), s("new_password"));
                if (bad != null) return bad;
                a.uname = s("new_uname");
                return setPwd(a);
            }
            case "check_phone":
                if ((a = find(s("user_name"))) == null) return NO_ACCOUNT;
                return ok(a.phone.isEmpty() ? "未绑定手机" : "已绑定手机", m("hasPhone", a.phone.isEmpty() ? 0 : 1, "phone", mask(a.phone)));
            case "user/cancel_submit":
            case "user/cancel_submit_v2":
                if ((a = user()) == null) return EXPIRED;
                if (action.endsWith("v2") && (a.idCard.isEmpty() || !a.idCard.equalsIgnoreCase(s("id_card")) || !a.realName.equals(s("truename")))) {
                    return err(30070002, "实名信息不符");
                }
                accounts.remove(a.uid);
                logout(a.uid);
                return ok("账号已注销", null);
            case "search_account": {
                List<String> found = new ArrayList<>();
                for (String n : s("userList").split("[\\s,;\\[\\]\"]+")) if (find(n) != null) found.add(n);
                return ok("ok", m("list", found));
            }
            case "get_sms_code": {
                String phone = (a = find(s("username"))) != null && !a.phone.isEmpty() ? a.phone : s("username");
                return phone.matches("1\\d{10}") ? sent(phone) : BAD_PHONE;
            }
            case "check_sms_code": {
                String phone = codeSessions.getOrDefault(s("sessionid").isEmpty() ? s("phpsessid") : s("sessionid"), "");
                if (phone.isEmpty()) phone = (a = find(s("phone").isEmpty() ? s("username") : s("phone"))) != null ? a.phone : s("phone");
                return code(phone, s("code")) ? ok("验证成功", null) : BAD_CODE;
            }
            case "backup_domain":
                return ok("ok", m("domains", List.of(API)));
            case "init_before":
                return ok("ok", m("agreementUrl", API + "/agreement.html", "agreementText", AGREEMENT));
            case "init":
                return ok("初始化成功", m("uiConfig", uiConfig));
            case "force_update": {
                boolean none = updateVersion.isEmpty();
                return ok(none ? "已是最新版本" : "发现新版本", m("version", updateVersion, "content", none ? "" : "新版本" + updateVersion
                        + "：修复问题，优化体验。", "url", none ? "" : API + "/download/ycgm_" + updateVersion + ".apk", "force", updateForce));
            }
            case "game_notice": {
                int page = Math.max(1, num(s("page"), 1)), size = Math.max(1, num(s("page_size"), 10));
                List<Object> list = new ArrayList<>();
                for (int i = (page - 1) * size; i < Math.min(notices.size(), page * size); i++) list.add(noticeItem(notices.get(i), user()));
                return ok("ok", m("list", list));
            }
            case "popup_before":
            case "popup_after":
                a = user();
                for (Notice n : notices) {
                    if (action.endsWith("before") || a == null || !readNotices.contains(a.uname + "#" + n.id)) {
                        return ok("ok", m("title", n.title, "content", n.title + "：详情请留意游戏内活动。", "url", API + "/v2022/notice_page?id=" + n.id));
                    }
                }
                return err(40020001, "暂无公告");
            case "notice_page":
                for (Notice n : notices) if (n.id.equals(s("id"))) return page(n.title, esc(n.title + "：详情请留意游戏内活动。"));
                return null;
            case "simulator":
            case "install":
            case "user_game_log":
                return ok("已记录", null);
            case "navigation_config":
            case "vip_info":
            case "vip_desc":
            case "cloud/init":
            case "ly/login_switch":
            case "ly/pay_switch":
                return ok("ok", null);
            case "pop_bind_phone":
                return ok((a = user()) != null && a.phone.isEmpty() ? "请绑定手机" : "ok", null);
            case "pay/create":
            case "ly/sy_make_order":
                if ((o = newOrder()) == null) return user() == null ? EXPIRED : err(50010002, "金额错误");
                return ok("下单成功", m("orderId", o.id, "money", o.money));
            case "pay/update_channel":
                if ((o = order(s("order_id"))) == null && (o = newOrder()) == null) return user() == null ? EXPIRED : err(50010002, "金额错误");
                o.payType = s("pay_type");
                return ok("ok", m("pay_url", "http://backend.example/v2022/pay/page?order_id=" + o.id));
            case "pay/page":
                if ((o = order(s("order_id"))) == null) return null;
                return page("订单支付", "订单号：" + o.id + "<br>商品：" + esc(o.productName) + "<br>金额：" + esc(o.money) + "元<br>支付方式："
                        + esc(o.payType) + "<br>状态：" + (o.status == 1 ? "已支付" : "待支付") + "<br><a href=\"https://pay.example/return\">返回游戏</a>");
            case "order/get_order_state":
                if ((o = order(s("order_id"))) == null) return err(50010001, "订单不存在");
                return ok(o.status == 1 ? "支付成功" : "未支付", m("orderId", o.id, "status", o.status));
            case "order/get_user_record": {
                if ((a = user()) == null) return EXPIRED;
                LocalDateTime from = time(s("start_time"), false), to = time(s("end_time"), true);
                List<Object> list = new ArrayList<>();
                for (Order r : orders.values()) {
                    if (r.uid == a.uid && r.status == 1 && !r.time.isBefore(from) && !r.time.isAfter(to)) {
                        list.add(m("orderId", r.id, "productName", r.productName, "money", r.money, "time", r.time.format(TIME), "status", r.status));
                    }
                }
                return ok(list.isEmpty() ? "暂无充值记录" : "ok", m("list", list));
            }
            case "scan_qr_login": {
                Integer st = qrTokens.get(s("token"));
                if (st == null) return err(40010001, "二维码已失效");
                if (s("step").equals("affirm") && st != 101) return err(40010002, "二维码已被使用");
                st = s("step").equals("affirm") ? 102 : st == 102 ? 100 : st;
                qrTokens.put(s("token"), st);
                return ok(st == 100 ? "扫码登录成功" : "等待确认", m("scanStatus", st));
            }
            default:
                return null;
        }
    }

    private Object v1(String action) {
        switch (action) {
            case "get_login_phone_code":
                if (!s("phone").matches("1\\d{10}")) return m("ret", 0, "msg", "手机号格式错误");
                return m("ret", 1, "msg", "验证码已发送", "sessionid", sendCode(s("phone")));
            case "check_login_phone_code": {
                String phone = codeSessions.getOrDefault(s("phpsessid"), "");
                if (!useCode(phone, s("code"))) return m("ret", 0, "msg", "验证码错误或已过期");
                return byPhoneOrNew(phone, (a, reg) -> m("ret", 1, "msg", "登录成功", "uid", String.valueOf(a.uid), "uname", a.uname,
                        "pwd", a.pwd, "cancel_reset_login", 0, "cancel_reset_msg", "", "reg", reg ? 1 : 0, "sessionid", session(a)));
            }
            case "notice_list": {
                List<Object> list = new ArrayList<>();
                for (Notice n : notices) list.add(noticeItem(n, find(s("uname"))));
                return m("ret", 1, "msg", "ok", "data", list);
            }
            case "notice_read":
                for (Notice n : notices) {
                    if (n.id.equals(s("notice_id"))) {
                        readNotices.add(s("uname") + "#" + n.id);
                        return m("ret", 1, "msg", "已读");
                    }
                }
                return m("ret", 0, "msg", "公告不存在");
            case "retPayType":
                return m("ret", 1, "msg", "ok", "data", List.of("alipay", "wxpay"));
            default:
                return m("ret", 0, "msg", "未知操作: " + action);
        }
    }

    /** The sign of a Boom event as SDKBoomAdapter makes it. */
    public static String boomSign(Map<String, String> p) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!Set.of("boom_message", "data", "sign").contains(e.getKey()) && !e.getValue().isEmpty()) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        return Md5Utils.getMD5(sb.substring(0, Math.max(0, sb.length() - 1)) + "YOUR_SIGN_KEY");
    }

    private Object boom() {
        return boomSign(q).equals(q.get("sign")) ? m("code", 0, "msg", "ok") : m("code", 1001, "msg", "签名错误");
    }

    private Object zip(String name) throws IOException {
        if (name.equals("versions.json")) {
            List<Object> list = new ArrayList<>();
            versions.forEach((v, zips) -> list.add(m("version", v, "zips", zips)));
            return m("versions", list);
        }
        if (name.startsWith("severResource_") && name.endsWith(".zip")) {
            String v = name.substring(14, name.length() - 4);
            return versions.containsKey(v) ? zipOf(m("ingame/version.txt", v)) : null;
        }
        String[] vz = name.split("/", 2);
        if (vz.length < 2 || !versions.getOrDefault(vz[0], List.of()).contains(vz[1])) return null;
        return zipOf(m("version.txt", vz[0], "res/" + vz[1].replace(".zip", ".txt"), "pack " + vz[1] + " of version " + vz[0]));
    }

    // ---- state

    private String s(String key) {
        return q.getOrDefault(key, "");
    }

    private Account create(String uname, String pwd, String phone) {
        Account a = new Account();
        a.uid = nextUid++;
        a.uname = uname;
        a.pwd = pwd;
        a.phone = phone;
        accounts.put(a.uid, a);
        return a;
    }

    private Account find(String nameOrPhone) {
        for (Account a : accounts.values()) if (a.uname.equals(nameOrPhone)) return a;
        return byPhone(nameOrPhone);
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) if (!phone.isEmpty() && a.phone.equals(phone)) return a;
        return null;
    }

    /** The caller, by session id, uid or name in the usual fields; the last one logged in if none is sent. */
    private Account user() {
        boolean sent = false;
        for (String k : new String[]{"sessionid", "phpsessid", "uid", "user_id", "openid", "username", "user_name", "uname"}) {
            String v = s(k);
            if (v.isEmpty()) continue;
            sent = true;
            Integer uid = sessions.get(v);
            Account a = accounts.get(uid != null ? uid : v.matches("\\d{6,9}") ? Integer.valueOf(v) : 0);
            if (a != null || (a = find(v)) != null) return a;
        }
        return sent || lastUid == null ? null : accounts.get(lastUid);
    }

    private String session(Account a) {
        String sid = hex(16);
        sessions.put(sid, a.uid);
        lastUid = a.uid;
        return sid;
    }

    private void logout(int uid) {
        sessions.values().removeIf(u -> u == uid);
        if (Integer.valueOf(uid).equals(lastUid)) lastUid = null;
    }

    private Map<String, Object> login(Account a, String pwd, boolean reg) {
        Map<String, Object> r = ok(reg ? "注册并登录成功" : "登录成功", loginData(a, pwd == null ? a.pwd : pwd, reg));
        r.put("sessionId", session(a));
        return r;
    }

    private Map<String, Object> phoneLogin(String phone) {
        return byPhoneOrNew(phone, (a, reg) -> login(a, reg ? null : a.pwd, reg));
    }

    /** The reply for the account with this phone, or else for a new one made for it (reg true). */
    private <T> T byPhoneOrNew(String phone, BiFunction<Account, Boolean, T> reply) {
        Account a = byPhone(phone);
        return a != null ? reply.apply(a, false) : reply.apply(create(find(phone) == null ? phone : "p" + phone, hex(4), phone), true);
    }

    private Map<String, Object> loginData(Account a, String pwd, boolean reg) {
        return m("uid", a.uid, "uname", a.uname, "pwd", pwd, "age", age(a), "fcm", age(a) >= 18, "cancelResetLogin", 0,
                "cancelResetMsg", "", "reg", reg ? 1 : 0, "bindPhone", a.phone.isEmpty() ? 0 : 1, "phone", a.phone);
    }

    private Map<String, Object> setPwd(Account a) {
        Map<String, Object> bad = badPwd(s("new_password"));
        if (bad != null) return bad;
        codeVerified.remove(a.uname);
        a.pwd = s("new_password");
        return ok("密码修改成功", null);
    }

    private String sendCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000)), sid = hex(12);
        validCodes.put(phone, code);
        sentCodes.put(phone, code);
        codeSessions.put(sid, phone);
        System.out.println("[backend] SMS to " + phone + ": verification code " + code);
        return sid;
    }

    private Map<String, Object> sent(String phone) {
        Map<String, Object> r = ok("验证码已发送至" + mask(phone), null);
        r.put("sessionId", sendCode(phone));
        return r;
    }

    private boolean code(String phone, String code) {
        return !code.isEmpty() && code.equals(validCodes.get(phone));
    }

    private boolean useCode(String phone, String code) {
        return code(phone, code) && validCodes.remove(phone) != null;
    }

    /** A new unpaid order of the caller, or null without a caller or a positive amount. */
    private Order newOrder() {
        Account a = user();
        if (a == null || num(s("money"), 0) <= 0) return null;
        Order o = new Order();
        o.id = "SH" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%06d", nextOrder++);
        o.cpId = s("cp_order_id").isEmpty() ? s("order_id") : s("cp_order_id");
        o.uid = a.uid;
        o.money = s("money");
        o.productName = s("product_name");
        orders.put(o.id, o);
        return o;
    }

    private Order order(String id) {
        if (orders.containsKey(id)) return orders.get(id);
        for (Order o : orders.values()) if (!id.isEmpty() && id.equals(o.cpId)) return o;
        return null;
    }

    private Map<String, Object> noticeItem(Notice n, Account reader) {
        return m("notice_id", n.id, "title", n.title, "tdate", n.date.toString(), "URL", API + "/v2022/notice_page?id=" + n.id,
                "read", reader != null && readNotices.contains(reader.uname + "#" + n.id) ? 1 : 0);
    }

    private static int age(Account a) {
        LocalDate b = birth(a.idCard);
        return b == null ? 0 : Period.between(b, LocalDate.now()).getYears();
    }

    private static LocalDate birth(String idCard) {
        try {
            LocalDate d = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return d.isAfter(LocalDate.now()) ? null : d;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Seconds, milliseconds, "yyyy-MM", "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss"; an end covers its month or day. */
    private static LocalDateTime time(String s, boolean end) {
        try {
            if (s.matches("\\d+")) {
                return LocalDateTime.ofInstant(Instant.ofEpochMilli(Long.parseLong(s) * (s.length() > 11 ? 1 : 1000)), ZoneId.systemDefault());
            }
            if (s.length() == 7) return end ? YearMonth.parse(s).atEndOfMonth().atTime(23, 59, 59) : YearMonth.parse(s).atDay(1).atStartOfDay();
            if (s.length() == 10) return end ? LocalDate.parse(s).atTime(23, 59, 59) : LocalDate.parse(s).atStartOfDay();
            return LocalDateTime.parse(s, TIME);
        } catch (RuntimeException e) {
            return end ? LocalDateTime.MAX : LocalDateTime.MIN;
        }
    }

    // ---- replies and helpers

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> r = m("errorCode", code, "errorMessage", msg);
        if (data != null) r.put("data", data);
        return r;
    }

    private static Map<String, Object> ok(String msg, Object data) {
        return reply(0, msg, data);
    }

    private static Map<String, Object> err(int code, String msg) {
        return reply(code, msg, null);
    }

    private Map<String, Object> bad(String n, String pw) {
        if (!n.matches("[A-Za-z0-9_]{6,20}")) return err(30010003, "账号需为6-20位字母、数字或下划线");
        return find(n) != null ? err(30020001, "该账号已被注册") : badPwd(pw);
    }

    private static Map<String, Object> badPwd(String pw) {
        return pw.length() < 6 || pw.length() > 20 ? err(30010004, "密码需为6-20位") : null;
    }

    private static int num(String s, int def) {
        try {
            return (int) Math.ceil(Double.parseDouble(s));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String page(String title, String html) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3><p>" + html + "</p></body></html>";
    }

    private String hex(int bytes) {
        return String.format("%0" + bytes * 2 + "x", new BigInteger(bytes * 8, random));
    }

    private static byte[] zipOf(Map<String, Object> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, Object> f : files.entrySet()) {
                ZipEntry entry = new ZipEntry(f.getKey());
                entry.setTime(0); // the same bytes whenever a zip is served
                zip.putNextEntry(entry);
                zip.write(String.valueOf(f.getValue()).getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }
}
