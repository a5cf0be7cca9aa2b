// Stand-in for the launcher shell's own servers named in src/main/assets/config.ini, on http://127.0.0.1:18632 only:
// the update host (version XML, APK, OBB file), the login door (/api/door/login, /api/door/register), the error and
// watch report URLs, and the game page behind GAME_DOOR_URL + GAME_LOGIN_API (also under /ts and /test).
// The game page checks the SDK login it is given (uid, accessToken) with the SDK server's verifyToken, as a game
// server does, and shows the result. State lives in memory for the life of the JVM.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static standin.Http.m;

public final class ShellServer {

    public static final int PORT = 18632;
    public static final String BASE = "http://127.0.0.1:" + PORT;
    private static final String PKG = "com.caldelio.shxb";

    private static final Map<String, String[]> doorAccounts = new HashMap<>(); // account -> passwd, cname, cid
    private static final Map<String, String> reports = new HashMap<>(); // report name -> last form, url-encoded
    private static HttpServer server;

    private ShellServer() {
    }

    /** Starts the server on 127.0.0.1:18632; false if that port is already taken. */
    static synchronized boolean start() throws IOException {
        if (server == null) {
            server = Http.serve(PORT, ShellServer::handle);
        }
        return server != null;
    }

    /** The last form posted to /report/NAME (url-encoded), or "" (asked over HTTP, so any copy of this class sees it). */
    public static String lastReport(String name) {
        return Http.get(BASE + "/standin/report?name=" + name);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Http.Req r = new Http.Req(ex);
            String p = r.path;
            if (p.endsWith("/version.xml") && p.startsWith("/update/")) {
                String flavour = p.substring("/update/".length(), p.length() - "/version.xml".length());
                String xml = versionXml(flavour);
                if (xml == null) {
                    Http.send(ex, 404, "text/plain", "not found");
                } else {
                    Http.send(ex, 200, "text/xml; charset=utf-8", xml);
                }
            } else if (p.startsWith("/update/") && p.endsWith(".apk")) {
                Http.send(ex, 200, "application/vnd.android.package-archive", apk(p));
            } else if (p.equals("/obb/main.1." + PKG + ".obb")) {
                Http.send(ex, 200, "application/octet-stream", obb());
            } else if (p.equals("/api/door/login") || p.equals("/api/door/register")) {
                String reply;
                synchronized (ShellServer.class) {
                    reply = p.endsWith("login") ? doorLogin(r) : doorRegister(r);
                }
                Http.send(ex, 200, "application/json; charset=utf-8", reply);
            } else if (p.startsWith("/report/")) {
                synchronized (ShellServer.class) {
                    reports.put(p.substring("/report/".length()), form(r.params));
                }
                Http.send(ex, 200, "application/json; charset=utf-8", "{\"code\":0}");
            } else if (p.equals("/standin/report")) {
                String form;
                synchronized (ShellServer.class) {
                    form = reports.getOrDefault(r.get("name"), "");
                }
                Http.send(ex, 200, "text/plain; charset=utf-8", form);
            } else if (p.equals("/game/index.html") || p.equals("/ts/game/index.html") || p.equals("/test/game/index.html")) {
                Http.send(ex, 200, "text/html; charset=utf-8", gamePage(r));
            } else {
                Http.send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            Http.send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private static String versionXml(String flavour) throws IOException {
        int code;
        String obb = "<mainObbVer>0</mainObbVer><mainObbUrl></mainObbUrl><mainObbSize>0</mainObbSize>";
        if (flavour.equals("google")) {
            code = 1;
        } else if (flavour.equals("new")) {
            code = 2;
        } else if (flavour.equals("obb")) {
            code = 1;
            obb = "<mainObbVer>1</mainObbVer><mainObbUrl>" + BASE + "/obb/main.1." + PKG + ".obb</mainObbUrl><mainObbSize>"
                    + obb().length + "</mainObbSize>";
        } else if (flavour.equals("broken")) {
            return "<update><versioncode>";
        } else {
            return null;
        }
        String apk = "/update/shxb-" + code + ".apk";
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><update><versioncode>" + code + "</versioncode><version>" + code
                + ".0</version><url>" + BASE + apk + "</url><size>" + apk(apk).length + "</size><versiondate>20240101</versiondate>"
                + "<tsdate>20240101</tsdate>" + obb + "</update>";
    }

    private static byte[] apk(String path) {
        // The body is plain UTF-8 text naming the requested path, not a ZIP archive as an Android
        // package is, so it only serves for checking the download and the size that versionXml
        // reports; a package installer would refuse it.
        return ("stand-in package " + path).getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] obb() throws IOException {
        byte[] text = "hello from the obb\n".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry e = new ZipEntry("res/hello.txt");
            e.setMethod(ZipEntry.STORED);
            e.setSize(text.length);
            CRC32 crc = new CRC32();
            crc.update(text);
            e.setCrc(crc.getValue());
            e.setTime(0);
            zip.putNextEntry(e);
            zip.write(text);
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static String doorLogin(Http.Req r) {
        String[] a = doorAccounts.get(r.get("account"));
        if (r.get("account").isEmpty() || r.get("passwd").isEmpty()) {
            return door("-1", "missing parameters", null);
        }
        if (a == null) {
            return door("-7", "no such account", null);
        }
        if (!a[0].equals(r.get("passwd"))) {
            return door("-3", "wrong account or password", null);
        }
        boolean verified = !a[1].isEmpty() && !a[2].isEmpty();
        return door("0", "ok", m("account", r.get("account"), "is_verify", verified ? 2 : 0,
                "last_login_time", String.valueOf(System.currentTimeMillis() / 1000)));
    }

    private static String doorRegister(Http.Req r) {
        if (r.get("account").isEmpty() || r.get("passwd").isEmpty()) {
            return door("-1", "missing parameters", null);
        }
        if (doorAccounts.containsKey(r.get("account"))) {
            return door("-6", "account exists", null);
        }
        doorAccounts.put(r.get("account"), new String[]{r.get("passwd"), r.get("cname"), r.get("cid")});
        return door("0", "ok", m("account", r.get("account")));
    }

    private static String door(String code, String msg, Object data) {
        return Http.GSON.toJson(m("code", code, "msg", msg, "data", data == null ? "" : data));
    }

    private static String gamePage(Http.Req r) {
        String uid = r.get("uid");
        String check = Http.get(SdkServer.BASE + "HkHopeful/verifyToken?v=json&uid=" + URLEncoder.encode(uid, StandardCharsets.UTF_8)
                + "&token=" + URLEncoder.encode(r.get("accessToken"), StandardCharsets.UTF_8));
        boolean signedIn = check.contains("\"ret\":1");
        String state = signedIn ? "Signed in as uid " + uid : "Sign-in refused: the SDK server does not know this login";
        return Http.html("shxb", "<p id=\"state\">" + Http.esc(state) + "</p><p id=\"login\">account=" + Http.esc(r.get("account"))
                + " uid=" + Http.esc(uid) + " channel=" + Http.esc(r.get("channel")) + " time=" + Http.esc(r.get("time")) + "</p>");
    }

    private static String form(Map<String, String> params) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            b.append(b.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        return b.toString();
    }

}
