package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.ToLongFunction;
import java.util.stream.Collectors;

/**
 * Stands in for the kindergarten backend that the parents' app talks to ("/nursery/..." form posts
 * answered with {"code":0,"data":{...}}) and for the storage service the app uploads to.
 * Listens on 127.0.0.1 and keeps all state in memory, loaded afresh from kindergarten.json on each start.
 */
public class NurseryServer {

    /** A business error: answered as {"code":code,"error_msg":msg}. */
    public static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One endpoint: returns the reply's data (null = no data). */
    public interface Handler {
        Object handle(Req r);
    }

    /** A request to a /nursery endpoint: its form params, the session user and the state. */
    public static class Req {
        public final Map<String, String> p;
        public final Store st;
        public final NurseryServer server;
        public final HttpExchange ex;
        public Store.User me;
        public String sessionId;

        Req(Map<String, String> p, Store st, NurseryServer server, HttpExchange ex) {
            this.p = p;
            this.st = st;
            this.server = server;
            this.ex = ex;
        }

        /** The param, "" when missing; "null" counts as missing. */
        public String str(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        public String need(String k) {
            String v = str(k);
            if (v.isEmpty()) {
                throw new ApiError(1, "缺少参数 " + k);
            }
            return v;
        }

        public int num(String k, int def) {
            String v = str(k);
            if (v.isEmpty()) {
                return def;
            }
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw new ApiError(1, "参数错误 " + k);
            }
        }

        public int needNum(String k) {
            need(k);
            return num(k, 0);
        }

        /** Ids in any of the shapes the app sends: ["1","2"], [1,2] or 1. */
        public List<Integer> ids(String k) {
            List<Integer> ids = new ArrayList<>();
            String v = str(k);
            try {
                if (v.startsWith("[")) {
                    for (JsonElement e : JsonParser.parseString(v).getAsJsonArray()) {
                        ids.add(Integer.parseInt(e.getAsString().trim()));
                    }
                } else if (!v.isEmpty()) {
                    ids.add(Integer.parseInt(v));
                }
            } catch (RuntimeException e) {
                throw new ApiError(1, "参数错误 " + k);
            }
            return ids;
        }

        /** The session parent's children among the given ids; all his children when none are given. */
        public List<Integer> myChildren(String k) {
            List<Integer> mine = st.childIds(me.user_id);
            List<Integer> given = ids(k);
            if (given.isEmpty()) {
                return mine;
            }
            given.retainAll(mine);
            return given;
        }

        /** One child of the session parent, else error. */
        public Store.Child myChild(String k) {
            List<Integer> given = ids(k);
            if (given.isEmpty()) {
                throw new ApiError(1, "缺少参数 " + k);
            }
            if (!st.childIds(me.user_id).contains(given.get(0))) {
                throw new ApiError(1, "没有该孩子的权限");
            }
            return st.child(given.get(0));
        }

        /** Urls of a JSON array param ("" = none). */
        public List<String> urls(String k) {
            List<String> urls = new ArrayList<>();
            String v = str(k);
            if (v.isEmpty()) {
                return urls;
            }
            try {
                JsonArray a = JsonParser.parseString(v).getAsJsonArray();
                for (JsonElement e : a) {
                    urls.add(e.getAsString());
                }
            } catch (RuntimeException e) {
                throw new ApiError(1, "参数错误 " + k);
            }
            return urls;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String COOKIE = "JSESSIONID";

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> open = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    /** mobile|type → {code, expiry seconds} */
    final Map<String, String[]> verifyCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    /** mobiles whose register code was checked */
    final Set<String> checkedMobiles = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private ExecutorService executor;
    private Store store;
    private Storage storage;

    public static NurseryServer start(int port) throws IOException {
        NurseryServer s = new NurseryServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        try {
            s.store = Store.load(s.baseUrl());
            s.storage = new Storage(s);
        } catch (IOException | RuntimeException e) {
            s.http.stop(0);
            throw e;
        }
        UserHandlers.register(s);
        PostHandlers.register(s);
        SchoolHandlers.register(s);
        MessageHandlers.register(s);
        s.http.createContext("/", s::dispatch);
        s.executor = Executors.newCachedThreadPool();
        s.http.setExecutor(s.executor);
        s.http.start();
        return s;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The state, for tests that look at what a request changed. */
    public Store store() {
        return store;
    }

    public Storage storage() {
        return storage;
    }

    /** The last verify code made for a mobile (any type), or null. */
    public synchronized String lastVerifyCode(String mobile) {
        return lastCodes.get(mobile);
    }

    synchronized String newVerifyCode(String mobile, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        verifyCodes.put(mobile + "|" + type, new String[]{code, String.valueOf(Store.now() + 600)});
        lastCodes.put(mobile, code);
        System.out.println("verify code for " + mobile + " type " + type + ": " + code);
        return code;
    }

    String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x));
        }
        return sb.toString();
    }

    /** Registers an endpoint; open ones need no session. */
    void route(String path, boolean isOpen, Handler h) {
        routes.put(path, h);
        open.put(path, isOpen);
    }

    String newSession(int userId) {
        String id = newToken();
        sessions.put(id, userId);
        return id;
    }

    void endSession(String id) {
        sessions.remove(id);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/nursery/")) {
                api(ex, path);
            } else {
                // "//key" (the app's file urls) would parse as an authority: take the raw target
                URI uri = ex.getRequestURI();
                String raw = (uri.getScheme() != null ? uri.getRawPath() : uri.toString()).split("\\?")[0];
                storage.handle(ex, URLDecoder.decode(raw, StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        Map<String, Object> reply;
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
        params.putAll(parseForm(body));
        Handler h = routes.get(path);
        synchronized (this) {
            Req r = new Req(params, store, this, ex);
            r.sessionId = cookie(ex);
            Integer uid = r.sessionId == null ? null : sessions.get(r.sessionId);
            r.me = uid == null ? null : store.user(uid);
            try {
                if (h == null) {
                    throw new ApiError(1, "接口不存在: " + path);
                }
                if (!open.get(path) && r.me == null) {
                    throw new ApiError(404, "登录已过期");
                }
                Object data = h.handle(r);
                reply = obj("code", 0, "data", data);
            } catch (ApiError e) {
                reply = obj("code", e.code, "error_msg", e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = obj("code", 500, "error_msg", "内部服务器错误");
            }
        }
        send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static String cookie(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) {
            return null;
        }
        for (String header : headers) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    static void setSessionCookie(HttpExchange ex, String id) {
        ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + id + "; Path=/; HttpOnly");
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            m.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return m;
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** A JSON object from key/value pairs, in order (null values are left out of the reply). */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** {"total":n,"list":[page]} from first_row / per_page_num, each row shown through view. */
    public static <T> Map<String, Object> page(Req r, List<T> all, Function<T, Object> view) {
        int first = Math.max(0, r.num("first_row", 0));
        int size = Math.max(0, r.num("per_page_num", 10));
        return obj("total", all.size(), "list", all.stream().skip(first).limit(size).map(view).collect(Collectors.toList()));
    }

    /** Newest first by a time in seconds. */
    public static <T> Comparator<T> newest(ToLongFunction<T> time) {
        return Comparator.comparingLong(time).reversed();
    }

    public static void main(String[] args) throws IOException {
        NurseryServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("nursery server at " + s.baseUrl());
    }
}
