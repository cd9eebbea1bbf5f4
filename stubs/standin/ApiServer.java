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
    private final Map<String, JSONObject> accounts = new HashMap<>();
    private final Map<Long, byte[]> avatars = new HashMap<>();
    private int bindingEmailReward;

    /** The user registered for the sign-in token, or null. */
    public synchronized JSONObject account(String token) {
        return accounts.get(token);
    }

    /** The avatar uploaded at the user's registration (empty when none was). */
    public synchronized byte[] avatar(long uid) {
        return avatars.get(uid);
    }

    /** The diamonds that new users are offered for binding an email. */
    public synchronized void setBindingEmailReward(int reward) {
        bindingEmailReward = reward;
    }

    private void registerAccountAndPay() {
        // POST /V1/user/register?accountType&token&name&birthday&gender (JPEG avatar body, may be
        // empty): makes the account's user; an account registered before gets 1202, a profile
        // without name or birthday or with a gender other than 0/1 gets 1201.
        routes.put("/V1/user/register", query -> {
            String token = query.get("token");
            if (accounts.containsKey(token)) {
                return new ServerError(1202, "account already registered");
            }
            String gender = query.get("gender");
            if (isEmpty(query.get("name")) || isEmpty(query.get("birthday")) || !("0".equals(gender) || "1".equals(gender))) {
                return new ServerError(1201, "incomplete profile");
            }
            long uid = 10001 + accounts.size();
            avatars.put(uid, body);
            JSONObject user = new JSONObject().put("uid", uid).put("nickname", query.get("name"))
                    .put("birthday", query.get("birthday")).put("gender", Integer.parseInt(gender))
                    .put("avatar", body.length > 0 ? url() + "avatar/" + uid + ".jpg" : "")
                    .put("accountType", Integer.parseInt(query.get("accountType")))
                    .put("bindingEmailReward", bindingEmailReward);
            accounts.put(token, user);
            return user;
        });
        registerFriends();
    }

    private final Map<Long, JSONObject> friends = new HashMap<>();
    private final List<Long> blocked = new ArrayList<>();
    private final List<JSONObject> reports = new ArrayList<>();

    /** Sets the signed-in user's relation to a user (type -1 none, 0 request sent, 1 friends). */
    public synchronized void setFriend(long friendUid, int type, int collect, int onlineNotification) throws JSONException {
        friends.put(friendUid, new JSONObject().put("friendUid", friendUid).put("type", type)
                .put("collect", collect).put("onlineNotification", onlineNotification));
    }

    /** The relation held for the user, or null. */
    public synchronized JSONObject friend(long friendUid) {
        return friends.get(friendUid);
    }

    public synchronized List<Long> blocked() {
        return new ArrayList<>(blocked);
    }

    /** The reports made so far: uid, reason and from. */
    public synchronized List<JSONObject> reports() {
        return new ArrayList<>(reports);
    }

    private void registerFriends() {
        // GET /V1/friend/relation?friendUid: the relation (type -1 when there is none).
        routes.put("/V1/friend/relation", query -> {
            long uid = Long.parseLong(query.get("friendUid"));
            JSONObject relation = friends.get(uid);
            return relation != null ? relation : new JSONObject().put("friendUid", uid).put("type", -1);
        });
        // POST /V1/friend/collect?friendUid&collect and /V1/friend/reminder?friendUid&reminder:
        // switch a friend's favourite or online reminder; 1301 when the user is no friend.
        routes.put("/V1/friend/collect", query -> switchFriend(query, "collect", "collect"));
        routes.put("/V1/friend/reminder", query -> switchFriend(query, "reminder", "onlineNotification"));
        // POST /V1/friend/delete?friendUid: ends the friendship; 1301 when there is none.
        routes.put("/V1/friend/delete", query -> {
            JSONObject relation = friends.get(Long.parseLong(query.get("friendUid")));
            if (relation == null || relation.getInt("type") < 0) {
                return new ServerError(1301, "not friends");
            }
            relation.put("type", -1).put("collect", 0).put("onlineNotification", 0);
            return new JSONObject();
        });
        // POST /V1/user/block?uid: blocks the user, which also ends a friendship.
        routes.put("/V1/user/block", query -> {
            long uid = Long.parseLong(query.get("uid"));
            if (!blocked.contains(uid)) {
                blocked.add(uid);
            }
            friends.remove(uid);
            return new JSONObject();
        });
        // POST /V1/user/report?uid&reason&from: keeps the report; 1401 without a reason.
        routes.put("/V1/user/report", query -> {
            if (isEmpty(query.get("reason"))) {
                return new ServerError(1401, "no reason");
            }
            reports.add(new JSONObject(new HashMap<>(query)));
            return new JSONObject();
        });
    }

    private Object switchFriend(Map<String, String> query, String param, String field) throws JSONException {
        JSONObject relation = friends.get(Long.parseLong(query.get("friendUid")));
        if (relation == null || relation.getInt("type") != 1) {
            return new ServerError(1301, "not friends");
        }
        relation.put(field, Integer.parseInt(query.get(param)));
        return new JSONObject();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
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
