/*
 * Keeps content in the in-memory Store and edits it in place: an update overwrites the title and
 * body and bumps the version number, with no earlier versions kept, whereas the real server keeps
 * a page's history.
 */
package wikiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import wikiserver.StubServer.Call;
import wikiserver.Store.Content;
import wikiserver.Store.Space;
import wikiserver.Store.User;

/**
 * Pages, blog posts, drafts and comments, the user's actions on them (like, save, watch, tasks,
 * restrictions) and spaces.
 */
final class ContentRoutes {

    private static final String MOBILE = "rest/nativemobile/1.0/";

    private final Store store;
    private final Views views;

    ContentRoutes(StubServer server, Store store, Views views) {
        this.store = store;
        this.views = views;
        server.on("GET", MOBILE + "content/recent", c -> J.page(pages(c.user.viewed, c.user).stream()
                .map(p -> views.content(p, c.user)).toList(), c.qInt("start", 0), c.qInt("limit", 40)));
        server.on("GET", MOBILE + "content/saved", c -> J.page(pages(c.user.saved, c.user).stream()
                .map(views::saved).toList(), c.qInt("start", 0), c.qInt("limit", 40)));
        server.on("GET", MOBILE + "content/create/metadata", this::createMetadata);
        server.on("GET", MOBILE + "content/{id}/body", this::body);
        server.on("GET", MOBILE + "content/{id}/metadata", c -> views.metadata(store.find(c.user, c.id(0), "current"), c.user));
        server.on("GET", MOBILE + "content/{id}/edit", this::editBody);
        server.on("GET", MOBILE + "content/{id}/children", this::children);
        server.on("GET", MOBILE + "content/{id}/comments", this::comments);
        server.on("POST", MOBILE + "content/{id}/like", c -> like(c, true));
        server.on("DELETE", MOBILE + "content/{id}/like", c -> like(c, false));
        server.on("POST", MOBILE + "content/{id}/save", c -> save(c, true));
        server.on("DELETE", MOBILE + "content/{id}/save", c -> save(c, false));
        server.on("POST", "rest/api/user/watch/content/{id}", c -> watch(c, true));
        server.on("DELETE", "rest/api/user/watch/content/{id}", c -> watch(c, false));
        server.on("GET", "rest/api/content", this::findByTitle);
        server.on("POST", "rest/api/content", this::create);
        server.on("PUT", "rest/api/content/{id}", this::update);
        server.on("DELETE", "rest/api/content/{id}", this::deleteDraft);
        server.on("PUT", "rest/api/content/{id}/restriction", this::restrictions);
        server.on("PUT", MOBILE + "task/{taskListId}/{taskId}", this::task);
        // Only the homepage expansion is honoured here; the real space API can also expand
        // properties such as description, metadata and permissions.
        server.on("GET", "rest/api/space/{key}", c -> Views.space(store.space(c.var(0)), c.user,
                String.valueOf(c.q("expand")).contains("homepage")));
        server.on("GET", MOBILE + "space/tree", this::spaceTree);
        server.on("POST", "rest/api/user/watch/space/{key}", c -> watchSpace(c, true));
        server.on("DELETE", "rest/api/user/watch/space/{key}", c -> watchSpace(c, false));
    }

    /** Current pages of a user's list that they may still read, most recent first. */
    private List<Content> pages(Map<Content, ?> list, User me) {
        List<Content> pages = new ArrayList<>(list.keySet());
        Collections.reverse(pages);
        return pages.stream().filter(p -> !p.isDraft() && store.contents.containsKey(p.id) && store.canRead(me, p)).toList();
    }

    /** The body for reading; fetching it adds the page to the user's recently viewed. */
    private Object body(Call c) {
        Content p = store.find(c.user, c.id(0), "current");
        if (p.isComment()) throw new HttpError(404, "No page with id " + p.id);
        c.user.viewed.remove(p);
        c.user.viewed.put(p, store.now());
        return views.detailed(p, c.user);
    }

    private Object editBody(Call c) {
        Content p = store.contents.get(c.id(0));
        p = store.find(c.user, c.id(0), p != null && p.isDraft() ? "draft" : "current");
        if (!store.canEdit(c.user, p)) throw new HttpError(403, "You may not edit this page");
        return views.edit(p, c.user);
    }

    private Object children(Call c) {
        Content parent = store.find(c.user, c.id(0), "current");
        List<JsonObject> items = store.children(c.user, parent).stream().map(ch -> J.obj("id", ch.id, "title", ch.title,
                "type", ch.type, "metadata", J.obj("children", J.obj("count", store.children(c.user, ch).size())))).toList();
        return J.obj("id", parent.id, "title", parent.title, "type", parent.type,
                "child", J.page(items, c.qInt("start", 0), c.qInt("limit", 100)));
    }

