/*
 * Holds all mutable server data in maps keyed by username, space key and content id, filled once
 * by load and then read and changed by the route handlers. load runs in passes: media and emoji,
 * then users, then spaces with their page trees, then favourites and viewed lists, which need
 * spaces and contents to exist already. Content without an explicit id is numbered after the
 * largest id found, so newId never reuses one. Every find goes through canRead. notify records
 * notifications and, while push is enabled, queues a push for each registration whose settings
 * allow the category.
 */
package wikiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The replacement server's state: users, spaces, pages, comments and what users did to them, read
 * from a data file (format in stubs/README.md) and changed by the calls. Not thread-safe: the
 * server runs every call while holding this object's lock.
 */
public final class Store {

    /** A file served as is (avatar, space logo, attachment). */
    record Blob(String contentType, byte[] bytes) {}

    static final class User {
        long id;
        String key, username, password, displayName, email, defaultSpace;
        Blob avatar;
        final List<Space> favourites = new ArrayList<>();
        /** Pages whose body the user fetched, least recent first. */
        final LinkedHashMap<Content, Instant> viewed = new LinkedHashMap<>();
        /** Pages saved for later, first saved first. */
        final LinkedHashMap<Content, Instant> saved = new LinkedHashMap<>();
    }

    static final class Space {
        long id;
        String key, name, type;
        Content homepage;
        Blob logo;
        final Set<User> watchers = new LinkedHashSet<>();
    }

    /** A page, blog post or comment; drafts are pages with status "draft". */
    static final class Content {
        long id;
        String type, status = "current", title = "", body = "", location, inlineSelection;
        Space space;
        /** The parent page of a page, the comment a comment replies to. */
        Content parent;
        /** The page a comment is on. */
        Content container;
        User author, modifiedBy;
        Instant created, modified;
        int version = 1;
        final Set<User> likes = new LinkedHashSet<>(), watchers = new LinkedHashSet<>();
        /** Users allowed to read / edit; empty = no restriction. */
        List<User> readers = new ArrayList<>(), editors = new ArrayList<>();
        final Map<String, Blob> attachments = new LinkedHashMap<>();

        boolean isComment() {
            return "comment".equals(type);
        }

        boolean isDraft() {
            return "draft".equals(status);
        }

        Content page() {
            return isComment() ? container : this;
        }
    }

    static final class Notification {
        long id;
        User to, by;
        String category;
        Instant when;
        Content page, comment;
        boolean read;
    }

    public record Registration(String id, User user, String token, String installationId, String deviceType,
                        String build) {}

    /** A file uploaded to the feedback tracker, kept under its temporary attachment id. */
    record FeedbackUpload(String embeddableKey, String name, Blob file) {}

    /** A request (issue) filed with the feedback tracker, its fields as sent. */
    public record FeedbackRequest(String embeddableKey, String requestTypeId, JsonArray fields) {}

    /** A file of the media service: from the data file or assembled from uploaded chunks. */
    record MediaFile(String id, String collection, String name, Blob blob) {}

    /**
     * An emoji of the emoji service: its entry as the data file gives it (skin variants inside),
     * its image (null: the service draws one), and whether it is another's skin variant.
     */
    record Emoji(JsonObject entry, Blob image, boolean variant) {}

    String instanceName = "Team wiki";
    public boolean siteDisabled;
    /** An old server: no mobile REST API (rest/nativemobile/ answers 404) and a server-info action that asks to log in (401). */
    public boolean oldServer;
    /** Not null: the web pages (outside rest/ and the probes) ask for HTTP basic auth of this realm until a user's credentials come. */
    public String basicAuthRealm;
    boolean pushEnabled = true, dataCenter, newCreateMetadataApi = true;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Space> spaces = new LinkedHashMap<>();
    final Map<Long, Content> contents = new LinkedHashMap<>();
    public final Map<String, User> sessions = new HashMap<>();
    final List<Notification> notifications = new ArrayList<>();
    public final Map<String, Registration> registrations = new LinkedHashMap<>();
    /** Push settings by user key + installation id + app name. */
    public final Map<String, JsonObject> pushSettings = new HashMap<>();
    /** Analytics events as posted, each with the sender's username (null once the session has ended, as at log-out). */
    public final List<JsonObject> analytics = new ArrayList<>();
    /** Requests served, in order, as "METHOD /path?query". */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Push messages the server would send ({registrationId, notificationId, token}). */
    public final List<JsonObject> pushOutbox = new ArrayList<>();
    /** Feedback uploads by temporary attachment id, and the requests filed, in order. */
    final Map<String, FeedbackUpload> feedbackUploads = new LinkedHashMap<>();
    public final List<FeedbackRequest> feedbackRequests = new ArrayList<>();
    /** The token the media calls must carry. */
    String mediaToken = "media-token";
    /** Media files by id; uploaded chunks by etag; uploads (their chunk etags in order) by id. */
    final Map<String, MediaFile> media = new LinkedHashMap<>();
    final Map<String, byte[]> mediaChunks = new HashMap<>();
    final Map<String, List<String>> mediaUploads = new HashMap<>();
    /** File ids handed out by upload/createWithFiles, not yet given to a file. */
    final Set<String> mediaReserved = new LinkedHashSet<>();
    /** The emoji service's emoji (skin variants included), by id, in the data file's order. */
    final Map<String, Emoji> emoji = new LinkedHashMap<>();
    private long nextId = 1;
    private Instant lastTime = Instant.EPOCH;

