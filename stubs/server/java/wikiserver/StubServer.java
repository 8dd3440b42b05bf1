/*
 * Runs an in-memory HTTP server on the given or loopback address. A front socket on the public
 * port forwards each connection byte for byte to a JDK HttpServer on a random port, except a TLS
 * handshake, which gets a plain 400 at once. Every request is logged in the store and dispatched
 * while holding the store's lock, so handlers run one at a time. The routes added through on and
 * open are tried in the order they were added, and the first one whose path and method both match
 * handles the call. The signed-in user comes from the session cookie or from Basic authorization,
 * and errors become JSON bodies that carry the status.
 */
package wikiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small working replacement for the wiki server the app talks to: the mobile REST API, the
 * log-in page and the files it links to, on 127.0.0.1. It reads users, spaces and pages from a
 * data file (format in stubs/README.md), keeps them in memory and changes them as the calls ask.
 * It also stands in for the feedback issue tracker and the media service the app talks to.
 * <p>
 * Tests: {@code String base = new StubServer(data).start();} ... {@code stop()}. Command line:
 * {@code StubServer <data file> [port] [bind address]}.
 */
public final class StubServer {

    static final String SESSION_COOKIE = "JSESSIONID";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** What a handler does with a call: answers JSON, a {@link Reply}, or null for 204. */
    interface Handler {
        Object handle(Call call) throws IOException;
    }

    private record Route(String method, Pattern path, boolean open, Handler handler) {}

    private final Store store;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private ServerSocket front;
    private ExecutorService executor, connections;

    public StubServer(Path dataFile) throws IOException {
        this(Store.load(dataFile));
    }

    /** A server on a data object; file references in it are read relative to the working directory. */
    public StubServer(JsonObject data) throws IOException {
        this(Store.load(data, null));
    }

    StubServer(Store store) {
        this.store = store;
        Views views = new Views(store);
        new SiteRoutes(this, store);
        new ContentRoutes(this, store, views);
        new ActivityRoutes(this, store, views);
        // Services of their own that the app talks to: the feedback issue tracker, media and emoji.
        new FeedbackRoutes(this, store);
        new MediaRoutes(this, store);
        new EmojiRoutes(this, store);
    }

    /** Starts on a free port; returns the base URL, http://127.0.0.1:PORT/. */
    public String start() throws IOException {
        return start(0, InetAddress.getLoopbackAddress());
    }

