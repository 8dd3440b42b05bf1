package wikiserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The storage format (XHTML plus ac:/ri: elements) that bodies are kept in: rendering to the HTML
 * the app shows, plain text for search, mentions, and task status changes.
 */
final class Markup {

    private static final int FLAGS = Pattern.DOTALL;
    private static final Pattern LINK = Pattern.compile("<ac:link[^>]*>(.*?)</ac:link>", FLAGS);
    private static final Pattern IMAGE = Pattern.compile("<ac:image[^>]*>(.*?)</ac:image>", FLAGS);
    private static final Pattern RESOURCE = Pattern.compile("<ri:([\\w-]+)([^>]*?)/?>");
    private static final Pattern ATTR = Pattern.compile("ri:([\\w-]+)=\"([^\"]*)\"");
    private static final Pattern LINK_BODY =
            Pattern.compile("<ac:(?:plain-text-)?link-body>(?:<!\\[CDATA\\[)?(.*?)(?:]]>)?</ac:", FLAGS);
    private static final Pattern TASK_LIST = Pattern.compile("<ac:task-list>(.*?)</ac:task-list>", FLAGS);
    private static final Pattern TASK = Pattern.compile("<ac:task>(.*?)</ac:task>", FLAGS);
    private static final Pattern TASK_ID = Pattern.compile("<ac:task-id>\\s*(\\d+)\\s*</ac:task-id>");
    private static final Pattern TASK_STATUS = Pattern.compile("<ac:task-status>\\s*(\\w*)\\s*</ac:task-status>");
    private static final Pattern TASK_BODY = Pattern.compile("<ac:task-body>(.*?)</ac:task-body>", FLAGS);
    private static final Pattern MACRO = Pattern.compile(
            "<ac:structured-macro[^>]*?ac:name=\"([^\"]*)\"[^>]*>(.*?)</ac:structured-macro>", FLAGS);
    private static final Pattern PLAIN_BODY =
            Pattern.compile("<ac:plain-text-body><!\\[CDATA\\[(.*?)]]></ac:plain-text-body>", FLAGS);
    private static final Pattern RICH_BODY = Pattern.compile("<ac:rich-text-body>(.*?)</ac:rich-text-body>", FLAGS);

    private Markup() {
    }

    /** The HTML of a body kept in storage format; page is the page whose attachments and tasks it names. */
    static String render(Store store, Store.Content page, String storage) {
        String html = replace(MACRO, storage, m -> {
            Matcher plain = PLAIN_BODY.matcher(m.group(2)), rich = RICH_BODY.matcher(m.group(2));
            if (plain.find()) return "<pre><code>" + esc(plain.group(1)) + "</code></pre>";
            return rich.find() ? "<div class=\"macro-" + esc(m.group(1)) + "\">" + rich.group(1) + "</div>" : "";
        });
        html = replace(TASK_LIST, html, m -> "<ul class=\"inline-task-list\" data-inline-tasks-content-id=\""
                + page.id + "\">" + replace(TASK, m.group(1), t -> {
                    Matcher id = TASK_ID.matcher(t.group(1)), status = TASK_STATUS.matcher(t.group(1)),
                            body = TASK_BODY.matcher(t.group(1));
                    boolean done = status.find() && status.group(1).equals("complete");
                    return "<li data-inline-task-id=\"" + (id.find() ? id.group(1) : "") + "\""
                            + (done ? " class=\"checked\"" : "") + ">" + (body.find() ? body.group(1) : "") + "</li>";
                }) + "</ul>");
        html = replace(IMAGE, html, m -> {
            String src = target(store, page, m.group(1)).get("href");
            return src == null ? "" : "<img src=\"" + esc(src) + "\" />";
        });
        html = replace(LINK, html, m -> {
            Map<String, String> t = target(store, page, m.group(1));
            Matcher body = LINK_BODY.matcher(m.group(1));
            String text = body.find() ? body.group(1) : esc(t.get("text"));
            return t.get("href") == null ? text : "<a href=\"" + esc(t.get("href")) + "\"" + t.get("extra") + ">" + text + "</a>";
        });
        return html.replaceAll("</?(ac|ri):[^>]*>", "").replace("<![CDATA[", "").replace("]]>", "");
    }

