// Stand-in for the app's backend, which can't be reached from here: a small in-memory HTTP server
// (the JDK's com.sun.net.httpserver and Gson) that the tests and the start command run in-process.
// It answers every endpoint of TvPlayService from the seed file stubserver/seed.json: it issues and
// checks tokens, checks phone and password, pages and filters lists, keeps comments, likes,
// favourites and watch positions while it runs, and decides entitlement from the packages the caller
// holds (nobody holds one until a test calls givePackage). Pages are 1-based.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class TvPlayServer {

    public static final int PORT = 18080;

    private static final int FILM = 1, LIVE = 3;
    private static final String API = "/v2/v1/api_home/";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter ISO_DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'00:00:00"),
            DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd"), STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"),
            TIME = DateTimeFormatter.ofPattern("HH:mm:ss"), COMMENT_TIME = DateTimeFormatter.ofPattern("HH:mm dd-MM-yyyy");
    private static final String[] DAY_PATTERNS = {"dd/MM/yyyy", "dd-MM-yyyy", "yyyy-MM-dd", "d/M/yyyy", "d-M-yyyy"};
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final String base;
    private final LocalDate today = LocalDate.now();
    private final Map<String, Route> routes = new HashMap<>();

    // Seed data
    private final List<JsonObject> categories = new ArrayList<>();
    private final Map<Integer, JsonObject> categoryById = new HashMap<>();
    private final Map<Integer, JsonObject> contents = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> channels = new LinkedHashMap<>();
    private final Map<Integer, Integer> contentOfStream = new HashMap<>(), channelOfStream = new HashMap<>();
    private final Map<Integer, Programme> programmes = new LinkedHashMap<>();
    private final List<JsonObject> covers = new ArrayList<>();
    private final Map<Integer, JsonObject> packages = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();   // by phone
    private final Map<String, String> devices = new HashMap<>();     // device id -> phone
    private final Map<String, String> pushTokens = new HashMap<>();  // device id -> push token it signed in with
    private final JsonObject about, help, version;

    // State kept while the server runs
    private final Map<String, String> tokens = new HashMap<>();      // token -> "app:..." or "u:<phone>"
    private final Map<Integer, Comment> comments = new LinkedHashMap<>();
    private int nextCommentId = 1;
    private final Map<String, Set<Integer>> favourites = new HashMap<>();          // viewer -> content ids
    private final Map<String, Map<Integer, Long>> positions = new HashMap<>();     // viewer -> stream id -> s
    private final Map<String, LinkedHashSet<Integer>> watched = new HashMap<>();   // viewer -> content ids, oldest first

    private interface Route {
        Reply handle(Req q) throws Exception;
    }

    private static final class Req {
        String method, path, auth, remote;
        final Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        String s(String k) { return p.get(k); }

        String s(String k, String d) { String v = p.get(k); return v == null ? d : v; }

        int i(String k, int d) {
            try { return Integer.parseInt(p.get(k).trim()); } catch (Exception e) { return d; }
        }
    }

    private static final class Reply {
        final int code; final String type; final byte[] body;

        Reply(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
    }

    private static final class User {
        JsonObject profile; String password; String cmsToken;
        final Set<Integer> packages = new LinkedHashSet<>();
        final List<JsonObject> history = new ArrayList<>(); // type, at (LocalDateTime text), content, payment, secondary_payment
    }

    private static final class Comment {
        int id, contentId, parentId, baseLikes; String viewer, name, avatar, text; LocalDateTime at; boolean hidden;
        final Set<String> likers = new HashSet<>();
        final List<Comment> children = new ArrayList<>();
    }

    private static final class Programme {
        int id, contentId; JsonObject channel; LocalDate day; LocalTime start, end; String title; boolean replay, highlight;

        LocalDateTime startAt() { return day.atTime(start); }

        LocalDateTime endAt() { return day.atTime(end); }

        boolean live(LocalDateTime now) { return !now.isBefore(startAt()) && now.isBefore(endAt()); }

        boolean recorded(LocalDateTime now) { return replay && !now.isBefore(endAt()); }
    }

    // ---------------------------------------------------------------- start, stop, test hooks

    /** Starts a server on 127.0.0.1:port (0 picks a free port), loaded from the seed. */
    public static TvPlayServer start(int port) {
        try {
            TvPlayServer server = new TvPlayServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() { http.stop(0); }

    public int getPort() { return http.getAddress().getPort(); }

    /** "http://127.0.0.1:port/", the base URL the app's Retrofit clients use. */
    public String getBaseUrl() { return base; }

    /** Test hook: the user with this phone now holds the package (packet_id) and sees it as registered. */
    public synchronized void givePackage(String phone, int packetId) {
        User u = users.get(phone(phone));
        JsonObject pk = packages.get(packetId);
        if (u == null || pk == null) throw new IllegalArgumentException("unknown user or package: " + phone + ", " + packetId);
        if (u.packages.add(packetId)) {
            addHistory(u, 0, LocalDateTime.now(), "Đăng ký " + str(pk, "name"), money(num(pk, "pac_price_repeat")), "0đ");
        }
    }

    /** Test hook: the version code Setting/GetVersion announces. */
    public synchronized void setVersion(int versionCode) { version.addProperty("VersionCode", versionCode); }

    /** Test hook: auto_login with this device id logs in the user with this phone. */
    public synchronized void addDevice(String deviceId, String phone) {
        if (!users.containsKey(phone(phone))) throw new IllegalArgumentException("unknown user: " + phone);
        devices.put(deviceId, phone(phone));
    }

    /** Test hook: the push token (devicetoken) that this device id last sent with a call, or null. */
    public synchronized String pushToken(String deviceId) { return pushTokens.get(deviceId); }

    // ---------------------------------------------------------------- seed

    private TvPlayServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        JsonObject seed;
        try (InputStream in = TvPlayServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("stubserver/seed.json is not on the classpath");
            seed = new JsonParser().parse(new String(readAll(in), StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
        }
        about = seed.getAsJsonObject("about");
        help = seed.getAsJsonObject("help");
        version = seed.getAsJsonObject("version");
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            categories.add(e.getAsJsonObject());
            categoryById.put(num(e.getAsJsonObject(), "Id"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("contents")) {
            JsonObject c = e.getAsJsonObject();
            contents.put(num(c, "ID"), c);
            for (int i = 1; i <= Math.max(1, num(c, "Episodes")); i++) contentOfStream.put(num(c, "ID") * 100 + i, num(c, "ID"));
        }
        for (JsonElement e : seed.getAsJsonArray("channels")) {
            channels.put(num(e.getAsJsonObject(), "ID"), e.getAsJsonObject());
            channelOfStream.put(num(e.getAsJsonObject(), "ID") * 100 + 1, num(e.getAsJsonObject(), "ID"));
        }
        JsonArray days = seed.getAsJsonArray("epgDays");
        int from = days.get(0).getAsInt(), to = days.get(1).getAsInt();
        for (JsonObject ch : channels.values()) {
            JsonArray slots = seed.getAsJsonObject("schedules").getAsJsonArray(str(ch, "Schedule"));
            for (int d = from; slots != null && d <= to; d++) {
                for (int i = 0; i < slots.size(); i++) {
                    JsonObject s = slots.get(i).getAsJsonObject();
                    Programme p = new Programme();
                    p.id = num(ch, "ID") * 10000 + (d - from) * 100 + i;
                    p.channel = ch;
                    p.day = today.plusDays(d);
                    p.start = LocalTime.parse(str(s, "start"));
                    p.end = LocalTime.parse(str(s, "end"));
                    p.title = str(s, "title");
                    p.replay = num(s, "replay") == 1;
                    p.highlight = num(s, "highlight") == 1;
                    p.contentId = num(s, "contentId");
                    programmes.put(p.id, p);
                }
            }
        }
        for (JsonElement e : seed.getAsJsonArray("covers")) covers.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("packages")) packages.put(num(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject s = e.getAsJsonObject();
            User u = new User();
            u.password = str(s, "password");
            u.profile = new JsonObject();
            for (String k : new String[]{"id", "name", "display_name", "phone", "sex", "address", "birthday", "email"}) u.profile.addProperty(k, str(s, k));
            u.profile.addProperty("avatar", img("avatar", num(s, "id")));
            users.put(str(s, "phone"), u);
            for (JsonElement d : s.getAsJsonArray("devices")) devices.put(d.getAsString(), str(s, "phone"));
            for (JsonElement h : s.getAsJsonArray("history")) {
                JsonObject o = h.getAsJsonObject();
                addHistory(u, num(o, "type"), today.minusDays(num(o, "daysAgo")).atTime(LocalTime.parse(str(o, "time"))),
                        str(o, "content"), str(o, "payment"), str(o, "secondary_payment"));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject s = e.getAsJsonObject();
            Comment c = new Comment();
            c.id = num(s, "ID");
            c.contentId = num(s, "ContentID");
            c.parentId = num(s, "Parent");
            c.viewer = "seed";
            c.name = str(s, "Name");
            c.avatar = "";
            c.text = str(s, "Content");
            c.baseLikes = num(s, "Likes");
            c.at = LocalDateTime.now().minusMinutes(num(s, "MinutesAgo"));
            comments.put(c.id, c);
            if (c.parentId != 0) comments.get(c.parentId).children.add(c);
            nextCommentId = Math.max(nextCommentId, c.id + 1);
        }
        addRoutes();
        http.createContext("/", this::handle);
    }

    private void addHistory(User u, int type, LocalDateTime at, String content, String payment, String secondary) {
        JsonObject h = new JsonObject();
        h.addProperty("type", type);
        h.addProperty("date_create", at.format(STAMP));
        h.addProperty("content", content);
        h.addProperty("payment", payment);
        h.addProperty("secondary_payment", secondary);
        u.history.add(h);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            Req q = new Req();
            q.method = ex.getRequestMethod();
            q.path = ex.getRequestURI().getPath();
            q.auth = ex.getRequestHeaders().getFirst("Authorization");
            q.remote = ex.getRemoteAddress().getAddress().getHostAddress();
            readParams(ex.getRequestURI().getRawQuery(), q.p);
            readParams(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), q.p);
            synchronized (this) {
                r = dispatch(q);
            }
        } catch (Exception e) {
            r = json(500, api(500, "Lỗi máy chủ: " + e, 0, null));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body);
        }
    }

    private Reply dispatch(Req q) throws Exception {
        String path = q.path;
        if (q.s("deviceid") != null && q.s("devicetoken") != null) pushTokens.put(q.s("deviceid"), q.s("devicetoken"));
        if (path.startsWith(API + "customer_history/")) path = API + "customer_history/*";
        else if (q.method.equals("GET") && (path.startsWith("/media/") || path.startsWith("/img/") || path.startsWith("/package/") || path.startsWith("/download/"))) return file(q.path);
        Route r = routes.get(q.method + " " + path);
        if (r != null) return r.handle(q);
        boolean known = routes.containsKey("GET " + path) || routes.containsKey("POST " + path);
        return json(known ? 405 : 404, api(known ? 405 : 404, known ? "Phương thức không được hỗ trợ" : "Không tìm thấy", 0, null));
    }

    private static void readParams(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private Reply file(String path) {
        if (path.startsWith("/img/")) return new Reply(200, "image/png", PNG);
        if (path.startsWith("/package/")) {
            JsonObject pk = packages.get(parse(path.substring(9)));
            if (pk == null) return new Reply(404, "text/plain; charset=utf-8", "Không tìm thấy".getBytes(StandardCharsets.UTF_8));
            String html = "<html><body><h3>" + str(pk, "name") + "</h3><p>Soạn DK " + str(pk, "code") + " gửi " + str(pk, "service_number") + "</p></body></html>";
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        // A live stream (live, timeshift) has no end; a film or a replay lasts 5 minutes (30 segments of 10 s).
        boolean live = path.startsWith("/media/live/") || path.startsWith("/media/timeshift/");
        if (path.endsWith(".m3u8")) {
            StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n");
            for (int i = 0; i < (live ? 3 : 30); i++) m3u8.append("#EXTINF:10.0,\nsegment").append(i).append(".ts\n");
            return new Reply(200, "application/vnd.apple.mpegurl", (m3u8 + (live ? "" : "#EXT-X-ENDLIST\n")).getBytes(StandardCharsets.UTF_8));
        }
        if (path.endsWith(".mpd")) return new Reply(200, "application/dash+xml",
                ("<?xml version=\"1.0\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" " + (live ? "type=\"dynamic\"" : "type=\"static\" mediaPresentationDuration=\"PT5M\"") + "/>").getBytes(StandardCharsets.UTF_8));
        if (path.endsWith(".ism")) return new Reply(200, "text/xml",
                ("<?xml version=\"1.0\"?><SmoothStreamingMedia MajorVersion=\"2\" MinorVersion=\"0\" " + (live ? "IsLive=\"TRUE\" Duration=\"0\"" : "Duration=\"3000000000\"") + "/>").getBytes(StandardCharsets.UTF_8));
        return new Reply(200, path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream", new byte[0]);
    }

    private static Reply json(int code, JsonObject o) {
        return new Reply(code, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply ok(JsonObject o) { return json(200, o); }

    /** Envelope of the relative family: ApiResponse. */
    private static JsonObject api(int status, String message, int pageCount, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", status);
        o.addProperty("Message", message);
        o.addProperty("PageCount", pageCount);
        o.add("Data", tree(data));
        return o;
    }

    /** Envelope of /v2/v1/api_home: SimpleResponse. */
    private static JsonObject simple(int status, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.add("data", tree(data));
        return o;
    }

    private static JsonElement tree(Object d) {
        return d == null ? JsonNull.INSTANCE : d instanceof JsonElement ? (JsonElement) d : GSON.toJsonTree(d);
    }

    /** Page `page` (1-based) of `pagesize` items; PageCount is the number of pages. */
    private static Reply page(Req q, List<JsonObject> all) {
        int size = Math.min(100, q.i("pagesize", 18) > 0 ? q.i("pagesize", 18) : 18);
        int page = Math.min(100000, Math.max(1, q.i("page", 1)));
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) a.add(all.get(i));
        return ok(api(200, a.size() == 0 ? "Không có dữ liệu" : "Thành công", (all.size() + size - 1) / size, a));
    }

    // ---------------------------------------------------------------- tokens, callers, entitlement

    private String issue(String owner) {
        String t = new java.math.BigInteger(130, RANDOM).toString(32);
        tokens.put(t, owner);
        return t;
    }

    private static String bare(String header) {
        if (header == null || header.trim().isEmpty()) return null;
        String h = header.trim();
        return h.regionMatches(true, 0, "Bearer ", 0, 7) ? h.substring(7).trim() : h;
    }

    private boolean issued(String header) { String t = bare(header); return t != null && tokens.containsKey(t); }

    private User userOf(String token) {
        String owner = token == null ? null : tokens.get(bare(token));
        return owner != null && owner.startsWith("u:") ? users.get(owner.substring(2)) : null;
    }

    /** Who calls a relative endpoint: the user or app token in the Authorization header (or a `token` parameter), else "guest". */
    private String viewer(Req q) {
        String t = issued(q.auth) ? bare(q.auth) : q.s("token");
        String owner = t == null ? null : tokens.get(t);
        return owner == null ? "guest" : owner.startsWith("u:") ? owner : "t:" + t;
    }

    private User viewerUser(Req q) {
        String v = viewer(q);
        return v.startsWith("u:") ? users.get(v.substring(2)) : null;
    }

    /** Packages the caller holds: those of the user its token names; a caller without a user token holds none. */
    private Set<Integer> held(Req q) {
        User u = viewerUser(q);
        return u != null ? u.packages : new HashSet<Integer>();
    }

    private static int contentPackage(JsonObject c) { return num(c, "CostLevel") >= 1 && num(c, "Package") > 0 ? num(c, "Package") : 0; }

    private static int channelPackage(JsonObject ch) { return num(ch, "PaymentType") >= 1 && num(ch, "PackageId") > 0 ? num(ch, "PackageId") : 0; }

    private boolean mayPlay(Req q, int pkg) { return pkg == 0 || held(q).contains(pkg); }

    private static Reply denied() { return ok(api(403, "Bạn cần đăng ký gói cước để xem nội dung này", 0, null)); }

    // ---------------------------------------------------------------- JSON of the models

    private String img(String kind, int id) { return base + "img/" + kind + "/" + id + ".png"; }

    private JsonObject categoryJson(JsonObject c) {
        JsonObject o = c.deepCopy();
        int id = num(c, "Id");
        o.addProperty("Image", img("category", id));
        o.addProperty("ImageOrigin", img("category-origin", id));
        o.addProperty("ImageOther", img("category-other", id));
        JsonArray children = new JsonArray();
        for (JsonObject k : categories) if (num(k, "ParenId") == id) children.add(categoryJson(k));
        o.add("children", children);
        return o;
    }

    private Set<Integer> subtree(int id) {
        Set<Integer> s = new HashSet<>();
        s.add(id);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JsonObject c : categories) if (s.contains(num(c, "ParenId")) && s.add(num(c, "Id"))) grew = true;
        }
        return s;
    }

    private static JsonObject baseModel(int id, String title, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", id);
        o.addProperty("Title", title);
        o.addProperty("Name", name);
        return o;
    }

    private JsonObject movieJson(JsonObject c) {
        JsonObject o = c.deepCopy();
        for (String k : new String[]{"Country", "File", "Episodes", "Minutes"}) o.remove(k);
        for (String k : new String[]{"Rating", "Likes", "Views", "CostLevel", "Cost", "Package"}) if (!o.has(k)) o.addProperty(k, 0);
        for (String k : new String[]{"Directors", "Actors"}) if (!o.has(k)) o.addProperty(k, "");
        int id = num(c, "ID");
        JsonObject cat = categoryById.get(num(c, "CategoryID"));
        o.addProperty("Name", str(c, "Title"));
        o.addProperty("Image", img("content", id));
        o.addProperty("Thumbnail", img("thumb", id));
        JsonArray names = new JsonArray();
        names.add(baseModel(num(c, "CategoryID"), str(cat, "Name"), str(cat, "Name")));
        names.add(baseModel(0, str(c, "Country"), str(c, "Country")));
        o.add("CategoryName", names);
        o.addProperty("TrailerUrl", num(c, "MediaType") == FILM ? base + "media/trailer/" + id + ".mp4" : "");
        return o;
    }

    /** Detail of a content; its streams only when the caller may play it. */
    private JsonObject contentDetail(Req q, JsonObject c) {
        String viewer = viewer(q);
        int id = num(c, "ID"), pkg = contentPackage(c), episodes = Math.max(1, num(c, "Episodes"));
        boolean entitled = pkg == 0 || held(q).contains(pkg);
        Map<Integer, Long> pos = positions.getOrDefault(viewer, new HashMap<Integer, Long>());
        JsonObject o = movieJson(c);
        JsonArray streams = new JsonArray();
        for (int i = 1; entitled && i <= episodes; i++) {
            int sid = id * 100 + i;
            JsonObject s = baseModel(sid, str(c, "Title"), episodes == 1 ? "Bản đầy đủ" : "Tập " + i);
            s.addProperty("Description", str(c, "Description"));
            s.addProperty("Duration", pos.getOrDefault(sid, 0L));
            s.addProperty("FileType", str(c, "File"));
            s.addProperty("CostLevel", num(c, "CostLevel"));
            s.addProperty("Price", String.valueOf(num(c, "Cost")));
            s.addProperty("ImagePoster", img("content", id));
            s.addProperty("AutoPlay", 1);
            s.addProperty("CreatedOn", str(c, "Published"));
            streams.add(s);
        }
        o.add("Streams", streams);
        o.addProperty("Categories", String.valueOf(num(c, "CategoryID")));
        o.addProperty("BodyContent", "<p>" + str(c, "Description") + "</p>");
        o.addProperty("MetaDesc", str(c, "Description"));
        o.addProperty("MetaKey", str(c, "Title"));
        o.addProperty("MetaRobot", "index,follow");
        o.addProperty("MetaAuthor", "TV Play");
        o.addProperty("CreateOn", str(c, "Published"));
        o.addProperty("Duration", String.valueOf(num(c, "Minutes")));
        o.addProperty("CPID", 1);
        o.addProperty("BookMark", favourites.getOrDefault(viewer, new HashSet<Integer>()).contains(id) ? 1 : 0);
        o.addProperty("IsWatched", watched.getOrDefault(viewer, new LinkedHashSet<Integer>()).contains(id) ? 1 : 0);
        return o;
    }

    private JsonObject channelJson(JsonObject ch) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", num(ch, "ID"));
        o.addProperty("Name", str(ch, "Name"));
        o.addProperty("Image", img("channel", num(ch, "ID")));
        o.addProperty("PaymentType", num(ch, "PaymentType"));
        o.addProperty("PackageId", num(ch, "PackageId"));
        o.addProperty("Price", num(ch, "Price"));
        return o;
    }

    private JsonObject channelDetail(Req q, JsonObject ch) {
        int id = num(ch, "ID"), pkg = channelPackage(ch);
        boolean entitled = pkg == 0 || held(q).contains(pkg);
        JsonObject cat = categoryById.get(num(ch, "Category"));
        JsonObject o = baseModel(id, str(ch, "Name"), str(ch, "Name"));
        o.addProperty("Description", "Kênh " + str(ch, "Name"));
        o.addProperty("MediaType", LIVE);
        o.addProperty("Image", img("channel", id));
        o.addProperty("CategoryID", num(ch, "Category"));
        JsonArray names = new JsonArray();
        names.add(baseModel(num(ch, "Category"), str(cat, "Name"), str(cat, "Name")));
        o.add("CategoryName", names);
        o.addProperty("Categories", String.valueOf(num(ch, "Category")));
        o.addProperty("CPID", 1);
        o.addProperty("CostLevel", pkg == 0 ? 0 : 1);
        o.addProperty("Cost", num(ch, "Price"));
        o.addProperty("Package", pkg);
        o.addProperty("BookMark", 0);
        o.addProperty("IsWatched", 0);
        JsonArray streams = new JsonArray();
        if (entitled) {
            JsonObject s = baseModel(id * 100 + 1, str(ch, "Name"), "HD");
            s.addProperty("FileType", str(ch, "File"));
            s.addProperty("Duration", 0);
            s.addProperty("CostLevel", pkg == 0 ? 0 : 1);
            s.addProperty("Price", String.valueOf(num(ch, "Price")));
            streams.add(s);
        }
        o.add("Streams", streams);
        return o;
    }

    private JsonObject epgJson(Programme p, LocalDateTime now) {
        JsonObject o = baseModel(p.id, p.title, p.title);
        o.addProperty("Description", p.title + " - " + str(p.channel, "Name"));
        o.addProperty("Date", p.day.format(ISO_DAY));
        o.addProperty("StartTime", p.start.format(TIME));
        o.addProperty("EndTime", p.end.format(TIME));
        o.addProperty("Duration", (int) java.time.Duration.between(p.start, p.end).toMinutes());
        o.addProperty("StatusVOD", p.recorded(now) ? 1 : 0);
        o.addProperty("Poster", img("epg", p.id));
        o.addProperty("Live", p.live(now));
        return o;
    }

    private JsonObject epgProgramJson(Programme p, LocalDateTime now) {
        boolean vod = p.contentId != 0 && p.recorded(now) && contents.containsKey(p.contentId);
        JsonObject o = new JsonObject();
        o.addProperty("Title", p.title);
        o.addProperty("Name", p.title);
        o.addProperty("Date", p.day.format(ISO_DAY));
        o.addProperty("StartTime", p.start.format(TIME));
        o.addProperty("EndTime", p.end.format(TIME));
        o.addProperty("Image", img("epg", p.id));
        o.addProperty("ContentId", vod ? p.contentId : 0);
        o.addProperty("RecordId", vod ? p.id : 0);
        o.add("Channel", channelJson(p.channel));
        return o;
    }

    private JsonObject commentJson(Comment c, String viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", c.id);
        o.addProperty("Name", c.name);
        o.addProperty("Avatar", c.avatar);
        o.addProperty("Content", c.text);
        o.addProperty("DateCreated", c.at.format(COMMENT_TIME));
        o.addProperty("Likes", c.baseLikes + c.likers.size());
        o.addProperty("IsUserLike", c.likers.contains(viewer));
        JsonArray children = new JsonArray();
        for (Comment k : c.children) if (!k.hidden) children.add(commentJson(k, viewer));
        o.add("Children", children);
        return o;
    }

    private JsonObject packageJson(JsonObject pk, boolean registered) {
        int id = num(pk, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("packet_id", id);
        o.addProperty("status", 1);
        o.addProperty("name", str(pk, "name"));
        o.addProperty("day", num(pk, "day"));
        o.addProperty("pac_price_repeat", num(pk, "pac_price_repeat"));
        o.addProperty("description", str(pk, "description"));
        o.addProperty("pac_sms", (registered ? "HUY " : "DK ") + str(pk, "code"));
        o.addProperty("link_reg", base + "package/" + id);
        o.addProperty("service_number", str(pk, "service_number"));
        o.addProperty("group_id", str(pk, "group_id"));
        o.addProperty("pac_image", img("package", id));
        JsonObject reg = new JsonObject();
        reg.addProperty("status", registered ? 1 : 2);
        o.add("register", reg);
        return o;
    }

    private JsonObject profileJson(User u, String accessToken) {
        JsonObject o = u.profile.deepCopy();
        o.addProperty("access_token", accessToken);
        o.addProperty("access_token_cms", u.cmsToken);
        JsonArray list = new JsonArray();
        for (int id : u.packages) list.add(packageJson(packages.get(id), true));
        o.add("packages", list);
        return o;
    }

    private JsonObject logIn(User u, String deviceId) {
        String phone = str(u.profile, "phone");
        if (deviceId != null && !deviceId.trim().isEmpty()) devices.put(deviceId, phone);
        u.cmsToken = issue("u:" + phone);
        return profileJson(u, issue("u:" + phone));
    }

    // ---------------------------------------------------------------- endpoints

    private void addRoutes() {
        // --- /v2/v1/api_home: Authorization header = a token issued here; form token = a user access token
        on("POST", API + "createToken", q -> {
            if (q.s("username", "").isEmpty() || q.s("Password", "").isEmpty()) return ok(simple(0, "Thiếu thông tin xác thực", null));
            return ok(simple(1, "Thành công", issue("app:guest:" + q.s("username"))));
        });
        onAuth("POST", "checkaccess", q -> {
            User u = userOf(q.s("token"));
            if (u == null) return ok(simple(0, "Bạn chưa đăng nhập", null));
            JsonObject c = contents.get(q.i("contentid", 0));
            if (q.i("contenttype", 0) != LIVE && c != null) see("u:" + str(u.profile, "phone"), num(c, "ID"));
            return ok(simple(1, "OK", null));
        });
        onAuth("GET", "get_client_ip", q -> {
            JsonObject o = new JsonObject();
            o.addProperty("ip", q.remote);
            return ok(o);
        });
        onAuth("POST", "customer_login", q -> {
            String phone = phone(q.s("telephone", "")), pass = q.s("password", "");
            if (phone.isEmpty() || pass.isEmpty()) return ok(simple(0, "Vui lòng nhập số điện thoại và mật khẩu", null));
            User u = users.get(phone);
            if (u == null) return ok(simple(0, "Số điện thoại chưa đăng ký dịch vụ", null));
            if (!u.password.equals(pass)) return ok(simple(0, "Sai mật khẩu", null));
            // a phone login doesn't make the device known: auto_login stays for the devices of the seed and addDevice
            return ok(simple(1, "Đăng nhập thành công", logIn(u, null)));
        });
        onAuth("POST", "auto_login", q -> {
            String phone = devices.get(q.s("deviceid", ""));
            if (phone == null) return ok(simple(0, "Thiết bị chưa đăng ký tài khoản", null));
            return ok(simple(1, "Đăng nhập thành công", logIn(users.get(phone), null)));
        });
        onAuth("POST", "customer_change_pass", q -> {
            User u = userOf(q.s("token"));
            String newPass = q.s("pass_new", "");
            if (u == null) return ok(simple(0, "Bạn chưa đăng nhập", null));
            if (!u.password.equals(q.s("pass_old", ""))) return ok(simple(0, "Mật khẩu cũ không đúng", null));
            if (newPass.length() < 6) return ok(simple(0, "Mật khẩu mới phải có ít nhất 6 ký tự", null));
            if (!newPass.equals(q.s("pass_confirm"))) return ok(simple(0, "Mật khẩu xác nhận không khớp", null));
            u.password = newPass;
            return ok(simple(1, "Đổi mật khẩu thành công", 1));
        });
        onAuth("POST", "customer_update_info", q -> {
            User u = userOf(q.s("token"));
            if (u == null) return ok(simple(0, "Bạn chưa đăng nhập", null));
            String email = q.s("email", "").trim(), birthday = q.s("birthday", "").trim(), sex = q.s("sex", "").trim();
            if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return ok(simple(0, "Email không hợp lệ", null));
            if (!sex.isEmpty() && !sex.matches("[012]")) return ok(simple(0, "Giới tính không hợp lệ", null));
            LocalDate born = null;
            if (!birthday.isEmpty()) {
                born = day(birthday);
                if (born == null || born.isAfter(today)) return ok(simple(0, "Ngày sinh không hợp lệ", null));
            }
            if (!q.s("name", "").trim().isEmpty()) u.profile.addProperty("display_name", q.s("name").trim());
            if (!email.isEmpty()) u.profile.addProperty("email", email);
            if (q.s("location") != null) u.profile.addProperty("address", q.s("location").trim());
            if (!sex.isEmpty()) u.profile.addProperty("sex", sex.equals("1") ? "1" : "0");
            if (born != null) u.profile.addProperty("birthday", born.atStartOfDay().format(STAMP));
            return ok(simple(1, "Cập nhật thông tin thành công", profileJson(u, bare(q.s("token")))));
        });
        onAuth("POST", "packet_list", q -> {
            User u = userOf(q.s("token"));
            if (u == null && !q.s("token", "").isEmpty()) return ok(simple(0, "Phiên đăng nhập đã hết hạn, vui lòng đăng nhập lại", null));
            JsonArray list = new JsonArray();
            for (JsonObject pk : packages.values()) list.add(packageJson(pk, u != null && u.packages.contains(num(pk, "id"))));
            return ok(simple(1, "Thành công", list));
        });
        onAuth("POST", "customer_packet_cancel", q -> {
            User u = userOf(q.s("token"));
            if (u == null) return ok(simple(0, "Bạn chưa đăng nhập", null));
            int id = q.i("packet_id", 0);
            if (!u.packages.remove(id)) return ok(simple(0, "Bạn chưa đăng ký gói cước này", null));
            return ok(simple(1, "Hủy gói cước thành công", str(packages.get(id), "name")));
        });
        onAuth("POST", "customer_history/*", q -> {
            User u = userOf(q.s("token"));
            if (u == null) return ok(simple(0, "Bạn chưa đăng nhập", null));
            String type = q.path.substring((API + "customer_history/").length());
            if (!type.equals("0") && !type.equals("1")) return ok(simple(0, "Loại lịch sử không hợp lệ", null));
            String from = q.s("date_start", "").trim(), to = q.s("date_end", "").trim();
            LocalDate start = from.isEmpty() ? LocalDate.MIN : day(from), end = to.isEmpty() ? LocalDate.MAX : day(to);
            if (start == null || end == null) return ok(simple(0, "Ngày không hợp lệ", null));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject h : u.history) {
                LocalDate d = LocalDate.parse(str(h, "date_create").substring(0, 10));
                if (str(h, "type").equals(type) && !d.isBefore(start) && !d.isAfter(end)) {
                    JsonObject row = h.deepCopy();
                    row.remove("type");
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparing((JsonObject h) -> str(h, "date_create")).reversed());
            return ok(rows.isEmpty() ? simple(0, "Không có dữ liệu", null) : simple(1, "Thành công", rows));
        });

        // --- relative family
        on("POST", "/token", q -> {
            if (q.s("username", "").isEmpty() || q.s("Password", "").isEmpty()) {
                JsonObject e = new JsonObject();
                e.addProperty("error", "invalid_request");
                e.addProperty("error_description", "Thiếu thông tin xác thực");
                return json(400, e);
            }
            JsonObject o = new JsonObject();
            o.addProperty("access_token", issue("app:device:" + q.s("DeviceID", "")));
            o.addProperty("token_type", "bearer");
            o.addProperty("expires_in", 86400);
            return ok(o);
        });
        on("GET", "/Category/GetTree", q -> {
            int root = q.s("root") == null ? 0 : q.i("root", -1);
            if (root != 0 && !categoryById.containsKey(root)) return ok(api(404, "Danh mục không tồn tại", 0, new JsonArray()));
            JsonArray list = new JsonArray();
            for (JsonObject c : categories) if (num(c, "ParenId") == root) list.add(categoryJson(c));
            return ok(api(200, "Thành công", 1, list));
        });
        on("GET", "/Content/GetContents", q -> {
            Set<Integer> cats = null;
            if (q.s("category") != null && q.i("category", -1) != 0) {
                if (!categoryById.containsKey(q.i("category", -1))) return ok(api(404, "Danh mục không tồn tại", 0, new JsonArray()));
                cats = subtree(q.i("category", -1));
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : newest(contents.values()))
                if ((cats == null || cats.contains(num(c, "CategoryID"))) && typeMatches(q, c)) list.add(movieJson(c));
            return page(q, list);
        });
        on("GET", "/Content/GetContentsByKeyword", q -> {
            String key = fold(q.s("keyword", ""));
            if (key.isEmpty()) return ok(api(400, "Vui lòng nhập từ khóa", 0, new JsonArray()));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : newest(contents.values()))
                if (typeMatches(q, c) && fold(str(c, "Title") + "|" + str(c, "Actors") + "|" + str(categoryById.get(num(c, "CategoryID")), "Name")).contains(key))
                    list.add(movieJson(c));
            return page(q, list);
        });
        on("GET", "/Content/GetContentDetail", q -> {
            JsonObject c = contents.get(q.i("contentId", 0));
            if (c == null) return ok(api(404, "Nội dung không tồn tại", 0, null));
            JsonObject d = contentDetail(q, c);
            boolean locked = d.getAsJsonArray("Streams").size() == 0;
            return ok(api(200, locked ? "Nội dung thuộc gói cước, vui lòng đăng ký để xem" : "Thành công", 0, d));
        });
        on("GET", "/Content/GetContentReView", q -> {
            String viewer = viewer(q);
            List<Integer> seen = new ArrayList<>(watched.getOrDefault(viewer, new LinkedHashSet<Integer>()));
            Map<Integer, Long> pos = positions.getOrDefault(viewer, new HashMap<Integer, Long>());
            for (int i = seen.size() - 1; i >= 0; i--) {
                for (Map.Entry<Integer, Long> e : pos.entrySet()) {
                    if (e.getValue() > 0 && seen.get(i).equals(contentOfStream.get(e.getKey())))
                        return ok(api(200, "Thành công", 0, contentDetail(q, contents.get(seen.get(i)))));
                }
            }
            return ok(api(404, "Chưa có nội dung đang xem dở", 0, null));
        });
        on("GET", "/Content/GetContentStream", q -> {
            Integer cid = contentOfStream.get(q.i("streamid", 0));
            if (cid == null) return ok(api(404, "Không tìm thấy luồng phát", 0, null));
            JsonObject c = contents.get(cid);
            int sid = q.i("streamid", 0);
            if (!mayPlay(q, contentPackage(c))) return denied();
            return ok(api(200, "Thành công", 0, base + "media/vod/" + sid + "." + str(c, "File")));
        });
        on("GET", "/Content/GetRelatedContents", q -> {
            JsonObject c = contents.get(q.i("contentId", 0));
            if (c == null) return ok(api(404, "Nội dung không tồn tại", 0, new JsonArray()));
            List<JsonObject> same = new ArrayList<>(), other = new ArrayList<>();
            for (JsonObject k : newest(contents.values())) {
                if (k == c || num(k, "MediaType") != num(c, "MediaType")) continue;
                (num(k, "CategoryID") == num(c, "CategoryID") ? same : other).add(movieJson(k));
            }
            same.addAll(other);
            return page(q, same);
        });
        on("GET", "/Content/GetContentWatched", q -> {
            List<Integer> seen = new ArrayList<>(watched.getOrDefault(viewer(q), new LinkedHashSet<Integer>()));
            List<JsonObject> list = new ArrayList<>();
            for (int i = seen.size() - 1; i >= 0; i--) if (typeMatches(q, contents.get(seen.get(i)))) list.add(movieJson(contents.get(seen.get(i))));
            return page(q, list);
        });
        on("POST", "/Content/Duration", q -> {
            int cid = q.i("ContentID", 0), sid = q.i("ContentFileID", 0);
            long time;
            try { time = Long.parseLong(q.s("Time", "").trim()); } catch (NumberFormatException e) { time = -1; }
            if (!contents.containsKey(cid) || !Integer.valueOf(cid).equals(contentOfStream.get(sid))) return ok(api(404, "Không tìm thấy nội dung", 0, null));
            if (time < 0) return ok(api(400, "Thời gian không hợp lệ", 0, null));
            String viewer = viewer(q);
            positions.computeIfAbsent(viewer, k -> new HashMap<>()).put(sid, time);
            see(viewer, cid);
            return ok(api(200, "Đã lưu thời gian xem", 0, null));
        });
        on("POST", "/Content/IsFavorite", q -> {
            int id = q.i("ContentID", 0);
            if (!contents.containsKey(id)) return ok(api(404, "Nội dung không tồn tại", 0, null));
            Set<Integer> fav = favourites.computeIfAbsent(viewer(q), k -> new HashSet<>());
            boolean added = fav.add(id);
            if (!added) fav.remove(id);
            JsonObject o = new JsonObject();
            o.addProperty("ContentID", id);
            o.addProperty("BookMark", added ? 1 : 0);
            return ok(api(200, added ? "Đã thêm vào danh sách yêu thích" : "Đã bỏ khỏi danh sách yêu thích", 0, o));
        });
        on("GET", "/Content/GetComments", q -> {
            int id = q.i("contentid", 0);
            if (!contents.containsKey(id)) return ok(api(404, "Nội dung không tồn tại", 0, new JsonArray()));
            List<JsonObject> list = new ArrayList<>();
            String viewer = viewer(q);
            List<Comment> all = new ArrayList<>(comments.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                Comment c = all.get(i);
                if (c.contentId == id && c.parentId == 0 && !c.hidden) list.add(commentJson(c, viewer));
            }
            return page(q, list);
        });
        on("POST", "/Content/AddComment", q -> {
            int id = q.i("contentid", 0), parent = q.i("CommentID", 0);
            String text = q.s("content", "").trim();
            if (!contents.containsKey(id)) return ok(api(404, "Nội dung không tồn tại", 0, null));
            Comment root = comments.get(parent);
            if (parent != 0 && (root == null || root.contentId != id || root.hidden)) return ok(api(404, "Bình luận không tồn tại", 0, null));
            if (text.isEmpty()) return ok(api(202, "Bình luận của bạn đang chờ duyệt", 0, null));
            while (root != null && root.parentId != 0) root = comments.get(root.parentId);
            User u = viewerUser(q);
            Comment c = new Comment();
            c.id = nextCommentId++;
            c.contentId = id;
            c.parentId = root == null ? 0 : root.id;
            c.viewer = viewer(q);
            c.name = u == null ? "Khách" : str(u.profile, "display_name");
            c.avatar = u == null ? "" : str(u.profile, "avatar");
            c.text = text;
            c.at = LocalDateTime.now();
            c.hidden = text.contains("***"); // masked words: held back for review
            comments.put(c.id, c);
            if (root != null) root.children.add(c);
            if (c.hidden) return ok(api(202, "Bình luận của bạn đang chờ duyệt", 0, null));
            return ok(api(200, "Gửi bình luận thành công", 0, commentJson(c, c.viewer)));
        });
        on("POST", "/Content/LikeComment", q -> {
            Comment c = comments.get(q.i("CommentID", 0));
            if (c == null || c.hidden) return ok(api(404, "Bình luận không tồn tại", 0, null));
            String viewer = viewer(q);
            boolean liked = c.likers.add(viewer);
            if (!liked) c.likers.remove(viewer);
            return ok(api(200, liked ? "Đã thích bình luận" : "Đã bỏ thích bình luận", 0, commentJson(c, viewer)));
        });
        on("POST", "/Content/HideComment", q -> {
            Comment c = comments.get(q.i("CommentID", 0));
            if (c == null || c.hidden) return ok(api(404, "Bình luận không tồn tại", 0, null));
            if (!c.viewer.equals(viewer(q))) return ok(api(403, "Bạn chỉ có thể xóa bình luận của mình", 0, null));
            c.hidden = true;
            return ok(api(200, "Đã xóa bình luận", 0, commentJson(c, c.viewer)));
        });
        on("GET", "/Channel/GetChannels", q -> {
            Set<Integer> cats = null;
            if (q.s("category") != null && q.i("category", -1) != 0) {
                if (!categoryById.containsKey(q.i("category", -1))) return ok(api(404, "Danh mục không tồn tại", 0, new JsonArray()));
                cats = subtree(q.i("category", -1));
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject ch : channels.values()) if (cats == null || cats.contains(num(ch, "Category"))) list.add(channelJson(ch));
            return page(q, list);
        });
        on("GET", "/Channel/GetChannelDetail", q -> {
            JsonObject ch = channels.get(q.i("channelid", 0));
            if (ch == null) return ok(api(404, "Kênh không tồn tại", 0, null));
            JsonObject d = channelDetail(q, ch);
            boolean locked = d.getAsJsonArray("Streams").size() == 0;
            return ok(api(200, locked ? "Kênh thuộc gói cước, vui lòng đăng ký để xem" : "Thành công", 0, d));
        });
        on("GET", "/Channel/GetChannelStream", q -> {
            Integer chId = channelOfStream.get(q.i("streamid", 0));
            if (chId == null) return ok(api(404, "Không tìm thấy luồng phát", 0, null));
            JsonObject ch = channels.get(chId);
            if (!mayPlay(q, channelPackage(ch))) return denied();
            return ok(api(200, "Thành công", 0, base + "media/live/" + q.i("streamid", 0) + "." + str(ch, "File")));
        });
        on("GET", "/Channel/GetChannelStreamEpg", q -> {
            Programme p = programmes.get(q.i("epgid", 0));
            if (p == null) return ok(api(404, "Không tìm thấy chương trình", 0, null));
            if (LocalDateTime.now().isBefore(p.startAt())) return ok(api(400, "Chương trình chưa phát sóng", 0, null));
            if (!mayPlay(q, channelPackage(p.channel))) return denied();
            return ok(api(200, "Thành công", 0, base + "media/timeshift/" + p.id + ".m3u8"));
        });
        on("GET", "/Epg/GetEpgs", q -> {
            LocalDate d = q.s("date") == null ? today : day(q.s("date"));
            if (d == null) return ok(api(400, "Ngày không hợp lệ", 0, new JsonArray()));
            LocalDateTime now = LocalDateTime.now();
            JsonArray list = new JsonArray();
            if (q.s("channelid") != null) {
                if (!channels.containsKey(q.i("channelid", 0))) return ok(api(404, "Kênh không tồn tại", 0, list));
                for (Programme p : programmes.values())
                    if (num(p.channel, "ID") == q.i("channelid", 0) && p.day.equals(d)) list.add(epgJson(p, now));
                return ok(api(200, list.size() == 0 ? "Lịch phát sóng đang được cập nhật" : "Thành công", 1, list));
            }
            for (JsonObject ch : channels.values()) {
                JsonArray epgs = new JsonArray();
                for (Programme p : programmes.values()) if (p.channel == ch && p.day.equals(d)) epgs.add(epgJson(p, now));
                if (epgs.size() == 0) continue;
                JsonObject s = new JsonObject();
                s.add("Channel", channelJson(ch));
                s.add("Epgs", epgs);
                list.add(s);
            }
            return ok(api(200, list.size() == 0 ? "Lịch phát sóng đang được cập nhật" : "Thành công", 1, list));
        });
        on("GET", "/Epg/GetEpgsBy", q -> {
            LocalDate d = q.s("date") == null ? today : day(q.s("date"));
            if (d == null) return ok(api(400, "Ngày không hợp lệ", 0, new JsonArray()));
            LocalDateTime now = LocalDateTime.now();
            List<Programme> list = new ArrayList<>();
            for (Programme p : programmes.values()) if (p.highlight && p.day.equals(d)) list.add(p);
            list.sort(Comparator.comparing((Programme p) -> p.start).thenComparing(p -> num(p.channel, "ID")));
            JsonArray a = new JsonArray();
            for (Programme p : list) a.add(epgProgramJson(p, now));
            return ok(api(200, a.size() == 0 ? "Không có dữ liệu" : "Thành công", 1, a));
        });
        on("GET", "/Epg/GetVODStream", q -> {
            Programme p = programmes.get(q.i("epgId", 0));
            if (p == null) return ok(api(404, "Không tìm thấy chương trình", 0, null));
            if (!p.recorded(LocalDateTime.now())) return ok(api(404, "Chương trình không có bản ghi để xem lại", 0, null));
            if (!mayPlay(q, channelPackage(p.channel))) return denied();
            return ok(api(200, "Thành công", 0, base + "media/replay/" + p.id + ".m3u8"));
        });
        on("GET", "/Feature/GetFeatures", q -> {
            int cate = q.i("cateid", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : covers) {
                if (num(c, "Cate") != cate && !(categoryById.containsKey(cate) && subtree(cate).contains(num(c, "Cate")))) continue;
                JsonObject o = c.deepCopy();
                o.remove("Cate");
                o.addProperty("Name", str(c, "Title"));
                o.addProperty("Image", img("cover", num(c, "ID")));
                o.addProperty("Start", today.minusDays(7).format(ISO_DAY));
                o.addProperty("End", today.plusDays(30).format(ISO_DAY));
                list.add(o);
            }
            return page(q, list);
        });
        on("GET", "/Setting/GetVersion", q -> {
            JsonArray a = new JsonArray();
            a.add(version.deepCopy());
            return ok(api(200, "Thành công", 1, a));
        });
        on("GET", "/Setting/About", q -> ok(api(200, "Thành công", 0, about)));
        on("GET", "/Setting/Help", q -> ok(api(200, "Thành công", 0, help)));
    }

    private void on(String method, String path, Route r) { routes.put(method + " " + path, r); }

    private void onAuth(String method, String name, Route r) {
        on(method, API + name, q -> issued(q.auth) ? r.handle(q)
                : json(401, simple(0, "Phiên làm việc không hợp lệ, vui lòng thử lại", null)));
    }

    // ---------------------------------------------------------------- small helpers

    private void see(String viewer, int contentId) {
        LinkedHashSet<Integer> seen = watched.computeIfAbsent(viewer, k -> new LinkedHashSet<>());
        seen.remove(contentId);
        seen.add(contentId);
    }

    private static boolean typeMatches(Req q, JsonObject c) {
        int type = q.i("mediaType", 0);
        return type <= 0 || num(c, "MediaType") == type;
    }

    private static List<JsonObject> newest(Iterable<JsonObject> all) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : all) list.add(c);
        list.sort(Comparator.comparing((JsonObject c) -> str(c, "Published")).thenComparing(c -> num(c, "ID")).reversed());
        return list;
    }

    /** Lower case without Vietnamese accents, for keyword search. */
    private static String fold(String s) {
        return Normalizer.normalize(s.trim().toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "").replace('đ', 'd');
    }

    private static String phone(String s) {
        String d = s.replaceAll("[^0-9]", "");
        return d.startsWith("84") && d.length() == 11 ? "0" + d.substring(2) : d;
    }

    private static LocalDate day(String s) {
        for (String pattern : DAY_PATTERNS) {
            try {
                return LocalDate.parse(s.trim(), DateTimeFormatter.ofPattern(pattern));
            } catch (Exception ignored) {
                // next pattern
            }
        }
        return null;
    }

    private static String money(int amount) { return String.format(java.util.Locale.ROOT, "%,d", amount).replace(',', '.') + "đ"; }

    private static int parse(String s) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return -1; }
    }

    private static int num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
