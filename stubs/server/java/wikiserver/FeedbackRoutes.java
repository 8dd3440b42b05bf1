package wikiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wikiserver.StubServer.Call;
import wikiserver.StubServer.Reply;

/**
 * The feedback issue tracker: attachments uploaded one by one (each kept under a temporary id),
 * then the request that names them. Open routes; what was sent stays readable in the store.
 */
final class FeedbackRoutes {

    private static final String BASE = "rest/feedback/1.0/embeddable/{embeddableKey}/";

    private final Store store;

    FeedbackRoutes(StubServer server, Store store) {
        this.store = store;
        server.open("POST", BASE + "attachments", this::upload);
        server.open("POST", BASE + "request-types/{requestTypeId}/requests", this::createRequest);
    }

    /** Keeps the one part "file" under a new temporary id: [{"temporaryAttachmentId"}]. */
    private Object upload(Call c) throws IOException {
        Part file = multipart(c).get("file");
        if (file == null) throw new HttpError(400, "A part named \"file\" is needed");
        if (file.filename == null || file.filename.isEmpty()) throw new HttpError(400, "The file part needs a filename");
        String id = "temp" + UUID.randomUUID().toString().replace("-", "");
        String type = file.contentType == null ? "application/octet-stream" : file.contentType;
        store.feedbackUploads.put(id, new Store.FeedbackUpload(c.var(0), file.filename, new Store.Blob(type, file.bytes)));
        JsonArray answer = new JsonArray();
        answer.add(J.obj("temporaryAttachmentId", id));
        return Reply.json(201, answer);
    }

    /**
     * Files {"fields": [{"id", "value"}, ...]}: every field needs an id, a summary is needed, and an
     * "attachment" field may only name files uploaded to the same embeddable key.
     */
    private Object createRequest(Call c) throws IOException {
        JsonElement body = c.json();
        JsonElement fields = J.get(body, "fields");
        if (fields == null || !fields.isJsonArray()) throw new HttpError(400, "A list of fields is needed");
        boolean summary = false;
        for (JsonElement f : fields.getAsJsonArray()) {
            String id = f.isJsonObject() ? J.str(f, "id", null) : null;
            if (id == null) throw new HttpError(400, "Every field needs an id");
            JsonElement value = J.get(f, "value");
            if (id.equals("summary")) summary = value != null && !value.getAsString().isBlank();
            if (id.equals("attachment")) {
                if (value == null || !value.isJsonArray()) throw new HttpError(400, "attachment is a list of ids");
                for (JsonElement a : value.getAsJsonArray()) {
                    Store.FeedbackUpload u = store.feedbackUploads.get(a.getAsString());
                    if (u == null || !u.embeddableKey().equals(c.var(0))) {
                        throw new HttpError(400, "No temporary attachment " + a.getAsString());
                    }
                }
            }
        }
        if (!summary) throw new HttpError(400, "A summary is needed");
        store.feedbackRequests.add(new Store.FeedbackRequest(c.var(0), c.var(1), fields.getAsJsonArray().deepCopy()));
        return Reply.json(201, J.obj("issueKey", "FB-" + store.feedbackRequests.size(), "requestTypeId", c.var(1)));
    }

    // ---- multipart/form-data --------------------------------------------------------------------

    record Part(String filename, String contentType, byte[] bytes) {}

    private static final Pattern BOUNDARY = Pattern.compile("boundary=(\"?)([^\";]+)\\1");
    private static final Pattern DISPOSITION_PARAM = Pattern.compile(";\\s*(\\w+)=\"([^\"]*)\"");

    /** The parts of a multipart/form-data body by name. */
    static Map<String, Part> multipart(Call c) throws IOException {
        String type = c.ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = type == null || !type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") ? null : BOUNDARY.matcher(type);
        if (m == null || !m.find()) throw new HttpError(400, "multipart/form-data with a boundary is needed");
        byte[] body = c.ex.getRequestBody().readAllBytes();
        byte[] delimiter = ("\r\n--" + m.group(2)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new LinkedHashMap<>();
        // The body starts with the delimiter less its CRLF; put one in front so every part looks alike.
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        int at = indexOf(all, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < all.length && all[start] == '-' && all[start + 1] == '-') break;
            int headersEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(all, delimiter, start);
            if (headersEnd < 0 || next < 0 || headersEnd > next) throw new HttpError(400, "Broken multipart body");
            String name = null, filename = null, contentType = null;
            for (String line : new String(all, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String header = line.substring(0, colon).trim().toLowerCase(Locale.ROOT), value = line.substring(colon + 1).trim();
                if (header.equals("content-type")) contentType = value;
                if (header.equals("content-disposition")) {
                    Matcher p = DISPOSITION_PARAM.matcher(value);
                    while (p.find()) {
                        if (p.group(1).equalsIgnoreCase("name")) name = p.group(2);
                        if (p.group(1).equalsIgnoreCase("filename")) filename = p.group(2);
                    }
                }
            }
            byte[] bytes = new byte[next - headersEnd - 4];
            System.arraycopy(all, headersEnd + 4, bytes, 0, bytes.length);
            if (name != null) parts.put(name, new Part(filename, contentType, bytes));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = from; i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