    /** Where an ri: resource points: href, link text and extra attributes. */
    private static Map<String, String> target(Store store, Store.Content page, String inner) {
        Matcher r = RESOURCE.matcher(inner);
        if (!r.find()) return Map.of("text", "", "extra", "");
        Map<String, String> a = new HashMap<>();
        for (Matcher m = ATTR.matcher(r.group(2)); m.find(); ) a.put(m.group(1), m.group(2));
        switch (r.group(1)) {
            case "user" -> {
                Store.User u = a.containsKey("userkey") ? store.userByKey(a.get("userkey")) : store.users.get(a.get("username"));
                if (u == null) return Map.of("text", "Unknown user", "extra", "");
                return Map.of("href", "/display/~" + u.username, "text", u.displayName,
                        "extra", " class=\"user-mention\" data-username=\"" + esc(u.username) + "\"");
            }
            case "page" -> {
                String key = a.getOrDefault("space-key", page.space.key), title = a.getOrDefault("content-title", "");
                return Map.of("href", "/display/" + key + "/" + URLEncoder.encode(title, StandardCharsets.UTF_8).replace("+", "%20"),
                        "text", title, "extra", "");
            }
            case "space" -> {
                String key = a.getOrDefault("space-key", page.space.key);
                return Map.of("href", "/display/" + key, "text", key, "extra", "");
            }
            case "attachment" -> {
                String name = a.getOrDefault("filename", "");
                return Map.of("href", "/download/attachments/" + page.id + "/"
                        + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20"), "text", name, "extra", "");
            }
            case "url" -> {
                return Map.of("href", a.getOrDefault("value", ""), "text", a.getOrDefault("value", ""), "extra", "");
            }
            default -> {
                return Map.of("text", "", "extra", "");
            }
        }
    }

    /** Words of the rendered body without markup, for search and reading time. */
    static String text(Store store, Store.Content page, String storage) {
        return render(store, page, storage).replaceAll("<[^>]*>", " ")
                .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&amp;", "&").replaceAll("\\s+", " ").trim();
    }

    /** Users mentioned in a body (by user key or username). */
    static List<Store.User> mentions(Store store, String storage) {
        List<Store.User> users = new ArrayList<>();
        for (Matcher r = RESOURCE.matcher(storage); r.find(); ) {
            if (!r.group(1).equals("user")) continue;
            for (Matcher m = ATTR.matcher(r.group(2)); m.find(); ) {
                Store.User u = m.group(1).equals("userkey") ? store.userByKey(m.group(2))
                        : m.group(1).equals("username") ? store.users.get(m.group(2)) : null;
                if (u != null && !users.contains(u)) users.add(u);
            }
        }
        return users;
    }

    /** The body with task taskId marked complete or incomplete, or null when it has no such task. */
    static String setTask(String storage, long taskId, boolean done) {
        boolean[] found = {false};
        String result = replace(TASK, storage, t -> {
            Matcher id = TASK_ID.matcher(t.group(1));
            if (!id.find() || Long.parseLong(id.group(1)) != taskId) return t.group();
            found[0] = true;
            String status = "<ac:task-status>" + (done ? "complete" : "incomplete") + "</ac:task-status>";
            Matcher s = TASK_STATUS.matcher(t.group(1));
            return "<ac:task>" + (s.find() ? s.replaceFirst(status) : status + t.group(1)) + "</ac:task>";
        });
        return found[0] ? result : null;
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String replace(Pattern p, String s, Function<Matcher, String> f) {
        Matcher m = p.matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(f.apply(m)));
        return m.appendTail(b).toString();
    }
}
