// Stand-in for the overseas SDK's account, pay and service server (the endpoints of
// com.dortelin.game.oversea.core.http.ApiUrl under "<base>/HkHopeful/" and "<base>/HkHopefulPack/"), on
// http://127.0.0.1:18631/sdk/ only (BASE; a path segment, as this JDK's HTTP server refuses a request target that starts
// with "//", and the base is followed by "/HkHopeful/"). Every reply is {"ret":..,"msg":..,"data":<Base64 of the payload JSON>}; ret 1 is
// success. State (accounts, codes, orders, tickets, messages, uploads) lives in memory for the life of the JVM.
// Mail it would send (verification codes) goes to an in-memory mail box, read with mail(address).
// It cannot check a store's purchase signature, so it never marks an order paid.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;

import static standin.Http.m;

public final class SdkServer {

    public static final int PORT = 18631;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/sdk/";

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long DAY = 24L * 3600 * 1000;

    static final class Account {
        String act, pwd, uid, token = "", name = "", email = "", device = "", third = "";
        long created = System.currentTimeMillis();
        final Map<String, String> info = new HashMap<>();
        final Set<Integer> retentionSent = new HashSet<>();
    }

    static final class Order {
        String id, uid, productId, amount, currency, sid;
        int status = 1; // 1 unpaid, 2 paid not delivered, 3 delivered
    }

    static final class Ticket {
        int id;
        String uid, title, titleType, roleName, serverName, addTime, reTime = "";
        int status; // 0 new, 1 handling, 2 solved, 3 cancelled
        final List<String> pics = new ArrayList<>();
        final List<Map<String, Object>> content = new ArrayList<>();
    }

    static final class Message {
        int id;
        String uid, title, text, times;
        boolean read;
    }

    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static final Map<String, String> mailbox = new HashMap<>();
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static final List<Ticket> tickets = new ArrayList<>();
    private static final List<Message> messages = new ArrayList<>();
    private static final Map<String, byte[]> uploads = new HashMap<>();
    private static final Set<String> roles = new HashSet<>();
    private static final Set<String> giftsTaken = new HashSet<>();
    private static final Set<String> popupOff = new HashSet<>();
    private static final Map<String, String> giftCodes = new HashMap<>();
    private static int nextUid = 100001;
    private static int nextId = 1;
    private static HttpServer server;

    private SdkServer() {
    }

    /** Starts the server on 127.0.0.1:18631; false if that port is already taken. */
    static synchronized boolean start() throws IOException {
        if (server == null) {
            server = Http.serve(PORT, SdkServer::handle);
        }
        return server != null;
    }

    /**
     * Stands for the service staff, who are not here: their answer to the newest question puts it in "handling" (1).
     * Told over HTTP, so the copy of this class that serves sees it.
     */
    public static void staffReply(String text) {
        Http.get(BASE + "standin/staff?text=" + URLEncoder.encode(text, StandardCharsets.UTF_8));
    }

    /** The last verification code mailed to an address, or "" (asked over HTTP, so any copy of this class sees it). */
    public static String mail(String address) {
        return Http.get(BASE + "standin/mail?to=" + URLEncoder.encode(address, StandardCharsets.UTF_8));
    }


