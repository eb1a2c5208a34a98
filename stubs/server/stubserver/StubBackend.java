package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's servers, which can't be had here: the REST backend at BASE_URL, the
 * static server of global.json and the locale files, and the upload-signature server at
 * SERVER_URL. Plain JDK HTTP server and Gson; it keeps its data in memory, loaded from seed.json
 * beside this file, and computes each answer from that data and the request.
 */
public final class StubBackend {
    public static final Path DEFAULT_SEED = Paths.get("stubs/server/stubserver/seed.json");
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    final JsonObject db;
    final Map<String, String> tokens = new HashMap<>();
    final List<Route> routes = new ArrayList<>();
    final AtomicInteger ids = new AtomicInteger(1000);
    final Map<String, byte[]> uploads = new HashMap<>();
    HttpServer server;

    /** A failed request: the HTTP status and the error key the app translates. */
    static class Fail extends RuntimeException {
        final int code;
        final JsonObject body;

        Fail(int code, String error) {
            super(error);
            this.code = code;
            this.body = new JsonObject();
            body.addProperty("status", "error");
            body.addProperty("error", error);
        }
    }

    static final class Req {
        String method;
        String path;
        Map<String, String> p = new HashMap<>();
        Map<String, String> q = new LinkedHashMap<>();
        JsonElement body = JsonNull.INSTANCE;
        JsonObject user;

        String q(String name, String def) {
            String v = q.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        JsonObject obj() {
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final boolean open;
        final Handler handler;

        Route(String method, String path, boolean open, Handler handler) {
            this.method = method;
            this.open = open;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(sb, "([^/]+)");
            }
            m.appendTail(sb);
            pattern = Pattern.compile(sb.toString());
        }
    }

    /** The day the seed's dates are written for: on load they move to as many days after today. */
    public static final String SEED_DAY = "2026-12-15";

    /** Days from SEED_DAY to today, by which every date of the seed is moved: counted again by each server that starts. */
    static long SEED_SHIFT_DAYS = daysSinceSeed();

    private static long daysSinceSeed() {
        return java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(SEED_DAY), java.time.LocalDate.now());
    }

    /** A seed date or date-time ("yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss") as it stands after the move. */
    public static String shift(String seedDate) {
        return java.time.LocalDate.parse(seedDate.substring(0, 10)).plusDays(SEED_SHIFT_DAYS) + seedDate.substring(10);
    }

    /** Moves the dates of the seed, so that its shifts stay upcoming whatever day the server starts. */
    private static JsonElement shiftDates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                field.setValue(shiftDates(field.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, shiftDates(array.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()
                && e.getAsString().matches("\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2}:\\d{2})?")) {
            return new JsonPrimitive(shift(e.getAsString()));
        }
        return e;
    }

    public StubBackend(Reader seed) {
        SEED_SHIFT_DAYS = daysSinceSeed();
        db = shiftDates(JsonParser.parseReader(seed)).getAsJsonObject();
        ScheduleRoutes.register(this);
        Routes.register(this);
    }

    public static StubBackend fromFile(Path seed) throws IOException {
        try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            return new StubBackend(r);
        }
    }

    void on(String method, String path, Handler h) {
        routes.add(new Route(method, path, false, h));
    }

    void open(String method, String path, Handler h) {
        routes.add(new Route(method, path, true, h));
    }

    /** Starts on the loopback address; port 0 picks a free port. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The root URL, e.g. http://127.0.0.1:8089/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    void serve(HttpExchange ex) throws IOException {
        // The image host answers under its own path and under the image host's API path (/v1_1/).
        if (ex.getRequestURI().getPath().startsWith("/upload/") || ex.getRequestURI().getPath().startsWith("/v1_1/")) {
            serveUpload(ex);
            return;
        }
        int code = 200;
        Object out;
        try {
            out = dispatch(ex);
            if (out == null) {
                code = 204;
            } else if (out instanceof Integer) {
                code = (Integer) out;
                out = null;
            }
        } catch (Fail f) {
            code = f.code;
            out = f.body;
        } catch (Exception e) {
            code = 500;
            out = new Fail(500, "errors.server_error").body;
        }
        byte[] bytes = out == null ? new byte[0]
                : (out instanceof String ? (String) out : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8);
        boolean pdf = out instanceof String && ((String) out).startsWith("%PDF");
        ex.getResponseHeaders().set("Content-Type", pdf ? "application/pdf" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /**
     * The image host: a POST of the file bytes with the signed fields (public_id, timestamp,
     * signature, as headers or query) is stored when the signature matches; a GET returns it.
     */
    synchronized void serveUpload(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] bytes;
        int code;
        if (ex.getRequestMethod().equals("GET")) {
            bytes = uploads.get(path.substring("/upload/".length()));
            code = bytes == null ? 404 : 200;
            ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        } else {
            Map<String, String> fields = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
            for (String k : new String[]{"public_id", "timestamp", "signature", "tags"}) {
                String h = ex.getRequestHeaders().getFirst(k);
                if (h != null) {
                    fields.put(k, h);
                }
            }
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            Map<String, String> signed = new HashMap<>(fields);
            String signature = signed.remove("signature");
            JsonObject out = new JsonObject();
            try {
                String expected = sign(signed, str(db.getAsJsonObject("uploads"), "api_secret"));
                if (signature == null || !signature.equals(expected) || fields.get("public_id") == null) {
                    code = 401;
                    out.addProperty("error", "errors.invalid_signature");
                } else {
                    uploads.put(fields.get("public_id"), body);
                    code = 200;
                    out.addProperty("public_id", fields.get("public_id"));
                    out.addProperty("bytes", body.length);
                    out.addProperty("url", url() + "upload/" + fields.get("public_id"));
                    out.addProperty("secure_url", url() + "upload/" + fields.get("public_id"));
                }
            } catch (Exception e) {
                code = 500;
                out.addProperty("error", "errors.server_error");
            }
            bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(code, bytes == null || bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (bytes != null) {
                os.write(bytes);
            }
        }
    }

