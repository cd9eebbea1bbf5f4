/*
 * Stand-in for the app server's HTTP API, on 127.0.0.1 (JDK HttpServer). It answers the endpoints
 * the app calls from the data it holds, in the server's envelope {"code":0,"msg":"ok","data":...};
 * an unknown path gets 404. Each area's endpoints are registered in its own section below, e.g.
 * GET /moments/tags?page=P&size=S: one page (1-based) of the moments tags it holds.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    /** One endpoint: its answer's data from the query parameters. */
    interface Route {
        Object answer(Map<String, String> query) throws JSONException;
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();

    public ApiServer() throws IOException {
        registerMoments();
        registerFeeds();
        registerAccountAndPay();
        registerGif();
        registerImUi();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL to point the app at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> query = AdServer.query(uri.getRawQuery());
        Route route = routes.get(uri.getPath());
        try {
            if (route == null) {
                reply(exchange, 404, new JSONObject().put("code", 404).put("msg", "not found"));
                return;
            }
            Object data;
            synchronized (this) {
                data = route.answer(query);
            }
            if (data instanceof byte[]) {
                replyFile(exchange, (byte[]) data);
                return;
            }
            reply(exchange, 200, data instanceof ServerError ? ((ServerError) data).body() : ok(data));
        } catch (JSONException | RuntimeException e) {
            reply(exchange, 400, error(e));
        }
    }

    /** An answer with a non-zero code and no data, as the server gives for a refused request. */
    static class ServerError {
        final int code;
        final String msg;

        ServerError(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        JSONObject body() throws JSONException {
            return new JSONObject().put("code", code).put("msg", msg);
        }
    }

    // ---- moments ----
    private final List<String> tags = new ArrayList<>();

    public synchronized void addTag(String name) {
        tags.add(name);
    }

    private void registerMoments() {
        routes.put("/moments/tags", query -> {
            int page = Integer.parseInt(query.get("page"));
            int size = Integer.parseInt(query.get("size"));
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(tags.size(), page * size); i++) {
                list.put(new JSONObject().put("id", i + 1).put("name", tags.get(i)));
            }
            return new JSONObject().put("list", list);
        });
    }

    // ---- feeds ----
    static final int DREAM_LOVER_PAGE_SIZE = 10;
    private final Map<Integer, List<JSONObject>> dreamLovers = new HashMap<>();

    /** Adds a user to the DreamLover feed of one style. */
    public synchronized void addDreamLover(int style, long uid, String video, int onlineStatus) throws JSONException {
        dreamLovers.computeIfAbsent(style, k -> new ArrayList<>())
                .add(new JSONObject().put("uid", uid).put("video", video).put("onlineStatus", onlineStatus));
    }

    private void registerFeeds() {
        // GET /V1/dreamlover/list?page=P&style=S: page P (1-based, 10 a page) of the style's feed;
        // a page below 1 is refused with code 1001.
        routes.put("/V1/dreamlover/list", query -> {
            int page = Integer.parseInt(query.get("page"));
            if (page < 1) {
                return new ServerError(1001, "invalid page " + page);
            }
            List<JSONObject> users = dreamLovers.getOrDefault(Integer.parseInt(query.get("style")), new ArrayList<>());
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * DREAM_LOVER_PAGE_SIZE; i < Math.min(users.size(), page * DREAM_LOVER_PAGE_SIZE); i++) {
                list.put(users.get(i));
            }
            int pages = (users.size() + DREAM_LOVER_PAGE_SIZE - 1) / DREAM_LOVER_PAGE_SIZE;
            return new JSONObject().put("list", list).put("current", page).put("pages", pages);
        });
    }

    // ---- account and pay ----
    private void registerAccountAndPay() {
    }

    // ---- gif ----
    private final List<JSONObject> gifs = new ArrayList<>();
    private boolean gifBackendDown;

    /** Adds a GIF to the trending list. */
    public synchronized void addGif(String url, int width, int height) throws JSONException {
        gifs.add(new JSONObject().put("url", url).put("width", width).put("height", height));
    }

    /** While down, the GIF backend refuses every request with code 503. */
    public synchronized void setGifBackendDown(boolean down) {
        gifBackendDown = down;
    }

    private void registerGif() {
        // GET /gif/trending?pos=P&limit=L: up to L trending GIFs from position P (0 if absent) and
        // the position of the next page.
        routes.put("/gif/trending", query -> {
            if (gifBackendDown) {
                return new ServerError(503, "gif backend unavailable");
            }
            int pos = Integer.parseInt(query.getOrDefault("pos", "0"));
            int end = Math.min(gifs.size(), pos + Integer.parseInt(query.get("limit")));
            JSONArray results = new JSONArray();
            for (int i = pos; i < end; i++) {
                results.put(gifs.get(i));
            }
            return new JSONObject().put("results", results).put("next", String.valueOf(Math.max(pos, end)));
        });
    }

    // ---- im-ui ----
    private final List<JSONObject> gifts = new ArrayList<>();
    private final List<JSONObject> shopProducts = new ArrayList<>();
    private final List<JSONObject> vipProducts = new ArrayList<>();

    /** Puts a gift on sale (id, name, image, animation, value, kind, ...). */
    public synchronized void addGift(JSONObject gift) {
        gifts.add(gift);
    }

    /** Puts a diamond (or VIP) product in the gift panel's shop (a shop product: productChannels, gold, price, ...). */
    public synchronized void addShopProduct(JSONObject product, boolean vip) {
        (vip ? vipProducts : shopProducts).add(product);
    }

    /**
     * Serves a gift file (a zip of placeholder files with the given names) at /gift/file/NAME;
     * answers its URL.
     */
    public synchronized String addGiftFile(String name, String... entries) throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            for (String entry : entries) {
                zip.putNextEntry(new java.util.zip.ZipEntry(entry));
                zip.write(("placeholder " + entry).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        byte[] file = bytes.toByteArray();
        routes.put("/gift/file/" + name, query -> file);
        return url() + "gift/file/" + name;
    }

    private void registerImUi() {
        // GET /V1/gift/list: the gifts on sale.
        routes.put("/V1/gift/list", query -> new JSONObject().put("list", new JSONArray(gifts)));
        // GET /V1/gift/shop: the diamond and VIP products of the gift panel's shop page.
        routes.put("/V1/gift/shop", query -> new JSONObject().put("list", new JSONArray(shopProducts))
                .put("vipList", new JSONArray(vipProducts)));
    }

    private static void replyFile(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data);
    }

    private static JSONObject error(Exception e) {
        try {
            return new JSONObject().put("code", 400).put("msg", String.valueOf(e.getMessage()));
        } catch (JSONException ignored) {
            return new JSONObject();
        }
    }

    private static void reply(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
