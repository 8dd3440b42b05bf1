/*
 * Builds the JSON objects the routes return for users, spaces, content, comments and
 * notifications. The watched, liked, saved and viewed flags are worked out for the given user from
 * the store's in-memory sets and maps. Reading time counts words at 200 a minute, rounding up,
 * with a minimum of one minute.
 */
package wikiserver;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.List;

import wikiserver.Store.Content;
import wikiserver.Store.Space;
import wikiserver.Store.User;

/** The JSON shapes of users, spaces, content, comments and notifications, as seen by one user. */
final class Views {

    private final Store store;

    Views(Store store) {
        this.store = store;
    }

    static JsonObject user(User u) {
        return J.obj("type", "known", "userKey", u.key, "username", u.username, "displayName", u.displayName,
                "email", u.email, "profilePicture", J.obj("path", "/avatars/" + u.username));
    }

    static JsonObject space(Space sp, User me, boolean withHomepage) {
        return J.obj("id", sp.id, "key", sp.key, "name", sp.name, "type", sp.type,
                "icon", J.obj("path", "/spacelogo/" + sp.key),
                "homepage", withHomepage && sp.homepage != null ? ref(sp.homepage) : null,
                "currentUser", J.obj("watched", sp.watchers.contains(me)));
    }

    static JsonObject ref(Content c) {
        return J.obj("id", c.id, "type", c.type, "status", c.status, "title", c.title);
    }

    static JsonObject ancestor(Content c) {
        return J.obj("id", c.id, "title", c.title, "type", c.type);
    }

    /** Content as the public API gives it; comments come with their storage body and container. */
    JsonObject content(Content c, User me) {
        Instant seen = me.viewed.get(c);
        JsonObject o = J.obj("id", c.id, "type", c.type, "status", c.status, "title", c.title,
                "space", space(c.space, me, false),
                "history", J.obj("createdBy", user(c.author), "createdDate", c.created),
                "version", J.obj("by", user(c.modifiedBy), "when", c.modified, "number", c.version),
                "metadata", J.obj("currentUser", J.obj("watched", c.watchers.contains(me),
                        "viewed", seen == null ? null : J.obj("lastSeen", seen))),
                "ancestors", (c.isComment() ? commentAncestors(c) : store.ancestors(c)).stream().map(Views::ancestor).toList());
        if (c.isComment()) {
            o.add("body", J.obj("storage", J.obj("value", c.body, "representation", "storage")));
            o.add("extensions", J.obj("location", c.location));
            o.add("container", J.obj("id", c.container.id, "type", c.container.type));
        }
        return o;
    }

    private static List<Content> commentAncestors(Content c) {
        return c.parent == null ? List.of() : List.of(c.parent);
    }

    /** The page body for reading: rendered HTML with everything the app's body cache needs. */
    JsonObject detailed(Content c, User me) {
        return J.obj("id", c.id, "type", c.type, "title", c.title, "body", Markup.render(store, c, c.body),
                "author", user(c.author), "metadata", J.obj("currentUser", J.obj("watched", c.watchers.contains(me))),
                "space", space(c.space, me, false), "lastModifiedDate", c.modified, "timeToRead", timeToRead(c));
    }

    /** Reading time at 200 words a minute, at least a minute. */
    String timeToRead(Content c) {
        String text = Markup.text(store, c, c.body);
        int words = text.isEmpty() ? 0 : text.split(" ").length;
        return Math.max(1, (words + 199) / 200) + " min";
    }

    JsonObject metadata(Content c, User me) {
        boolean edit = store.canEdit(me, c);
        Instant seen = me.viewed.get(c);
        return J.obj("currentUser", J.obj("liked", c.likes.contains(me), "saved", me.saved.containsKey(c),
                        "watched", c.watchers.contains(me), "viewed", seen == null ? null : J.obj("lastSeen", seen),
                        "permission", J.obj("update", edit, "delete", edit, "setPermission", edit)),
                "likes", J.obj("count", c.likes.size()));
    }

    JsonObject saved(Content c) {
        return J.obj("id", c.id, "type", c.type, "title", c.title, "author", user(c.author), "timeToRead", timeToRead(c));
    }

    JsonObject edit(Content c, User me) {
        return J.obj("id", c.id, "title", c.title, "type", c.type,
                "body", J.obj("editor", J.obj("value", c.body, "representation", "editor")),
                "version", J.obj("number", c.version),
                "restrictions", J.obj("read", restriction("read", c.readers), "update", restriction("update", c.editors)),
                "ancestors", store.ancestors(c).stream().map(Views::ancestor).toList(),
                "space", space(c.space, me, true));
    }

    static JsonObject restriction(String operation, List<User> users) {
        return J.obj("operation", operation,
                "restrictions", J.obj("user", users.stream().map(Views::user).toList(), "group", List.of()));
    }

    /** A comment for the comment list; replies are given for top-level comments only. */
    JsonObject comment(Content c, User me, List<Content> replies) {
        return J.obj("id", c.id, "body", Markup.render(store, c.container, c.body), "author", user(c.author),
                "createdDate", c.created, "commentType", c.location,
                "properties", "inline".equals(c.location) ? J.obj("inlineSelection", c.inlineSelection, "status", "open") : null,
                "metadata", J.obj("currentUser", J.obj("liked", c.likes.contains(me)), "likes", J.obj("count", c.likes.size())),
                "container", J.obj("id", c.container.id, "type", c.container.type),
                "parent", c.parent == null ? null : J.obj("id", c.parent.id),
                "subComments", replies == null ? null : replies.stream().map(r -> comment(r, me, null)).toList());
    }

    JsonObject treeSpace(Space sp, User me) {
        return J.obj("id", sp.id, "key", sp.key, "name", sp.name, "type", sp.type, "logoPath", "/spacelogo/" + sp.key,
                "homePage", sp.homepage == null ? null : J.obj("id", sp.homepage.id, "title", sp.homepage.title),
                "spaceType", me.favourites.contains(sp) ? "FAVORITE" : "OTHER",
                "currentUser", J.obj("watched", sp.watchers.contains(me)));
    }

    JsonObject notification(Store.Notification n) {
        Content p = n.page;
        return J.obj("id", n.id, "read", n.read, "action", J.obj("category", n.category, "by", user(n.by), "when", n.when,
                "contentItems", J.obj(
                        "page", J.obj("id", p.id, "type", p.type, "title", p.title, "lastModifiedDate", p.modified,
                                "metadata", J.obj("currentUser", J.obj("watched", p.watchers.contains(n.to)))),
                        "space", space(p.space, n.to, false),
                        "comment", n.comment == null ? null
                                : J.obj("id", n.comment.id, "body", Markup.text(store, p, n.comment.body)))));
    }
}
