/*
 * A replacement of the app's server, for runs and tests on this machine (not part of the app).
 * MkiosServer: the HTTP side, on the JDK's com.sun.net.httpserver. It serves
 *   GET  /web/mksconfig.asp   the general config (no auth), a JSON object;
 *   POST /web/mkios.asp       form-urlencoded, dispatched on the "command" field to one Command
 *                             each (a map from command name to handler, see AccountCommands);
 *   GET/POST /web/<page>.asp  the web pages of the app's WebView, plain HTML (see WebPages);
 *   GET  /stub/user?username= a test hook: the stored account, password included;
 *   POST /stub/news           a test hook: adds a news item (title, content, category, to);
 *   other pages registered with page(), e.g. the shop page /web/mksshop.asp or the card result
 *   page and the payment pages (DepositCommands), the card gateway (CardGateway), and any path or
 *   path prefix registered with page(path, type, page) (ProfileCommands: self-care pages, uploads,
 *   a test hook).
 * Multipart forms (the app's uploads) are read too: a file part's bytes go into the parameters as
 * an ISO-8859-1 string under the part's name; a JSON body goes in whole as "json".
 * Signed commands are checked against md5(username + time + password), lower-case hex.
 * Application errors are HTTP 200 with the body ERROR|code|ERROR_MSG|text.
 * Start: java -cp <classes>:gson-2.8.9.jar mkios.server.MkiosServer PORT [SEED_FILE]
 */