    synchronized Object dispatch(HttpExchange ex) throws Exception {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                r.q.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        try (InputStream in = ex.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                r.body = JsonParser.parseString(text);
            } else if (!text.isEmpty()) {
                JsonObject form = new JsonObject();
                for (String pair : text.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) {
                        form.addProperty(URLDecoder.decode(pair.substring(0, i), "UTF-8"),
                                URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                    }
                }
                r.body = form;
            }
        }
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(r.method)) {
                continue;
            }
            for (int i = 0; i < route.names.size(); i++) {
                r.p.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), "UTF-8"));
            }
            if (!route.open) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
                String userId = tokens.get(token);
                if (userId == null) {
                    throw new Fail(401, "errors.invalid_token");
                }
                r.user = find("users", userId);
            }
            return route.handler.handle(r);
        }
        throw new Fail(pathKnown ? 405 : 404, "errors.not_found");
    }

    // ---- data helpers ----

    JsonArray coll(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    List<JsonObject> all(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : coll(name)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    JsonObject findOrNull(String name, String id) {
        for (JsonObject o : all(name)) {
            if (id != null && id.equals(str(o, "id"))) {
                return o;
            }
        }
        return null;
    }

    JsonObject find(String name, String id) {
        JsonObject o = findOrNull(name, id);
        if (o == null) {
            throw new Fail(404, "errors.not_found");
        }
        return o;
    }

    JsonObject insert(String name, JsonObject o) {
        if (!o.has("id") || o.get("id").isJsonNull() || str(o, "id").isEmpty()) {
            o.addProperty("id", name.substring(0, Math.min(3, name.length())) + ids.incrementAndGet());
        }
        if (!o.has("created_at") || o.get("created_at").isJsonNull()) {
            o.addProperty("created_at", now());
        }
        o.addProperty("updated_at", now());
        coll(name).add(o);
        return o;
    }

    /** Copies each non-null field of the body onto the object (id stays). */
    static JsonObject merge(JsonObject target, JsonObject body) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getKey().equals("id") && !e.getValue().isJsonNull()) {
                target.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        target.addProperty("updated_at", now());
        return target;
    }

    boolean remove(String name, String id) {
        JsonArray arr = coll(name);
        for (int i = 0; i < arr.size(); i++) {
            if (id.equals(str(arr.get(i).getAsJsonObject(), "id"))) {
                arr.remove(i);
                return true;
            }
        }
        throw new Fail(404, "errors.not_found");
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean()
                ? e.getAsBoolean() : "true".equals(e.getAsString()) || "1".equals(e.getAsString()));
    }

    static boolean contains(JsonObject o, String key, String value) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonArray()) {
            return false;
        }
        for (JsonElement x : e.getAsJsonArray()) {
            if (x.isJsonPrimitive() && x.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static String now() {
        return new SimpleDateFormat(TIME).format(new Date());
    }

    static JsonObject wrap(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        return o;
    }

    /** A page of a list under its key, with a meta block; page 0 or none means all. */
    static JsonObject page(String key, List<JsonObject> items, Req r) {
        int page = Integer.parseInt(r.q("page", "0"));
        int per = Integer.parseInt(r.q("limit", "20"));
        List<JsonObject> shown = items;
        if (page > 0) {
            int from = Math.min(items.size(), (page - 1) * per);
            shown = items.subList(from, Math.min(items.size(), from + per));
        }
        JsonArray arr = new JsonArray();
        for (JsonObject o : shown) {
            arr.add(o);
        }
        JsonObject out = wrap(key, arr);
        JsonObject meta = new JsonObject();
        meta.addProperty("total", items.size());
        meta.addProperty("page", Math.max(page, 1));
        meta.addProperty("limit", page > 0 ? per : items.size());
        meta.addProperty("has_next", page > 0 && page * per < items.size());
        out.add("meta", meta);
        return out;
    }

    String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, str(user, "id"));
        return token;
    }

    /** Hex SHA-1 of the sorted parameters joined with "&" and the secret, as upload signing does. */
    static String sign(Map<String, String> params, String secret) throws Exception {
        StringBuilder sb = new StringBuilder();
        params.entrySet().stream().sorted(Map.Entry.comparingByKey()).forEach(e -> {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        });
        byte[] d = MessageDigest.getInstance("SHA-1").digest((sb + secret).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : d) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    static JsonPrimitive prim(String s) {
        return new JsonPrimitive(s);
    }

    /** Starts the server by hand: args [port] [seed.json]; port 8089 by default. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StubBackend backend = fromFile(args.length > 1 ? Paths.get(args[1]) : DEFAULT_SEED);
        backend.start(port);
        String root = backend.url();
        System.out.println("Stub backend on " + root);
        System.out.println("  BASE_URL        = " + root + "v2/");
        System.out.println("  GLOBAL_JSON_URL = " + root + "assets/global.json");
        System.out.println("  LOCALES_URL     = " + root + "locales/");
        System.out.println("  SERVER_URL      = " + root);
        System.out.println("Seed logins: see the users in the seed file.");
    }
}