    /** A strictly increasing clock, so that "newest first" never ties. */
    Instant now() {
        Instant t = Instant.now();
        lastTime = t.isAfter(lastTime) ? t : lastTime.plusMillis(1);
        return lastTime;
    }

    long newId() {
        return nextId++;
    }

    // ---- loading --------------------------------------------------------------------------------

    static Store load(Path dataFile) throws IOException {
        return load(JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject(),
                dataFile.toAbsolutePath().getParent());
    }

    /** Reads a data object; file references are resolved against dir (may be null). */
    static Store load(JsonObject data, Path dir) throws IOException {
        Store s = new Store();
        s.instanceName = J.str(data, "instanceName", s.instanceName);
        s.siteDisabled = J.bool(data, "siteDisabled", false);
        s.oldServer = J.bool(data, "oldServer", false);
        s.basicAuthRealm = J.str(data, "basicAuthRealm", null);
        s.pushEnabled = J.bool(data, "pushEnabled", true);
        s.dataCenter = J.bool(data, "dataCenter", false);
        s.newCreateMetadataApi = J.bool(data, "newCreateMetadataApi", true);
        s.mediaToken = J.str(data, "mediaToken", s.mediaToken);
        for (JsonElement e : J.arr(data, "media")) {
            JsonObject o = e.getAsJsonObject();
            JsonElement f = o.get("file");
            if (f == null) throw new IOException("A media file needs a \"file\"");
            JsonObject ref = f.isJsonObject() ? f.getAsJsonObject().deepCopy() : J.obj("file", f.getAsString());
            String name = J.str(o, "name", J.str(ref, "file", "file").replaceAll(".*/", ""));
            if (!ref.has("name")) ref.addProperty("name", name);
            String id = J.str(o, "id", null);
            if (id == null) throw new IOException("A media file needs an \"id\"");
            s.media.put(id, new MediaFile(id, J.str(o, "collection", null), name, blob(ref, dir)));
        }
        for (JsonElement e : J.arr(data, "emoji")) loadEmoji(s, e.getAsJsonObject(), false, dir);
        long maxId = 0;
        List<Content> loaded = new ArrayList<>();
        for (JsonElement e : J.arr(data, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.username = J.str(o, "username", null);
            u.password = J.str(o, "password", u.username);
            u.displayName = J.str(o, "displayName", u.username);
            u.email = J.str(o, "email", null);
            u.key = J.str(o, "userKey", "key-" + u.username);
            u.defaultSpace = J.str(o, "defaultSpace", null);
            u.avatar = blob(o.get("avatar"), dir);
            u.id = s.users.size() + 1;
            s.users.put(u.username, u);
        }
        for (JsonElement e : J.arr(data, "spaces")) {
            JsonObject o = e.getAsJsonObject();
            Space sp = new Space();
            sp.key = J.str(o, "key", null);
            sp.name = J.str(o, "name", sp.key);
            sp.type = J.str(o, "type", sp.key.startsWith("~") ? "personal" : "global");
            sp.logo = blob(o.get("logo"), dir);
            sp.id = s.spaces.size() + 1;
            sp.watchers.addAll(s.usersNamed(o.get("watchers")));
            s.spaces.put(sp.key, sp);
            List<Content> pages = new ArrayList<>();
            for (JsonElement p : J.arr(o, "pages")) {
                maxId = Math.max(maxId, s.loadPage(p.getAsJsonObject(), sp, null, false, dir, pages));
            }
            loaded.addAll(pages);
            String home = J.str(o, "homePage", null);
            sp.homepage = pages.stream()
                    .filter(p -> !p.isComment() && p.parent == null && "page".equals(p.type)
                            && (home == null || home.equals(p.title)))
                    .findFirst().orElse(null);
        }
        s.nextId = maxId + 1;
        for (Content c : loaded) {
            if (c.id == 0) c.id = s.newId();
            s.contents.put(c.id, c);
        }
        for (JsonElement e : J.arr(data, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = s.users.get(J.str(o, "username", null));
            for (JsonElement k : J.arr(o, "favourites")) u.favourites.add(s.space(k.getAsString()));
            List<JsonElement> viewed = new ArrayList<>();
            J.arr(o, "viewed").forEach(viewed::add);
            for (int i = viewed.size() - 1; i >= 0; i--) {
                Content c = s.contents.get(viewed.get(i).getAsLong());
                if (c == null) throw new IllegalArgumentException("viewed: no page " + viewed.get(i));
                u.viewed.put(c, s.now());
            }
        }
        return s;
    }

    /** Loads a page or comment with its children, comments or replies; returns the largest id given. */
    private long loadPage(JsonObject o, Space sp, Content parent, boolean comment, Path dir, List<Content> out)
            throws IOException {
        Content c = new Content();
        c.id = J.num(o, "id", 0);
        c.type = comment ? "comment" : J.str(o, "type", "page");
        c.title = comment ? "Re: " + parent.page().title : J.str(o, "title", "");
        c.space = sp;
        c.body = J.str(o, "body", "");
        c.author = user(J.str(o, "author", null));
        c.created = Instant.parse(J.str(o, "created", "2024-01-01T09:00:00.000Z"));
        c.modified = Instant.parse(J.str(o, "modified", c.created.toString()));
        c.modifiedBy = o.has("modifiedBy") ? user(J.str(o, "modifiedBy", null)) : c.author;
        c.version = (int) J.num(o, "version", 1);
        if (comment) {
            c.container = parent.page();
            c.parent = parent.isComment() ? parent : null;
            c.location = J.str(o, "location", "footer");
            c.inlineSelection = J.str(o, "inlineSelection", null);
        } else {
            c.parent = parent;
        }
        c.likes.addAll(usersNamed(o.get("likes")));
        c.watchers.addAll(usersNamed(o.get("watchers")));
        JsonObject r = o.has("restrictions") ? o.getAsJsonObject("restrictions") : new JsonObject();
        c.readers = usersNamed(r.get("read"));
        c.editors = usersNamed(r.get("update"));
        for (JsonElement a : J.arr(o, "attachments")) {
            JsonObject ao = a.getAsJsonObject();
            c.attachments.put(J.str(ao, "name", null), blob(ao, dir));
        }
        out.add(c);
        long max = c.id;
        for (JsonElement ch : J.arr(o, "children")) max = Math.max(max, loadPage(ch.getAsJsonObject(), sp, c, false, dir, out));
        for (String k : new String[] {"comments", "replies"}) {
            for (JsonElement ch : J.arr(o, k)) max = Math.max(max, loadPage(ch.getAsJsonObject(), sp, c, true, dir, out));
        }
        return max;
    }

    /** An emoji entry and its skin variants; each needs an id and a shortName. */
    private static void loadEmoji(Store s, JsonObject o, boolean variant, Path dir) throws IOException {
        String id = J.str(o, "id", null);
        if (id == null || J.str(o, "shortName", null) == null) throw new IOException("An emoji needs an \"id\" and a \"shortName\"");
        s.emoji.put(id, new Emoji(o, blob(o.get("image"), dir), variant));
        for (JsonElement v : J.arr(o, "skinVariants")) loadEmoji(s, v.getAsJsonObject(), true, dir);
    }

    /** A file reference: "path" or {"file": "path"} next to the data file, or {"base64": "..."}. */
    private static Blob blob(JsonElement ref, Path dir) throws IOException {
        if (ref == null || ref.isJsonNull()) return null;
        JsonObject o = ref.isJsonObject() ? ref.getAsJsonObject() : J.obj("file", ref.getAsString());
        String file = J.str(o, "file", null), name = J.str(o, "name", file);
        String type = J.str(o, "contentType", name == null ? null : URLConnection.guessContentTypeFromName(name));
        byte[] bytes = file != null
                ? Files.readAllBytes(dir == null ? Path.of(file) : dir.resolve(file))
                : Base64.getDecoder().decode(J.str(o, "base64", ""));
        return new Blob(type == null ? "application/octet-stream" : type, bytes);
    }

    User user(String username) {
        User u = users.get(username);
        if (u == null) throw new HttpError(400, "No user named " + username);
        return u;
    }

    List<User> usersNamed(JsonElement names) {
        List<User> list = new ArrayList<>();
        if (names != null && names.isJsonArray()) {
            for (JsonElement n : names.getAsJsonArray()) list.add(user(n.getAsString()));
        }
        return list;
    }

    // ---- rules ----------------------------------------------------------------------------------

    User userByKey(String key) {
        return users.values().stream().filter(u -> u.key.equals(key)).findFirst().orElse(null);
    }

    /** A draft is seen by its author only; read restrictions of the page and its ancestors apply. */
    boolean canRead(User u, Content c) {
        Content p = c.page();
        if (p.isDraft() && p.author != u) return false;
        for (Content a = p; a != null; a = a.parent) {
            if (!a.readers.isEmpty() && !a.readers.contains(u)) return false;
        }
        return true;
    }

    boolean canEdit(User u, Content c) {
        return canRead(u, c) && (c.editors.isEmpty() || c.editors.contains(u));
    }

    /** The content with this id and status that the user may read, else 404. */
    Content find(User u, long id, String status) {
        Content c = contents.get(id);
        if (c == null || !c.status.equals(status) || !canRead(u, c)) {
            throw new HttpError(404, "No content with id " + id);
        }
        return c;
    }

    Space space(String key) {
        Space sp = spaces.get(key);
        if (sp == null) throw new HttpError(404, "No space with key " + key);
        return sp;
    }

    /** Current pages (not blog posts) whose parent is this page, in the order they were made. */
    List<Content> children(User u, Content parent) {
        return contents.values().stream()
                .filter(c -> c.parent == parent && "page".equals(c.type) && !c.isDraft() && canRead(u, c))
                .toList();
    }

    List<Content> ancestors(Content c) {
        List<Content> list = new ArrayList<>();
        for (Content a = c.parent; a != null; a = a.parent) list.add(0, a);
        return list;
    }

    /** The place a new page goes when the user names none: the default or personal space, else the first favourite or space. */
    Space defaultSpace(User u) {
        Space sp = spaces.get(u.defaultSpace == null ? "~" + u.username : u.defaultSpace);
        if (sp != null) return sp;
        return !u.favourites.isEmpty() ? u.favourites.get(0) : spaces.values().iterator().next();
    }

    // ---- notifications and pushes ---------------------------------------------------------------

    /**
     * Makes one notification per recipient: each user in the map gets the first category given for
     * them, unless they are the actor or can't read the page.
     */
    void notify(User by, Content page, Content comment, Map<User, String> recipients) {
        recipients.forEach((to, category) -> {
            if (to == by || !canRead(to, page)) return;
            Notification n = new Notification();
            n.id = newId();
            n.to = to;
            n.by = by;
            n.category = category;
            n.when = now();
            n.page = page;
            n.comment = comment;
            notifications.add(n);
            if (pushEnabled) push(n);
        });
    }

    /** Queues a push to each of the recipient's registrations whose settings let this category through. */
    private void push(Notification n) {
        for (Registration r : registrations.values()) {
            if (r.user() != n.to) continue;
            JsonObject s = pushSettings.entrySet().stream()
                    .filter(e -> e.getKey().startsWith(n.to.key + "|" + r.installationId() + "|"))
                    .map(Map.Entry::getValue).findFirst().orElse(settings("STANDARD", null));
            JsonElement on = s.getAsJsonObject("details").get(detailName(n.category));
            if (on != null && on.getAsBoolean()) {
                pushOutbox.add(J.obj("registrationId", r.id(), "notificationId", String.valueOf(n.id),
                        "token", r.token()));
            }
        }
    }

    static final String[] CATEGORIES = {"share", "share-group", "mention-page", "mention-blogpost",
            "mention-comment", "comment", "comment-reply", "comment-contentcreator", "task-assign",
            "create-page", "create-blogpost", "like-page", "like-blogpost", "like-comment", "edit-page",
            "edit-blogpost"};

    /** "comment-contentcreator" -> "commentContentCreatorChecked". */
    static String detailName(String category) {
        StringBuilder b = new StringBuilder();
        for (String part : category.replace("blogpost", "blogPost").replace("contentcreator", "contentCreator").split("-")) {
            b.append(b.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        return b.append("Checked").toString();
    }

    /**
     * Push settings of a group: STANDARD = everything, QUIET = what concerns the user (shares,
     * mentions, replies, comments on their pages, tasks), NONE = nothing, CUSTOM = the given details.
     */
    static JsonObject settings(String group, JsonObject custom) {
        JsonObject details = new JsonObject();
        for (String c : CATEGORIES) {
            boolean on = switch (group) {
                case "STANDARD" -> true;
                case "QUIET" -> c.startsWith("share") || c.startsWith("mention") || c.equals("comment-reply")
                        || c.equals("comment-contentcreator") || c.equals("task-assign");
                case "CUSTOM" -> custom != null && J.bool(custom, detailName(c), false);
                case "NONE" -> false;
                default -> throw new HttpError(400, "Unknown group " + group);
            };
            details.addProperty(detailName(c), on);
        }
        return J.obj("group", group, "details", details);
    }
}
