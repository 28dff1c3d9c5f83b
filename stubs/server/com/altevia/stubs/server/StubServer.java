// Stand-in for the lirenhui app's backend (its JSON API and its H5 pages), which cannot be had here.
// Serves http://127.0.0.1:<port>/api/ (SERVER_URL_NORMAL_BASE, and SERVER_VAPPLY_BASE_URL for ApiConfig.ApiService's
// Retrofit calls), /h5/ (SERVER_URL_WEBVIEW) and /img/. It reads the JSON bodies and the multipart file the app sends.
// State lives in memory, seeded from data.json; /h5/<name> is pages/<name>.html, /img/<name>.png is img/<name>.png.
// In data.json the passwords (all 123456) are as the app sends them, CodecUtils.md5's upper-case hex, and
// ${host} becomes http://127.0.0.1:<port> in answers.
// All are read from the directory in system property stubServer.dir (default "stubs/server", relative
// to the working directory, i.e. run from the project root).
// Run on its own: java -cp <classes>:<gson.jar> com.altevia.stubs.server.StubServer [port]  (default 18080)
package com.altevia.stubs.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {
    public static final int DEFAULT_PORT = 18080;
    /** One uploaded file part. */
    public record Upload(byte[] content) {}

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Path dir = Paths.get(System.getProperty("stubServer.dir", "stubs/server"));
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<Upload> uploads = new ArrayList<>();
    /** complainSuggestion bodies (as JSON); Retrofit sends no clientHeader, so they belong to no account. */
    private final List<String> complaints = new ArrayList<>();
    private final Map<String, String> faces = new HashMap<>();
    private final Random random = new Random();
    /**
     * All changes to this tree are kept in memory only: registrations, passwords, bills and
     * feedback. Restarting the server reloads data.json as it is on disk.
     */
    private final JsonObject data;
    private HttpServer http;
    /** Logs every API call to the console (main turns it on). */
    public volatile boolean verbose;
    /** Content-Type of the API's answers; a test may drop the charset, which JSON does not need. */
    public volatile String jsonType = "application/json;charset=utf-8";

    public StubServer() {
        byte[] seed = read("data.json");
        if (seed == null) throw new IllegalStateException("data.json not found in " + dir.toAbsolutePath());
        data = JsonParser.parseString(new String(seed, UTF_8)).getAsJsonObject();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        s.verbose = true;
        System.out.println("Backend stand-in: " + s.baseUrl() + "api/ and " + s.baseUrl() + "h5/");
    }

    /** Binds 127.0.0.1:port (0 = any free port) and starts serving. */
    public StubServer start(int port) throws IOException {
        // The server binds the loopback address only, so only clients on the same machine reach
        // it.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() { if (http != null) http.stop(0); http = null; }

    private int getPort() { return http.getAddress().getPort(); }

    /** http://127.0.0.1:port/ */
    public String baseUrl() { return "http://127.0.0.1:" + getPort() + "/"; }

    // ---- accessors for tests ----

    /** The last SMS code sent to the mobile, null if none is pending. */
    public synchronized String smsCode(String mobile) { return smsCodes.get(mobile); }

    public synchronized List<Upload> uploads() { return new ArrayList<>(uploads); }

    /** Feedback stored for the account (sumbmitAdvice texts). */
    public synchronized List<String> feedback(String mobile) {
        List<String> out = new ArrayList<>();
        JsonObject a = account(mobile);
        if (a != null) a.getAsJsonArray("feedback").forEach(e -> out.add(e.getAsString()));
        return out;
    }

    /** The face image (Base64 as sent) kept for the order, null if none. */
    public synchronized String faceImage(String orderId) { return faces.get(orderId); }

    /** The live account (order, bills, bankCards, feedback...); change it only while holding this server's lock. */
    public synchronized JsonObject account(String mobile) {
        for (JsonElement e : data.getAsJsonArray("accounts"))
            if (mobile.equals(str(e.getAsJsonObject(), "loginName"))) return e.getAsJsonObject();
        return null;
    }

    /** The live version data: clients whose clientHeader apiClientVersion is below apiClientVersion get errorType 5. */
    public synchronized JsonObject appVersion() { return data.getAsJsonObject("version"); }

    /** Forgets every session, so each token the app holds becomes unknown (errorType 1). */
    public synchronized void expireSessions() { sessions.clear(); }

    // ---- HTTP ----

    private static final class Fail extends RuntimeException {
        final int type, status; final JsonElement data;
        Fail(int type, String msg, JsonElement data, int status) {
            super(msg, null, false, false); this.type = type; this.data = data; this.status = status;
        }
    }

    private static Fail fail(int errorType, String msg) { return new Fail(errorType, msg, null, 200); }

    private static final class Req {
        final Map<String, String> p = new HashMap<>();
        final List<Upload> files = new ArrayList<>();
        JsonObject client = new JsonObject();
        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] file;
        try {
            if (path.startsWith("/api/")) api(ex, path.substring(5));
            else if (path.matches("/h5/\\w+") && (file = read("pages/" + path.substring(4) + ".html")) != null) send(ex, 200, "text/html;charset=utf-8", file);
            else if (path.matches("/img/\\w+\\.png") && (file = read(path.substring(1))) != null) send(ex, 200, "image/png", file);
            else send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        int status = 200, type = 0;
        String message = "成功", code = "200";
        JsonElement out = JsonNull.INSTANCE;
        synchronized (this) {
            try {
                Req r = parse(ex);
                JsonElement d = route(path, r);
                if (d != null) out = d;
            } catch (Fail f) {
                status = f.status; type = f.type; message = f.getMessage();
                code = type == 1 ? "401" : type == 5 ? "426" : status == 404 ? "404" : "400";
                if (f.data != null) out = f.data;
            } catch (JsonParseException | IllegalArgumentException e) {
                type = 4; code = "400"; message = "请求格式错误: " + e.getMessage();
            }
        }
        if (verbose) System.out.println("[stub] " + ex.getRequestMethod() + " /api/" + path + " -> " + code + " " + message);
        byte[] body = GSON.toJson(obj("code", code, "message", message, "data", out, "errorType", type)).replace("${host}", host()).getBytes(UTF_8);
        String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(bos)) { gz.write(body); }
            body = bos.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        send(ex, status, jsonType, body);
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = header(ex, "Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.toLowerCase().startsWith("multipart/") && b.find()) {
            // The body is decoded as ISO-8859-1 so that every byte maps to one char and back
            // unchanged. This keeps binary file parts intact through the split and the later
            // getBytes. Multipart form fields without a filename are dropped here, so r.p stays
            // empty for multipart requests.
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                if (part.substring(0, h).contains("filename=\""))
                    r.files.add(new Upload(part.substring(h + 4).replaceFirst("\r\n$", "").getBytes(ISO_8859_1)));
            }
        } else {
            String text = new String(body, UTF_8).trim();
            if (!text.isEmpty())
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet())
                    if (e.getValue().isJsonPrimitive()) r.p.put(e.getKey(), e.getValue().getAsString());
        }
        String ch = header(ex, "clientHeader");
        try {
            if (!ch.isEmpty()) r.client = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(ch), UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) { /* unreadable header: an anonymous caller */ }
        return r;
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    // ---- endpoints ----

    private JsonElement route(String path, Req r) {
        checkVersion(r);
        String[] seg = path.split("/");
        if (path.matches("auth/getVerifyCode(OfPassword)?/[^/]+")) return sendCode(seg[2], seg[1].endsWith("OfPassword"));
        if (path.matches("common/query/[^/]+/stores")) {
            JsonElement list = data.getAsJsonObject("stores").get(seg[2]);
            return list == null ? new JsonArray() : list;
        }
        switch (path) {
            case "auth/register": return register(r);
            case "auth/login": case "security/login": return login(r);
            case "auth/modifyPassword": return modifyPassword(r);
            case "auth/logout": sessions.remove(str(r.client, "accessToken")); return null;
            case "common/fileupload/android": return upload(r);
            case "common/app/version": return versionAnswer();
            case "common/assets/url": return data.get("assets");
            case "common/getPromptInfo": return data.get("prompt");
            case "common/complainSuggestion": return complain(r);
            case "common/getIndexDatas": return index(r);
            case "core/applyOrder/getOrderByAccessToken": return order(me(r));
            case "core/applyOrder/getsynchronousWithAccount": return sync(me(r));
            case "core/applyOrder/face/recognition": return face(me(r), r);
            case "core/userCenter/getBill": return bills(me(r), r);
            case "core/userCenter/getBankCard": return bankCards(me(r));
            case "core/userCenter/sumbmitAdvice": return advice(me(r), r);
            case "core/repayMoney/getOverdueBillDetail": return overdue(me(r));
            case "core/repayMoney/saveAdvanceRepay": return repay(me(r));
            default: throw new Fail(4, "接口不存在: " + path, null, 404);
        }
    }

    /** A client whose clientHeader names an apiClientVersion below the data file's must update first. */
    private void checkVersion(Req r) {
        JsonObject v = appVersion();
        try {
            int client = Integer.parseInt(str(r.client, "apiClientVersion"));
            if (client < v.get("apiClientVersion").getAsInt()) throw new Fail(5, "发现新版本，请更新后使用", versionAnswer(), 200);
        } catch (NumberFormatException e) { /* no version given: not checked */ }
    }

    /** The version data as answered: without apiClientVersion, which is no field of ResAppVersionEntity. */
    private JsonObject versionAnswer() {
        JsonObject v = appVersion().deepCopy();
        v.remove("apiClientVersion");
        return v;
    }

    /** The caller's account; a missing or unknown token is errorType 1. */
    private JsonObject me(Req r) {
        JsonObject a = sessions.get(str(r.client, "accessToken"));
        if (a == null) throw fail(1, "登录已失效，请重新登录");
        return a;
    }

    /** Like me, but a caller without a token is anonymous (null). */
    private JsonObject who(Req r) { return str(r.client, "accessToken").isEmpty() ? null : me(r); }

    private JsonElement sendCode(String mobile, boolean reset) {
        if (!mobile.matches("1\\d{10}")) throw fail(4, "请输入正确的手机号");
        if (!reset && account(mobile) != null) throw fail(4, "该手机号已注册，请直接登录");
        if (reset && account(mobile) == null) throw fail(4, "该手机号尚未注册");
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, code);
        System.out.println("[stub SMS] to " + mobile + ": 验证码 " + code);
        return null;
    }

    private void useCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(mobile))) throw fail(4, "验证码错误或已失效");
        smsCodes.remove(mobile);
    }

    private JsonElement register(Req r) {
        String mobile = r.s("loginName");
        if (!mobile.matches("1\\d{10}")) throw fail(4, "请输入正确的手机号");
        if (account(mobile) != null) throw fail(4, "该手机号已注册，请直接登录");
        if (r.s("password").isEmpty()) throw fail(4, "请输入密码");
        int id = 10000;
        for (JsonElement e : data.getAsJsonArray("accounts"))
            id = Math.max(id, Integer.parseInt(str(e.getAsJsonObject(), "accountId")));
        useCode(mobile, r.s("verifyCode"));
        JsonObject a = GSON.toJsonTree(Map.of("accountId", String.valueOf(id + 1), "loginName", mobile, "customerName", "",
                "password", r.s("password"), "headerUrl", data.get("defaultAvatar").getAsString())).getAsJsonObject();
        for (String k : new String[] {"bills", "bankCards", "feedback"}) a.add(k, new JsonArray());
        data.getAsJsonArray("accounts").add(a);
        return null;
    }

    private JsonElement login(Req r) {
        JsonObject a = account(r.s("loginName"));
        if (a == null || !str(a, "password").equals(r.s("password"))) throw fail(2, "手机号或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, a);
        JsonObject bean = new JsonObject();
        for (String k : new String[] {"accountId", "loginName", "customerName", "headerUrl"}) bean.add(k, a.get(k));
        return obj("accessToken", token, "account", bean);
    }

    private JsonElement modifyPassword(Req r) {
        String mobile = r.s("loginName");
        JsonObject a = account(mobile);
        if (a == null) throw fail(4, "该手机号尚未注册");
        if (r.s("password").isEmpty()) throw fail(4, "请输入密码");
        useCode(mobile, r.s("verifyCode"));
        a.addProperty("password", r.s("password"));
        return null;
    }

    private JsonElement upload(Req r) {
        if (r.files.isEmpty()) throw fail(4, "未收到文件");
        uploads.addAll(r.files);
        return null;
    }

    private JsonElement complain(Req r) {
        if (r.p.isEmpty()) throw fail(4, "请输入反馈内容");
        complaints.add(GSON.toJson(new TreeMap<>(r.p)));
        return null;
    }

    private JsonElement advice(JsonObject a, Req r) {
        if (r.s("suggest").isEmpty()) throw fail(4, "请输入反馈内容");
        a.getAsJsonArray("feedback").add(r.s("suggest"));
        return null;
    }

    /** The home texts of the caller's state, with {name} {credit} {status} {orderId} {money} {date} {count} filled in. */
    private JsonElement index(Req r) {
        JsonObject a = who(r), o = a == null ? null : a.getAsJsonObject("order");
        List<JsonObject> due = a == null ? List.of() : billList(a, false);
        List<JsonObject> late = due.stream().filter(b -> "已逾期".equals(str(b, "billDetailStatus"))).toList();
        String state = a == null ? "loggedOut" : o == null || "1".equals(str(o, "orderIsclose")) ? "noOrder"
                : !late.isEmpty() ? "overdue" : !due.isEmpty() ? "repaying" : "ordering";
        List<JsonObject> shown = !late.isEmpty() ? late : due.stream().filter(b -> !str(b, "billDetailStatus").isEmpty()).toList();
        if (shown.isEmpty() && !due.isEmpty()) shown = due.subList(0, 1);
        Map<String, String> vars = vars(a);
        vars.put("money", sum(shown));
        vars.put("count", String.valueOf(shown.size()));
        vars.put("date", shown.stream().map(b -> str(b, "repayDate")).min(String::compareTo).orElse(""));
        JsonObject t = data.getAsJsonObject("index").getAsJsonObject("all").deepCopy();
        data.getAsJsonObject("index").getAsJsonObject(state).entrySet().forEach(e -> t.add(e.getKey(), e.getValue()));
        for (Map.Entry<String, JsonElement> e : t.entrySet())
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isString())
                e.setValue(new JsonPrimitive(fill(e.getValue().getAsString(), vars)));
        return t;
    }

    private Map<String, String> vars(JsonObject a) {
        JsonObject o = a == null ? null : a.getAsJsonObject("order");
        String mobile = str(a, "loginName"), name = str(a, "customerName");
        return new HashMap<>(Map.of("orderId", str(o, "orderId"), "credit", str(o, "vbsCreditMoney"), "status", str(o, "orderStatus"),
                "name", !name.isEmpty() || mobile.length() != 11 ? name : mobile.substring(0, 3) + "****" + mobile.substring(7)));
    }

    private static String fill(String text, Map<String, String> vars) {
        for (Map.Entry<String, String> e : vars.entrySet()) text = text.replace("{" + e.getKey() + "}", e.getValue());
        return text;
    }

    /** The order's id (all the app reads of it) and its alert over the default one. */
    private JsonElement order(JsonObject a) {
        JsonObject o = a.getAsJsonObject("order"), hint = data.getAsJsonObject("alertHint").deepCopy();
        JsonObject own = o == null ? null : o.getAsJsonObject("alertHint");
        if (own != null) own.entrySet().forEach(e -> hint.add(e.getKey(), e.getValue()));
        return obj("lrhOrder", o == null ? null : obj("orderId", o.get("orderId")), "alertHint", hint);
    }

    private JsonElement sync(JsonObject a) {
        return obj("showMessage", fill(data.get("syncMessage").getAsString(), vars(a)));
    }

    private JsonElement face(JsonObject a, Req r) {
        JsonObject o = a.getAsJsonObject("order");
        String orderId = r.s("orderId"), face = r.s("facebase64");
        if (o == null || !orderId.equals(str(o, "orderId"))) throw fail(0, "申请单不存在或不属于当前用户");
        if (face.isEmpty()) throw fail(0, "未收到活体检测数据");
        // The face data is only checked to decode as MIME Base64 and is then stored per order. No
        // liveness or face check is run on it, so any decodable string succeeds.
        try { Base64.getMimeDecoder().decode(face); } catch (IllegalArgumentException e) { throw fail(0, "活体检测数据无法识别"); }
        faces.put(orderId, face);
        return null;
    }

    /** The repaid bills (billDetailStatus 已还款) or the ones still to repay. */
    private List<JsonObject> billList(JsonObject a, boolean repaid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a.getAsJsonArray("bills"))
            if ("已还款".equals(str(e.getAsJsonObject(), "billDetailStatus")) == repaid) out.add(e.getAsJsonObject());
        return out;
    }

    private static String sum(List<JsonObject> bills) {
        double s = 0;
        for (JsonObject b : bills) s += b.get("dueSumamt").getAsDouble();
        return String.format(Locale.ROOT, "%.2f", s);
    }

    /** billType "1" to repay, "2" repaid. */
    private JsonElement bills(JsonObject a, Req r) {
        String type = r.s("billType");
        if (!type.equals("1") && !type.equals("2")) throw fail(4, "账单类型错误");
        return obj("billDetailList", billList(a, type.equals("2")));
    }

    private JsonElement overdue(JsonObject a) {
        List<JsonObject> late = billList(a, false).stream().filter(b -> "已逾期".equals(str(b, "billDetailStatus"))).toList();
        return obj("billDetailList", late);
    }

    /** Early repayment: every bill still to repay becomes repaid and the order is closed. */
    private JsonElement repay(JsonObject a) {
        List<JsonObject> due = billList(a, false);
        if (due.isEmpty()) throw fail(4, "当前没有待还账单");
        for (JsonObject b : due) b.addProperty("billDetailStatus", "已还款");
        JsonObject o = a.getAsJsonObject("order");
        if (o != null) o.addProperty("orderIsclose", "1");
        return null;
    }

    /** Cards with the icon always set, and uiHintMsg always sent (the screen's empty state). */
    private JsonElement bankCards(JsonObject a) {
        JsonArray cards = a.getAsJsonArray("bankCards").deepCopy();
        for (JsonElement c : cards) {
            JsonObject card = c.getAsJsonObject();
            if (str(card, "bankCardIcon").isEmpty()) card.add("bankCardIcon", data.get("defaultBankIcon"));
        }
        return obj("lrhCustomerBankList", cards, "uiHintMsg", data.get("bankcardHint"));
    }

    // ---- helpers ----

    private String host() { return http == null ? "http://127.0.0.1:" + DEFAULT_PORT : "http://127.0.0.1:" + getPort(); }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /** A file of stubServer.dir; null if it does not exist. */
    private byte[] read(String name) {
        try {
            Path f = dir.resolve(name);
            return Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