    /** Top-level comments in order, each with all the replies below it, flattened. */
    private Object comments(Call c) {
        Content page = store.find(c.user, c.id(0), "current");
        List<JsonObject> list = new ArrayList<>();
        for (Content top : comments(page).filter(cm -> cm.parent == null).toList()) {
            list.add(views.comment(top, c.user, comments(page).filter(cm -> cm != top && root(cm) == top).toList()));
        }
        return J.page(list, 0, Math.max(list.size(), 1000));
    }

    private Stream<Content> comments(Content page) {
        return store.contents.values().stream().filter(cm -> cm.isComment() && cm.container == page);
    }

    private static Content root(Content comment) {
        while (comment.parent != null) comment = comment.parent;
        return comment;
    }

    private Object like(Call c, boolean on) {
        Content x = store.find(c.user, c.id(0), "current");
        if (on && x.likes.add(c.user)) {
            Map<User, String> to = new LinkedHashMap<>();
            if (x.isComment()) {
                to.put(x.author, "like-comment");
                store.notify(c.user, x.container, x, to);
            } else {
                to.put(x.author, "like-" + x.type);
                x.watchers.forEach(w -> to.putIfAbsent(w, "like-" + x.type));
                store.notify(c.user, x, null, to);
            }
        } else if (!on) {
            x.likes.remove(c.user);
        }
        return null;
    }

    private Object save(Call c, boolean on) {
        Content x = store.find(c.user, c.id(0), "current");
        if (on) c.user.saved.putIfAbsent(x, store.now());
        else c.user.saved.remove(x);
        return null;
    }

    private Object watch(Call c, boolean on) {
        Content x = store.find(c.user, c.id(0), "current");
        if (on) x.watchers.add(c.user);
        else x.watchers.remove(c.user);
        return null;
    }

    private Object watchSpace(Call c, boolean on) {
        Space sp = store.space(c.var(0));
        if (on) sp.watchers.add(c.user);
        else sp.watchers.remove(c.user);
        return null;
    }

    /** The current pages of a space with a title (both optional), of a type (page by default). */
    private Object findByTitle(Call c) {
        // Only current content is listed here and any status parameter is ignored; the real API
        // also lists drafts or trashed content when status asks for them.
        String key = c.q("spaceKey"), title = c.q("title"), type = c.q("type") == null ? "page" : c.q("type");
        List<JsonObject> found = store.contents.values().stream()
                .filter(p -> p.type.equals(type) && !p.isDraft() && store.canRead(c.user, p)
                        && (key == null || p.space.key.equals(key)) && (title == null || p.title.equals(title)))
                .map(p -> views.content(p, c.user)).toList();
        return J.page(found, c.qInt("start", 0), c.qInt("limit", 25));
    }

    // ---- writing --------------------------------------------------------------------------------

    /** A comment (type comment) or a new page or blog post, as a draft or published at once. */
    private Object create(Call c) throws IOException {
        JsonObject b = object(c);
        User me = c.user;
        if ("comment".equals(J.str(b, "type", "page"))) return createComment(me, b);
        Content p = new Content();
        p.type = J.str(b, "type", "page");
        if (!p.type.equals("page") && !p.type.equals("blogpost")) throw new HttpError(400, "Unknown type " + p.type);
        p.status = J.str(b, "status", "current");
        p.space = store.space(J.str(b, "space.key", ""));
        p.author = p.modifiedBy = me;
        p.created = p.modified = store.now();
        apply(p, b, me, !p.isDraft());
        p.id = store.newId();
        store.contents.put(p.id, p);
        if (!p.isDraft()) notifyPublished(me, p);
        return views.content(p, me);
    }