package mkios.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MkiosServer {

    /** One command of POST /web/mkios.asp: returns the reply body or throws Fail. */
    public interface Command {
        String run(Call call) throws Fail;
    }

    /** An application error: sent as HTTP 200 "ERROR|code|ERROR_MSG|text". */
    public static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        public final String code;

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A page of its own path: the reply's bytes (its content type is given with page()); the path's last part is the parameter "page". */
    public interface Page {
        byte[] serve(Call call) throws Fail;
    }

    /** The request header in which the phone's network names its subscriber (the SIM's IMSI). */
    public static final String SUBSCRIBER_HEADER = "X-IMSI";

    /** A request's parameters (query and form merged) and, for signed commands, the caller. */
    public static final class Call {
        public final Map<String, String> params;
        public Store.User user;
        /** For a page: the IMSI that the phone's network sent in SUBSCRIBER_HEADER, else "". */
        public String subscriber = "";

        Call(Map<String, String> params) {
            this.params = params;
        }

        /** The trimmed value, "" when absent or sent as a bare name. */
        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        public String need(String name) throws Fail {
            String v = get(name);
            if (v.isEmpty()) throw new Fail("110", "Missing parameter " + name);
            return v;
        }
    }

    /** Writes records whose field names are their reply keys. */
    public static final Gson GSON = new Gson();

    private final Store store;
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Command> pages = new HashMap<>();
    private final Set<String> unsigned = new HashSet<>();
    private final Map<String, Object[]> files = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    private boolean log;

    private MkiosServer(Store store) {
        this.store = store;
        AccountCommands.install(this);
        PriceCommands.install(this);
        ShopCommands.install(this);
        SplitBillCommands.install(this);
        AdminCommands.install(this);
        WebPages.install(this);
        TransferCommands.install(this);
        ProfileCommands.install(this);
        SmsCommands.install(this);
        TopupCommands.install(this);
        DepositCommands.install(this);
        JabberCommands.install(this);
        RegistrationCommands.install(this);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        MkiosServer s = start(port, args.length > 1 ? new File(args[1]) : null);
        s.log = true;
        System.out.println("MkiosServer listening on " + s.baseUrl());
        System.out.flush();
    }

    /**
     * Starts a server on 127.0.0.1 (port 0 = a free port). A null seed means the system property
     * mkios.server.seed, else stubs/server/seed.json under the working directory.
     */
    public static MkiosServer start(int port, File seed) throws IOException {
        if (seed == null) {
            String p = System.getProperty("mkios.server.seed");
            seed = new File(p != null ? p : "stubs/server/seed.json");
        }
        MkiosServer s = new MkiosServer(Store.load(seed));
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "mkios-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Registers a command; signed commands get call.user set after the signature check. */
    public void command(String name, boolean signed, Command c) {
        commands.put(name, c);
        if (!signed) unsigned.add(name);
    }

    /** Registers a plain page (no signature, such as /web/mksfaq.asp), served at its path whatever the method. */
    public void page(String path, Command c) {
        pages.put(path, c);
    }

    /** Registers a page: an exact path, or a prefix ending in '/' for every path under it. */
    public void page(String path, String contentType, Page p) {
        files.put(path, new Object[]{contentType, p});
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
        byte[] raw = readAll(ex.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) params.putAll(parseForm(body));
        if (type != null && type.startsWith("multipart/form-data")) params.putAll(ProfileCommands.parseMultipart(type, raw));
        if (type != null && type.startsWith("application/json")) params.put("json", body);
        String reply;
        int status = 200;
        Object[] page = files.containsKey(path) ? files.get(path) : files.get(path.substring(0, path.lastIndexOf('/') + 1));
        try {
            if (page != null) {
                params.put("page", path.substring(path.lastIndexOf('/') + 1));
                Call call = new Call(params);
                call.subscriber = Store.s(ex.getRequestHeaders().getFirst(SUBSCRIBER_HEADER));
                byte[] out = ((Page) page[1]).serve(call);
                ex.getResponseHeaders().set("Content-Type", (String) page[0]);
                ex.sendResponseHeaders(200, out.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
                return;
            } else if (path.equals("/web/mkios.asp")) {
                reply = dispatch(new Call(params));
            } else if (path.equals("/web/mksconfig.asp")) {
                synchronized (store) {
                    reply = store.config.toString();
                }
            } else if (pages.containsKey(path)) {
                reply = pages.get(path).run(new Call(params));
            } else if (path.equals("/stub/user")) {
                Store.User u = store.user(params.get("username"));
                if (u == null) throw new Fail("104", "User not found");
                synchronized (store) {
                    JsonObject o = u.toJson();
                    o.addProperty("password", u.password);
                    o.addProperty("phone", Store.s(u.phone));
                    o.addProperty("upline", Store.s(u.upline));
                    reply = o.toString();
                }
            } else if (path.equals("/stub/news")) {
                Call c = new Call(params);
                reply = news(store.addNews(c.need("title"), c.get("content"), c.get("category"), c.get("to"))).toString();
            } else {
                status = 404;
                reply = "Not found: " + path;
            }
        } catch (Fail f) {
            reply = error(f.code, f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = error("99", "Server error: " + e);
        }
        if (log) System.out.println(ex.getRequestMethod() + " " + path + " " + params.get("command") + " -> " + reply);
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        boolean json = reply.startsWith("[") || reply.startsWith("{");
        String kind = json ? "application/json" : reply.startsWith("<") ? "text/html" : "text/plain";
        ex.getResponseHeaders().set("Content-Type", kind + "; charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String dispatch(Call call) throws Fail {
        String name = call.get("command");
        Command c = commands.get(name);
        if (c == null) throw new Fail("100", "Unknown command " + name);
        if (!unsigned.contains(name)) call.user = authenticate(call);
        return c.run(call);
    }

    // ---------------------------------------------------------------- signature

    /** The caller of a usually signed call: signature = md5(username + time + password). */
    public Store.User authenticate(Call call) throws Fail {
        Store.User u = store.user(call.get("username"));
        if (u == null || !signatureOk(call, u.username, u.password)) throw badLogin();
        if (!"Active".equalsIgnoreCase(u.status)) throw new Fail("103", "Account is " + Store.s(u.status));
        return u;
    }

    public static Fail badLogin() {
        return new Fail("101", "Invalid username or password");
    }

    /** True when time is a yyyyMMddHHmmss within a day of now and the signature matches. */
    public static boolean signatureOk(Call call, String username, String password) {
        String time = call.get("time");
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            f.setLenient(false);
            if (time.length() != 14 || Math.abs(f.parse(time).getTime() - System.currentTimeMillis()) > 86400000L) return false;
        } catch (ParseException e) {
            return false;
        }
        return md5(username + time + password).equals(call.get("signature"));
    }

    /** Lower-case hex MD5 over ISO-8859-1 bytes, as the app's AeSimpleMD5 (empty input gives ""). */
    public static String md5(String s) {
        if (s.isEmpty()) return "";
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.ISO_8859_1))) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- reply formats

    /** Pipe text KEY|value|KEY|value...; a '|' inside a value becomes '/'. */
    public static String pipe(String... keysAndValues) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i++) {
            if (i > 0) b.append('|');
            b.append(Store.s(keysAndValues[i]).replace('|', '/').replace('\n', ' '));
        }
        return b.toString();
    }

    /** SUCCESS|00|MSG|text followed by any further KEY|value pairs. */
    public static String ok(String msg, String... more) {
        String[] all = new String[4 + more.length];
        all[0] = "SUCCESS";
        all[1] = "00";
        all[2] = "MSG";
        all[3] = msg;
        System.arraycopy(more, 0, all, 4, more.length);
        return pipe(all);
    }

    public static String error(String code, String msg) {
        return pipe("ERROR", code, "ERROR_MSG", msg);
    }

    /** A JSON array holding the one element. */
    public static String array(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a.toString();
    }

    /** A news item as the app's NewsJSONElement reads it. */
    static JsonObject news(Store.News n) {
        JsonObject o = new JsonObject();
        o.addProperty("id", n.id);
        o.addProperty("title", Store.s(n.title));
        o.addProperty("content", Store.s(n.content));
        o.addProperty("message_time", new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(n.at()));
        o.addProperty("category", Store.s(n.category));
        o.addProperty("status", "new");
        o.addProperty("timestamp", n.at());
        return o;
    }

    // ---------------------------------------------------------------- parsing

    /** key=value&...; a bare name (the app's null value) maps to "". */
    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String part : s.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            m.put(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }
}
