// Stand-in for the app's web service: every https://<placeholder host>.example/app/... endpoint the app calls, its
// pages, its media (video manifests and segments, radio audio, thumbnails), the resource zips and the Widevine licence
// URL. Plain JDK HttpsServer on 127.0.0.1; data from seed.json, state in memory; GET /stub/state shows what it kept.
// Usage: java StubServer <seed.json> <keystore.p12> [port=443] [storepass=changeit] [private key .b64]
import com.sun.net.httpserver.*;

import javax.crypto.Cipher;
import javax.crypto.spec.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.file.*;
import java.security.*;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.zip.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    static final String BOX = "https://www.lessonbox.example", WV = "edef8ba979d64acea3c827dcd51d21ed",
            LOAD = "https://api.sample-host.example/app/membership/get_load_page";
    static M seed, app;
    static final Map<String, M> members = new LinkedHashMap<>();
    static final Map<String, String> tokens = new HashMap<>(), devices = new HashMap<>(), plays = new HashMap<>(),
            lastEp = new HashMap<>(), resume = new HashMap<>();
    static final Map<String, byte[]> keys = new HashMap<>(), files = new HashMap<>();
    static final Map<String, Integer> progress = new HashMap<>();
    static final Map<String, String[]> drmTokens = new HashMap<>();
    static final List<M> comments = new ArrayList<>();
    static final M kept = new M();
    static int nextComment = 1;
    static PrivateKey rsa;
    static byte[] png;

    public static void main(String[] a) throws Exception {
        Path seedPath = Paths.get(a[0]);
        char[] pass = (a.length > 3 ? a[3] : "changeit").toCharArray();
        seed = (M) new Json(Files.readString(seedPath)).val();
        app = seed.m("app");
        Path keyPath = a.length > 4 ? Paths.get(a[4]) : seedPath.resolveSibling("selnetor_private_key.b64");
        rsa = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(Files.readAllBytes(keyPath))));
        for (M m : seed.l("members")) {
            members.put(m.s("mid"), m);
            if (m.containsKey("app_token")) tokens.put(m.s("mid"), m.s("app_token"));
        }
        for (M c : seed.l("comments")) addComment(c.s("kind"), c.i("item"), c.s("mid"), c.s("text"));
        for (String k : "error_reports logins noti_status bookmarks play_logs security_checks licence_requests receipts lecture_updates".split(" "))
            kept.put(k, new ArrayList<M>());
        makeFiles();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(a[1]))) { ks.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        int port = a.length > 2 ? Integer.parseInt(a[2]) : 443;
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("stub server listening on 127.0.0.1:" + port);
    }

    // ------------------------------------------------------------ HTTP plumbing
    static class Req {
        String host, path, method, query;
        Map<String, String> p = new HashMap<>();
        Headers h;
        byte[] body;
        String p(String k) { return p.getOrDefault(k, ""); }
        int n(String k, int def) { return p(k).matches("\\d+") ? Integer.parseInt(p(k)) : def; }
    }

    static class Raw {
        int code; String type, location; byte[] data;
        Raw(int code, String type, byte[] data) { this.code = code; this.type = type; this.data = data; }
    }

    // An error reply thrown from deep inside a handler.
    static class Fail extends RuntimeException {
        final M m;
        Fail(int code, String msg) { super(msg, null, false, false); m = fail(code, msg); }
    }

    static void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        Object out;
        try {
            r.h = ex.getRequestHeaders();
            r.method = ex.getRequestMethod();
            r.host = String.valueOf(r.h.getFirst("Host")).replaceAll(":\\d+$", "");
            r.path = ex.getRequestURI().getRawPath();
            r.query = ex.getRequestURI().getRawQuery();
            r.body = ex.getRequestBody().readAllBytes();
            if (r.query != null) r.p.putAll(form(r.query));
            if (!String.valueOf(r.h.getFirst("Content-Type")).contains("octet")) r.p.putAll(form(new String(r.body, UTF_8)));
            synchronized (StubServer.class) { out = route(r); }
        } catch (Fail f) {
            out = f.m;
        } catch (Exception e) {
            e.printStackTrace();
            out = new Raw(500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
        Raw raw = out instanceof Raw ? (Raw) out : out instanceof String
                ? new Raw(200, "text/html; charset=utf-8", ((String) out).getBytes(UTF_8))
                : new Raw(200, "application/json; charset=utf-8", json(out).getBytes(UTF_8));
        System.out.println(r.method + " " + r.host + r.path + " -> " + raw.code + (out instanceof M ? " " + json(out) : ""));
        if (raw.location != null) ex.getResponseHeaders().set("Location", raw.location);
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.code, raw.data.length == 0 ? -1 : raw.data.length);
        if (raw.data.length > 0) ex.getResponseBody().write(raw.data);
        ex.close();
    }

    static Object route(Req r) throws Exception {
        if (r.path.equals("/stub/state")) return r.p("what").isEmpty() ? state() : o(r.p("what"), state().get(r.p("what")));
        if (r.path.startsWith("/res/") || r.path.startsWith("/media/")) return media(r.path);
        switch (r.path.replaceFirst("^/app/", "")) {
            case "management/check_update": return checkUpdate(r);
            case "login/login_proc": return login(r);
            case "login/logout_proc": return logout(r);
            case "member/get_lecture_info": return lectureInfo(r);
            case "member/get_detail_lecture_info": return detailInfo(r);
            case "member/update_detail_lecture_info": return updateDetail(r);
            case "member/get_lecture_faq": return faqPage(r);
            case "member/get_product_info": return productPage(r);
            case "member/get_banner_link": return bannerLink(r);
            case "member/get_license_token": return licenseToken(r);
            case "member/update_noti_status": return notiStatus(r);
            case "bridge": return bridge(r);
            case "notice/get_noti_list": return noticePage(r);
            case "cscenter/main": return csPage(r);
            case "membership/get_membership_content": return membershipContent(r);
            case "membership/get_load_page": return loadPage(r);
            case "membership/get_radio_play_info": return radioPlayInfo(r);
            case "membership/get_scheme_info": return schemeInfo(r);
            case "membership/get_more_clip_list": return moreClips(r);
            case "membership/get_more_radio_list": return moreRadios(r);
            case "membership/proc_radio_bookmark": return radioBookmark(r);
            case "membership/get_radio_comment_list": return commentReply(r, "radio", "");
            case "membership/get_clip_comment_list": return commentReply(r, "clip", "");
            case "membership/proc_radio_comment_write": return commentWrite(r, "radio");
            case "membership/proc_clip_comment_write": return commentWrite(r, "clip");
            case "membership/proc_radio_comment_delete": return commentDelete(r, "radio");
            case "membership/proc_clip_comment_delete": return commentDelete(r, "clip");
            case "device/error_report": return keep(ok(""), "error_reports", "host", r.host, "method", r.method, "platform", r.p("platform"), "err", r.p("err"));
            case "billing/proc_receipt": return receipt(r);
            case "play/check": return playCheck(r);
            case "play/log": return playLog(r);
            case "drm/license": return drmLicense(r);
            case "player/web": return page("플레이어", "<video controls autoplay width='100%' src='" + BOX + "/media/video/"
                    + r.p("cid").replaceAll("\\W", "") + "/manifest.mpd'></video>");
            default:
                String html = seed.m("pages").s(r.path);
                return html.isEmpty() ? new Raw(404, "text/plain", "not found".getBytes()) : page("", html);
        }
    }

    // ------------------------------------------------------------ start, login, members
    static Object checkUpdate(Req r) {
        String av = r.p("app_ver"), resVer = app.s("res_ver");
        boolean force = older(av, "min_version"), upd = force || older(av, "version");
        List<Object> res = new ArrayList<>();
        if (!force && !resVer.equals(r.p("res_ver")))
            for (String n : new String[]{"res_main", "res_membership"}) res.add("https://www.learning-service.example/res/" + n + "_" + resVer + ".zip");
        M m = force ? fail(-1, app.s("force_msg")) : ok(upd ? app.s("update_msg") : "");
        return m.with("is_update", upd, "res_ver", resVer, "resource", res);
    }

    static boolean older(String appVer, String key) {
        String[] x = appVer.split("\\."), y = app.s(key).split("\\.");
        for (int k = 0; !appVer.isEmpty() && k < Math.max(x.length, y.length); k++) {
            int c = Integer.compare(k < x.length ? Integer.parseInt("0" + x[k].replaceAll("\\D", "")) : 0, k < y.length ? Integer.parseInt("0" + y[k]) : 0);
            if (c != 0) return c < 0;
        }
        return false;
    }

    // Login body: enc_data (AES) under the key that the `signature` header carries RSA-wrapped (hex).
    static Object login(Req r) throws Exception {
        String sig = r.h.getFirst("signature"), mid;
        Map<String, String> p = null;
        byte[] key = null;
        if (sig != null && !sig.isBlank()) {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, rsa);
            p = decrypt(key = c.doFinal(unhex(sig.trim())), r.p("enc_data"));
        }
        if (p == null) return fail(0, "요청 정보를 확인할 수 없습니다.");
        M m = members.get(mid = p.getOrDefault("mid", ""));
        String dev = p.getOrDefault("device_id", "");
        boolean manual = p.containsKey("pwd");
        if (m == null || (manual ? !m.s("pwd").equals(p.get("pwd")) : !p.getOrDefault("app_token", "").equals(tokens.get(mid))
                || devices.containsKey(mid) && !dev.equals(devices.get(mid))))
            return fail(0, manual ? "아이디 또는 비밀번호가 일치하지 않습니다." : "로그인 정보가 만료되었습니다. 다시 로그인해 주세요.");
        if (manual || !tokens.containsKey(mid)) tokens.put(mid, hex(random(16)));
        keys.put("mid:" + mid, key);
        keys.put("dev:" + dev, key);
        devices.put(mid, dev);
        m.with("is_allow_push", "1".equals(p.get("is_allow_push")), "device_token", p.getOrDefault("device_token", ""));
        keep(null, "logins", "mid", mid, "device_id", dev, "auto", !manual, "app_ver", p.getOrDefault("app_ver", ""));
        return ok("").with("login_info", o("mid", mid, "app_token", tokens.get(mid), "auth_type", m.s("auth_type")),
                "banner_info", seed.get("banners"), "interstitial_info", seed.get("interstitials"));
    }

    static Object logout(Req r) {
        String mid = r.p("mid");
        if (!devices.containsKey(mid) || r.p("device_id").equals(devices.get(mid))) {
            tokens.remove(mid);
            devices.remove(mid);
            plays.remove(mid);
        }
        return ok("로그아웃 되었습니다.");
    }

    // The calling member: logged in, and with the current app_token when the request carries one.
    static M member(Req r, String key) {
        String t = tokens.get(r.p(key));
        if (t == null || r.p.containsKey("app_token") && !t.equals(r.p("app_token")))
            throw new Fail(-1, "다른 기기에서 로그인되었거나 로그인 정보가 만료되었습니다.");
        return members.get(r.p(key));
    }

    static M paid(Req r) {
        M m = member(r, "mid");
        if (!m.b("membership")) throw new Fail(0, "멤버십 이용권 구매 후 이용하실 수 있습니다.");
        return m;
    }

    // A success reply with is_update (app older than the minimum version) and the given fields.
    static M reply(Req r, Object... kv) {
        boolean upd = older(r.p("app_ver"), "min_version");
        return ok(upd ? app.s("force_msg") : "").with("is_update", upd).with(kv);
    }

    static Object notiStatus(Req r) {
        M m = member(r, "mid").with("is_allow_push", "1".equals(r.p("is_allow_push")));
        return keep(ok(""), "noti_status", "mid", m.s("mid"), "device_id", r.p("device_id"), "is_allow_push", r.p("is_allow_push"));
    }

    static Object bannerLink(Req r) {
        member(r, "mid");
        M live = seed.m("live");
        if (!live.b("on_air")) return fail(0, "현재 진행 중인 라이브 방송이 없습니다.");
        return fail(live.b("in_app") ? 2 : 1, live.s("path"));
    }

    // A receipt is the purchase's JSON as the app encodes it. Accepted for a sku of inapp_list, once per purchase token:
    // the member gets what the sku buys (the membership). Every receipt is kept.
    @SuppressWarnings("unchecked")
    static Object receipt(Req r) {
        M m = member(r, "mid");
        String text = unb64(r.p("data")), msg = "결제 정보를 확인할 수 없습니다. 고객센터로 문의해 주세요.";
        M p = text.startsWith("{") ? (M) new Json(text).val() : new M();
        String sku = p.s("productId"), token = p.s("purchaseToken");
        for (M item : seed.l("inapp")) if (!token.isEmpty() && item.s("product_id").equals(sku)) msg = "";
        for (M k : (List<M>) kept.get("receipts")) if (k.b("accepted") && k.s("token").equals(token)) msg = "이미 처리된 결제입니다.";
        keep(null, "receipts", "mid", m.s("mid"), "device_id", r.p("device_id"), "receipt", text, "sku", sku, "token", token, "accepted", msg.isEmpty());
        if (!msg.isEmpty()) return fail(0, msg);
        m.put("membership", true);
        return ok("");
    }

    // ------------------------------------------------------------ lectures and playback
    static M own(M m, String lecture) { return m.m("lectures").m(lecture); }

    static boolean active(M own) { return own != null && own.s("expire").compareTo(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())) > 0; }

    static M lecture(String idx) {
        for (M l : seed.l("lectures")) if (l.s("idx").equals(idx)) return l;
        return null;
    }

    static Object lectureInfo(Req r) {
        M m = member(r, "mid");
        List<M> lec = new ArrayList<>();
        for (M l : seed.l("lectures")) {
            String idx = l.s("idx");
            M own = own(m, idx);
            lec.add(o("type", l.i("type"), "order_idx", own == null ? "" : own.s("order_idx"), "name", l.s("name"), "sub_name", l.s("sub_name"),
                    "idx", idx, "is_purchase", l.i("type") == 1 ? m.b("membership") : active(own), "link_url", "", "start_date", "20240101000000",
                    "expire_date", own == null ? "" : own.s("expire"), "image", idx + ".png", "image_off", idx + "_off.png"));
        }
        return reply(r, "lecture_info", lec, "banner_info", seed.get("banners"), "interstitial_info", seed.get("interstitials"),
                "is_exist_noti", latestNotice() > r.n("notice_data", 0), "is_purchase", !seed.l("inapp").isEmpty() && !m.b("membership"),
                "inapp_list", seed.get("inapp"));
    }

    // Row 0 is the lecture header (movie_item_idx = the episode to resume), rows 1..n its episodes.
    static Object detailInfo(Req r) {
        M m = member(r, "mid"), l = lecture(r.p("movie_code"));
        for (String k : m.m("lectures").keySet()) if (l == null && own(m, k).s("order_idx").equals(r.p("order_idx"))) l = lecture(k);
        if (l == null || !l.containsKey("episodes")) return fail(0, "강의 정보를 찾을 수 없습니다.");
        String idx = l.s("idx"), mid = m.s("mid");
        M own = own(m, idx);
        if (!active(own)) return fail(0, own == null ? "구매하지 않은 강의입니다." : "수강기간이 만료된 강의입니다.");
        String exp = own.s("expire").replaceFirst("(....)(..)(..)(..)(..)(..)", "$1-$2-$3 $4:$5:$6");
        List<M> rows = new ArrayList<>();
        rows.add(o("index", 0, "movie_item_idx", Integer.parseInt(idx) * 100 + Integer.parseInt(lastEp.getOrDefault(mid + "|" + idx, "1")),
                "code", l.s("code"), "content_id", "", "title", l.s("name"), "sub_title", l.s("sub_name"), "desc", l.s("desc"), "is_movie_item", false,
                "length", "0", "current_play_sec", "0", "image", idx + "_detail.png", "movie_data", "", "expire_date", exp, "is_new", false, "is_webplayer", false));
        for (int n = 1; n <= l.l("episodes").size(); n++) rows.add(episode(mid, l, n).with("expire_date", exp));
        return reply(r, "detail_lecture_info", rows);
    }

    static M episode(String mid, M l, int n) {
        M e = l.l("episodes").get(n - 1);
        String idx = l.s("idx");
        return item(mid, n, Integer.parseInt(idx) * 100 + n, l.s("code"), String.format("lec%s_%02d", idx, n), e.s("title"), e.s("desc"),
                e.s("length"), idx + "_thumb.png", "L" + idx + "E" + n, e.b("webplayer"));
    }

    static M item(String mid, int index, int itemIdx, String code, String cid, String title, String desc, String length, String image, String data, boolean web) {
        return o("index", index, "movie_item_idx", itemIdx, "code", code, "content_id", cid, "title", title, "sub_title", "", "desc", desc,
                "is_movie_item", true, "length", length, "current_play_sec", "" + progress.getOrDefault(mid + "|" + data, 0), "image", image,
                "movie_data", data, "start_date", "20240101000000", "expire_date", "20991231235959",
                "stream_url", web ? BOX + "/app/player/web?cid=" + cid : BOX + "/media/video/" + cid + "/manifest.mpd",
                "thumb_url", BOX + "/media/thumb/" + cid + "/%d.png", "bookmark_url", BOX + "/app/play/log", "security_url", BOX + "/app/play/check",
                "image_url", "", "is_new", false, "is_webplayer", web);
    }

    // A movie_data token ("L101E2" lecture episode, "C3" clip) as the item the member may play, else null.
    static M playable(M m, String data) {
        if (data.matches("L\\d+E\\d+")) {
            String[] le = data.substring(1).split("E");
            M l = lecture(le[0]);
            int n = Integer.parseInt(le[1]);
            return l == null || !l.containsKey("episodes") || n < 1 || n > l.l("episodes").size() || !active(own(m, le[0])) ? null : episode(m.s("mid"), l, n);
        }
        M c = data.matches("C?\\d+") ? find("clips", Integer.parseInt(data.replace("C", ""))) : null;
        return c == null || !m.b("membership") ? null : clip(m.s("mid"), c, 0);
    }

    static Object updateDetail(Req r) {
        M m = member(r, "mid"), it = r.p("movie_data").startsWith("L") ? playable(m, r.p("movie_data")) : null;
        if (it == null) return fail(0, "강의 정보를 찾을 수 없습니다.");
        lastEp.put(m.s("mid") + "|" + r.p("movie_data").replaceAll("L(\\d+)E.*", "$1"), it.s("index"));
        keep(null, "lecture_updates", "mid", m.s("mid"), "order_idx", r.p("order_idx"), "movie_data", r.p("movie_data"));
        return ok("").with("update_detail_lecture_info", o("index", it.get("index"), "movie_idx", it.get("movie_item_idx"), "current_play_sec", it.s("current_play_sec")));
    }

    // Encrypted like login, under the key the member's device sent at login (header user_id names the member).
    static Object licenseToken(Req r) {
        Map<String, String> p = keys.containsKey("mid:" + r.h.getFirst("user_id")) ? decrypt(keys.get("mid:" + r.h.getFirst("user_id")), r.p("enc_data")) : null;
        for (Iterator<byte[]> it = keys.values().iterator(); p == null && it.hasNext(); ) p = decrypt(it.next(), r.p("enc_data"));
        if (p == null) return fail(0, "요청 정보를 확인할 수 없습니다.");
        Req q = new Req();
        q.p = p;
        M m = member(q, "user_id"), it = playable(m, q.p("data"));
        if (it == null || !it.s("content_id").equals(q.p("content_id"))) return fail(0, "재생 권한이 없습니다.");
        String tok = Base64.getEncoder().encodeToString(json(o("drm_type", "Widevine", "site_id", "SELN", "user_id", m.s("mid"),
                "cid", it.s("content_id"), "token", hex(random(16)))).getBytes(UTF_8));
        drmTokens.put(tok, new String[]{m.s("mid"), it.s("content_id")});
        return ok("").with("token", tok, "license_url", BOX + "/app/drm/license");
    }

    // Widevine licence server stand-in: keeps every key request; grants a licence for a key request with a token it issued.
    static Object drmLicense(Req r) throws IOException {
        String[] t = drmTokens.getOrDefault(String.valueOf(r.h.getFirst("welmelix-customdata-v2")), new String[]{"", ""});
        Properties q = new Properties();
        q.load(new StringReader(new String(r.body, UTF_8)));
        // The body is read as Java properties text, and the reply is Base64 of plain key=value
        // lines. A Widevine licence server exchanges binary, signed licence-request and licence
        // messages instead. Here a grant needs only a token this server issued, type
        // license_request and a nonce.
        boolean granted = !t[0].isEmpty() && "license_request".equals(q.getProperty("type")) && q.getProperty("nonce") != null;
        String lic = "type=license\nkey_type=" + q.getProperty("key_type") + "\nsession_id=" + q.getProperty("session_id", "")
                + "\nnonce=" + q.getProperty("nonce") + "\nlicense_duration=86400\nplayback_duration=86400\n";
        return keep(granted ? o("license", Base64.getEncoder().encodeToString(lic.getBytes(UTF_8)))
                : o("errorCode", 4030, "message", "라이선스를 발급할 수 없습니다."), "licence_requests", "user_id", t[0], "cid", t[1],
                "token_known", !t[0].isEmpty(), "client_meta", r.h.containsKey("welmelix-client-meta"), "body_bytes", r.body.length, "granted", granted);
    }

    // Concurrent-play check: a player without check_data starts the member's one play session; older sessions are refused.
    static Object playCheck(Req r) {
        String mid = r.p("user_id"), cd = r.p("check_data");
        M out;
        member(r, "user_id");
        if (cd.isEmpty() || cd.equals(plays.get(mid))) {
            if (cd.isEmpty()) plays.put(mid, cd = hex(random(8)));
            out = ok("").with("check_data", cd);
        } else out = fail(0, "다른 기기에서 동시에 재생 중이어서 재생을 중지합니다.");
        return keep(out, "security_checks", "user_id", mid, "mo_idx", r.p("mo_idx"), "check_data", cd, "result_code", out.get("result_code"));
    }

    static Object playLog(Req r) {
        String mid = member(r, "mid").s("mid"), data = r.p("data");
        progress.put(mid + "|" + data, "1".equals(r.p("is_complete")) ? 0 : r.n("current_play_time", 0));
        if (data.matches("L\\d+E\\d+")) lastEp.put(mid + "|" + data.replaceAll("L(\\d+)E.*", "$1"), data.replaceAll(".*E", ""));
        return keep(ok(""), "play_logs", "mid", mid, "data", data, "play_time", r.p("play_time"), "current_play_time", r.p("current_play_time"),
                "duration", r.p("duration"), "is_complete", r.p("is_complete"));
    }

    // ------------------------------------------------------------ membership: tabs, clips, radio
    static M find(String list, int idx) {
        for (M x : seed.l(list)) if (x.i("idx") == idx) return x;
        return null;
    }

    static M clip(String mid, M c, int order) {
        int id = c.i("idx");
        return item(mid, order, id, "", "clip_" + id, c.s("title"), c.s("desc"), c.s("length"), "clip_" + id + ".png", "C" + id, c.b("webplayer"))
                .with("start_date", c.s("date"), "expire_date", c.containsKey("expire") ? c.s("expire") : "20991231235959",
                        "image_url", "https://www.edu-host.example/media/clip/clip_" + id + ".png", "is_new", c.b("is_new"),
                        "comment_info", commentInfo(mid, "clip", id, 0));
    }

    static M radio(String mid, M c, int page) {
        String id = c.s("idx");
        return o("idx", id, "rb_idx", id, "name", c.s("name"), "artist", c.s("artist"), "thumbnail", "radio_" + id + ".png",
                "last_play_sec", "" + progress.getOrDefault(mid + "|R" + id, 0), "length", c.s("length"), "url", "/media/radio/" + id + ".wav",
                "is_new", c.b("is_new"), "is_resume", id.equals(resume.get(mid)), "comment_info", commentInfo(mid, "radio", c.i("idx"), page));
    }

    static Object membershipContent(Req r) {
        String mid = paid(r).s("mid");
        M t = null, out = reply(r);
        for (M x : seed.l("tabs")) if (x.s("index").equals(r.p("tab_id"))) t = x;
        if (t == null || "1".equals(r.p("is_req_tab"))) {
            List<M> menu = new ArrayList<>();
            for (M x : seed.l("tabs"))
                menu.add(o("index", x.i("index"), "order", x.i("order"), "name", x.s("name"), "url", LOAD + "?tab_id=" + x.s("index"),
                        "is_mobile_show", true, "is_new", x.b("is_new"), "link_type", x.s("link_type")));
            out.with("tabmenu_list", menu);
        }
        if (t == null) t = seed.l("tabs").get(0);
        M board = o("page", 1, "is_my_content", "1".equals(r.p("is_my_content")), "tap_title_info", o("title", t.s("title"), "desc", t.s("desc")));
        if (t.s("type").equals("clip"))
            board.with("video_group", 1, "video_category", t.s("categories"), "video_sub_category", t.s("sub_categories"), "video_list_array", clips(mid, 0, 0, 1));
        if (t.s("type").equals("radio")) board.with("radio_array", radios(mid, 1));
        return out.with("board_content_info", board);
    }

    static List<M> clips(String mid, int cat, int sub, int page) {
        List<M> all = new ArrayList<>(), out = new ArrayList<>();
        for (M c : seed.l("clips")) if ((cat == 0 || c.i("category") == cat) && (sub == 0 || c.i("sub_category") == sub)) all.add(c);
        for (int k = (page - 1) * 5; k < all.size() && k < page * 5; k++) out.add(clip(mid, all.get(k), k + 1));
        return out;
    }

    static List<M> radios(String mid, int page) {
        List<M> all = seed.l("radios"), out = new ArrayList<>();
        for (int k = (page - 1) * 10; k < all.size() && k < page * 10; k++) out.add(radio(mid, all.get(k), 0));
        return out;
    }

    static Object moreClips(Req r) {
        int page = Math.max(1, r.n("page", 1));
        return reply(r, "board_content_info", o("page", page, "video_group", 1,
                "video_list_array", clips(paid(r).s("mid"), r.n("category", 0), r.n("sub_category", 0), page)));
    }

    static Object moreRadios(Req r) {
        int page = Math.max(1, r.n("page", 1));
        return reply(r, "board_content_info", o("page", page, "radio_array", radios(paid(r).s("mid"), page)));
    }

    static Object radioPlayInfo(Req r) {
        M m = paid(r), c = find("radios", r.n("ri_idx", -1));
        return c == null ? fail(0, "라디오 정보를 찾을 수 없습니다.") : reply(r, "board_content_info", o("radio_play_info", radio(m.s("mid"), c, 1)));
    }

    static Object radioBookmark(Req r) {
        String mid = member(r, "mid").s("mid");
        if (find("radios", r.n("index", -1)) == null) return fail(0, "라디오 정보를 찾을 수 없습니다.");
        progress.put(mid + "|R" + r.p("index"), r.n("currentTime", 0));
        resume.put(mid, r.p("index"));
        return keep(ok(""), "bookmarks", "mid", mid, "index", r.p("index"), "rbIdx", r.p("rbIdx"), "currentTime", r.p("currentTime"),
                "checkTime", r.p("checkTime"), "playTime", r.p("playTime"));
    }

    // scheme_data: a query string of play values (URLs encoded; '=' inside a value travels as '^').
    static Object schemeInfo(Req r) throws Exception {
        M m = paid(r), it = playable(m, r.p("data"));
        if (it == null) return fail(0, "재생 정보가 올바르지 않습니다.");
        Object[] kv = {"mid", m.s("mid"), "title", it.s("title").replace('\n', ' '), "url", enc(it.s("stream_url")), "cid", it.s("content_id"),
                "playData", it.s("movie_data"), "pos", it.s("current_play_sec"), "thumb_url", enc(it.s("thumb_url")),
                "security_url", enc(it.s("security_url")), "bookmark_url", enc(it.s("bookmark_url")), "is_webplayer", it.b("is_webplayer") ? "1" : "0"};
        StringJoiner b = new StringJoiner("&");
        for (int k = 0; k < kv.length; k += 2) b.add(kv[k] + "=" + String.valueOf(kv[k + 1]).replace("&", " ").replace('=', '^'));
        return ok("").with("scheme_data", b.toString());
    }

    // ------------------------------------------------------------ comments (10 a page, newest first, notice row on page 1)
    static void addComment(String kind, int item, String mid, String text) {
        comments.add(o("idx", nextComment++, "kind", kind, "item", item, "mid", mid, "text", text,
                "date", new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date())));
    }

    static M commentInfo(String mid, String kind, int item, int page) {
        List<M> all = new ArrayList<>(), rows = new ArrayList<>();
        for (M c : comments) if (c.s("kind").equals(kind) && c.i("item") == item) all.add(0, c);
        if (page == 1 && !seed.s("comment_notice").isEmpty())
            rows.add(o("idx", "0", "ri_idx", "" + item, "comment_type", "0", "write_name", "", "comment", seed.s("comment_notice"), "date_str", "", "is_deletable", false));
        for (int k = (page - 1) * 10; page > 0 && k < all.size() && k < page * 10; k++) {
            M c = all.get(k), w = members.get(c.s("mid"));
            rows.add(o("idx", c.s("idx"), "ri_idx", "" + item, "comment_type", "1", "write_name", w == null ? c.s("mid") : w.s("name"),
                    "comment", c.s("text"), "date_str", c.s("date"), "is_deletable", c.s("mid").equals(mid)));
        }
        return o("comment_count", "" + all.size(), "page", Math.max(page, 1), "page_end", page * 10 >= all.size(), "comment_list", rows);
    }

    static int target(Req r, String kind) {
        int item = r.n(kind.equals("clip") ? "bc_idx" : "ri_idx", -1);
        if (find(kind.equals("clip") ? "clips" : "radios", item) == null) throw new Fail(0, "콘텐츠를 찾을 수 없습니다.");
        return item;
    }

    // Clip comments come back in board_content_info.video_play_info, radio comments in .radio_play_info.
    static Object commentReply(Req r, String kind, String msg) {
        String mid = paid(r).s("mid");
        int item = target(r, kind), page = msg.isEmpty() ? Math.max(1, r.n("page", 1)) : 1;
        M board = kind.equals("clip") ? o("video_play_info", clip(mid, find("clips", item), 0).with("comment_info", commentInfo(mid, kind, item, page)))
                : o("radio_play_info", radio(mid, find("radios", item), page));
        return ok(msg).with("board_content_info", board);
    }

    static Object commentWrite(Req r, String kind) {
        String text = r.p("comment").trim();
        paid(r);
        int item = target(r, kind);
        if (text.isEmpty() || text.length() > 500) return fail(0, "댓글은 1자 이상 500자 이하로 입력해 주세요.");
        addComment(kind, item, r.p("mid"), text);
        return commentReply(r, kind, "댓글이 등록되었습니다.");
    }

    static Object commentDelete(Req r, String kind) {
        String id = r.p(kind.equals("clip") ? "comment_idx" : "rc_idx");
        paid(r);
        M found = null;
        for (M c : comments) if (c.s("idx").equals(id) && c.s("kind").equals(kind)) found = c;
        if (found == null) return fail(0, "이미 삭제되었거나 없는 댓글입니다.");
        if (!found.s("mid").equals(r.p("mid"))) return fail(0, "본인이 작성한 댓글만 삭제할 수 있습니다.");
        comments.remove(found);
        return commentReply(r, kind, "댓글이 삭제되었습니다.");
    }

    // ------------------------------------------------------------ pages
    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>" + title
                + "</title></head><body>" + body + "</body></html>";
    }

    static String esc(Object o) { return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;"); }

    // bridge?mid&device_id&app_token&redirect_url=<path or URL, not encoded>[&is_external=true]: checks the login, redirects.
    static Object bridge(Req r) throws Exception {
        String q = r.query == null ? "" : r.query;
        String to = q.contains("redirect_url=") ? q.substring(q.indexOf("redirect_url=") + 13).replaceAll("&is_external=\\w+$", "") : "";
        if (to.matches("(?i)(http|%2F).*%.*")) to = URLDecoder.decode(to, "UTF-8");
        if (!r.p("mid").isEmpty()) member(r, "mid");
        to = to.isBlank() ? "/app/main" : to.startsWith("/") && !to.startsWith("/app/") ? "/app" + to : to;
        Raw out = new Raw(302, "text/html", new byte[0]);
        out.location = to.replaceAll("\\s", "");
        return out;
    }

    static Object faqPage(Req r) {
        M l = lecture(r.p("code"));
        StringBuilder b = new StringBuilder("<h2>자주 묻는 질문</h2>");
        if (l == null || !l.containsKey("faq")) b.append("<p>등록된 FAQ가 없습니다.</p>");
        else for (Object f : (List<?>) l.get("faq")) b.append("<dl><dt>").append(esc(((List<?>) f).get(0))).append("</dt><dd>").append(esc(((List<?>) f).get(1))).append("</dd></dl>");
        return page("FAQ", b.toString());
    }

    static Object productPage(Req r) {
        for (M p : seed.l("inapp"))
            if (p.s("idx").equals(r.p("code")))
                return page("상품 정보", "<h2>" + esc(p.s("title")) + "</h2><p>" + esc(p.s("desc")) + "</p><p>이용기간: " + esc(p.s("duration")) + "</p><p>가격: " + esc(p.s("price")) + "</p>");
        return page("상품 정보", "<p>상품 정보를 찾을 수 없습니다.</p>");
    }

    static int latestNotice() {
        int max = 0;
        for (M n : seed.l("notices")) max = Math.max(max, n.i("id"));
        return max;
    }

    // Notices newest first, "N" on those after the last one seen (data); the page reports the newest id to the app.
    static Object noticePage(Req r) {
        StringBuilder b = new StringBuilder("<h2>공지사항</h2><ul>");
        for (M n : seed.l("notices"))
            b.insert(b.indexOf("<ul>") + 4, "<li class='notice'>" + (n.i("id") > r.n("data", 0) ? "<b>N</b> " : "") + esc(n.s("title"))
                    + " <small>" + n.s("date") + "</small><p>" + esc(n.s("body")) + "</p></li>");
        return page("공지사항", b + "</ul><script>if(window.Android)Android.nativeCallbackHandler('update_notice/--/" + latestNotice() + "');</script>");
    }

    static Object csPage(Req r) {
        Map<String, String> f = form(unb64(r.p("data")));
        return page("고객센터", "<h2>고객센터</h2><p>회원: " + esc(f.getOrDefault("mid", "")) + " / 앱 버전: " + esc(f.getOrDefault("app_ver", ""))
                + "</p><p>평일 09:00~18:00</p><button onclick=\"Android.nativeCallbackHandler('call_cscenter')\">전화 문의</button>");
    }

    static Object loadPage(Req r) {
        M t = null;
        for (M x : seed.l("tabs")) if (x.s("index").equals(r.p("tab_id"))) t = x;
        return page("멤버십", (t == null || !t.containsKey("html") ? "<p>콘텐츠가 없습니다.</p>" : t.s("html"))
                + "<p><a href='" + LOAD + "?link_type=radio&ri_idx=1'>라디오 1회 듣기</a></p><p><a href='" + LOAD + "?link_type=scheme&data=C1'>오늘의 클립 보기</a></p>");
    }

    static M state() {
        M all = new M().with(kept).with("comments", comments), s = new M();
        for (String mid : tokens.keySet()) s.with(mid, o("app_token", tokens.get(mid), "device_id", devices.getOrDefault(mid, ""), "has_key", keys.containsKey("mid:" + mid)));
        return all.with("sessions", s);
    }

    // ------------------------------------------------------------ media and resource zips
    static Raw media(String path) {
        String[] seg = path.split("/");
        if (files.containsKey(path)) return new Raw(200, "application/zip", files.get(path));
        if (path.matches("/media/(thumb/\\w+/\\d+|clip/\\w+)\\.png")) return new Raw(200, "image/png", png);
        M c = path.matches("/media/radio/\\d+\\.wav") ? find("radios", Integer.parseInt(seg[3].replace(".wav", ""))) : null;
        if (c != null) return new Raw(200, "audio/wav", wav(c.i("length")));
        int len = 0;
        if (path.matches("/media/video/\\w+/(manifest\\.mpd|init\\.mp4|seg\\d+\\.m4s)")) {
            for (M l : seed.l("lectures"))
                for (int n = 1; n <= l.l("episodes").size(); n++)
                    if (seg[3].equals(String.format("lec%s_%02d", l.s("idx"), n))) len = l.l("episodes").get(n - 1).i("length");
            c = seg[3].matches("clip_\\d+") ? find("clips", Integer.parseInt(seg[3].substring(5))) : null;
            if (c != null) len = c.i("length");
        }
        int n = seg.length > 4 && seg[4].matches("seg\\d+\\.m4s") ? Integer.parseInt(seg[4].replaceAll("\\D*(\\d+)\\..*", "$1")) : 0;
        if (len == 0 || n > (len + 1) / 2) return new Raw(404, "text/plain", "not found".getBytes());
        if (seg[4].equals("manifest.mpd")) return new Raw(200, "application/dash+xml", mpd(seg[3], len).getBytes(UTF_8));
        return n == 0 ? new Raw(200, "video/mp4", initSegment()) : new Raw(200, "video/iso.segment", mediaSegment(n));
    }

    // Two zips unpacked into files/res: banner/, main/, detail/ images and membership/thumb/ (clip and radio thumbnails).
    static void makeFiles() throws IOException {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) img.setRGB(x % 8, x / 8, 0x3366CC);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        png = b.toByteArray();
        List<String> main = new ArrayList<>(List.of("banner/", "main/", "detail/")), mem = new ArrayList<>(List.of("membership/", "membership/thumb/"));
        for (M x : seed.l("banners")) main.add("banner/" + x.s("img"));
        for (M x : seed.l("interstitials")) main.add("banner/" + x.s("event_img"));
        for (M l : seed.l("lectures")) {
            for (String v : new String[]{"", "_m", "_off", "_off_m", "_detail", "_thumb"}) main.add((v.matches("_detail|_thumb") ? "detail/" : "main/") + l.s("idx") + v + ".png");
        }
        for (M x : seed.l("clips")) mem.add("membership/thumb/clip_" + x.s("idx") + ".png");
        for (M x : seed.l("radios")) mem.add("membership/thumb/radio_" + x.s("idx") + ".png");
        files.put("/res/res_main_" + app.s("res_ver") + ".zip", zip(main));
        files.put("/res/res_membership_" + app.s("res_ver") + ".zip", zip(mem));
    }

    static byte[] zip(List<String> names) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            for (String n : names) {
                z.putNextEntry(new ZipEntry(n));
                if (!n.endsWith("/")) z.write(png);
            }
        }
        return b.toByteArray();
    }

    static byte[] wav(int seconds) {  // 8 kHz 8-bit mono silence
        ByteBuffer bb = ByteBuffer.allocate(44 + 8000 * seconds).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        bb.put("RIFF".getBytes()).putInt(36 + 8000 * seconds).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(8000 * seconds);
        while (bb.hasRemaining()) bb.put((byte) 128);
        return bb.array();
    }

    // DASH, Widevine-protected: one audio representation (FLAC in fMP4, 8 kHz 16-bit mono, clear samples, 2 s segments of silence).
    static String mpd(String cid, int len) {
        byte[] kid = Arrays.copyOf(cid.concat("0123456789abcdef").getBytes(UTF_8), 16), c = cid.getBytes(UTF_8);
        byte[] data = concat(new byte[]{0x12, 16}, kid, new byte[]{0x22, (byte) c.length}, c);
        String uuid = "(.{8})(.{4})(.{4})(.{4})(.{12})", dash = "$1-$2-$3-$4-$5";
        return "<?xml version='1.0' encoding='UTF-8'?><MPD xmlns='urn:mpeg:dash:schema:mpd:2011' xmlns:cenc='urn:mpeg:cenc:2013' type='static'"
                + " profiles='urn:mpeg:dash:profile:isoff-live:2011' minBufferTime='PT2S' mediaPresentationDuration='PT" + len + "S'>"
                + "<Period id='0' start='PT0S'><AdaptationSet id='0' contentType='audio' mimeType='audio/mp4' lang='ko'>"
                + "<ContentProtection schemeIdUri='urn:mpeg:dash:mp4protection:2011' value='cenc' cenc:default_KID='" + hex(kid).toLowerCase().replaceFirst(uuid, dash) + "'/>"
                + "<ContentProtection schemeIdUri='urn:uuid:" + WV.replaceFirst(uuid, dash) + "'><cenc:pssh>"
                + Base64.getEncoder().encodeToString(box("pssh", new byte[4], unhex(WV), i32(data.length), data)) + "</cenc:pssh></ContentProtection>"
                + "<Representation id='audio' codecs='flac' bandwidth='16000' audioSamplingRate='8000'><SegmentTemplate timescale='8000' duration='16000'"
                + " startNumber='1' initialization='init.mp4' media='seg$Number$.m4s'/></Representation></AdaptationSet></Period></MPD>";
    }

    static byte[] initSegment() {
        byte[] z = new byte[4], matrix = i32(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] stbl = box("stbl", box("stsd", z, i32(1), box("fLaC", new byte[6], i16(1), new byte[8], i16(1), i16(16), i32(0, 8000L << 16),
                box("dfLa", z, i32(0x80000022L), i16(800), i16(800), new byte[6], i32(8000 << 12 | 15 << 4, 0), new byte[16]))),
                box("stts", z, i32(0)), box("stsc", z, i32(0)), box("stsz", z, i32(2, 0)), box("stco", z, i32(0)));
        byte[] minf = box("minf", box("smhd", z, i32(0)), box("dinf", box("dref", z, i32(1), box("url ", i32(1)))), stbl);
        byte[] mdia = box("mdia", box("mdhd", z, i32(0, 0, 8000, 0), i16(0x55c4), i16(0)), box("hdlr", z, i32(0), "soun".getBytes(), new byte[13]), minf);
        byte[] trak = box("trak", box("tkhd", i32(7, 0, 0, 1, 0, 0, 0, 0, 0), i16(0x0100), i16(0), matrix, i32(0, 0)), mdia);
        byte[] mvhd = box("mvhd", z, i32(0, 0, 1000, 0, 0x10000), i16(0x0100), new byte[10], matrix, new byte[24], i32(2));
        return concat(box("ftyp", "iso6".getBytes(), z, "iso6dash".getBytes()), box("moov", mvhd, trak, box("mvex", box("trex", z, i32(1, 1, 0, 0, 0)))));
    }

    static byte[] mediaSegment(int n) {  // 20 samples, each one FLAC frame of 800 frames (0.1 s)
        ByteBuffer t = ByteBuffer.allocate(160);
        ByteArrayOutputStream mdat = new ByteArrayOutputStream();
        for (int k = 0; k < 20; k++) {
            byte[] f = flacFrame((n - 1) * 20 + k);
            t.putInt(800).putInt(f.length);
            mdat.writeBytes(f);
        }
        byte[] traf = box("traf", box("tfhd", new byte[]{0, 2, 0, 0}, i32(1)), box("tfdt", new byte[]{1, 0, 0, 0}, i32(0, (n - 1) * 16000L)),
                box("trun", new byte[]{0, 0, 3, 1}, i32(20, 8 + 16 + 8 + 16 + 20 + 20 + 160 + 8), t.array()));
        return concat(box("moof", box("mfhd", new byte[4], i32(n)), traf), box("mdat", mdat.toByteArray()));
    }

    // Fixed 800-frame block, 8 kHz, mono, 16 bit, UTF-8 coded frame number, CRC-8; a CONSTANT subframe of 0; CRC-16.
    static byte[] flacFrame(int number) {
        byte[] head = concat(new byte[]{(byte) 0xFF, (byte) 0xF8, 0x74, 0x08}, new String(new int[]{number}, 0, 1).getBytes(UTF_8), i16(799));
        byte[] frame = concat(head, new byte[]{(byte) crc(head, 8, 0x07), 0, 0, 0});
        return concat(frame, i16(crc(frame, 16, 0x8005)));
    }

    static int crc(byte[] data, int bits, int poly) {
        int c = 0;
        for (byte x : data) {
            c ^= (x & 0xFF) << (bits - 8);
            for (int k = 0; k < 8; k++) c = ((c >> (bits - 1) & 1) != 0 ? c << 1 ^ poly : c << 1) & ((1 << bits) - 1);
        }
        return c;
    }

    static byte[] box(String type, byte[]... parts) {
        byte[] body = concat(parts);
        return concat(i32(body.length + 8), type.getBytes(), body);
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (byte[] p : parts) b.writeBytes(p);
        return b.toByteArray();
    }

    static byte[] i32(long... v) {
        ByteBuffer bb = ByteBuffer.allocate(v.length * 4);
        for (long x : v) bb.putInt((int) x);
        return bb.array();
    }

    static byte[] i16(int v) { return new byte[]{(byte) (v >> 8), (byte) v}; }

    // ------------------------------------------------------------ crypto and encodings
    // enc_data = hex(AES/CBC/PKCS7, IV "fedcba9876543210", of Base64(form)) as CryptoManager.encryptAes makes it.
    static Map<String, String> decrypt(byte[] key, String encHex) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec("fedcba9876543210".getBytes(UTF_8)));
            String f = new String(Base64.getMimeDecoder().decode(c.doFinal(unhex(encHex.trim()))), UTF_8);
            return f.contains("=") ? form(f) : null;
        } catch (Exception e) {
            return null;
        }
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) m.put(dec(kv.substring(0, e)), dec(kv.substring(e + 1)));
        }
        return m;
    }

    static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    static String enc(String s) { return URLEncoder.encode(s, UTF_8); }

    // Base64 of a URL-encoded text, as the app sends receipts and the CS centre parameters ('+' may arrive as ' ').
    static String unb64(String s) {
        try { return dec(new String(Base64.getMimeDecoder().decode(s.replace(' ', '+')), UTF_8)); } catch (Exception e) { return ""; }
    }

    static byte[] unhex(String h) {
        byte[] b = new byte[h.length() / 2];
        for (int k = 0; k < b.length; k++) b[k] = (byte) Integer.parseInt(h.substring(2 * k, 2 * k + 2), 16);
        return b;
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02X", x));
        return s.toString();
    }

    static byte[] random(int n) {
        byte[] b = new byte[n];
        new SecureRandom().nextBytes(b);
        return b;
    }

    // ------------------------------------------------------------ JSON
    static class M extends LinkedHashMap<String, Object> {
        String s(String k) { return get(k) == null ? "" : String.valueOf(get(k)); }
        int i(String k) { return Integer.parseInt(s(k)); }
        boolean b(String k) { return Boolean.TRUE.equals(get(k)); }
        M m(String k) { return (M) get(k); }
        @SuppressWarnings("unchecked") List<M> l(String k) { return containsKey(k) ? (List<M>) get(k) : new ArrayList<>(); }
        M with(Map<String, ?> m) { putAll(m); return this; }
        M with(Object... kv) {
            for (int k = 0; k < kv.length; k += 2) put((String) kv[k], kv[k + 1]);
            return this;
        }
    }

    static M o(Object... kv) { return new M().with(kv); }

    static M ok(String msg) { return o("result_code", 1, "result_msg", msg); }

    static M fail(int code, String msg) { return o("result_code", code, "result_msg", msg); }

    @SuppressWarnings("unchecked")
    static M keep(M reply, String list, Object... kv) {
        ((List<M>) kept.get(list)).add(o(kv).with("time", System.currentTimeMillis()));
        return reply;
    }

    static String json(Object o) {
        StringJoiner j;
        if (o instanceof Map) {
            j = new StringJoiner(",", "{", "}");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) j.add(json(String.valueOf(e.getKey())) + ":" + json(e.getValue()));
        } else if (o instanceof List) {
            j = new StringJoiner(",", "[", "]");
            for (Object x : (List<?>) o) j.add(json(x));
        } else if (o instanceof String) {
            StringBuilder b = new StringBuilder("\"");
            for (char c : ((String) o).toCharArray()) b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : "" + c);
            return b.append('"').toString();
        } else return String.valueOf(o);
        return j.toString();
    }

    static class Json {
        final String t;
        int p;
        Json(String t) { this.t = t; }

        char next() {
            while (Character.isWhitespace(t.charAt(p))) p++;
            return t.charAt(p);
        }

        Object val() {
            char c = next();
            if (c == '{' || c == '[') {
                M m = new M();
                List<Object> l = new ArrayList<>();
                p++;
                while (next() != (c == '{' ? '}' : ']')) {
                    if (next() == ',') p++;
                    if (c == '[') l.add(val());
                    else {
                        String k = (String) val();
                        next();
                        p++;
                        m.put(k, val());
                    }
                }
                p++;
                return c == '{' ? m : l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (p++; (c = t.charAt(p++)) != '"'; b.append(c))
                    if (c == '\\') {
                        c = t.charAt(p++);
                        if (c == 'u') { c = (char) Integer.parseInt(t.substring(p, p + 4), 16); p += 4; }
                        c = c == 'n' ? '\n' : c == 't' ? '\t' : c;
                    }
                return b.toString();
            }
            int st = p;
            while (p < t.length() && ",}] \n\r\t".indexOf(t.charAt(p)) < 0) p++;
            String w = t.substring(st, p);
            return w.equals("null") ? null : w.equals("true") || w.equals("false") ? (Object) Boolean.valueOf(w) : w.matches("-?\\d+") ? (Object) Long.parseLong(w) : Double.valueOf(w);
        }
    }
}