    private Object createComment(User me, JsonObject b) {
        Content page = store.find(me, J.num(b, "container.id", -1), "current");
        String body = J.str(b, "body.storage.value", "").trim();
        if (page.isComment()) throw new HttpError(400, "Comments go on pages and blog posts");
        if (body.isEmpty()) throw new HttpError(400, "A comment can't be empty");
        JsonArray ancestors = J.arr(b, "ancestors");
        Content parent = null;
        if (ancestors.size() > 0) {
            parent = store.contents.get(J.num(ancestors.get(ancestors.size() - 1), "id", -1));
            if (parent == null || parent.container != page) throw new HttpError(400, "The reply's parent is not a comment of this page");
        }
        String location = J.str(b, "extensions.location", "footer");
        if (!location.equals("footer") && !location.equals("inline")) throw new HttpError(400, "Unknown location " + location);
        Content cm = new Content();
        cm.id = store.newId();
        cm.type = "comment";
        cm.title = "Re: " + page.title;
        cm.space = page.space;
        cm.body = body;
        cm.author = cm.modifiedBy = me;
        cm.created = cm.modified = store.now();
        cm.container = page;
        cm.parent = parent;
        cm.location = location;
        store.contents.put(cm.id, cm);
        Map<User, String> to = new LinkedHashMap<>();
        Markup.mentions(store, body).forEach(u -> to.put(u, "mention-comment"));
        if (parent != null) to.putIfAbsent(parent.author, "comment-reply");
        to.putIfAbsent(page.author, "comment-contentcreator");
        Stream.concat(page.watchers.stream(), page.space.watchers.stream()).forEach(u -> to.putIfAbsent(u, "comment"));
        store.notify(me, page, cm, to);
        return views.content(cm, me);
    }

    /**
     * PUT with status=draft publishes a draft (or saves it, when the body's status is draft);
     * without it, saves a new version of a page, which must be the current version + 1.
     */
    private Object update(Call c) throws IOException {
        User me = c.user;
        boolean draft = "draft".equals(c.q("status"));
        Content p = store.find(me, c.id(0), draft ? "draft" : "current");
        if (p.isComment()) throw new HttpError(400, "Comments are not edited here");
        if (!store.canEdit(me, p)) throw new HttpError(403, "You may not edit this page");
        JsonObject b = object(c);
        boolean publish = !"draft".equals(J.str(b, "status", "current"));
        if (draft) {
            apply(p, b, me, publish);
            p.modified = store.now();
            if (publish) {
                p.status = "current";
                p.created = p.modified;
                notifyPublished(me, p);
            }
            return views.content(p, me);
        }
        long number = J.num(b, "version.number", -1);
        if (number != p.version + 1) {
            throw new HttpError(409, "The page was changed by someone else: it is at version " + p.version
                    + ", so the new version must be " + (p.version + 1));
        }
        List<User> mentionedBefore = Markup.mentions(store, p.body);
        apply(p, b, me, true);
        p.version++;
        p.modified = store.now();
        p.modifiedBy = me;
        Map<User, String> to = new LinkedHashMap<>();
        Markup.mentions(store, p.body).stream().filter(u -> !mentionedBefore.contains(u)).forEach(u -> to.put(u, "mention-" + p.type));
        Stream.concat(Stream.of(p.author), Stream.concat(p.watchers.stream(), p.space.watchers.stream()))
                .forEach(u -> to.putIfAbsent(u, "edit-" + p.type));
        store.notify(me, p, null, to);
        return views.content(p, me);
    }

    /** A new page: space watchers hear of it, mentioned users are told. */
    private void notifyPublished(User me, Content p) {
        Map<User, String> to = new LinkedHashMap<>();
        Markup.mentions(store, p.body).forEach(u -> to.put(u, "mention-" + p.type));
        p.space.watchers.forEach(u -> to.putIfAbsent(u, "create-" + p.type));
        store.notify(me, p, null, to);
    }

    /**
     * Takes title, body, parent and restrictions (and, for a draft, its space) from a publish body,
     * checking them all before changing anything. A published page needs a title that no other page
     * of its space has.
     */
    private void apply(Content p, JsonObject b, User me, boolean publishing) {
        String title = J.str(b, "title", "").trim();
        Space space = p.isDraft() ? store.space(J.str(b, "space.key", p.space.key)) : p.space;
        if (publishing && title.isEmpty()) throw new HttpError(400, "A page needs a title");
        if (publishing && p.type.equals("page") && store.contents.values().stream().anyMatch(o -> o != p
                && o.type.equals("page") && !o.isDraft() && o.space == space && o.title.equalsIgnoreCase(title))) {
            throw new HttpError(400, "A page called '" + title + "' is already in this space");
        }
        String body = J.str(b, "body.editor.value", J.str(b, "body.storage.value", p.body));
        Content parent = p.parent;
        JsonArray ancestors = J.arr(b, "ancestors");
        if (ancestors.size() > 0) {
            parent = store.find(me, J.num(ancestors.get(ancestors.size() - 1), "id", -1), "current");
            for (Content a = parent; a != null; a = a.parent) {
                if (a == p) throw new HttpError(400, "A page can't be moved below itself");
            }
            if (parent.isComment() || parent.space != space) throw new HttpError(400, "The parent is not a page of this space");
        }
        List<User> readers = p.readers, editors = p.editors;
        if (b.has("restrictions") && b.get("restrictions").isJsonObject()) {
            readers = restricted(b.getAsJsonObject("restrictions").get("read"), me);
            editors = restricted(b.getAsJsonObject("restrictions").get("update"), me);
        }
        p.title = title;
        p.space = space;
        p.body = body;
        p.parent = parent;
        p.readers = readers;
        p.editors = editors;
    }

