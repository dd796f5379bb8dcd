// Stands in for the game's server (every host under .example that the SDK names): an HTTPS server on
// 127.0.0.1:443 that answers each call from the request and its in-memory state. Started once per JVM.
package com.eltator.stub.server;

import com.eltator.data.RequestEncryptor;
import com.eltator.data.ResponseDecryptor;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class GameServer {

    // error codes of the V2 answers
    public static final int E_PARAM = 30010001, E_EXISTS = 30010002, E_LOGIN = 30010003, E_CODE = 30010004,
            E_NO_PHONE = 30010005, E_REALNAME = 30010006, E_ORDER = 30020001, E_UNPAID = 30020002,
            E_SESSION = 30060009, E_LIMIT = 30020003, E_RISK = 30050020, E_RISK_RETRY = 30060034, E_CLOSED = 30070001;
    private static final String SERVER_KEY = "eltator.stub.server";
    private static final Gson GSON = new Gson();

    /** An account and what the server knows of it */
    public static final class Account {
        public final String uid;
        public String uname, pwd, phone, idCard, trueName, imei;
        public boolean cancelled, risky, upgraded;

        Account(String uid, String uname, String pwd, String phone) {
            this.uid = uid;
            this.uname = uname;
            this.pwd = pwd;
            this.phone = phone;
        }

        boolean checkPwd(String given) {
            return pwd.equals(given) || md5(pwd).equals(given);
        }
    }

    /** A session id the server issued: before login it carries an SMS target or a reset flow */
    static final class Session {
        final String id = rand(32);
        Account account;
        String target;
        boolean login, verified;
    }

    /** An order: state 0 unpaid, 1 paid */
    public static final class Order {
        public final Map<String, String> params;
        public final String orderId;
        public String payType, voucher, amount;
        public int state;
        public long payTime;

        public Order(String orderId, Map<String, String> params) {
            this.orderId = orderId;
            this.params = params;
        }
    }

    public static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    static final Map<String, Session> SESSIONS = new ConcurrentHashMap<>();
    /** token -> account, from login_confirm / sy_auth */
    public static final Map<String, Account> TOKENS = new ConcurrentHashMap<>();
    /** phone or user name -> the last SMS code sent to it (a test reads it as the player reads the phone) */
    public static final Map<String, String> SMS = new ConcurrentHashMap<>();
    public static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    /** user name -> the vouchers the user holds: code, money, min_order_money, title, expired_time */
    public static final Map<String, List<Map<String, Object>>> VOUCHERS = new ConcurrentHashMap<>();
    public static final List<Map<String, String>> ROLES = new CopyOnWriteArrayList<>();
    /** every request: its decoded parameters, _path, and _encoded (the body came transcoded, v1) */
    public static final List<Map<String, String>> REQUESTS = new CopyOnWriteArrayList<>();
    public static final List<Map<String, String>> ERROR_LOGS = new CopyOnWriteArrayList<>();
    /** notices the operators published: title, content, url, push_time */
    public static final List<Map<String, Object>> NOTICES = new CopyOnWriteArrayList<>();
    /** the game's settings that init, switches and update answer from */
    public static final Map<String, Object> CONFIG = new ConcurrentHashMap<>();
    /** scene type of get_sms_code -> the session of the last code sent for it */
    static final Map<String, Session> CODE_SESSIONS = new ConcurrentHashMap<>();
    /** user/notice_id pairs read */
    static final java.util.Set<String> READ = ConcurrentHashMap.newKeySet();
    static final Map<String, Integer> INSTALLS = new ConcurrentHashMap<>();
    private static int nextUid = 10000, nextOrder = 1;

    static {
        CONFIG.put("platform", 0);
        // the release the operators published (force_update compares its version_code with the SDK's)
        CONFIG.put("release", m("version_code", 0, "sdk_version_name", "", "update_type", "2", "download_type", "0",
                "download_path", "", "update_tip", ""));
        // init_before: the agreement shown once before init, and the permission groups asked for
        CONFIG.put("agreement", m("win_switch", 1, "game_title", "用户服务协议与隐私政策", "update_date", "20261201",
                "game_text", "欢迎来到游戏！请阅读《用户服务协议》和《隐私政策》，同意后开始游戏。",
                "game_text2", "您已同意《用户服务协议》和《隐私政策》。",
                "keyword", List.of(m("name", "《用户服务协议》", "url", "https://api.gamesdk.example/xieyi.html"),
                        m("name", "《隐私政策》", "url", "https://api.gamesdk.example/yinsi.html"))));
        CONFIG.put("permissions", List.of(m("name", "存储", "switch", 1,
                "permission", List.of("android.permission.WRITE_EXTERNAL_STORAGE"),
                "dialog", m("switch", 1, "title", "存储权限", "text", "用于保存账号和下载更新"))));
        CONFIG.put("customer", m("kft", "", "gzh", "", "onkf", "", "game_url", "", "download_url", ""));
        CONFIG.put("uiConfig", m("regHidden", 0, "show_buoy", 1, "use_mix_sdk", 0, "scanSwitch", 0,
                "user_privacy_url", "https://api.gamesdk.example/xieyi.html", "onceLoginData", m("onceLoginStatus", 0)));
        CONFIG.put("authConfig", m("login", 0, "mainSwitch", 0, "pay", 0, "reg", 0));
        // account deletion (cancel_submit): win_switch 1 shows it, type 2 lets the player confirm
        CONFIG.put("logoutDetail", m("win_switch", 0));
    }

    private GameServer() {
    }

    /**
     * Starts the server once per JVM. Robolectric may load this class again in another sandbox: the running
     * server (kept in the system properties) is then handed to this copy's handler and state.
     */
    public static synchronized void start() {
        try {
            HttpsServer server = (HttpsServer) System.getProperties().get(SERVER_KEY);
            if (server == null) {
                char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
                KeyStore ks = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                    ks.load(in, pass);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, pass);
                SSLContext ctx = SSLContext.getInstance("TLS");
                ctx.init(kmf.getKeyManagers(), null, null);
                // another JVM on this machine (a parallel test run) may hold the port for a while
                for (int i = 0; server == null; i++) {
                    try {
                        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                    } catch (java.net.BindException e) {
                        if (i >= 180) {
                            throw e;
                        }
                        Thread.sleep(1000);
                    }
                }
                server.setHttpsConfigurator(new HttpsConfigurator(ctx));
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "game-server");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
                System.getProperties().put(SERVER_KEY, server);
            } else if (System.getProperties().get(SERVER_KEY + ".owner") == GameServer.class) {
                return;
            } else {
                server.removeContext("/");
            }
            server.createContext("/", GameServer::handle);
            System.getProperties().put(SERVER_KEY + ".owner", GameServer.class);
        } catch (Exception e) {
            throw new IllegalStateException("game server stand-in did not start", e);
        }
    }

    /** Marks an order paid, as the payment channel's notice does */
    public static void pay(String orderId) {
        Order order = ORDERS.get(orderId);
        order.state = 1;
        order.payTime = System.currentTimeMillis();
        if (order.voucher != null) {
            VOUCHERS.get(order.params.get("user_name")).removeIf(v -> order.voucher.equals(v.get("code")));
        }
    }

    static void handle(HttpExchange ex) throws java.io.IOException {
        String raw = read(ex.getRequestBody());
        boolean v1 = "v1".equals(ex.getRequestHeaders().getFirst("HTTP-TRANSCODE-VERSION"));
        String path = ex.getRequestURI().getPath();
        String plain = v1 ? new ResponseDecryptor().decrypt(raw) : raw;
        Map<String, String> p = path.startsWith("/api/log/") ? new LinkedHashMap<>() : form(plain);
        p.putAll(form(ex.getRequestURI().getRawQuery()));
        if (p.containsKey("des_data")) {
            p.put("des_data_plain", rsaDecrypt(p.get("des_data")));
        }
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
        Map<String, String> log = new LinkedHashMap<>(p);
        log.put("_path", path);
        log.put("_encoded", String.valueOf(v1 && !plain.equals(raw)));
        REQUESTS.add(log);
        Object answer;
        int status = 200;
        try {
            synchronized (GameServer.class) {
                if (path.equals("/v2") && host.startsWith("ipv")) {
                    answer = ex.getRemoteAddress().getAddress().getHostAddress();
                } else if (path.startsWith("/api/log/")) {
                    answer = boom(path.substring(9), GSON.fromJson(plain, Map.class));
                } else if (path.startsWith("/v2022/")) {
                    answer = v2(path.substring(7), p, host);
                } else if (path.endsWith(".php")) {
                    answer = old(path.substring(path.lastIndexOf('/') + 1, path.length() - 4) + "/" + p.get("do"), p);
                } else {
                    answer = null;
                }
            }
        } catch (RuntimeException e) {
            // a request the server cannot read
            answer = null;
            status = 500;
        }
        if (answer == null) {
            ex.sendResponseHeaders(status == 200 ? 404 : status, -1);
            ex.close();
            return;
        }
        String text = answer instanceof String ? (String) answer : GSON.toJson(answer);
        if (v1 && !(answer instanceof String)) {
            text = new RequestEncryptor().encrypt(text);
        }
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---------------------------------------------------------------- V2 (errorCode == 0 is OK)

    static Map<String, Object> v2(String name, Map<String, String> p, String host) {
        Account a;
        Session s;
        Order o;
        switch (name) {
            case "fast_register": {
                String uname;
                do {
                    uname = "tw" + (100000 + (int) (Math.random() * 900000));
                } while (ACCOUNTS.containsKey(uname));
                return ok(m("uname", uname, "pwd", rand(8)));
            }
            case "register":
                if (empty(p.get("uname")) || empty(p.get("pwd"))) {
                    return err(E_PARAM, "账号或密码为空");
                }
                if (ACCOUNTS.containsKey(p.get("uname"))) {
                    return err(E_EXISTS, "账号已存在");
                }
                a = newAccount(p.get("uname"), p.get("pwd"), null);
                return withSession(ok(m("uname", a.uname, "uid", a.uid)), login(a));
            case "login":
                a = ACCOUNTS.get(String.valueOf(p.get("uname")));
                if (a == null || a.cancelled || !a.checkPwd(String.valueOf(p.get("pwd")))) {
                    return err(E_LOGIN, "账号或密码错误");
                }
                if (a.risky && !riskChecked(a, p)) {
                    // login risk check: the player proves the account by the bound phone or the id card
                    if (p.containsKey("phone_code") || p.containsKey("last_id_card")) {
                        return err(E_RISK_RETRY, "验证失败，请重试");
                    }
                    Map<String, Object> r = err(E_RISK, "账号存在风险，请验证");
                    r.put("data", m("dialog", m("message", "您的账号在新设备登录，请验证身份", "is_bind_phone", a.phone != null,
                            "is_bind_idcard", a.idCard != null, "phone", a.phone == null ? "" : mask(a.phone))));
                    return r;
                }
                return loginAnswer(a, 0, login(a));
            case "get_login_phone_code":
                if (!String.valueOf(p.get("phone")).matches("1\\d{10}")) {
                    return err(E_PARAM, "手机号格式错误");
                }
                return withSession(ok(null), codeSession(p.get("phone")));
            case "check_login_phone_code": {
                String phone = p.get("phone");
                if (!checkCode(phone, p.get("code"))) {
                    // the code login's own "wrong code" (PhoneLoginCodePresenter)
                    return err(30030004, "验证码错误");
                }
                a = byPhone(phone);
                int reg = a == null ? 1 : 0;
                if (a == null) {
                    a = newAccount("p" + phone, rand(8), phone);
                }
                return loginAnswer(a, reg, login(a));
            }
            case "once_login": {
                String phone = com.eltator.onelogin.TwOneLoginHelper.getPhoneByToken(p.get("process_id"), p.get("token"));
                if (phone == null) {
                    return err(E_LOGIN, "一键登录失败，请使用其他方式登录");
                }
                a = byPhone(phone);
                int reg = a == null ? 1 : 0;
                if (a == null) {
                    a = newAccount("p" + phone, rand(8), phone);
                }
                return loginAnswer(a, reg, login(a));
            }
            case "bind_phone":
                a = ACCOUNTS.get(String.valueOf(p.get("username")));
                if (a == null) {
                    return err(E_LOGIN, "账号不存在");
                }
                a.phone = p.get("phone");
                return ok(null);
            case "get_reset_password_code":
            case "get_verify_code":
                a = ACCOUNTS.get(String.valueOf(p.get("username")));
                if (a == null || a.phone == null) {
                    return err(E_NO_PHONE, "账号未绑定手机");
                }
                s = codeSession(a.phone);
                s.account = a;
                return withSession(ok(null), s);
            case "reset_password_code_check":
                s = SESSIONS.get(String.valueOf(p.get("sessionid")));
                if (s == null || !checkCode(s.target, p.get("code"))) {
                    return err(E_CODE, "验证码错误");
                }
                s.verified = true;
                return withSession(ok(null), s);
            case "reset_password":
                s = SESSIONS.get(String.valueOf(p.get("sessionid")));
                if (s == null || !s.verified || s.account == null) {
                    return err(E_SESSION, "请先验证手机");
                }
                s.account.pwd = p.get("new_password");
                SESSIONS.remove(s.id);
                return ok(null);
            case "change_password": {
                a = ACCOUNTS.get(String.valueOf(p.get("username")));
                String old = p.get("password");
                boolean allowed = a != null && (old == null ? loggedIn(p) == a
                        : a.checkPwd(old) || (a.phone != null && checkCode(a.phone, old)));
                if (!allowed || empty(p.get("new_password"))) {
                    return err(E_LOGIN, "原密码或验证码错误");
                }
                a.pwd = p.get("new_password");
                return ok(null);
            }
            case "login_confirm":
                a = loggedIn(p);
                if (a == null || !a.uname.equals(p.get("user_name"))) {
                    return err(E_SESSION, "登录已失效，请重新登录");
                }
                return withSession(ok(m("userInfo", userInfo(a, ""))), SESSIONS.get(sid(p)));
            case "ly/sy_auth": {
                if (empty(p.get("openid")) || empty(p.get("access_token"))) {
                    return err(E_PARAM, "渠道登录参数错误");
                }
                a = ACCOUNTS.get("ch_" + p.get("openid"));
                if (a == null) {
                    a = newAccount("ch_" + p.get("openid"), rand(8), null);
                }
                s = login(a);
                return withSession(ok(m("userInfo", userInfo(a, p.get("extension")))), s);
            }
            case "user_info":
                a = loggedIn(p);
                return a == null ? err(E_SESSION, "登录已失效，请重新登录") : loginAnswer(a, 0, SESSIONS.get(sid(p)));
            case "check_phone":
                // the client masks the number itself; an account with no phone answers an empty one
                a = ACCOUNTS.get(String.valueOf(p.get("user_name")));
                if (a == null) {
                    return err(E_LOGIN, "账号不存在");
                }
                return ok(m("phone", a.phone == null ? "" : a.phone));
            case "log_out":
                // an expired session is logged out already
                SESSIONS.remove(String.valueOf(sid(p)));
                return ok(null);
            case "user_fcm": {
                a = loggedIn(p);
                if (a == null) {
                    return err(E_SESSION, "登录已失效，请重新登录");
                }
                String id = String.valueOf(p.get("id_card"));
                if (!id.matches("\\d{17}[\\dXx]") || empty(p.get("truename"))) {
                    return err(E_REALNAME, "身份信息有误");
                }
                a.idCard = id;
                a.trueName = p.get("truename");
                return ok(m("age", age(id)));
            }
            case "search_account": {
                List<Object> found = new ArrayList<>();
                try {
                    for (Map<?, ?> item : GSON.fromJson(p.get("userList"), Map[].class)) {
                        Account x = ACCOUNTS.get(String.valueOf(item.get("uname")));
                        if (x != null && !x.cancelled) {
                            found.add(item);
                        }
                    }
                } catch (Exception e) {
                    return err(E_PARAM, "userList 格式错误");
                }
                return ok(m("user_list", found));
            }
            case "user/cancel_submit":
            case "user/cancel_submit_v2":
                a = loggedIn(p);
                if (a == null || !a.uid.equals(p.get("uid"))) {
                    return err(E_SESSION, "登录已失效，请重新登录");
                }
                if (name.endsWith("v2") && (a.idCard == null || !a.idCard.equalsIgnoreCase(p.get("id_card"))
                        || !a.trueName.equals(p.get("truename")))) {
                    return err(E_REALNAME, "实名信息不一致");
                }
                a.cancelled = true;
                SESSIONS.remove(sid(p));
                return ok(null);
            case "user/account_up":
                a = ACCOUNTS.get(String.valueOf(p.get("user_name")));
                if (a == null || !a.uid.equals(p.get("uid")) || empty(p.get("new_uname"))) {
                    return err(E_LOGIN, "账号不存在");
                }
                if (ACCOUNTS.containsKey(p.get("new_uname"))) {
                    return err(E_EXISTS, "账号已存在");
                }
                ACCOUNTS.remove(a.uname);
                a.uname = p.get("new_uname");
                a.pwd = p.get("new_password");
                a.upgraded = true;
                ACCOUNTS.put(a.uname, a);
                return ok(null);
            case "get_sms_code": {
                // type 4 binds a new phone (phone given); otherwise the code goes to the phone named or bound
                String user = String.valueOf(p.get("username"));
                a = ACCOUNTS.containsKey(user) ? ACCOUNTS.get(user) : loggedIn(p);
                String target = !empty(p.get("phone")) ? p.get("phone") : user.matches("1\\d{10}") ? user
                        : a == null ? null : a.phone;
                if (target == null) {
                    return err(E_NO_PHONE, "账号未绑定手机");
                }
                s = codeSession(target);
                s.account = a;
                CODE_SESSIONS.put(String.valueOf(p.get("type")), s);
                return withSession(ok(null), s);
            }
            case "check_sms_code":
                s = CODE_SESSIONS.get(String.valueOf(p.get("type")));
                if (s == null || !empty(p.get("phone")) && !p.get("phone").equals(s.target)
                        || !checkCode(s.target, p.get("code"))) {
                    return err(E_CODE, "验证码错误");
                }
                s.verified = true;
                return withSession(ok(null), s);
            case "pop_bind_phone":
                a = loggedIn(p);
                if (a == null) {
                    return err(E_SESSION, "登录已失效，请重新登录");
                }
                return ok(m("playero", a.phone == null ? "dialog" : "", "dataTips", a.phone == null
                        ? m("msge", "为了账号安全，请绑定手机", "button", m("bindPhone", "绑定手机", "userBack", "稍后")) : null));
            case "game_notice": {
                int page = num(p.get("page"), 1), size = num(p.get("page_size"), 10);
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = (page - 1) * size; i < Math.min(NOTICES.size(), page * size); i++) {
                    list.add(NOTICES.get(i));
                }
                return ok(list);
            }
            case "popup_before":
            case "popup_after": {
                Object item = NOTICES.isEmpty() ? m("show", 0) : m("show", 1, "type", 1, "url", NOTICES.get(0).get("url"));
                if (name.equals("popup_after") && loggedIn(p) == null) {
                    return err(E_SESSION, "登录已失效，请重新登录");
                }
                return ok(m("onKf", ((Map<?, ?>) CONFIG.get("customer")).get("onkf"), name.equals("popup_before") ? "bfItem" : "afItem", item));
            }
            case "backup_domain":
                return ok(List.of(m("sdkapi", "https://sdkapi.example", "sdklogapi", "https://sdklogapi.gamesvc.example",
                        "ipv4", "https://ipv4-log.gamesvc.example/v2", "ipv6", "https://ipv6-log.gamesvc.example/v2",
                        "gdtapi", "", "userlg", "")));
            case "init_before":
                return ok(m("permissions", CONFIG.get("permissions"), "user_once_detail", CONFIG.get("agreement"), "logout_detail", CONFIG.get("logoutDetail")));
            case "init":
                // the game is closed for maintenance: init is refused with the operators' notice
                if (CONFIG.containsKey("maintenance")) {
                    return err(E_CLOSED, (String) CONFIG.get("maintenance"));
                }
                return ok(m("customer", CONFIG.get("customer"), "uiConfig", CONFIG.get("uiConfig"),
                        "authConfig", CONFIG.get("authConfig"), "voucherConfig", m("use_voucher", 1)));
            case "ly/login_switch":
            case "ly/pay_switch":
                return ok(m("platform", CONFIG.get("platform")));
            case "navigation_config":
                return ok(m("navigation_config_list", new ArrayList<>()));
            case "force_update": {
                Map<String, Object> r = new LinkedHashMap<>((Map<String, Object>) CONFIG.get("release"));
                r.put("is_update", (Integer) r.remove("version_code") > num(p.get("sdk_version_code"), 0) ? 1 : 0);
                return ok(r);
            }
            case "order/get_user_record": {
                float total = 0;
                List<Object> records = new ArrayList<>();
                for (Order x : ORDERS.values()) {
                    long t = x.payTime / 1000;
                    if (x.state == 1 && x.params.get("user_name").equals(p.get("user_name"))
                            && t >= num(p.get("start_time"), 0) && t <= num(p.get("end_time"), Integer.MAX_VALUE)) {
                        total += Float.parseFloat(x.params.get("money"));
                        records.add(m("order_id", x.orderId, "product_name", x.params.get("product_name"),
                                "pay_time", String.valueOf(x.payTime / 1000), "money", Float.parseFloat(x.params.get("money"))));
                    }
                }
                return ok(m("PayTotal", total, "record_list", records));
            }
            case "vip_info": {
                a = loggedIn(p);
                if (a == null) {
                    return err(E_SESSION, "登录已失效，请重新登录");
                }
                int points = paidTotal(a.uname), level = points / 100;
                return ok(m("vip_name", "VIP" + level, "points", points, "bar", (points % 100) / 100f,
                        "vip_up_need", 100 - points % 100, "vip_next_level", "VIP" + (level + 1)));
            }
            case "vip_desc": {
                a = loggedIn(p);
                int level = a == null ? 0 : paidTotal(a.uname) / 100;
                List<Object> rights = new ArrayList<>();
                for (int i = 1; i <= 3; i++) {
                    rights.add(m("title", "VIP" + i, "status", String.valueOf(level >= i), "text", "VIP" + i + " 专属客服",
                            "desc", "VIP" + i + " 及以上可联系专属客服"));
                }
                return ok(rights);
            }
            case "cloud/init":
            case "install":
            case "simulator":
                INSTALLS.merge(name + ":" + p.get("uuid"), 1, Integer::sum);
                return ok(null);
            case "user_game_log":
                ROLES.add(p);
                return ok(null);
            case "pay/create":
            case "ly/sy_make_order": {
                if (empty(p.get("user_name")) || empty(p.get("money")) || num(p.get("money").replace(".", ""), 0) <= 0) {
                    return err(E_PARAM, "订单参数错误");
                }
                a = ACCOUNTS.get(p.get("user_name"));
                if (a != null && payLimit(a, Float.parseFloat(p.get("money"))) != null) {
                    return payLimit(a, Float.parseFloat(p.get("money")));
                }
                float money = Float.parseFloat(p.get("money"));
                List<Object> vouchers = new ArrayList<>();
                for (Map<String, Object> v : VOUCHERS.getOrDefault(p.get("user_name"), List.of())) {
                    if (((Number) v.get("min_order_money")).floatValue() <= money) {
                        vouchers.add(v);
                    }
                }
                String id = "E" + System.currentTimeMillis() + (nextOrder++);
                o = new Order(id, p);
                ORDERS.put(id, o);
                String last = "";
                for (Order x : ORDERS.values()) {
                    if (x.payType != null && x.params.get("user_name").equals(p.get("user_name"))) {
                        last = x.payType;
                    }
                }
                return ok(m("order_id", id, "extension", p.get("ext"), "last_payment_method", last, "ly_switch", 0,
                        "voucher", vouchers));
            }
            case "pay/update_channel": {
                o = ORDERS.get(String.valueOf(p.get("order_id")));
                if (o == null) {
                    return err(E_ORDER, "订单不存在");
                }
                o.payType = p.get("pay_type");
                float cut = 0;
                o.voucher = null;
                if (!empty(p.get("code"))) {
                    Map<String, Object> v = null;
                    for (Map<String, Object> x : VOUCHERS.getOrDefault(o.params.get("user_name"), List.of())) {
                        v = p.get("code").equals(x.get("code")) ? x : v;
                    }
                    if (v == null || ((Number) v.get("min_order_money")).floatValue() > Float.parseFloat(o.params.get("money"))) {
                        return err(E_PARAM, "代金券不可用");
                    }
                    o.voucher = p.get("code");
                    cut = ((Number) v.get("money")).floatValue();
                }
                o.amount = String.valueOf(Float.parseFloat(o.params.get("money")) - cut);
                // app_info: the signed order string the Alipay app pays; qr_code: what the QR shows, the cashier page
                String url = "https://" + host + "/v2022/pay/h5?order_id=" + o.orderId;
                String info = "out_trade_no=" + o.orderId + "&total_amount=" + o.amount + "&notify_url=https://" + host + "/v2022/pay/alipay_notify";
                return ok(m("order_id", o.orderId, "pay_url", url, "qr_code", o.payType.endsWith("Qr") ? url : "",
                        "app_info", "aliApp".equals(o.payType) ? info + "&sign=" + md5(info + SERVER_KEY) : ""));
            }
            case "pay/alipay_notify": {
                // Alipay's notice to the notify_url signed into the order: the paid order string comes back
                String signed = "out_trade_no=" + p.get("out_trade_no") + "&total_amount=" + p.get("total_amount") + "&notify_url=" + p.get("notify_url");
                o = ORDERS.get(String.valueOf(p.get("out_trade_no")));
                if (o == null || !md5(signed + SERVER_KEY).equals(p.get("sign")) || !"TRADE_SUCCESS".equals(p.get("trade_status"))) {
                    return err(E_ORDER, "通知无效");
                }
                pay(o.orderId);
                return ok(null);
            }
            case "pay/h5":
                // the cashier page (H5, or what the QR code opens): shown on a visit, paid when the player confirms
                o = ORDERS.get(String.valueOf(p.get("order_id")));
                if (o == null) {
                    return err(E_ORDER, "订单不存在");
                }
                if ("1".equals(p.get("confirm"))) {
                    pay(o.orderId);
                }
                return ok(m("order_id", o.orderId, "amount", o.amount, "state", o.state));
            case "order/get_order_state":
                o = ORDERS.get(String.valueOf(p.get("order_id")));
                if (o == null) {
                    return err(E_ORDER, "订单不存在");
                }
                return o.state == 1 ? err(0, "支付成功") : err(E_UNPAID, "订单未支付");
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- old do= actions (ret == 1 is OK)

    static Map<String, Object> old(String action, Map<String, String> p) {
        Account a;
        Session s;
        switch (action) {
            case "sdkErrorLog/null":
                ERROR_LOGS.add(p);
                return ret(1, "ok", null);
            case "sdk/login":
                a = ACCOUNTS.get(String.valueOf(p.get("uname")));
                if (a == null || a.cancelled || !a.checkPwd(String.valueOf(p.get("pwd")))) {
                    return ret(-1, "账号或密码错误", null);
                }
                return oldLogin(a, p);
            case "sdk/fastreg":
            case "sdk/reg": {
                String uname = p.get("uname");
                if (action.equals("sdk/fastreg")) {
                    do {
                        uname = "tw" + (100000 + (int) (Math.random() * 900000));
                    } while (ACCOUNTS.containsKey(uname));
                } else if (empty(uname) || empty(p.get("pwd"))) {
                    return ret(-1, "账号或密码为空", null);
                } else if (ACCOUNTS.containsKey(uname)) {
                    return ret(-2, "账号已存在", null);
                }
                a = newAccount(uname, action.equals("sdk/fastreg") ? rand(8) : p.get("pwd"), null);
                Map<String, Object> r = ret(1, "注册成功", null);
                r.putAll(m("uid", a.uid, "uname", a.uname, "pwd", a.pwd, "sessionid", login(a).id));
                return r;
            }
            case "sdk/getuuid": {
                // the accounts that logged in on this device
                List<Object> list = new ArrayList<>();
                for (Account x : ACCOUNTS.values()) {
                    if (x.imei != null && x.imei.equals(p.get("uuid")) && !x.cancelled) {
                        list.add(m("uname", x.uname, "pwd", md5(x.pwd)));
                    }
                }
                return ret(1, "ok", list);
            }
            case "sdk/get_login_phone_code":
            case "sdk/bind_phone_code":
            case "sdk/getpwd_mobile_code": {
                String phone = p.get("phone");
                if (!String.valueOf(phone).matches("1\\d{10}")) {
                    return ret(-1, "手机号格式错误", null);
                }
                a = ACCOUNTS.get(String.valueOf(p.get("uname")));
                if (action.equals("sdk/getpwd_mobile_code") && (a == null || !phone.equals(a.phone))) {
                    return ret(-2, "手机号与账号不符", null);
                }
                s = codeSession(phone);
                s.account = a;
                Map<String, Object> r = ret(1, "验证码已发送", null);
                r.put("sessionid", s.id);
                return r;
            }
            case "sdk/check_login_phone_code": {
                s = SESSIONS.get(String.valueOf(sid(p)));
                if (s == null || !checkCode(s.target, p.get("code"))) {
                    return ret(-1, "验证码错误", null);
                }
                a = byPhone(s.target);
                int reg = a == null ? 1 : 0;
                if (a == null) {
                    a = newAccount("p" + s.target, rand(8), s.target);
                }
                Map<String, Object> r = oldLogin(a, p);
                r.put("reg", reg);
                return r;
            }
            case "sdk/bind_phone":
            case "sdk/getpwd_mobile_check":
                s = SESSIONS.get(String.valueOf(sid(p)));
                if (s == null || !checkCode(s.target, p.get("code"))) {
                    return ret(-1, "验证码错误", null);
                }
                s.verified = true;
                a = ACCOUNTS.get(String.valueOf(p.get("uname")));
                if (action.equals("sdk/bind_phone") && a != null) {
                    a.phone = s.target;
                }
                return ret(a == null ? -2 : 1, a == null ? "账号不存在" : "验证成功", null);
            case "sdk/getpwd_mobile_reset":
                s = SESSIONS.get(String.valueOf(sid(p)));
                if (s == null || !s.verified || s.account == null || empty(p.get("newpwd"))) {
                    return ret(-1, "请先验证手机", null);
                }
                s.account.pwd = p.get("newpwd");
                SESSIONS.remove(s.id);
                return ret(1, "密码已重置", null);
            case "sdk/password":
                a = loggedIn(p);
                if (a == null || !a.checkPwd(String.valueOf(p.get("pwd"))) || empty(p.get("newpwd"))) {
                    return ret(-1, "原密码错误", null);
                }
                a.pwd = p.get("newpwd");
                return ret(1, "密码已修改", null);
            case "sdk/getup_mobile_code": {
                // account upgrade: the code goes to the bound phone
                a = loggedIn(p);
                if (a == null || !a.checkPwd(String.valueOf(p.get("pwd")))) {
                    return ret(-1, "账号或密码错误", null);
                }
                Map<String, Object> r = ret(1, a.phone == null ? "请先绑定手机" : "验证码已发送", null);
                r.put("code", a.phone == null ? -16 : 1);
                if (a.phone != null) {
                    CODE_SESSIONS.put("up:" + a.uid, codeSession(a.phone));
                }
                return r;
            }
            case "sdk/accountUp":
                a = loggedIn(p);
                s = a == null ? null : CODE_SESSIONS.get("up:" + a.uid);
                if (s == null || !checkCode(s.target, p.get("code"))) {
                    return ret(-1, "验证码错误", null);
                }
                if (!a.uname.equals(p.get("uname")) && ACCOUNTS.containsKey(p.get("uname")) || empty(p.get("pwd"))) {
                    return ret(-2, "账号已存在", null);
                }
                ACCOUNTS.remove(a.uname);
                a.uname = p.get("uname");
                a.pwd = p.get("pwd");
                ACCOUNTS.put(a.uname, a);
                return ret(1, "升级成功", null);
            case "sdk/checkBindPhones":
                a = loggedIn(p);
                if (a == null) {
                    return ret(-1, "登录已失效", null);
                }
                Map<String, Object> c = ret(1, "ok", null);
                c.put("code", a.phone == null ? -16 : 1);
                return c;
            case "sdk/getGameCss":
                return loggedIn(p) == null ? ret(-1, "登录已失效", null) : ret(1, "ok", CONFIG.get("customer"));
            case "sdk/searchUserByGame": {
                List<Object> found = new ArrayList<>();
                try {
                    for (Map<?, ?> item : GSON.fromJson(p.get("userList"), Map[].class)) {
                        Account x = ACCOUNTS.get(String.valueOf(item.get("uname")));
                        if (x != null && !x.cancelled) {
                            found.add(m("uname", x.uname));
                        }
                    }
                } catch (Exception e) {
                    return ret(-1, "userList 格式错误", null);
                }
                return ret(1, "ok", found);
            }
            case "sdk/gameEvent":
                return loggedIn(p) == null ? ret(-1, "登录已失效", null)
                        : ret(1, "ok", m("eventInfo", CONFIG.getOrDefault("gameEvent", m("status", false))));
            case "datas/get_gg": {
                List<Object> list = new ArrayList<>();
                int unread = 0;
                for (int i = 0; i < NOTICES.size(); i++) {
                    Map<String, Object> n = NOTICES.get(i);
                    boolean read = READ.contains(p.get("uname") + "/" + (i + 1));
                    unread += read ? 0 : 1;
                    list.add(m("notice_id", String.valueOf(i + 1), "Title", n.get("title"), "URL", n.get("url"),
                            "tdate", n.get("push_time"), "read", read ? 1 : 0));
                }
                Map<String, Object> r = ret(1, "ok", list);
                r.put("nums", unread);
                return r;
            }
            case "datas/notice_read":
                if (num(p.get("notice_id"), 0) < 1 || num(p.get("notice_id"), 0) > NOTICES.size()) {
                    return ret(-1, "公告不存在", null);
                }
                READ.add(p.get("uname") + "/" + p.get("notice_id"));
                return ret(1, "ok", null);
            case "sdk/unlogin":
                if (loggedIn(p) == null) {
                    return ret(-1, "未登录", null);
                }
                SESSIONS.remove(sid(p));
                return ret(1, "已退出", null);
            case "sdk/retPayType":
                a = loggedIn(p);
                String last = "alipay";
                for (Order x : ORDERS.values()) {
                    if (a != null && x.payType != null && a.uname.equals(x.params.get("user_name"))) {
                        last = x.payType;
                    }
                }
                return ret(1, "ok", m("payTypeSelect", last, "payType", List.of(
                        m("payTypeId", 1, "payTypeText", "支付宝", "payTypeTag", "alipay"),
                        m("payTypeId", 2, "payTypeText", "微信支付", "payTypeTag", "wxpay"))));
            case "sdk/setFcm":
                a = loggedIn(p);
                if (a == null) {
                    return ret(-1, "登录已失效", null);
                }
                if (!String.valueOf(p.get("idcard")).matches("\\d{17}[\\dXx]") || empty(p.get("truename"))) {
                    return ret(-2, "身份信息有误", null);
                }
                a.idCard = p.get("idcard");
                a.trueName = p.get("truename");
                Map<String, Object> f = ret(1, "认证成功", null);
                f.putAll(m("code", 1, "age", age(a.idCard)));
                return f;
            case "sdk/zhtUpdate":
                INSTALLS.merge("zht:" + p.get("agent_id"), 1, Integer::sum);
                return ret(1, "ok", null);
            case "bindPhoneSwitch/bindPhoneSwitch":
                a = loggedIn(p);
                if (a == null) {
                    return ret(-1, "登录已失效", null);
                }
                int need = a.phone == null ? 1 : 0;
                return ret(1, "ok", m("after_login", need, "before_recharge", need, "after_recharge", need));
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- Boom (api.collector.example, JSON bodies)

    /** device JSON -> a flag for its reports */
    public static final Map<String, Map<?, ?>> BOOM_FLAGS = new ConcurrentHashMap<>();
    public static final List<Map<?, ?>> BOOM_REPORTS = new CopyOnWriteArrayList<>();

    static Map<String, Object> boom(String name, Map<?, ?> body) {
        if (body == null) {
            return m("code", 1, "msg", "empty body");
        }
        switch (name) {
            case "check": {
                String flag = rand(16);
                BOOM_FLAGS.put(flag, body);
                return m("code", 0, "data", m("flag", flag, "rule", m()));
            }
            case "report":
                if (!BOOM_FLAGS.containsKey(String.valueOf(body.get("flag")))) {
                    return m("code", 1, "msg", "unknown flag");
                }
                BOOM_REPORTS.add(body);
                return m("code", 0);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- helpers

    /** des_data: RSA/ECB/PKCS1Padding blocks with TWRSAUtils' public key, Base64 */
    static String rsaDecrypt(String text) {
        try {
            java.security.PrivateKey key = java.security.KeyFactory.getInstance("RSA").generatePrivate(
                    new java.security.spec.PKCS8EncodedKeySpec(java.util.Base64.getDecoder().decode(Keys.RSA_PRIVATE_KEY)));
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
            byte[] in = java.util.Base64.getDecoder().decode(text);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < in.length; i += 128) {
                cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key);
                out.write(cipher.doFinal(in, i, Math.min(128, in.length - i)));
            }
            return out.toString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "undecodable: " + e.getMessage();
        }
    }

    public static Account newAccount(String uname, String pwd, String phone) {
        Account a = new Account(String.valueOf(nextUid++), uname, pwd, phone);
        ACCOUNTS.put(uname, a);
        return a;
    }

    /** The session of the verify code sent to the account's phone, or the id card's last 6 characters */
    static boolean riskChecked(Account a, Map<String, String> p) {
        Session s = SESSIONS.get(String.valueOf(p.get("sessionid")));
        String id = p.get("last_id_card");
        return s != null && s.account == a && checkCode(s.target, p.get("phone_code"))
                || a.idCard != null && id != null && a.idCard.toUpperCase().endsWith(id.toUpperCase()) && id.length() == 6;
    }

    /** The server ends the account's sessions (they time out): calls with them answer 30060009 */
    public static void expireSessions(String uname) {
        SESSIONS.values().removeIf(s -> s.login && s.account.uname.equals(uname));
    }

    static Session login(Account a) {
        Session s = new Session();
        s.account = a;
        s.login = true;
        SESSIONS.put(s.id, s);
        return s;
    }

    /** Sends a new 6-digit code to a phone and opens a session that waits for it */
    static Session codeSession(String phone) {
        SMS.put(phone, String.valueOf(100000 + (int) (Math.random() * 900000)));
        Session s = new Session();
        s.target = phone;
        SESSIONS.put(s.id, s);
        return s;
    }

    static boolean checkCode(String target, String code) {
        return target != null && code != null && code.equals(SMS.get(target)) && SMS.remove(target) != null;
    }

    static String sid(Map<String, String> p) {
        return p.containsKey("sessionid") ? p.get("sessionid") : p.get("phpsessid");
    }

    static Account loggedIn(Map<String, String> p) {
        Session s = sid(p) == null ? null : SESSIONS.get(sid(p));
        return s != null && s.login && !s.account.cancelled ? s.account : null;
    }

    static Account byPhone(String phone) {
        for (Account a : ACCOUNTS.values()) {
            if (phone.equals(a.phone) && !a.cancelled) {
                return a;
            }
        }
        return null;
    }

    static Map<String, Object> loginAnswer(Account a, int reg, Session s) {
        int age = a.idCard == null ? 0 : age(a.idCard);
        return withSession(ok(m("uname", a.uname, "pwd", md5(a.pwd), "uid", Integer.parseInt(a.uid), "reg", reg,
                "phone", a.phone == null ? "" : a.phone, "bindPhone", a.phone == null ? 0 : 1,
                "fcm", a.idCard != null, "is_upgrade", a.upgraded, "age", age, "is_adult", age >= 18, "cancel_reset_login", 0)), s);
    }

    /** LoginReturn of the old API; the device (uuid) is remembered for getuuid */
    static Map<String, Object> oldLogin(Account a, Map<String, String> p) {
        a.imei = p.get("uuid");
        Map<String, Object> r = ret(1, "登录成功", null);
        r.putAll(m("uid", a.uid, "uname", a.uname, "pwd", md5(a.pwd), "sessionid", login(a).id,
                "bindPhone", a.phone == null ? "0" : "1", "is_verify", a.idCard == null ? 0 : 1,
                "age", a.idCard == null ? 0 : age(a.idCard), "reg", 0));
        return r;
    }

    static Map<String, Object> userInfo(Account a, String extension) {
        String token = rand(32);
        TOKENS.put(token, a);
        return m("token", token, "userID", Integer.parseInt(a.uid), "username", a.uname, "suc", true,
                "sdkUserID", a.uid, "sdkUserName", a.uname, "extension", extension, "cancel_reset_login", 0);
    }

    static int paidTotal(String uname) {
        float total = 0;
        for (Order x : ORDERS.values()) {
            if (x.state == 1 && uname.equals(x.params.get("user_name"))) {
                total += Float.parseFloat(x.params.get("money"));
            }
        }
        return (int) total;
    }

    /** Anti-addiction: no pay before real name; under 8 none, under 16 at most 50, under 18 at most 100 at once */
    static Map<String, Object> payLimit(Account a, float money) {
        int age = a.idCard == null ? 0 : age(a.idCard), max = age < 8 ? 0 : age < 16 ? 50 : 100;
        if (a.idCard != null && (age >= 18 || money <= max)) {
            return null;
        }
        Map<String, Object> r = a.idCard == null ? err(E_LIMIT, "根据国家防沉迷规定，未实名认证的用户无法充值，请先完成实名认证")
                : err(E_LIMIT, "根据国家防沉迷规定，未满" + (age < 16 ? 16 : 18) + "周岁的用户单次充值不得超过" + max + "元");
        r.put("playero", "dialog");
        r.put("button", a.idCard == null ? m("name_fcm", "立即认证", "user_back", "返回游戏")
                : m("user_logout", "切换账号", "user_back", "知道了"));
        return r;
    }

    /** Age from the birth date in an 18-digit id card */
    static int age(String idCard) {
        java.time.LocalDate birth = java.time.LocalDate.parse(idCard.substring(6, 14),
                java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        return java.time.Period.between(birth, java.time.LocalDate.now()).getYears();
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> r = m("errorCode", 0, "errorMessage", "success");
        if (data != null) {
            r.put("data", data);
        }
        return r;
    }

    static Map<String, Object> err(int code, String msg) {
        return m("errorCode", code, "errorMessage", msg);
    }

    static Map<String, Object> withSession(Map<String, Object> r, Session s) {
        r.put("sessionId", s.id);
        return r;
    }

    static Map<String, Object> ret(int ret, String msg, Object data) {
        Map<String, Object> r = m("ret", ret, "msg", msg);
        if (data != null) {
            r.put("data", data);
        }
        return r;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                map.put((String) kv[i], kv[i + 1]);
            }
        }
        return map;
    }

    static Map<String, String> form(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        return buf.toString(StandardCharsets.UTF_8);
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    static String mask(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    static String rand(int n) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < n) {
            sb.append(Integer.toHexString((int) (Math.random() * 16)));
        }
        return sb.toString();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
