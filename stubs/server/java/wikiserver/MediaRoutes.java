package wikiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import wikiserver.StubServer.Call;
import wikiserver.StubServer.Reply;
import wikiserver.Store.Blob;
import wikiserver.Store.MediaFile;

/**
 * The media service the media client talks to: file items with their artifacts, images scaled to
 * fit a box, the files as uploaded, and uploads in chunks. Every call needs the media token (a
 * Bearer authorization or the "token" query parameter); the wiki session plays no part.
 */
final class MediaRoutes {

    private static final long UPLOAD_LIFETIME_MS = 24 * 60 * 60 * 1000L;

    private final Store store;

    MediaRoutes(StubServer server, Store store) {
        this.store = store;
        server.open("POST", "items", this::items);
        server.open("GET", "file/{id}/image", this::image);
        server.open("GET", "file/{id}/binary", c -> Reply.file(file(c).blob()));
        server.open("GET", "file/{id}/artifact/{name}/binary", this::artifact);
        server.open("POST", "chunk/probe", this::probe);
        server.open("PUT", "chunk/{etag}", this::putChunk);
        server.open("POST", "upload", this::createUploads);
        server.open("POST", "upload/createWithFiles", this::createWithFiles);
        server.open("PUT", "upload/{id}/chunks", this::appendChunks);
        server.open("POST", "file/upload", this::fileFromUpload);
    }

    /** Refuses a call without the media token (401). */
    private void checkToken(Call c) {
        String auth = c.ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : c.q("token");
        if (!store.mediaToken.equals(token)) throw new HttpError(401, "The media token is missing or wrong");
    }

    /** The file of the path's id, in the asked collection when one is asked for; else 404. */
    private MediaFile file(Call c) {
        checkToken(c);
        MediaFile f = find(c.var(0), c.q("collection"));
        if (f == null) throw new HttpError(404, "No file " + c.var(0));
        return f;
    }

    private MediaFile find(String id, String collection) {
        MediaFile f = store.media.get(id);
        boolean inCollection = f != null && (collection == null || collection.isEmpty() || collection.equals(f.collection()));
        return inCollection ? f : null;
    }

    // ---- reading ----------------------------------------------------------------------------------

