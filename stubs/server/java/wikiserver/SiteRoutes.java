/*
 * Registers every route with the server once, in the constructor, and each handler reads or
 * changes the shared Store. Handlers return a Reply, a JSON object or null, or throw HttpError to
 * answer with an error status. Log-in stores a random UUID session id in store.sessions and sends
 * it as a cookie, and log-out removes it. Later calls find their user through that map. The HEAD
 * probe reads its header names by reflection from the app's probe class, so a missing constant
 * surfaces as IllegalStateException when the probe is called.
 */
package wikiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import com.atlassian.server.serverinfo.deprecated.DeprecatedConfluenceServerInfoProvider;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import wikiserver.StubServer.Call;
import wikiserver.StubServer.Reply;
import wikiserver.Store.User;

/**
 * The site around the REST API: site probes, the log-in page and session, the current user and
 * user search, analytics, avatars, space logos, attachments, short links and a plain page view.
 */
final class SiteRoutes {

    /** A 1x1 grey PNG, for users and spaces without a picture. */
    private static final Store.Blob DEFAULT_PICTURE = new Store.Blob("image/png", Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mNYsGABAAPEAeGqScYdAAAAAElFTkSuQmCC"));

    private final Store store;

    SiteRoutes(StubServer server, Store store) {
        this.store = store;
        server.open("GET", "rest/nativemobile/1.0/login-info",
                c -> J.obj("instance-name", store.instanceName, "base-url", c.baseUrl()));
        server.open("HEAD", "server-info.action", this::legacyServerInfo);
        server.on("GET", "rest/nativemobile/1.0/server-info", c -> J.obj("push-notification-enabled", store.pushEnabled,
                "is-data-center", store.dataCenter, "new-create-metadata-api", store.newCreateMetadataApi));
        server.open("GET", "login.action", c -> loginPage(c.q("destination"), null));
        server.open("POST", "login.action", this::logIn);
        server.on("GET", "", c -> page("Signed in", "<p>Signed in as " + Markup.esc(c.user.displayName) + ".</p>"));
        server.on("DELETE", "rest/nativemobile/1.0/session/logout", this::logOut);
        server.on("GET", "rest/nativemobile/1.0/user/current", c -> Views.user(c.user));
        server.on("GET", "rest/prototype/1/search.json", this::userSearch);
        server.open("POST", "rest/nativemobile/1.0/analytic", this::analytics);
        server.open("GET", "avatars/{username}", c -> picture(store.users.containsKey(c.var(0)) ? store.users.get(c.var(0)).avatar : null));
        server.open("GET", "spacelogo/{key}", c -> picture(store.space(c.var(0)).logo));
        server.on("GET", "download/attachments/{id}/{name}", this::attachment);
        server.on("GET", "x/{token}", this::shortLink);
        server.on("GET", "pages/viewpage.action", this::viewPage);
    }

    /**
     * The legacy HEAD probe: its header names are read from the app's legacy probe, the one place
     * that names them, so the two can't drift apart.
     */
    private Object legacyServerInfo(Call c) {
        if (store.oldServer) return Reply.html(401, "");
        return Reply.html(200, "")
                .header(probeHeader("SERVER_MARKER_HEADER"), String.valueOf(System.currentTimeMillis()))
                .header(probeHeader("PLUGIN_ENABLED_HEADER"), String.valueOf(!store.siteDisabled))
                .header(probeHeader("SITE_BASE_URL_HEADER"), c.baseUrl())
                .header(probeHeader("SITE_NAME_HEADER"), store.instanceName)
                .header(probeHeader("SITE_SUPPORTS_ANALYTICS"), "true")
                .header(probeHeader("SITE_PUSH_ENABLED"), String.valueOf(store.pushEnabled))
                .header(probeHeader("IS_DATA_CENTER"), String.valueOf(store.dataCenter));
    }

    private static String probeHeader(String constant) {
        try {
            Field f = DeprecatedConfluenceServerInfoProvider.class.getDeclaredField(constant);
            f.setAccessible(true);
            return (String) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The legacy probe no longer names " + constant, e);
        }
    }

    // ---- log-in -------------------------------------------------------------------------------

    private Reply loginPage(String destination, String error) {
        return page("Log in", (error == null ? "" : "<p class=\"error\">" + Markup.esc(error) + "</p>")
                + "<form method=\"post\" action=\"/login.action\">"
                + "<input type=\"hidden\" name=\"destination\" value=\"" + Markup.esc(destination == null ? "/" : destination) + "\">"
                + "<label>Username <input type=\"text\" name=\"username\" autocomplete=\"username\"></label>"
                + "<label>Password <input type=\"password\" name=\"password\" autocomplete=\"current-password\"></label>"
                + "<button type=\"submit\">Log in</button></form>");
    }

    /** Checks the form's password; on success starts a session and sets authenticated=true. */
    private Object logIn(Call c) throws IOException {
        Map<String, List<String>> form = Call.decodeForm(c.body());
        String username = first(form, "username"), password = first(form, "password"), dest = first(form, "destination");
        User u = username == null ? null : store.users.get(username);
        if (u == null || !u.password.equals(password)) {
            return loginPage(dest, "Sorry, the username or password is wrong.");
        }
        String session = UUID.randomUUID().toString();
        store.sessions.put(session, u);
        boolean local = dest != null && dest.startsWith("/") && !dest.startsWith("//");
        return Reply.redirect(local ? dest : "/")
                .header("Set-Cookie", StubServer.SESSION_COOKIE + "=" + session + "; Path=/; HttpOnly")
                .header("Set-Cookie", "authenticated=true; Path=/");
    }

    private static String first(Map<String, List<String>> form, String name) {
        List<String> v = form.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    private Object logOut(Call c) {
        store.sessions.remove(c.cookie(StubServer.SESSION_COOKIE));
        return Reply.json(200, new JsonObject())
                .header("Set-Cookie", StubServer.SESSION_COOKIE + "=; Path=/; Max-Age=0")
                .header("Set-Cookie", "authenticated=false; Path=/");
    }

    // ---- users and analytics --------------------------------------------------------------------

    /** Users whose username or a word of whose name starts with the query, by display name. */
    private Object userSearch(Call c) {
        if (!"user".equals(c.q("search"))) throw new HttpError(400, "Only search=user is served");
        String q = c.q("query") == null ? "" : c.q("query").toLowerCase(Locale.ROOT).trim();
        List<JsonObject> result = store.users.values().stream()
                .filter(u -> u.username.toLowerCase(Locale.ROOT).startsWith(q)
                        || (" " + u.displayName.toLowerCase(Locale.ROOT)).contains(" " + q))
                .sorted(Comparator.comparing(u -> u.displayName))
                .limit(c.qInt("max-results", 30))
                .map(u -> J.obj("type", "user", "id", u.id, "userKey", u.key, "title", u.displayName,
                        "username", u.username, "thumbnailLink", J.obj("href", "/avatars/" + u.username)))
                .toList();
        return J.obj("result", result);
    }

    private Object analytics(Call c) throws IOException {
        JsonElement events = c.json();
        if (!events.isJsonArray()) throw new HttpError(400, "A list of events is needed");
        for (JsonElement e : events.getAsJsonArray()) {
            if (!e.isJsonObject() || J.str(e, "name", null) == null) throw new HttpError(400, "An event needs a name");
            JsonObject event = e.getAsJsonObject().deepCopy();
            event.add("username", c.user == null ? JsonNull.INSTANCE : new JsonPrimitive(c.user.username));
            store.analytics.add(event);
        }
        return null;
    }

    // ---- files and web pages ------------------------------------------------------------------

    private static Reply picture(Store.Blob blob) {
        return Reply.file(blob == null ? DEFAULT_PICTURE : blob);
    }

    private Object attachment(Call c) {
        Store.Blob blob = store.find(c.user, c.id(0), "current").attachments.get(c.var(1));
        if (blob == null) throw new HttpError(404, "No attachment " + c.var(1));
        return Reply.file(blob);
    }

    /** x/TOKEN, the page id in base 36: redirects to the page. */
    private Object shortLink(Call c) {
        long id;
        try {
            id = Long.parseLong(c.var(0), 36);
        } catch (NumberFormatException e) {
            throw new HttpError(404, "Not a short link");
        }
        return Reply.redirect("/pages/viewpage.action?pageId=" + store.find(c.user, id, "current").id);
    }

    private Object viewPage(Call c) {
        Store.Content p = store.find(c.user, c.qId("pageId"), "current");
        return page(p.title, Markup.render(store, p, p.body));
    }

    private Reply page(String title, String body) {
        return Reply.html(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Markup.esc(title)
                + " - " + Markup.esc(store.instanceName) + "</title></head><body><h1>" + Markup.esc(title) + "</h1>"
                + body + "</body></html>");
    }
}
