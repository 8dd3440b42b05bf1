package wikiserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;

/** The replacement server's rules: what one call stores the next returns, and its error answers. */
public class StubServerTest {

    private static final String DATA = """
            {"users": [{"username": "ann", "password": "pw", "displayName": "Ann"},
                       {"username": "ben", "password": "pw", "displayName": "Ben"}],
             "spaces": [{"key": "S", "name": "Space", "pages": [
               {"id": 1, "title": "Home", "author": "ann", "body": "<p>Welcome</p>", "children": [
                 {"id": 2, "title": "Fruit", "author": "ann", "body": "<p>apples and pears</p>"}]}]}]}""";

    private final HttpClient http = HttpClient.newHttpClient();
    private StubServer server;
    private String base;

    private record Res(int status, JsonElement json, HttpResponse<String> raw) {
        JsonObject obj() {
            return json.getAsJsonObject();
        }
    }

    private void start(String flag, boolean value) throws Exception {
        JsonObject data = JsonParser.parseString(DATA).getAsJsonObject();
        if (flag != null) data.addProperty(flag, value);
        start(data);
    }

    private void start(JsonObject data) throws Exception {
        server = new StubServer(data);
        base = server.start();
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /** A call as user (password "pw", Basic auth; null = no credentials) with an optional JSON body. */
    private Res call(String user, String method, String path, Object body) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(base + path))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody()
                        : HttpRequest.BodyPublishers.ofString(body.toString()))
                .header("Content-Type", "application/json");
        if (user != null) {
            b.header("Authorization", "Basic " + Base64.getEncoder().encodeToString((user + ":pw").getBytes()));
        }
        HttpResponse<String> r = http.send(b.build(), HttpResponse.BodyHandlers.ofString());
        JsonElement json = r.body().isEmpty() ? null : JsonParser.parseString(r.body());
        return new Res(r.statusCode(), json, r);
    }

    private Res get(String user, String path) throws Exception {
        return call(user, "GET", path, null);
    }

    private static String q(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static JsonObject page(String title, String body, int version) {
        return J.obj("title", title, "status", "current", "type", "page", "space", J.obj("key", "S"),
                "body", J.obj("editor", J.obj("value", body, "representation", "editor")),
                "version", J.obj("number", version));
    }

    @Test
    public void logInFormChecksPasswordAndSessionEndsAtLogOut() throws Exception {
        start(null, false);
        HttpRequest.Builder form = HttpRequest.newBuilder(URI.create(base + "login.action"))
                .header("Content-Type", "application/x-www-form-urlencoded");
        HttpResponse<String> wrong = http.send(form.POST(HttpRequest.BodyPublishers.ofString("username=ann&password=no")).build(),
                HttpResponse.BodyHandlers.ofString());
        assertEquals(200, wrong.statusCode());
        assertTrue(wrong.body().contains("type=\"password\""));
        assertTrue(wrong.headers().allValues("Set-Cookie").isEmpty());

        HttpResponse<String> right = http.send(form.POST(HttpRequest.BodyPublishers.ofString("username=ann&password=pw")).build(),
                HttpResponse.BodyHandlers.ofString());
        List<String> cookies = right.headers().allValues("Set-Cookie");
        assertTrue(cookies.contains("authenticated=true; Path=/"));
        String session = cookies.stream().filter(c -> c.startsWith("JSESSIONID=")).findFirst().orElseThrow().split(";")[0];

        HttpRequest.Builder me = HttpRequest.newBuilder(URI.create(base + "rest/nativemobile/1.0/user/current")).header("Cookie", session);
        HttpResponse<String> user = http.send(me.build(), HttpResponse.BodyHandlers.ofString());
        assertEquals("ann", JsonParser.parseString(user.body()).getAsJsonObject().get("username").getAsString());
        http.send(HttpRequest.newBuilder(URI.create(base + "rest/nativemobile/1.0/session/logout")).header("Cookie", session)
                .DELETE().build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(401, http.send(me.build(), HttpResponse.BodyHandlers.ofString()).statusCode());
        assertEquals(401, get(null, "rest/nativemobile/1.0/content/recent").status());
    }

    @Test
    public void disabledSiteAnswers503WithHeader() throws Exception {
        start("siteDisabled", true);
        for (Res r : List.of(get("ann", "rest/nativemobile/1.0/user/current"), get(null, "rest/nativemobile/1.0/login-info"))) {
            assertEquals(503, r.status());
            assertEquals("true", r.raw().headers().firstValue("mobile-app-disabled").orElse(null));
        }
    }

    @Test
    public void unknownIdsAre404() throws Exception {
        start(null, false);
        assertEquals(404, get("ann", "rest/nativemobile/1.0/content/999/body").status());
        assertEquals(404, get("ann", "rest/nativemobile/1.0/content/abc/metadata").status());
        assertEquals(404, get("ann", "rest/api/space/NOPE?expand=homepage").status());
        assertEquals(404, get("ann", "rest/nativemobile/1.0/notification/12345").status());
    }

    @Test
    public void publishThenFetchReturnsNewVersionAndStaleOrEmptyIsRefused() throws Exception {
        start(null, false);
        int version = get("ann", "rest/nativemobile/1.0/content/2/edit").obj().getAsJsonObject("version").get("number").getAsInt();
        assertEquals(200, call("ben", "PUT", "rest/api/content/2", page("Fruit bowl", "<p>plums</p>", version + 1)).status());

        JsonObject body = get("ann", "rest/nativemobile/1.0/content/2/body").obj();
        assertEquals("Fruit bowl", body.get("title").getAsString());
        assertTrue(body.get("body").getAsString().contains("plums"));
        assertEquals(version + 1, get("ann", "rest/nativemobile/1.0/content/2/edit").obj()
                .getAsJsonObject("version").get("number").getAsInt());

        assertEquals(409, call("ann", "PUT", "rest/api/content/2", page("Again", "<p>x</p>", version + 1)).status());
        Res empty = call("ann", "PUT", "rest/api/content/2", page(" ", "<p>x</p>", version + 2));
        assertEquals(400, empty.status());
        assertEquals(400, empty.obj().get("statusCode").getAsInt());
        assertFalse(empty.obj().get("message").getAsString().isEmpty());
    }

    @Test
    public void draftIsSeenByItsAuthorOnlyAndPublishesUnderItsParent() throws Exception {
        start(null, false);
        JsonObject draft = page("", "<p>new</p>", 1);
        draft.addProperty("status", "draft");
        draft.add("ancestors", J.el(List.of(J.obj("id", 1))));
        long id = call("ann", "POST", "rest/api/content", draft).obj().get("id").getAsLong();
        assertEquals(404, get("ben", "rest/nativemobile/1.0/content/" + id + "/edit").status());

        JsonObject publish = page("Vegetables", "<p>leeks</p>", 1);
        publish.add("ancestors", J.el(List.of(J.obj("id", 1))));
        assertEquals(200, call("ann", "PUT", "rest/api/content/" + id + "?status=draft", publish).status());
        assertTrue(get("ben", "rest/nativemobile/1.0/content/1/children").obj().toString().contains("Vegetables"));
        assertEquals(id, get("ben", "rest/api/content?expand=space,history&spaceKey=S&title=Vegetables").obj()
                .getAsJsonArray("results").get(0).getAsJsonObject().get("id").getAsLong());
        assertEquals(404, call("ann", "DELETE", "rest/api/content/" + id + "?status=draft", null).status());
    }

    @Test
    public void commentThenListAndPageAuthorIsNotified() throws Exception {
        start(null, false);
        JsonObject comment = J.obj("type", "comment", "container", J.obj("id", 2, "type", "page"),
                "body", J.obj("storage", J.obj("value", "<p>Tasty</p>", "representation", "storage")),
                "extensions", J.obj("location", "footer"));
        long top = call("ben", "POST", "rest/api/content?expand=history,body.storage,extensions,container", comment)
                .obj().get("id").getAsLong();
        comment.add("ancestors", J.el(List.of(J.obj("id", top))));
        call("ann", "POST", "rest/api/content", comment);

        JsonObject first = get("ann", "rest/nativemobile/1.0/content/2/comments").obj().getAsJsonArray("results").get(0).getAsJsonObject();
        assertEquals(top, first.get("id").getAsLong());
        assertEquals(1, first.getAsJsonArray("subComments").size());

        JsonObject n = get("ann", "rest/nativemobile/1.0/notification").obj().getAsJsonArray("results").get(0).getAsJsonObject();
        assertEquals("comment-contentcreator", n.getAsJsonObject("action").get("category").getAsString());
        assertEquals("comment-reply", get("ben", "rest/nativemobile/1.0/notification").obj().getAsJsonArray("results")
                .get(0).getAsJsonObject().getAsJsonObject("action").get("category").getAsString());
        call("ann", "PUT", "rest/nativemobile/1.0/notification/read?pageId=2", null);
        assertTrue(get("ann", "rest/nativemobile/1.0/notification/" + n.get("id")).obj().get("read").getAsBoolean());
        call("ann", "DELETE", "rest/nativemobile/1.0/notification?id=" + n.get("id"), null);
        assertEquals(0, get("ann", "rest/nativemobile/1.0/notification").obj().get("size").getAsInt());
    }

    @Test
    public void likeThenMetadataShowsIt() throws Exception {
        start(null, false);
        call("ben", "POST", "rest/nativemobile/1.0/content/2/like", null);
        JsonObject meta = get("ben", "rest/nativemobile/1.0/content/2/metadata").obj();
        assertTrue(meta.getAsJsonObject("currentUser").get("liked").getAsBoolean());
        assertEquals(1, meta.getAsJsonObject("likes").get("count").getAsInt());
        assertTrue(get("ann", "rest/nativemobile/1.0/notification").obj().toString().contains("like-page"));
        call("ben", "DELETE", "rest/nativemobile/1.0/content/2/like", null);
        assertFalse(get("ben", "rest/nativemobile/1.0/content/2/metadata").obj().getAsJsonObject("currentUser").get("liked").getAsBoolean());
    }

    @Test
    public void recentlyViewedIsNewestFirstAndSearchFindsWords() throws Exception {
        start(null, false);
        get("ben", "rest/nativemobile/1.0/content/2/body");
        get("ben", "rest/nativemobile/1.0/content/1/body");
        JsonObject recent = get("ben", "rest/nativemobile/1.0/content/recent?start=0&limit=40").obj();
        assertEquals(1, recent.getAsJsonArray("results").get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(2, recent.getAsJsonArray("results").get(1).getAsJsonObject().get("id").getAsInt());

        JsonObject hits = get("ben", "rest/api/search?limit=20&cql=" + q("siteSearch~\"apple\" and type in (blogpost,page)")).obj();
        assertEquals(1, hits.get("totalSize").getAsInt());
        assertTrue(hits.getAsJsonArray("results").get(0).getAsJsonObject().get("excerpt").getAsString()
                .contains("@@@hl@@@apples@@@endhl@@@"));
        String titles = "rest/api/search?start=1&limit=1&cql=" + q("title~\"*\" and type in (page) order by lastmodified desc");
        assertEquals(2, get("ben", titles).obj().get("totalSize").getAsInt());
        assertEquals(1, get("ben", titles).obj().get("size").getAsInt());
    }

    @Test
    public void pushSettingsAre501WhenPushIsOffAndKeptWhenOn() throws Exception {
        start("pushEnabled", false);
        assertEquals(501, get("ann", "rest/nativemobile/1.0/push/settings?installationId=i&appName=a").status());
        stop();
        start("pushEnabled", true);
        call("ann", "PUT", "rest/nativemobile/1.0/push/settings?installationId=i&appName=a", J.obj("group", "QUIET"));
        JsonObject s = get("ann", "rest/nativemobile/1.0/push/settings?installationId=i&appName=a").obj();
        assertEquals("QUIET", s.get("group").getAsString());
        assertFalse(s.getAsJsonObject("details").get("likePageChecked").getAsBoolean());
    }

    // ---- feedback tracker and media service ------------------------------------------------------

    @Test
    public void feedbackRequestNamesTheUploadedAttachment() throws Exception {
        start(null, false);
        String path = "rest/feedback/1.0/embeddable/mobile-feedback/";
        byte[] multipart = ("--b1\r\nContent-Disposition: form-data; name=\"file\"; filename=\"shot.png\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\nPNGDATA\r\n--b1--\r\n").getBytes(StandardCharsets.UTF_8);
        HttpResponse<String> up = http.send(HttpRequest.newBuilder(URI.create(base + path + "attachments"))
                .header("Content-Type", "multipart/form-data; boundary=b1")
                .POST(HttpRequest.BodyPublishers.ofByteArray(multipart)).build(), HttpResponse.BodyHandlers.ofString());
        String tempId = JsonParser.parseString(up.body()).getAsJsonArray().get(0).getAsJsonObject()
                .get("temporaryAttachmentId").getAsString();
        assertEquals("PNGDATA", new String(server.store().feedbackUploads.get(tempId).file().bytes(), StandardCharsets.UTF_8));

        JsonObject request = J.obj("fields", List.of(J.obj("id", "summary", "value", "Broken"),
                J.obj("id", "attachment", "value", List.of(tempId))));
        assertEquals(201, call(null, "POST", path + "request-types/1/requests", request).status());
        Store.FeedbackRequest filed = server.store().feedbackRequests.get(0);
        assertEquals("1", filed.requestTypeId());
        assertEquals(tempId, filed.fields().get(1).getAsJsonObject().getAsJsonArray("value").get(0).getAsString());
    }

    @Test
    public void mediaItemsListArtifactsAndImagesAreScaledToFit() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        JsonObject data = JsonParser.parseString(DATA).getAsJsonObject();
        data.add("media", J.el(List.of(J.obj("id", "f1", "collection", "c", "name", "cat.png",
                "file", J.obj("base64", Base64.getEncoder().encodeToString(png.toByteArray()))))));
        start(data);

        HttpRequest.Builder items = HttpRequest.newBuilder(URI.create(base + "items")).header("Authorization", "Bearer media-token")
                .POST(HttpRequest.BodyPublishers.ofString("{\"descriptors\": [{\"type\": \"file\", \"id\": \"f1\", "
                        + "\"collection\": \"c\"}, {\"type\": \"file\", \"id\": \"nope\"}]}"));
        JsonObject details = JsonParser.parseString(http.send(items.build(), HttpResponse.BodyHandlers.ofString()).body())
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("items").get(0).getAsJsonObject().getAsJsonObject("details");
        assertEquals("image", details.get("mediaType").getAsString());
        assertEquals("/file/f1/artifact/image.png/binary", details.getAsJsonObject("artifacts")
                .getAsJsonObject("image.png").get("url").getAsString());

        HttpResponse<byte[]> image = http.send(HttpRequest.newBuilder(URI.create(base
                + "file/f1/image?collection=c&width=10&height=10&mode=fit&token=media-token")).build(), HttpResponse.BodyHandlers.ofByteArray());
        BufferedImage scaled = ImageIO.read(new ByteArrayInputStream(image.body()));
        assertEquals(10, scaled.getWidth());
        assertEquals(5, scaled.getHeight());
        assertEquals(401, get(null, "file/f1/binary?token=wrong").status());
        assertEquals(404, get(null, "file/nope/binary?token=media-token").status());
    }
}
