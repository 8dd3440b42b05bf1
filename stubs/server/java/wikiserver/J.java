package wikiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.List;

/** Short JSON helpers: build objects from key/value pairs, read nested fields without null checks. */
final class J {

    /** ISO-8601 with milliseconds and zone, the form the app's date reader needs. */
    static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").withZone(ZoneOffset.UTC);

    private J() {
    }

    /** {"k1": v1, "k2": v2, ...}; null values are left out. */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) o.add((String) keysAndValues[i], el(keysAndValues[i + 1]));
        }
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof String s) return new JsonPrimitive(s);
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof Instant t) return new JsonPrimitive(DATE.format(t));
        if (v instanceof Collection<?> c) {
            JsonArray a = new JsonArray();
            c.forEach(x -> a.add(el(x)));
            return a;
        }
        throw new IllegalArgumentException("Not a JSON value: " + v);
    }

    /** A result page: {"results", "start", "limit", "size", "totalSize"} of items start..start+limit. */
    static JsonObject page(List<? extends JsonElement> all, int start, int limit) {
        List<? extends JsonElement> slice = all.subList(Math.min(start, all.size()), Math.min(start + limit, all.size()));
        return obj("results", slice, "start", start, "limit", limit, "size", slice.size(), "totalSize", all.size());
    }

    /** The element at a dotted path ("body.editor.value"), or null. */
    static JsonElement get(JsonElement e, String path) {
        for (String k : path.split("\\.")) {
            if (e == null || !e.isJsonObject()) return null;
            e = e.getAsJsonObject().get(k);
        }
        return e == null || e.isJsonNull() ? null : e;
    }

    static String str(JsonElement e, String path, String fallback) {
        JsonElement v = get(e, path);
        return v == null ? fallback : v.getAsString();
    }

    static long num(JsonElement e, String path, long fallback) {
        JsonElement v = get(e, path);
        return v == null ? fallback : v.getAsLong();
    }

    static boolean bool(JsonElement e, String path, boolean fallback) {
        JsonElement v = get(e, path);
        return v == null ? fallback : v.getAsBoolean();
    }

    static JsonArray arr(JsonElement e, String path) {
        JsonElement v = get(e, path);
        return v != null && v.isJsonArray() ? v.getAsJsonArray() : new JsonArray();
    }
}
