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
    /** The body of the request being answered (empty for a GET), for routes that take an upload. */
    private byte[] body;

    public ApiServer() throws IOException {
        registerMoments();
        registerFeeds();
        registerAccountAndPay();
        registerGif();
        registerStart();
        registerCall();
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
                body = exchange.getRequestBody().readAllBytes();
                readJsonBody(body, query);
                data = route.answer(query);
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

    // ---- start ----
    private final Map<String, Object> startData = new HashMap<>();

    /**
     * Data the start's endpoints answer with, by key: ad_scene, fyber_config (result list, each
     * with scene, type, rewardCount and the reward's gold), big_shop, banner, sensitive_words,
     * group_match_count, match_avatars, award, exposure_users, first_discount,
     * firebase_properties, vip_discount_config, vip_discount_popup, gender_price, latest_version
     * (with its versionCode). Absent keys answer with no data.
     */
    public synchronized void putStartData(String key, Object data) {
        startData.put(key, data);
    }

    private void registerStart() {
        routes.put("/V1/ad/scene", query -> startData.get("ad_scene"));
        routes.put("/V1/ad/fyber/config", query -> startData.get("fyber_config"));
        // POST /V1/ad/fyber/reward {scene, requestId}: the gold of the scene's config; an unknown
        // scene is refused with code 1002
        routes.put("/V1/ad/fyber/reward", query -> {
            JSONObject config = (JSONObject) startData.get("fyber_config");
            JSONArray result = config == null ? new JSONArray() : config.getJSONArray("result");
            for (int i = 0; i < result.length(); i++) {
                if (String.valueOf(result.getJSONObject(i).get("scene")).equals(query.get("scene"))) {
                    return new JSONObject().put("gold", result.getJSONObject(i).optInt("gold"));
                }
            }
            return new ServerError(1002, "no fyber scene " + query.get("scene"));
        });
        routes.put("/V1/ad/bigshop/config", query -> startData.get("big_shop"));
        routes.put("/V1/ad/bigshop/reward", query -> {
            JSONObject bigShop = (JSONObject) startData.get("big_shop");
            boolean known = bigShop != null && String.valueOf(bigShop.opt("adId")).equals(query.get("adId"));
            return known ? new JSONObject().put("gold", bigShop.optInt("gold")) : new ServerError(1002, "no ad " + query.get("adId"));
        });
        routes.put("/V1/banner", query -> startData.get("banner"));
        // the latest version when the app's versionCode is older, else no data
        routes.put("/V1/app/version", query -> {
            JSONObject latest = (JSONObject) startData.get("latest_version");
            return latest != null && Long.parseLong(query.get("versionCode")) < latest.getLong("versionCode") ? latest : null;
        });
        routes.put("/sensitive/words", query -> new JSONObject().put("result", startData.getOrDefault("sensitive_words", new JSONArray())));
        routes.put("/V1/groupmatch/count", query -> startData.containsKey("group_match_count")
                ? new JSONObject().put("result", startData.get("group_match_count")) : null);
        routes.put("/V1/groupmatch/avatar", query -> new JSONObject().put("result", startData.getOrDefault("match_avatars", new JSONArray())));
        routes.put("/V1/award", query -> startData.get("award"));
        routes.put("/V1/exposure/users", query -> new JSONObject().put("result", startData.getOrDefault("exposure_users", 0)));
        routes.put("/V1/discount/first", query -> startData.get("first_discount"));
        // POST: the offer is claimed (its product and gold) and no longer offered
        routes.put("/V1/discount/first/claim", query -> {
            JSONObject offer = (JSONObject) startData.remove("first_discount");
            return offer == null ? new ServerError(1004, "no discount")
                    : new JSONObject().put("productId", offer.get("productId")).put("gold", offer.optInt("gold"));
        });
        // POST {timezone, ...}: the fields given change the held user, who is answered
        routes.put("/V1/user/update", query -> {
            JSONObject user = (JSONObject) startData.computeIfAbsent("user", k -> new JSONObject());
            for (Map.Entry<String, String> field : query.entrySet()) {
                user.put(field.getKey(), field.getValue());
            }
            return user;
        });
        // POST ?msgId=: a VIP mail's daily diamonds (vip_daily_gold), once per mail
        routes.put("/V1/vip/daily/reward", query -> {
            java.util.Set<String> claimed = (java.util.Set<String>) startData.computeIfAbsent("vip_claimed", k -> new java.util.HashSet<String>());
            return claimed.add(query.get("msgId")) ? new JSONObject().put("gold", startData.getOrDefault("vip_daily_gold", 0))
                    : new ServerError(1005, "already claimed");
        });
        routes.put("/V1/user/firebase", query -> startData.get("firebase_properties"));
        routes.put("/vip/discount/config", query -> startData.get("vip_discount_config"));
        routes.put("/vip/discount/popup", query -> startData.get("vip_discount_popup"));
        routes.put("/V1/match/gender/price", query -> startData.get("gender_price") != null
                ? new JSONObject().put("price", startData.get("gender_price")) : new ServerError(1003, "no price"));
    }

    /** A JSON object body's top-level fields join the query parameters. */
    private static void readJsonBody(byte[] body, Map<String, String> query) {
        if (body.length == 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                query.put(key, String.valueOf(json.get(key)));
            }
        } catch (JSONException ignored) {
            // not a JSON object: the endpoint reads the query only
        }
    }

    // ---- call ----
    private final Map<String, List<JSONObject>> liveUploads = new HashMap<>();
    private final Map<String, List<byte[]>> liveUploadBodies = new HashMap<>();

    /** The snapshots ("/live/image") or clips ("/live/record") uploaded so far: their fields. */
    public synchronized List<JSONObject> liveUploads(String path) {
        return new ArrayList<>(liveUploads.getOrDefault(path, new ArrayList<>()));
    }

    /** The bytes of each upload to the path, in the order they came. */
    public synchronized List<byte[]> liveUploadBodies(String path) {
        return new ArrayList<>(liveUploadBodies.getOrDefault(path, new ArrayList<>()));
    }

    private void registerCall() {
        // POST /live/image?roomId&otherUid&type&time (JPEG body) and POST /live/record?name&roomId&
        // otherUid&type&startSecond&endSecond (MP4 body): keeps the upload with its fields and
        // answers its number; an upload without a room or with an empty body is refused (1101).
        for (String path : new String[]{"/live/image", "/live/record"}) {
            routes.put(path, query -> {
                if (query.get("roomId") == null || body.length == 0) {
                    return new ServerError(1101, "no room or empty upload");
                }
                List<JSONObject> list = liveUploads.computeIfAbsent(path, k -> new ArrayList<>());
                list.add(new JSONObject(new HashMap<>(query)));
                liveUploadBodies.computeIfAbsent(path, k -> new ArrayList<>()).add(body);
                return new JSONObject().put("id", list.size());
            });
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
