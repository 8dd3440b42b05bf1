/*
 * Answers search by scanning every stored content item and testing word prefixes, where the real
 * server searches a full-text index.
 */
package wikiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wikiserver.StubServer.Call;
import wikiserver.Store.Content;
import wikiserver.Store.Notification;
import wikiserver.Store.User;

/** Search, notifications, push settings and push registrations. */
final class ActivityRoutes {

    private static final String MOBILE = "rest/nativemobile/1.0/";
    private static final Pattern ORDER = Pattern.compile("(?i)\\s+order\\s+by\\s+(\\w+)(?:\\s+(asc|desc))?\\s*$");
    private static final String OUTSIDE_QUOTES = "(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)";
    private static final Pattern TEXT = Pattern.compile("(?i)(title|siteSearch|text)\\s*~\\s*\"([^\"]*)\"");
    private static final Pattern TYPES = Pattern.compile("(?i)type\\s*(?:in\\s*\\(([^)]*)\\)|=\\s*\"?(\\w+)\"?)");
    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}]+");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.ENGLISH).withZone(ZoneOffset.UTC);

    private final Store store;
    private final Views views;

    ActivityRoutes(StubServer server, Store store, Views views) {
        this.store = store;
        this.views = views;
        server.on("GET", "rest/api/search", c -> search(c, true));
        server.on("GET", "rest/api/content/search", c -> search(c, false));
        server.on("GET", MOBILE + "notification", c -> J.page(mine(c.user).stream().map(views::notification).toList(),
                c.qInt("offset", 0), c.qInt("limit", 100)));
        server.on("GET", MOBILE + "notification/{id}", c -> views.notification(mine(c.user).stream()
                .filter(n -> String.valueOf(n.id).equals(c.var(0))).findFirst()
                .orElseThrow(() -> new HttpError(404, "No notification " + c.var(0)))));
        server.on("PUT", MOBILE + "notification/read", this::markRead);
        server.on("DELETE", MOBILE + "notification", c -> {
            List<String> ids = c.qs("id");
            store.notifications.removeIf(n -> n.to == c.user && ids.contains(String.valueOf(n.id)));
            return null;
        });
        server.on("GET", MOBILE + "push/settings", c -> pushSettings(c, false));
        server.on("PUT", MOBILE + "push/settings", c -> pushSettings(c, true));
        server.on("POST", MOBILE + "push/registration", this::register);
        // open: the app's clean-up after a log-out comes without a session, naming the user in userKey
        server.open("DELETE", MOBILE + "push/registration/{id}", c -> {
            Store.Registration r = store.registrations.get(c.var(0));
            if (r == null || r.user() != c.user && !r.user().key.equals(c.q("userKey"))) throw new HttpError(404, "No registration " + c.var(0));
            store.registrations.remove(r.id());
            return null;
        });
    }

    // ---- search ---------------------------------------------------------------------------------

    /**
     * CQL as the app sends it: clauses joined by "and" (title~"q*", siteSearch~"q", type in (...),
     * type = x) and an optional "order by lastmodified|created|title [asc|desc]"; without an order,
     * best matches first. Each word of a ~ query must begin a word of the title (title~) or of the
     * title or text (siteSearch~).
     */
    private Object search(Call c, boolean withExcerpts) {
        String cql = c.q("cql");
        if (cql == null || cql.isBlank()) throw new HttpError(400, "A cql parameter is needed");
        Comparator<Content> order = null;
        Matcher o = ORDER.matcher(cql);
        if (o.find()) {
            order = switch (o.group(1).toLowerCase(Locale.ROOT)) {
                case "lastmodified" -> Comparator.comparing(p -> p.modified);
                case "created" -> Comparator.comparing(p -> p.created);
                case "title" -> Comparator.comparing(p -> p.title.toLowerCase(Locale.ROOT));
                default -> throw new HttpError(400, "Can't order by " + o.group(1));
            };
            if ("desc".equalsIgnoreCase(o.group(2))) order = order.reversed();
            cql = cql.substring(0, o.start());
        }
        Predicate<Content> filter = p -> !p.isComment() && !p.isDraft() && store.canRead(c.user, p);
        List<String> terms = new ArrayList<>();
        // Only and-joined clauses of these three kinds are read, and anything else is rejected
        // with 400, while real CQL also takes or, not, parentheses and fields such as space,
        // creator and label.
        for (String clause : cql.trim().split("(?i)\\s+and\\s+" + OUTSIDE_QUOTES)) {
            Matcher text = TEXT.matcher(clause.trim()), types = TYPES.matcher(clause.trim());
            if (text.matches()) {
                List<String> words = words(text.group(2));
                boolean titleOnly = text.group(1).equalsIgnoreCase("title");
                terms.addAll(words);
                filter = filter.and(p -> {
                    List<String> in = words(titleOnly ? p.title : p.title + " " + Markup.text(store, p, p.body));
                    return words.stream().allMatch(w -> in.stream().anyMatch(x -> x.startsWith(w)));
                });
            } else if (types.matches()) {
                List<String> wanted = List.of((types.group(1) != null ? types.group(1) : types.group(2))
                        .replace("\"", "").toLowerCase(Locale.ROOT).split("\\s*,\\s*"));
                filter = filter.and(p -> wanted.contains(p.type));
            } else {
                throw new HttpError(400, "Can't read the CQL clause: " + clause);
            }
        }
        Comparator<Content> byScore = Comparator.<Content>comparingInt(p -> -score(p, terms))
                .thenComparing(p -> p.modified, Comparator.reverseOrder());
        List<Content> hits = store.contents.values().stream().filter(filter).sorted(order != null ? order : byScore).toList();
        int start = c.qInt("start", 0), limit = c.qInt("limit", 25);
        List<Content> shown = hits.subList(Math.min(start, hits.size()), Math.min(start + limit, hits.size()));
        List<JsonObject> results = shown.stream().map(p -> withExcerpts ? result(p, c.user, terms) : views.content(p, c.user)).toList();
        return J.obj("results", results, "start", start, "limit", limit, "size", results.size(), "totalSize", hits.size());
    }

    private static List<String> words(String s) {
        List<String> words = new ArrayList<>();
        for (Matcher m = WORD.matcher(s.toLowerCase(Locale.ROOT)); m.find(); ) words.add(m.group());
        return words;
    }

    /** Words of the title (three times) and text that a term begins. */
    private int score(Content p, List<String> terms) {
        Predicate<String> hit = w -> terms.stream().anyMatch(w::startsWith);
        return 3 * (int) words(p.title).stream().filter(hit).count()
                + (int) words(Markup.text(store, p, p.body)).stream().filter(hit).count();
    }

    private JsonObject result(Content p, User me, List<String> terms) {
        return J.obj("content", views.content(p, me), "title", highlight(p.title, terms),
                "excerpt", highlight(excerpt(Markup.text(store, p, p.body), terms), terms),
                "url", "/pages/viewpage.action?pageId=" + p.id,
                "resultGlobalContainer", J.obj("title", p.space.name, "displayUrl", "/display/" + p.space.key),
                "lastModified", p.modified, "friendlyLastModified", friendly(p.modified, store.now()));
    }

    /** About 200 characters of the text, starting a little before the first word a term begins. */
    private static String excerpt(String text, List<String> terms) {
        int first = 0;
        for (Matcher m = WORD.matcher(text); m.find(); ) {
            String w = m.group().toLowerCase(Locale.ROOT);
            if (terms.stream().anyMatch(w::startsWith)) {
                first = m.start();
                break;
            }
        }
        int from = first < 60 ? 0 : text.indexOf(' ', first - 60) + 1;
        int to = Math.min(text.length(), from + 200);
        if (to < text.length() && text.lastIndexOf(' ', to) > from) to = text.lastIndexOf(' ', to);
        return (from > 0 ? "..." : "") + text.substring(from, to) + (to < text.length() ? "..." : "");
    }

    /** HTML-escaped text with each word that a term begins between @@@hl@@@ and @@@endhl@@@. */
    private static String highlight(String text, List<String> terms) {
        StringBuilder b = new StringBuilder();
        int last = 0;
        for (Matcher m = WORD.matcher(text); m.find(); ) {
            String w = m.group().toLowerCase(Locale.ROOT);
            b.append(Markup.esc(text.substring(last, m.start())));
            b.append(terms.stream().anyMatch(w::startsWith) ? "@@@hl@@@" + m.group() + "@@@endhl@@@" : m.group());
            last = m.end();
        }
        return b.append(Markup.esc(text.substring(last))).toString();
    }

    private static String friendly(Instant t, Instant now) {
        Duration d = Duration.between(t, now);
        if (d.toMinutes() < 1) return "just now";
        if (d.toHours() < 1) return d.toMinutes() + (d.toMinutes() == 1 ? " minute ago" : " minutes ago");
        if (d.toDays() < 1) return d.toHours() + (d.toHours() == 1 ? " hour ago" : " hours ago");
        return d.toDays() < 2 ? "yesterday" : DAY.format(t);
    }

    // ---- notifications and push -----------------------------------------------------------------

    /** The user's notifications about pages they can still read, newest first. */
    private List<Notification> mine(User me) {
        List<Notification> list = new ArrayList<>(store.notifications.stream().filter(n -> n.to == me
                && store.contents.containsKey(n.page.id) && store.canRead(me, n.page)
                && (n.comment == null || store.contents.containsKey(n.comment.id))).toList());
        Collections.reverse(list);
        return list;
    }

    private Object markRead(Call c) {
        if (c.q("pageId") == null) throw new HttpError(400, "A pageId parameter is needed");
        mine(c.user).stream().filter(n -> String.valueOf(n.page.id).equals(c.q("pageId"))).forEach(n -> n.read = true);
        return null;
    }

    /** Settings of one installation of one app; STANDARD until set. 501 when push is off. */
    private Object pushSettings(Call c, boolean set) throws IOException {
        if (!store.pushEnabled) throw new HttpError(501, "Push notifications are turned off on this site");
        if (c.q("installationId") == null) throw new HttpError(400, "An installationId parameter is needed");
        String key = c.user.key + "|" + c.q("installationId") + "|" + c.q("appName");
        JsonObject current = store.pushSettings.getOrDefault(key, Store.settings("STANDARD", null));
        if (!set) return current;
        JsonElement b = c.json();
        String group = J.str(b, "group", null);
        if (group == null) throw new HttpError(400, "A group is needed");
        JsonObject details = J.get(b, "details") != null ? b.getAsJsonObject().getAsJsonObject("details")
                : current.getAsJsonObject("details");
        JsonObject settings = Store.settings(group, details);
        store.pushSettings.put(key, settings);
        return settings;
    }

    /**
     * Registers this device's push token: the same token of the same installation keeps its registration (a repeated
     * request gets the same id); a new token of the same installation replaces the old registration.
     */
    private Object register(Call c) throws IOException {
        if (!store.pushEnabled) throw new HttpError(501, "Push notifications are turned off on this site");
        JsonElement b = c.json();
        String token = J.str(b, "token", null), installation = J.str(b, "installationId", null);
        if (token == null || installation == null) throw new HttpError(400, "token and installationId are needed");
        for (Store.Registration r : store.registrations.values()) {
            if (r.user() == c.user && r.installationId().equals(installation) && r.token().equals(token)) return J.obj("registrationId", r.id());
        }
        store.registrations.values().removeIf(r -> r.user() == c.user && r.installationId().equals(installation));
        Store.Registration r = new Store.Registration(UUID.randomUUID().toString(), c.user, token, installation,
                J.str(b, "deviceType", "android"), J.str(b, "build", "release"));
        store.registrations.put(r.id(), r);
        return J.obj("registrationId", r.id());
    }
}