    private static void handle(HttpExchange ex) throws IOException {
        try {
            Http.Req r = new Http.Req(ex);
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            if (r.path.startsWith("/HkHopeful/") || r.path.startsWith("/HkHopefulPack/")) {
                if (name.equals("announcementUrl")) {
                    Http.send(ex, 200, "text/html; charset=utf-8", noticePage(r));
                } else {
                    String reply;
                    synchronized (SdkServer.class) {
                        reply = api(name, r);
                    }
                    Http.send(ex, 200, "application/json; charset=utf-8", reply);
                }
            } else if (r.path.equals("/standin/staff")) {
                synchronized (SdkServer.class) {
                    Ticket t = tickets.get(tickets.size() - 1);
                    t.content.add(m("type", 2, "content", r.get("text"), "add_time", now()));
                    t.status = 1;
                    t.reTime = now();
                }
                Http.send(ex, 200, "text/plain; charset=utf-8", "");
            } else if (r.path.equals("/standin/mail")) {
                String code;
                synchronized (SdkServer.class) {
                    code = mailbox.getOrDefault(r.get("to"), "");
                }
                Http.send(ex, 200, "text/plain; charset=utf-8", code);
            } else {
                byte[] file;
                synchronized (SdkServer.class) {
                    file = uploads.get(r.path);
                }
                if (file != null) {
                    Http.send(ex, 200, "image/jpeg", file);
                } else if (r.path.startsWith("/images/")) {
                    // the VIP notice's background is a wide picture, as the notice sizes its window by it; its buttons
                    // stand out from it
                    Http.send(ex, 200, "image/png", png(r.path.endsWith("vip_bg.png") ? 16 : 8, r.path.contains("vip_button") ? 0xCC6633 : 0x3366CC));
                } else if (r.path.endsWith(".html")) {
                    Http.send(ex, 200, "text/html; charset=utf-8", Http.html(name, ""));
                } else {
                    Http.send(ex, 404, "text/plain", "not found");
                }
            }
        } catch (RuntimeException e) {
            Http.send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private static String api(String name, Http.Req r) {
        Account a;
        switch (name) {
            // ---- start-up ----
            case "init":
                if (r.get("p_id").isEmpty()) {
                    return fail(0, "p_id missing");
                }
                return ok(m("is_fan", 1, "is_user", 1, "is_suspension", 1, "is_recharge", 1, "is_package", 1,
                        "is_customer", 1, "is_fb", 1, "is_google", 1, "is_fanurl", BASE + "fans.html", "is_screenshot", 1,
                        "game_name", "shxb", "v_type", 0, "v_times", "", "v_url", "", "v_content", "0",
                        "notice_show_type", 1, "onestorekey", "", "in_permission", "google", "back_img", BASE + "images/exit.png",
                        "limit_level", "0", "is_debug", 0, "is_raider", 1, "is_guest_login", 1,
                        "is_image_verif", 0, "is_post", 1, "ad_permissions", "facebook,admob,mintegral"));
            case "signOutImg":
                return ok(m("back_img", BASE + "images/exit.png"));
            case "announcementList":
                return ok(List.of(m("nid", "1", "title", "Welcome", "content", "Servers open. Have fun!"),
                        m("nid", "2", "title", "Weekend: 100% more gold", "content", "Notice 2")));
            case "getActivity":
                return ok(m("id", 1, "img", "images/activity.png", "img_url", ""));
            case "selectRaiders":
                return ok(List.of(m("type", 1, "lists", List.of(m("nid", 1, "title", "First steps",
                        "addtime", String.valueOf(System.currentTimeMillis()))))));

            // ---- accounts ----
            case "regyzm":
                if (r.get("act").isEmpty()) {
                    return fail(0, "account missing");
                }
                return sendCode(r.get("act"));
            case "reg":
                if (accounts.containsKey(r.get("act"))) {
                    return fail(0, "account already exists");
                }
                if (r.get("pwd").isEmpty() || !codeMatches(r.get("act"), r.get("code"))) {
                    return fail(0, "wrong verification code");
                }
                a = newAccount(r.get("act"), r.get("pwd"));
                return ok(m("account", a.act, "uid", a.uid), "register success");
            case "login":
                a = accounts.get(r.get("act"));
                if (a == null) {
                    return fail(0, "account does not exist");
                }
                if (!a.pwd.equals(r.get("pwd"))) {
                    return fail(0, "wrong password");
                }
                return ok(loginData(a, ""));
            case "quickLogin":
                if (r.get("equipmentId").isEmpty()) {
                    return fail(0, "device id missing");
                }
                a = null;
                for (Account x : accounts.values()) {
                    if (x.device.equals(r.get("equipmentId"))) {
                        a = x;
                    }
                }
                if (a == null) {
                    a = newAccount("guest" + nextUid, randomText(8));
                    a.device = r.get("equipmentId");
                }
                return ok(loginData(a, a.pwd));
            case "googleLogin":
            case "facebookLogin":
                if (r.get("uid").isEmpty()) {
                    return fail(0, "uid missing");
                }
                String channel = name.startsWith("google") ? "google" : "facebook";
                a = byThird(channel + "_" + r.get("uid"));
                if (a == null) {
                    a = newAccount(channel + "_" + r.get("uid"), "");
                    a.third = a.act;
                    a.name = r.get("name");
                    a.email = r.get("email");
                }
                a.token = randomText(32);
                return ok(m("account", a.act, "uid", a.uid, "token", a.token, "name", a.name,
                        channel.equals("google") ? "google_status" : "fb_status", a.pwd.isEmpty() ? "0" : "1",
                        "account_status", "1", "pwds", a.pwd));
            case "bingAccount":
                // uid names the account of the third-party login; it is bound once it has an email and password
                if (r.get("uid").isEmpty() || r.get("act").isEmpty() || r.get("pwd").isEmpty()) {
                    return fail(0, "missing parameters");
                }
                if (!r.get("pwd").equals(r.get("pwd2"))) {
                    return fail(0, "the passwords differ");
                }
                if (accounts.containsKey(r.get("act"))) {
                    return fail(0, "account already exists");
                }
                a = accounts.get(r.get("uid"));
                if (a == null) {
                    return fail(0, "account does not exist");
                }
                accounts.remove(a.act);
                a.act = r.get("act");
                a.pwd = r.get("pwd");
                accounts.put(a.act, a);
                a.name = r.get("name");
                a.token = randomText(32);
                return ok(m("account", a.act, "uid", a.uid, "token", a.token), "bind success");
            case "verifyToken":
                a = byUid(r.get("uid"));
                return a != null && !a.token.isEmpty() && a.token.equals(r.get("token"))
                        ? ok(m("account", a.act, "uid", a.uid)) : fail(0, "token not valid");
            case "changePwd":
                a = accounts.get(r.get("act"));
                if (a == null || !a.pwd.equals(r.get("pwd"))) {
                    return fail(0, a == null ? "account does not exist" : "wrong password");
                }
                if (r.get("new_pwd").isEmpty() || !r.get("new_pwd").equals(r.get("confirm_pwd"))) {
                    return fail(0, "the new passwords differ");
                }
                a.pwd = r.get("new_pwd");
                return ok(m());
            case "selectInfo":
                a = accounts.get(r.get("act"));
                if (a == null) {
                    return fail(0, "account does not exist");
                }
                Map<String, Object> user = m("account", a.act, "uid", a.uid, "name", a.name, "email", a.email);
                for (String k : new String[]{"tel", "gender", "birthday", "area", "crea_num", "communication_type", "address", "third_name"}) {
                    user.put(k, a.info.getOrDefault(k, ""));
                }
                return ok(user);
            case "changeInfo":
                a = accounts.get(r.get("act"));
                if (a == null) {
                    return fail(0, "account does not exist");
                }
                a.name = r.params.getOrDefault("name", a.name);
                for (Map.Entry<String, String> e : r.params.entrySet()) {
                    if (!e.getKey().equals("act") && !e.getKey().equals("name") && !e.getKey().equals("email")) {
                        a.info.put(e.getKey(), e.getValue());
                    }
                }
                return ok(m());
            case "bingEmailStatus":
                a = accounts.get(r.get("act"));
                return a == null ? fail(0, "account does not exist") : ok(m("email", a.email, "phone", a.info.getOrDefault("tel", "")));
            case "sendEmailYZM":
                a = accounts.get(r.get("act"));
                if (a == null || !a.email.isEmpty()) {
                    return fail(0, a == null ? "account does not exist" : "an email is already bound");
                }
                return sendCode(r.get("email"));
            case "bingEmailVerify":
                a = accounts.get(r.get("act"));
                if (a == null || !a.email.isEmpty() || !codeMatches(r.get("email"), r.get("code"))) {
                    return fail(0, a == null ? "account does not exist" : "wrong verification code");
                }
                a.email = r.get("email");
                return ok(m("email", a.email), "bind success");
            case "sendClearEmailYZM":
            case "sendLosePwdEmailYZM":
                a = accounts.get(r.get("act"));
                if (a == null || a.email.isEmpty() || !a.email.equals(r.get("email"))) {
                    return fail(0, a == null ? "account does not exist" : "this email is not bound to the account");
                }
                return sendCode(a.email);
            case "clearEmailVerify":
                a = accounts.get(r.get("act"));
                if (a == null || a.email.isEmpty() || !a.email.equals(r.get("email")) || !codeMatches(a.email, r.get("code"))) {
                    return fail(0, a == null ? "account does not exist" : "wrong verification code");
                }
                a.email = "";
                return ok(m(), "unbind success");
            case "ResetPwd":
                a = accounts.get(r.get("act"));
                if (a == null || a.email.isEmpty() || !a.email.equals(r.get("email")) || !codeMatches(a.email, r.get("code"))) {
                    return fail(0, a == null ? "account does not exist" : "wrong verification code");
                }
                a.pwd = randomText(8);
                return ok(m("uid", a.uid, "pwd", a.pwd));
            case "AccountDel":
                a = byUid(r.get("uid"));
                if (a == null) {
                    return fail(0, "account does not exist");
                }
                accounts.remove(a.act);
                return ok(m(), "account deleted");
            case "verifyUserStatus":
                a = byUid(r.get("uid"));
                if (a == null) {
                    return fail(0, "account does not exist");
                }
                return System.currentTimeMillis() - a.created < DAY ? result(2, "new user", m()) : result(1, "old user", m());

            // ---- pay ----
            case "areaCommodity":
                String currency = r.params.getOrDefault("currency", "USD");
                return ok(List.of(m("commodity_id", "shxb_gem_60", "name", "60 gems", "amount", "0.99", "currency", currency),
                        m("commodity_id", "shxb_gem_300", "name", "300 gems", "amount", "4.99", "currency", currency)));
            case "createOrder":
                a = accounts.get(r.get("acc"));
                if (a == null) {
                    return fail(0, "account does not exist");
                }
                if (r.get("productId").isEmpty()) {
                    return fail(0, "product missing");
                }
                Order o = new Order();
                o.id = "SO" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + (1000 + nextId++);
                o.uid = a.uid;
                o.productId = r.get("productId");
                o.amount = r.get("amount");
                o.currency = r.get("currency");
                o.sid = r.get("s_id");
                orders.put(o.id, o);
                return ok(m("order_id", o.id, "type", 2, "uid", o.uid, "product_id", o.productId, "amount", o.amount,
                        "currency", o.currency));
            case "orderStatus":
                o = orders.get(r.get("order"));
                if (o == null) {
                    return fail(0, "order not found");
                }
                return ok(m("order", o.id, "status", o.status, "cost", o.amount, "currency", o.currency, "s_id", o.sid));
            case "googleCallBack":
            case "googleRegOrder":
                return fail(0, "the purchase could not be verified");
            case "firseRecharge":
                int paid = 0;
                for (Order x : orders.values()) {
                    if (x.uid.equals(r.get("uid")) && x.status == 3) {
                        paid++;
                    }
                }
                return ok(m("isFirse", paid == 1 ? 1 : 0));
            case "getUserTotalRecharge":
                a = byUid(r.get("uid"));
                if (a == null) {
                    return fail(0, "account does not exist");
                }
                if (popupOff.contains(r.get("uid") + "|" + r.get("role_id"))) {
                    return fail(-2, "no more prompts");
                }
                double total = 0;
                for (Order x : orders.values()) {
                    if (x.uid.equals(a.uid) && x.status == 3) {
                        total += Double.parseDouble(x.amount);
                    }
                }
                return ok(m("status", total > 0 ? 1 : 0, "bg_image", "images/vip_bg.png", "button_image", "images/vip_button.png",
                        "button_image2", "images/vip_button2.png", "service1", "shxb_service", "service2", "shxb_service",
                        "font_color", "#FFFFFF", "contact_type", "WeChat,Line", "wechat", "shxb_service", "line", "shxb_service"));
            case "UserInfoUpload":
                return byUid(r.get("uid")) == null ? fail(0, "account does not exist") : ok(m());
            case "PopupState":
                popupOff.add(r.get("uid") + "|" + r.get("role_id"));
                return ok(m());

            // ---- tracking ----
            case "playGame":
                return ok(m("newrole", roles.add(r.get("uid") + "|" + r.get("server_id") + "|" + r.get("role_id")) ? 1 : 0));
            case "adUserInfo":
                return ok(m());
            case "adRetention":
                a = byUid(r.get("uid"));
                if (a == null) {
                    return fail(0, "account does not exist");
                }
                int day = (int) ((System.currentTimeMillis() - a.created) / DAY) + 1;
                return ok(m("retention", a.retentionSent.add(day) ? day : 0));

            // ---- gifts ----
            case "getGiftPack":
                List<Map<String, Object>> packs = new ArrayList<>();
                for (String id : new String[]{"1", "2"}) {
                    packs.add(m("id", id, "p_id", r.get("p_id"), "pack_name", "Starter pack " + id, "pack_use", "Redeem in game",
                            "pack_type", "1", "pack_method", "1", "pack_count", "100", "pack_contact", "", "re_money", "0",
                            "s_count", "99", "re_status", giftsTaken.contains(r.get("uid") + "|" + id) ? "1" : "0",
                            "begin_times", "2024-01-01", "close_times", "2099-12-31"));
                }
                return ok(packs);
            case "getGiftCode":
                String pack = r.get("pack_id");
                if (!pack.equals("1") && !pack.equals("2")) {
                    return fail(0, "no such gift pack");
                }
                String key = r.get("uid") + "|" + pack;
                if (!giftsTaken.add(key)) {
                    return result(2, "already received", m("code", giftCodes.get(key), "msg", "already received"));
                }
                giftCodes.put(key, randomText(10).toUpperCase());
                return ok(m("code", giftCodes.get(key), "msg", "received"));

            // ---- customer service ----
            case "customerProblemUpload":
                if (byUid(r.get("uid")) == null) {
                    return fail(0, "account does not exist");
                }
                Ticket t = new Ticket();
                t.id = nextId++;
                t.uid = r.get("uid");
                t.title = r.get("title");
                t.titleType = r.get("title_type");
                t.roleName = r.get("role_name");
                t.serverName = r.get("server_name");
                t.addTime = now();
                for (byte[] f : r.files) {
                    String path = "upload/question/" + t.id + "_" + (t.pics.size() + 1) + ".jpg";
                    uploads.put("/" + path, f);
                    t.pics.add(path);
                }
                t.content.add(m("type", 1, "content", r.get("description"), "add_time", t.addTime));
                tickets.add(t);
                return ok(m("id", t.id));
            case "customerProblemList":
                List<Map<String, Object>> list = new ArrayList<>();
                for (Ticket x : tickets) {
                    if (x.uid.equals(r.get("uid"))) {
                        list.add(m("id", x.id, "title", enc(x.title), "title_type", enc(x.titleType), "status", x.status,
                                "add_time", x.addTime, "re_time", x.reTime));
                    }
                }
                return ok(list);
            case "customerProblemInfo":
            case "customerProblemReply":
            case "customerEnd":
            case "customerAppraise":
                t = ticket(r.get("uid"), first(r, "id", "customer_id"));
                if (t == null) {
                    return fail(0, "no such question");
                }
                if (name.equals("customerProblemReply")) {
                    t.content.add(m("type", 1, "content", r.get("description"), "add_time", now()));
                } else if (name.equals("customerEnd")) {
                    t.status = "1".equals(r.get("type")) ? 2 : 3;
                    t.reTime = now();
                } else if (name.equals("customerAppraise") && t.status != 2) {
                    return fail(0, "only a solved question can be rated");
                }
                return ok(name.equals("customerProblemInfo") ? m("id", t.id, "title", enc(t.title), "title_type", enc(t.titleType),
                        "role_name", enc(t.roleName), "server_name", enc(t.serverName), "status", t.status,
                        "pic1", pic(t, 0), "pic2", pic(t, 1), "pic3", pic(t, 2), "content", t.content) : m());
            case "customerProblemRef":
                for (Message x : messages) {
                    if (x.uid.equals(r.get("uid")) && !x.read) {
                        return ok(m());
                    }
                }
                return fail(0, "nothing new");
            case "customerMsgList":
                list = new ArrayList<>();
                for (Message x : messages) {
                    if (x.uid.equals(r.get("uid"))) {
                        list.add(m("id", x.id, "title", x.title, "status", x.read ? 1 : 0, "times", x.times));
                    }
                }
                return ok(list);
            case "customerMsgContent":
            case "customerMsgDel":
                Message msg = null;
                for (Message x : messages) {
                    if (x.uid.equals(r.get("uid")) && String.valueOf(x.id).equals(r.get("id"))) {
                        msg = x;
                    }
                }
                if (msg == null) {
                    return fail(0, "no such message");
                }
                if (name.equals("customerMsgDel")) {
                    messages.remove(msg);
                    return ok(m());
                }
                msg.read = true;
                return ok(m("id", msg.id, "title", msg.title, "times", msg.times,
                        "content", enc(Base64.getEncoder().encodeToString(msg.text.getBytes(StandardCharsets.UTF_8)))));

            // ---- role images ----
            case "uploadimg":
                if (byUid(r.get("uid")) == null || r.files.isEmpty()) {
                    return fail(0, r.files.isEmpty() ? "no image" : "account does not exist");
                }
                String path = imagePath(r);
                uploads.put("/" + path, r.files.get(0));
                return ok(m("pic", path, "status", 1));
            case "getimg":
                path = imagePath(r);
                return uploads.containsKey("/" + path) ? ok(m("pic", path, "status", 1, "remark", "")) : fail(0, "no image yet");
            default:
                return fail(0, "unknown api " + name);
        }
    }

    private static Account newAccount(String act, String pwd) {
        Account a = new Account();
        a.act = act;
        a.pwd = pwd;
        a.uid = String.valueOf(nextUid++);
        accounts.put(act, a);
        Message welcome = new Message();
        welcome.id = nextId++;
        welcome.uid = a.uid;
        welcome.title = "Welcome";
        welcome.text = "Welcome, " + act + "!";
        welcome.times = now();
        messages.add(welcome);
        return a;
    }

    private static Map<String, Object> loginData(Account a, String pwd) {
        a.token = randomText(32);
        return m("account", a.act, "pwd", pwd, "name", a.name, "uid", a.uid, "token", a.token, "email", a.email,
                "tel", a.info.getOrDefault("tel", ""), "bind_status", a.email.isEmpty() ? "0" : "1", "account_status", "1",
                "bind_channel", a.third.startsWith("facebook") ? 1 : a.third.startsWith("google") ? 2 : 0);
    }

    private static String sendCode(String address) {
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        mailbox.put(address, code);
        return ok(m(), "code sent");
    }

    private static boolean codeMatches(String address, String code) {
        return !code.isEmpty() && code.equals(mailbox.get(address));
    }

    private static Account byUid(String uid) {
        for (Account a : accounts.values()) {
            if (a.uid.equals(uid)) {
                return a;
            }
        }
        return null;
    }

    private static Account byThird(String third) {
        for (Account a : accounts.values()) {
            if (a.third.equals(third)) {
                return a;
            }
        }
        return null;
    }

    private static Ticket ticket(String uid, String id) {
        for (Ticket t : tickets) {
            if (t.uid.equals(uid) && String.valueOf(t.id).equals(id)) {
                return t;
            }
        }
        return null;
    }

    private static String first(Http.Req r, String... keys) {
        for (String k : keys) {
            if (!r.get(k).isEmpty()) {
                return r.get(k);
            }
        }
        return "";
    }

    private static String imagePath(Http.Req r) {
        String p = r.get("p_id"), s = r.get("s_id");
        return "upload/images/" + p + "/" + s + "/" + p + "_" + s + "_" + r.get("role_id") + ".jpg";
    }

    private static String pic(Ticket t, int i) {
        return i < t.pics.size() ? t.pics.get(i) : "";
    }

    private static String noticePage(Http.Req r) {
        return Http.html("Notice", "<p>" + Http.esc(r.get("nid").isEmpty() ? "Servers open. Have fun!" : "Notice " + r.get("nid")) + "</p>");
    }

    private static String ok(Object data) {
        return result(1, "success", data);
    }

    private static String ok(Object data, String msg) {
        return result(1, msg, data);
    }

    private static String fail(int ret, String msg) {
        return result(ret, msg, m("msg", msg));
    }

    private static String result(int ret, String msg, Object data) {
        return Http.GSON.toJson(m("ret", ret, "msg", msg, "data",
                Base64.getEncoder().encodeToString(Http.GSON.toJson(data).getBytes(StandardCharsets.UTF_8))));
    }

    private static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String randomText(int n) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return b.toString();
    }

    private static byte[] png(int width, int rgb) throws IOException {
        BufferedImage img = new BufferedImage(width, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < 8; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