    /** {"descriptors": [{"type": "file", "id", "collection"}]} -> the known ones as Items. */
    private Object items(Call c) throws IOException {
        checkToken(c);
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement d : J.arr(c.json(), "descriptors")) {
            MediaFile f = find(J.str(d, "id", ""), J.str(d, "collection", null));
            if (f != null && "file".equals(J.str(d, "type", "file"))) {
                items.add(J.obj("id", f.id(), "type", "file", "collection", f.collection(), "details", details(f)));
            }
        }
        return J.obj("data", J.obj("items", items));
    }

    private JsonObject details(MediaFile f) {
        JsonObject artifacts = new JsonObject();
        for (String name : artifacts(f).keySet()) {
            artifacts.add(name, J.obj("url", "/file/" + f.id() + "/artifact/" + name + "/binary", "processingStatus", "succeeded"));
        }
        // Here processingStatus is fixed at "succeeded" and every artifact is there as soon as the
        // file is, whereas the public media service processes files after upload and can report a
        // status that is still pending.
        return J.obj("name", f.name(), "size", f.blob().bytes().length, "mimeType", f.blob().contentType(),
                "mediaType", mediaType(f.blob().contentType()), "processingStatus", "succeeded", "artifacts", artifacts);
    }

    static String mediaType(String mimeType) {
        String t = mimeType.toLowerCase(Locale.ROOT);
        if (t.startsWith("image/")) return "image";
        if (t.startsWith("video/")) return "video";
        if (t.startsWith("audio/")) return "audio";
        if (t.equals("application/pdf") || t.startsWith("text/")) return "doc";
        return "unknown";
    }

    /**
     * What processing made of a file: an image gets image.jpg (a JPEG) or image.png (anything else,
     * converted when it is not a PNG already) and a thumb_320.jpg; a PDF gets document.pdf, an MP3
     * audio.mp3 and an MP4 video video_1280.mp4 (the file itself: nothing is transcoded).
     */
    private static Map<String, Blob> artifacts(MediaFile f) {
        Map<String, Blob> map = new LinkedHashMap<>();
        Blob b = f.blob();
        String type = b.contentType().toLowerCase(Locale.ROOT);
        if (type.equals("application/pdf")) map.put("document.pdf", b);
        if (type.equals("audio/mpeg")) map.put("audio.mp3", b);
        if (type.equals("video/mp4")) map.put("video_1280.mp4", b);
        if (type.startsWith("image/")) {
            BufferedImage image = decode(b);
            boolean jpeg = type.equals("image/jpeg");
            if (jpeg || type.equals("image/png") || image == null) map.put(jpeg ? "image.jpg" : "image.png", b);
            else map.put("image.png", encode(image, "png"));
            if (image != null) map.put("thumb_320.jpg", encode(fit(image, 320, 320), "jpg"));
        }
        return map;
    }

    private Object artifact(Call c) {
        Blob b = artifacts(file(c)).get(c.var(1));
        if (b == null) throw new HttpError(404, "No artifact " + c.var(1));
        return Reply.file(b);
    }

    /** The image, scaled down to fit width x height (either may be left out) when it is larger. */
    private Object image(Call c) {
        MediaFile f = file(c);
        // The public media image endpoint also takes other modes, such as crop, but this stub
        // serves only fit and answers any other mode with 400.
        if (c.q("mode") != null && !c.q("mode").equals("fit")) throw new HttpError(400, "Only mode=fit is served");
        if (!f.blob().contentType().toLowerCase(Locale.ROOT).startsWith("image/")) throw new HttpError(404, "No image of file " + f.id());
        int width = c.qInt("width", Integer.MAX_VALUE), height = c.qInt("height", Integer.MAX_VALUE);
        if (width <= 0 || height <= 0) throw new HttpError(400, "width and height must be positive");
        BufferedImage image = decode(f.blob());
        if (image == null || (image.getWidth() <= width && image.getHeight() <= height)) return Reply.file(f.blob());
        boolean jpeg = f.blob().contentType().equalsIgnoreCase("image/jpeg");
        return Reply.file(encode(fit(image, width, height), jpeg ? "jpg" : "png"));
    }

    private static BufferedImage decode(Blob b) {
        try {
            return ImageIO.read(new ByteArrayInputStream(b.bytes()));
        } catch (IOException e) {
            return null;
        }
    }

    /** The image scaled by one factor to fit the box, never up. */
    static BufferedImage fit(BufferedImage image, int width, int height) {
        double scale = Math.min(1, Math.min((double) width / image.getWidth(), (double) height / image.getHeight()));
        int w = Math.max(1, (int) Math.round(image.getWidth() * scale)), h = Math.max(1, (int) Math.round(image.getHeight() * scale));
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, w, h, null);
        g.dispose();
        return out;
    }

    /** PNG, or JPEG ("jpg": drawn on white, JPEG has no alpha). */
    private static Blob encode(BufferedImage image, String format) {
        BufferedImage source = image;
        if (format.equals("jpg")) {
            source = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = source.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.drawImage(image, 0, 0, null);
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (!ImageIO.write(source, format, out)) throw new IllegalStateException("No ImageIO writer for " + format);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Blob(format.equals("jpg") ? "image/jpeg" : "image/png", out.toByteArray());
    }

    // ---- uploading --------------------------------------------------------------------------------

    /** A chunk's etag: hex SHA-1 of its bytes, "-", its length. */
    static String etag(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(bytes)) + "-" + bytes.length;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object probe(Call c) throws IOException {
        checkToken(c);
        JsonObject results = new JsonObject();
        for (JsonElement e : J.arr(c.json(), "chunks")) {
            results.add(e.getAsString(), J.obj("exists", store.mediaChunks.containsKey(e.getAsString())));
        }
        return J.obj("data", J.obj("results", results));
    }

    private Object putChunk(Call c) throws IOException {
        checkToken(c);
        byte[] bytes = c.ex.getRequestBody().readAllBytes();
        if (!etag(bytes).equals(c.var(0))) throw new HttpError(400, "The chunk's etag is " + etag(bytes) + ", not " + c.var(0));
        store.mediaChunks.put(c.var(0), bytes);
        return Reply.json(201, new JsonObject());
    }

    private String newUpload() {
        String id = UUID.randomUUID().toString();
        store.mediaUploads.put(id, new ArrayList<>());
        return id;
    }

    /** upload?createUpTo=N: N empty uploads. */
    private Object createUploads(Call c) {
        checkToken(c);
        int n = c.qInt("createUpTo", 1);
        if (n < 1 || n > 100) throw new HttpError(400, "createUpTo must be 1 to 100");
        long now = System.currentTimeMillis();
        List<JsonObject> data = new ArrayList<>();
        for (int i = 0; i < n; i++) data.add(J.obj("id", newUpload(), "created", now, "expires", now + UPLOAD_LIFETIME_MS));
        return Reply.json(201, J.obj("data", data));
    }

    /** One upload, and a file id reserved for each descriptor. */
    private Object createWithFiles(Call c) throws IOException {
        checkToken(c);
        JsonArray descriptors = J.arr(c.json(), "descriptors");
        if (descriptors.isEmpty()) throw new HttpError(400, "At least one descriptor is needed");
        List<JsonObject> files = new ArrayList<>();
        for (int i = 0; i < descriptors.size(); i++) {
            String id = UUID.randomUUID().toString();
            store.mediaReserved.add(id);
            files.add(J.obj("id", id));
        }
        return Reply.json(201, J.obj("data", J.obj("upload", J.obj("id", newUpload()), "files", files)));
    }

    /** {"chunks": [etag...], "offset": n}: appends held chunks; offset must be the count already in. */
    private Object appendChunks(Call c) throws IOException {
        checkToken(c);
        List<String> upload = store.mediaUploads.get(c.var(0));
        if (upload == null) throw new HttpError(404, "No upload " + c.var(0));
        JsonElement body = c.json();
        long offset = J.num(body, "offset", upload.size());
        if (offset != upload.size()) throw new HttpError(400, "The upload holds " + upload.size() + " chunks, not " + offset);
        List<String> etags = new ArrayList<>();
        for (JsonElement e : J.arr(body, "chunks")) {
            if (!store.mediaChunks.containsKey(e.getAsString())) throw new HttpError(400, "No chunk " + e.getAsString());
            etags.add(e.getAsString());
        }
        upload.addAll(etags);
        return null;
    }

    /**
     * {"uploadId", "name", "mimeType", "replaceFileId"?}: the upload's chunks in order become a file
     * (under replaceFileId when given, else a new id); 201 with the file's details.
     */
    private Object fileFromUpload(Call c) throws IOException {
        checkToken(c);
        JsonElement body = c.json();
        List<String> upload = store.mediaUploads.get(J.str(body, "uploadId", ""));
        if (upload == null) throw new HttpError(404, "No upload " + J.str(body, "uploadId", ""));
        String id = J.str(body, "replaceFileId", null);
        if (id != null && !store.mediaReserved.remove(id) && !store.media.containsKey(id)) {
            throw new HttpError(404, "No file " + id + " to replace");
        }
        if (id == null) id = UUID.randomUUID().toString();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (String etag : upload) bytes.write(store.mediaChunks.get(etag));
        String name = J.str(body, "name", id);
        String type = J.str(body, "mimeType", URLConnection.guessContentTypeFromName(name));
        String collection = c.q("collection") == null || c.q("collection").isEmpty() ? null : c.q("collection");
        MediaFile f = new MediaFile(id, collection, name,
                new Blob(type == null ? "application/octet-stream" : type, bytes.toByteArray()));
        store.media.put(id, f);
        JsonObject data = details(f);
        data.addProperty("id", id);
        return Reply.json(201, J.obj("data", data));
    }
}