    /** The users of a restriction ({"restrictions": {"user": [{"username"}]}}); a non-empty list always holds the editor. */
    private List<User> restricted(JsonElement restriction, User me) {
        List<User> users = new ArrayList<>();
        // Only user entries are read and group entries are ignored, while the real restriction API
        // also restricts by group.
        for (JsonElement u : J.arr(restriction, "restrictions.user")) {
            User user = store.user(J.str(u, "username", ""));
            if (!users.contains(user)) users.add(user);
        }
        if (!users.isEmpty() && !users.contains(me)) users.add(me);
        return users;
    }

    private Object deleteDraft(Call c) {
        // Published pages and comments can't be deleted here; the real API moves current content
        // to the trash on delete.
        if (!"draft".equals(c.q("status"))) throw new HttpError(405, "Only drafts are deleted (status=draft)");
        store.contents.remove(store.find(c.user, c.id(0), "draft").id);
        return null;
    }

    private Object restrictions(Call c) throws IOException {
        Content p = store.contents.get(c.id(0));
        p = store.find(c.user, c.id(0), p != null && p.isDraft() ? "draft" : "current");
        if (!store.canEdit(c.user, p)) throw new HttpError(403, "You may not change this page's restrictions");
        JsonElement b = c.json();
        if (!b.isJsonArray()) throw new HttpError(400, "A list of restrictions is needed");
        List<User> readers = p.readers, editors = p.editors;
        for (JsonElement r : b.getAsJsonArray()) {
            switch (J.str(r, "operation", "")) {
                case "read" -> readers = restricted(r, c.user);
                case "update" -> editors = restricted(r, c.user);
                default -> throw new HttpError(400, "Unknown operation " + J.str(r, "operation", ""));
            }
        }
        p.readers = readers;
        p.editors = editors;
        return null;
    }

    /** Checks or unchecks a task of a page body; the task list id is the page's id. */
    private Object task(Call c) {
        Content p = store.find(c.user, c.id(0), "current");
        if (!store.canEdit(c.user, p)) throw new HttpError(403, "You may not edit this page");
        String status = c.q("status");
        if (!"true".equals(status) && !"false".equals(status)) throw new HttpError(400, "status must be true or false");
        String body = Markup.setTask(p.body, c.id(1), Boolean.parseBoolean(status));
        if (body == null) throw new HttpError(404, "No task " + c.var(1) + " in page " + p.id);
        p.body = body;
        return null;
    }

    /** Where a new page goes: below the parent page, or below the home page of the space (given or default). */
    private Object createMetadata(Call c) {
        Space sp;
        List<Content> ancestors = new ArrayList<>();
        boolean setPermission = true;
        if (c.q("parentPageId") != null) {
            Content parent = store.find(c.user, c.qId("parentPageId"), "current");
            sp = parent.space;
            ancestors.addAll(store.ancestors(parent));
            ancestors.add(parent);
            setPermission = store.canEdit(c.user, parent);
        } else {
            sp = c.q("spaceKey") != null ? store.space(c.q("spaceKey")) : store.defaultSpace(c.user);
            if (sp.homepage != null && store.canRead(c.user, sp.homepage)) ancestors.add(sp.homepage);
        }
        return J.obj("location", J.obj("space", Views.space(sp, c.user, true),
                        "ancestors", ancestors.stream().map(Views::ancestor).toList()),
                "currentUser", J.obj("permission", J.obj("setPermission", setPermission)));
    }

    /** The user's favourite spaces in their order, then the others by name. */
    private Object spaceTree(Call c) {
        List<Space> spaces = new ArrayList<>(c.user.favourites);
        store.spaces.values().stream().filter(sp -> !spaces.contains(sp))
                .sorted(Comparator.comparing(sp -> sp.name.toLowerCase())).forEach(spaces::add);
        return J.page(spaces.stream().map(sp -> views.treeSpace(sp, c.user)).toList(), c.qInt("start", 0), c.qInt("limit", 40));
    }

    private static JsonObject object(Call c) throws IOException {
        JsonElement b = c.json();
        if (!b.isJsonObject()) throw new HttpError(400, "A JSON object is needed");
        return b.getAsJsonObject();
    }
}
