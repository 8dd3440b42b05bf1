package wikiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import wikiserver.StubServer.Call;
import wikiserver.StubServer.Reply;
import wikiserver.Store.Blob;
import wikiserver.Store.Emoji;

/**
 * The emoji service the editor's emoji client talks to (under gateway/api/emoji/ of the site): the
 * standard set, the site's own emoji, one emoji by id or short name, and each emoji's image. Open
 * routes; the entries come from the data file's "emoji".
 */
final class EmojiRoutes {

    static final String BASE = "gateway/api/emoji/";
    private static final int DRAWN_SIZE = 32;

    private final Store store;

    EmojiRoutes(StubServer server, Store store) {
        this.store = store;
        // Before {cloudId}/{query}, which would take these paths too.
        server.open("GET", BASE + "standard", c -> list(c, "STANDARD"));
        server.open("GET", BASE + "images/{id}", this::image);
        server.open("GET", BASE + "{cloudId}/site", c -> list(c, "SITE"));
        server.open("GET", BASE + "{cloudId}/{query}", this::byIdOrShortName);
    }

    /** {"emojis": [...]}: the entries (not skin variants) of this type, in the data file's order. */
    private Object list(Call c, String type) {
        List<JsonObject> emojis = new ArrayList<>();
        for (Emoji e : store.emoji.values()) {
            if (!e.variant() && type.equals(type(e.entry()))) emojis.add(view(c, e, emojis.size() + 1));
        }
        return J.obj("emojis", emojis);
    }

    /** {"emojis": [the emoji]} whose id or short name (colons optional) is the query; empty when none. */
    private Object byIdOrShortName(Call c) {
        String query = c.var(1);
        List<JsonObject> found = new ArrayList<>();
        for (Emoji e : store.emoji.values()) {
            String shortName = J.str(e.entry(), "shortName", "");
            if (found.isEmpty() && (query.equals(J.str(e.entry(), "id", null)) || query.equals(shortName)
                    || (":" + query + ":").equals(shortName))) {
                found.add(view(c, e, 1));
            }
        }
        return J.obj("emojis", found);
    }

    private Object image(Call c) {
        Emoji e = store.emoji.get(c.var(0));
        if (e == null) throw new HttpError(404, "No emoji " + c.var(0));
        return Reply.file(image(e));
    }

    /** An entry as the client reads it; order defaults to its place in the list. */
    private JsonObject view(Call c, Emoji e, int place) {
        JsonObject o = e.entry();
        String id = J.str(o, "id", null), shortName = J.str(o, "shortName", null);
        BufferedImage picture = decode(image(e));
        List<JsonObject> variants = new ArrayList<>();
        for (JsonElement v : J.arr(o, "skinVariants")) {
            variants.add(view(c, store.emoji.get(J.str(v, "id", null)), variants.size() + 1));
        }
        return J.obj("id", id, "shortName", shortName,
                "name", J.str(o, "name", shortName.replace(":", "").replace('_', ' ')),
                "fallback", J.str(o, "fallback", null),
                "category", J.str(o, "category", "SYMBOLS"), "type", type(o),
                "order", J.num(o, "order", place), "searchable", J.bool(o, "searchable", true),
                "representation", J.obj("imagePath", c.baseUrl() + BASE + "images/" + id,
                        "width", picture == null ? DRAWN_SIZE : picture.getWidth(),
                        "height", picture == null ? DRAWN_SIZE : picture.getHeight()),
                "skinVariants", variants.isEmpty() ? null : variants);
    }

    private static String type(JsonObject entry) {
        return J.str(entry, "type", "STANDARD");
    }

    /** The entry's image, or a square drawn in a colour of its id. */
    private static Blob image(Emoji e) {
        if (e.image() != null) return e.image();
        BufferedImage square = new BufferedImage(DRAWN_SIZE, DRAWN_SIZE, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = square.createGraphics();
        g.setColor(new Color(J.str(e.entry(), "id", "").hashCode() | 0xFF000000, true));
        g.fillRect(0, 0, DRAWN_SIZE, DRAWN_SIZE);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(square, "png", out);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        return new Blob("image/png", out.toByteArray());
    }

    private static BufferedImage decode(Blob b) {
        try {
            return ImageIO.read(new ByteArrayInputStream(b.bytes()));
        } catch (IOException ex) {
            return null;
        }
    }
}