    public String start(int port, InetAddress address) throws IOException {
        http = HttpServer.create(new InetSocketAddress(address, 0), 0);
        http.createContext("/", this::serve);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.start();
        front = new ServerSocket(port, 50, address);
        connections = Executors.newCachedThreadPool();
        connections.execute(() -> {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    connections.execute(() -> connect(client));
                } catch (IOException closed) {
                    return;
                }
            }
        });
        return baseUrl();
    }

    /**
     * One connection on the server's port. The JDK's HTTP server answers only once it has read a line, which a TLS
     * handshake never sends: a handshake gets a plain 400 at once, as a plain-HTTP web server answers it; anything
     * else goes on to the HTTP server.
     */
    private void connect(Socket client) {
        try (client; Socket server = new Socket()) {
            client.setTcpNoDelay(true);
            int first = client.getInputStream().read();
            if (first == 0x16) { // a TLS handshake record
                client.getOutputStream().write("HTTP/1.1 400 Bad Request\r\nConnection: close\r\nContent-Length: 0\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
                client.shutdownOutput();
                client.getInputStream().transferTo(OutputStream.nullOutputStream()); // until the client closes
                return;
            }
            if (first < 0) return;
            server.setTcpNoDelay(true);
            server.connect(http.getAddress());
            server.getOutputStream().write(first);
            connections.execute(() -> copy(client, server));
            copy(server, client);
        } catch (IOException closed) {
            // the connection ends
        }
    }

    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException closed) {
            // the connection ends
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + front.getLocalPort() + "/";
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
            // already closed
        }
        http.stop(0);
        executor.shutdownNow();
        connections.shutdownNow();
    }

    public Store store() {
        return store;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: StubServer <data file> [port, default 8090] [bind address, default 127.0.0.1]");
            System.exit(2);
        }
        StubServer server = new StubServer(Path.of(args[0]));
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8090;
        InetAddress address = args.length > 2 ? InetAddress.getByName(args[2]) : InetAddress.getLoopbackAddress();
        server.start(port, address);
        System.out.println("Serving " + args[0] + " at http://" + address.getHostAddress() + ":" + port + "/");
    }

    // ---- routing --------------------------------------------------------------------------------

    /** A route that needs a session; {name} in the pattern matches one path segment. */
    void on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, compile(pattern), false, handler));
    }

    /** A route open without a session. */
    void open(String method, String pattern, Handler handler) {
        routes.add(new Route(method, compile(pattern), true, handler));
    }

    private static Pattern compile(String pattern) {
        return Pattern.compile(pattern.replace(".", "\\.").replaceAll("\\{\\w+}", "([^/]+)"));
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            synchronized (store) {
                store.requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
                reply = dispatch(new Call(ex));
            }
        } catch (HttpError e) {
            reply = Reply.json(e.status, J.obj("message", e.getMessage(), "statusCode", e.status));
            e.headers.forEach(reply::header);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.json(500, J.obj("message", String.valueOf(e), "statusCode", 500));
        }
        try (ex) {
            ex.getResponseHeaders().putAll(reply.headers());
            if (reply.contentType() != null) ex.getResponseHeaders().set("Content-Type", reply.contentType());
            boolean noBody = ex.getRequestMethod().equals("HEAD") || reply.status() == 204 || reply.body().length == 0;
            ex.sendResponseHeaders(reply.status(), noBody ? -1 : reply.body().length);
            if (!noBody) ex.getResponseBody().write(reply.body());
        }
    }

    private Reply dispatch(Call call) throws IOException {
        if (store.siteDisabled && call.path.startsWith("rest/") && !call.path.startsWith("rest/feedback/")) {
            throw new HttpError(503, "The mobile app is turned off on this site", Map.of("mobile-app-disabled", "true"));
        }
        if (store.oldServer && call.path.startsWith("rest/nativemobile/")) {
            throw new HttpError(404, "No mobile REST API on this server version");
        }
        if (store.basicAuthRealm != null && !call.path.startsWith("rest/") && !call.path.equals("server-info.action")
                && !call.basicAuthorized(store)) {
            throw new HttpError(401, "Log in first", Map.of("WWW-Authenticate", "Basic realm=\"" + store.basicAuthRealm + "\""));
        }
        boolean pathKnown = false;
        for (String method : call.method.equals("HEAD") ? List.of("HEAD", "GET") : List.of(call.method)) {
            for (Route r : routes) {
                Matcher m = r.path.matcher(call.path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!r.method.equals(method)) continue;
                for (int i = 1; i <= m.groupCount(); i++) call.vars.add(m.group(i));
                call.user = call.sessionUser(store);
                if (call.user == null && !r.open) {
                    if (call.path.startsWith("rest/")) throw new HttpError(401, "Log in first");
                    return Reply.redirect("/login.action?destination=" + URLEncoder.encode(
                            "/" + call.path + (call.rawQuery == null ? "" : "?" + call.rawQuery), StandardCharsets.UTF_8));
                }
                Object result = r.handler.handle(call);
                if (result == null) return new Reply(204, null, new byte[0], new Headers());
                return result instanceof Reply reply ? reply : Reply.json(200, (JsonElement) result);
            }
        }
        throw new HttpError(pathKnown ? 405 : 404, (pathKnown ? "Method not allowed: " : "Not found: ") + call.path);
    }

    // ---- requests and replies -------------------------------------------------------------------

    /** One request: path (without the leading /), query, path variables and the signed-in user. */
    static final class Call {
        final HttpExchange ex;
        final String method, path, rawQuery;
        final Map<String, List<String>> query;
        final List<String> vars = new ArrayList<>();
        Store.User user;

        Call(HttpExchange ex) {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath().substring(1);
            rawQuery = ex.getRequestURI().getRawQuery();
            query = decodeForm(rawQuery);
        }

        static Map<String, List<String>> decodeForm(String raw) {
            Map<String, List<String>> map = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) return map;
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.computeIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), k -> new ArrayList<>())
                        .add(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            return map;
        }

        String q(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> qs(String name) {
            return query.getOrDefault(name, List.of());
        }

        int qInt(String name, int fallback) {
            try {
                return q(name) == null ? fallback : Integer.parseInt(q(name));
            } catch (NumberFormatException e) {
                throw new HttpError(400, "Not a number: " + name);
            }
        }

        String var(int i) {
            return vars.get(i);
        }

        /** A path variable as a content id; anything not a number names no content. */
        long id(int i) {
            return toId(vars.get(i));
        }

        /** A query parameter as a content id. */
        long qId(String name) {
            return toId(q(name));
        }

        private static long toId(String s) {
            try {
                return Long.parseLong(String.valueOf(s));
            } catch (NumberFormatException e) {
                throw new HttpError(404, "No content with id " + s);
            }
        }

        String body() throws IOException {
            return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }

        JsonElement json() throws IOException {
            try {
                JsonElement e = JsonParser.parseString(body());
                if (e.isJsonNull()) throw new HttpError(400, "A JSON body is needed");
                return e;
            } catch (JsonParseException e) {
                throw new HttpError(400, "Not JSON: " + e.getMessage());
            }
        }

        /** http://host:port/ as the client addressed the server. */
        String baseUrl() {
            String host = ex.getRequestHeaders().getFirst("Host");
            return "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
        }

        String cookie(String name) {
            for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
                for (String part : header.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv[0].equals(name) && kv.length == 2) return kv[1];
                }
            }
            return null;
        }

        /** The user of the session cookie, or of a Basic authorization with the right password. */
        Store.User sessionUser(Store store) {
            Store.User u = store.sessions.get(cookie(SESSION_COOKIE));
            return u != null ? u : basicUser(store);
        }

        /** Whether the call carries a Basic authorization with a user's right password. */
        boolean basicAuthorized(Store store) {
            return basicUser(store) != null;
        }

        private Store.User basicUser(Store store) {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Basic ")) return null;
            String[] up = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
            Store.User candidate = store.users.get(up[0]);
            return candidate != null && up.length == 2 && candidate.password.equals(up[1]) ? candidate : null;
        }
    }

    /** An answer other than plain JSON 200: HTML, a file, a redirect, a status with headers. */
    record Reply(int status, String contentType, byte[] body, Headers headers) {

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json;charset=UTF-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8),
                    new Headers());
        }

        static Reply html(int status, String html) {
            return new Reply(status, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8), new Headers());
        }

        static Reply file(Store.Blob blob) {
            return new Reply(200, blob.contentType(), blob.bytes(), new Headers());
        }

        static Reply redirect(String location) {
            return new Reply(302, null, new byte[0], new Headers()).header("Location", location);
        }

        /** Adds a header; a name may be given more than once (Set-Cookie). */
        Reply header(String name, String value) {
            headers.add(name, value);
            return this;
        }
    }
}
