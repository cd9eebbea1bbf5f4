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
        registerHomeMatch();
        registerAccountAndPay();
        registerGif();
        registerStart();
        registerCall();
        registerIm();
        registerNotify();
        registerImUi();
        registerDeveloper();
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

    private final List<byte[]> momentFiles = new ArrayList<>();
    private final List<JSONObject> moments = new ArrayList<>();

    /** The moments published: content, tagId, files (their URLs) and comments (content each). */
    public synchronized List<JSONObject> moments() {
        return new ArrayList<>(moments);
    }

    /** The bytes of an uploaded moment file, by its URL. */
    public synchronized byte[] momentFile(String url) {
        return momentFiles.get(Integer.parseInt(url.substring(url.lastIndexOf('/') + 1)));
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
        // POST /moments/upload?type= (the file as body): keeps the file, answers its URL; 1501 when empty.
        routes.put("/moments/upload", query -> {
            if (body.length == 0) {
                return new ServerError(1501, "empty file");
            }
            momentFiles.add(body);
            return url() + "moments/file/" + (momentFiles.size() - 1);
        });
        // POST /moments/publish?content=&tagId=&files=url,url: keeps the moment, answers its id.
        routes.put("/moments/publish", query -> {
            String files = query.getOrDefault("files", "");
            moments.add(new JSONObject().put("content", query.getOrDefault("content", "")).put("tagId", Long.parseLong(query.get("tagId")))
                    .put("files", new JSONArray(files.isEmpty() ? new ArrayList<>() : List.of(files.split(",")))).put("comments", new JSONArray()));
            return moments.size();
        });
        // POST /moments/comment?momentId=&parentId=&content=: the new comment; 1502 for an unknown
        // moment or an empty comment.
        routes.put("/moments/comment", query -> {
            int id = Integer.parseInt(query.get("momentId"));
            String content = query.getOrDefault("content", "");
            if (id < 1 || id > moments.size() || content.trim().isEmpty()) {
                return new ServerError(1502, "no such moment or empty comment");
            }
            JSONArray comments = moments.get(id - 1).getJSONArray("comments");
            comments.put(content);
            return new JSONObject().put("id", comments.length()).put("content", content);
        });
    }

    // ---- feeds ----
    static final int DREAM_LOVER_PAGE_SIZE = 10;
    static final int FAIRY_BOARD_PAGE_SIZE = 20;
    static final int DREAM_LOVER_UNLOCKS = 3;
    private final Map<Integer, List<JSONObject>> dreamLovers = new HashMap<>();
    private final List<Long> unlocked = new ArrayList<>();
    private final List<JSONObject> fairyBoard = new ArrayList<>();
    private final List<JSONObject> dailyTasks = new ArrayList<>();
    private final List<JSONObject> exposures = new ArrayList<>();

    /** Adds a user to the DreamLover feed of one style. */
    public synchronized void addDreamLover(int style, long uid, String video, int onlineStatus) throws JSONException {
        dreamLovers.computeIfAbsent(style, k -> new ArrayList<>())
                .add(new JSONObject().put("uid", uid).put("video", video).put("onlineStatus", onlineStatus));
    }

    /** Adds an anchor to the fairy board: its language and region tabs, the hot tab if hot. */
    public synchronized void addFairyBoard(long uid, String name, String language, String region, boolean hot, String videoUrl) throws JSONException {
        fairyBoard.add(new JSONObject().put("uid", uid).put("username", name).put("language", language)
                .put("region", region).put("hot", hot).put("videoUrl", videoUrl));
    }

    /** Gives the user a daily task of the type (taskType 1: check-in) in the given state. */
    public synchronized void addDailyTask(int taskType, int completedProgress, int receiveAward) throws JSONException {
        dailyTasks.add(new JSONObject().put("taskType", taskType).put("taskOptionDtoList", new JSONArray()
                .put(new JSONObject().put("completedProgress", completedProgress).put("receiveAward", receiveAward))));
    }

    /** The feed exposure reports received, each as the app sent it. */
    public synchronized List<JSONObject> exposures() {
        return new ArrayList<>(exposures);
    }

    private void registerFeeds() {
        // GET /V1/dreamlover/list?page=P&style=S: page P (1-based, 10 a page) of the style's feed,
        // the offset after it and the unlocks left; a page below 1 is refused with code 1001.
        routes.put("/V1/dreamlover/list", query -> {
            int page = Integer.parseInt(query.get("page"));
            if (page < 1) {
                return new ServerError(1001, "invalid page " + page);
            }
            List<JSONObject> users = dreamLovers.getOrDefault(Integer.parseInt(query.get("style")), new ArrayList<>());
            int end = Math.min(users.size(), page * DREAM_LOVER_PAGE_SIZE);
            JSONObject data = page(users, (page - 1) * DREAM_LOVER_PAGE_SIZE, end, "list");
            int pages = (users.size() + DREAM_LOVER_PAGE_SIZE - 1) / DREAM_LOVER_PAGE_SIZE;
            return data.put("current", page).put("pages", pages).put("offset", end)
                    .put("lockCount", DREAM_LOVER_UNLOCKS - unlocked.size());
        });
        // POST /V1/dreamlover/unlock?uid=U: unlocks a feed user; 1002 for an unknown user, 20010
        // once three users are unlocked.
        routes.put("/V1/dreamlover/unlock", query -> {
            long uid = Long.parseLong(query.get("uid"));
            boolean known = dreamLovers.values().stream().flatMap(List::stream).anyMatch(u -> u.optLong("uid") == uid);
            if (!known) {
                return new ServerError(1002, "no such user " + uid);
            }
            if (!unlocked.contains(uid)) {
                if (unlocked.size() >= DREAM_LOVER_UNLOCKS) {
                    return new ServerError(20010, "unlock limit reached");
                }
                unlocked.add(uid);
            }
            return new JSONObject().put("uid", uid);
        });
        // GET /V1/fairyboard/hot?current=C&pageType=T and /V1/fairyboard/list?...&language=L&region=R:
        // page C (20 a page) of the hot anchors or of a language's (and region's, if given) anchors;
        // pageType VIDEO lists only anchors with a video.
        routes.put("/V1/fairyboard/hot", query -> fairyBoardPage(query, a -> a.optBoolean("hot")));
        routes.put("/V1/fairyboard/list", query -> fairyBoardPage(query, a -> a.optString("language").equals(query.get("language"))
                && (query.getOrDefault("region", "").isEmpty() || a.optString("region").equals(query.get("region")))));
        // GET /V1/task/daily?uid=U: the user's daily tasks; 1003 while the user has none.
        routes.put("/V1/task/daily", query -> dailyTasks.isEmpty() ? new ServerError(1003, "no daily task")
                : new JSONObject().put("dailyTaskOptionDtoList", new JSONArray(dailyTasks)));
        // GET /V1/heartmatch/count: the heart matches left today.
        routes.put("/V1/heartmatch/count", query -> new JSONObject().put("limit", heartMatchesLeft()));
        // POST /V1/feed/exposure?data=JSON: keeps the report.
        routes.put("/V1/feed/exposure", query -> {
            exposures.add(new JSONObject(query.get("data")));
            return JSONObject.NULL;
        });
    }

    private Object fairyBoardPage(Map<String, String> query, java.util.function.Predicate<JSONObject> tab) throws JSONException {
        int current = Integer.parseInt(query.get("current"));
        List<JSONObject> anchors = new ArrayList<>();
        for (JSONObject anchor : fairyBoard) {
            if (tab.test(anchor) && (!"VIDEO".equals(query.get("pageType")) || anchor.has("videoUrl"))) {
                anchors.add(anchor);
            }
        }
        int end = Math.min(anchors.size(), current * FAIRY_BOARD_PAGE_SIZE);
        int pages = (anchors.size() + FAIRY_BOARD_PAGE_SIZE - 1) / FAIRY_BOARD_PAGE_SIZE;
        return page(anchors, (current - 1) * FAIRY_BOARD_PAGE_SIZE, end, "records")
                .put("current", current).put("size", FAIRY_BOARD_PAGE_SIZE).put("pages", pages);
    }

    private static JSONObject page(List<JSONObject> items, int from, int to, String name) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = Math.max(0, from); i < to; i++) {
            list.put(items.get(i));
        }
        return new JSONObject().put(name, list);
    }

    // ---- home page's matches (feeds) ----
    private final List<JSONObject> matchUsers = new ArrayList<>();
    private int matchTurn;
    private int heartMatchLimit = 10;
    /** Heart matches handed out, by day. */
    private final Map<java.time.LocalDate, Integer> heartMatchesUsed = new HashMap<>();

    /** The heart matches a user may have a day (10 unless set). */
    public synchronized void setHeartMatchLimit(int limit) {
        heartMatchLimit = limit;
    }

    private int heartMatchesLeft() {
        return Math.max(0, heartMatchLimit - heartMatchesUsed.getOrDefault(java.time.LocalDate.now(), 0));
    }

    /** Adds a user the home page's matches meet: random match (in turn), heart match and card. */
    public synchronized void addMatchUser(long uid, String name, String video) throws JSONException {
        matchUsers.add(new JSONObject().put("uid", uid).put("name", name).put("video", video));
    }

    private void registerHomeMatch() {
        // GET /V1/match/random?uid=U: the next user in turn, met in a new room that U sponsors;
        // 1501 while there is no one to meet.
        routes.put("/V1/match/random", query -> {
            if (matchUsers.isEmpty()) {
                return new ServerError(1501, "no one to match");
            }
            JSONObject user = matchUsers.get(matchTurn++ % matchUsers.size());
            return new JSONObject().put("matchedUid", user.get("uid")).put("nickname", user.get("name"))
                    .put("video", user.opt("video")).put("roomId", "r" + user.get("uid") + "-" + matchTurn)
                    .put("sponsorUid", Long.parseLong(query.get("uid"))).put("userType", 2);
        });
        // GET /V1/heartmatch/list and /V1/card/users: the users as heart matches (no more than are
        // left today, each counted against the day's limit) and as cards.
        routes.put("/V1/heartmatch/list", query -> {
            List<JSONObject> matches = matchUsers.subList(0, Math.min(matchUsers.size(), heartMatchesLeft()));
            heartMatchesUsed.merge(java.time.LocalDate.now(), matches.size(), Integer::sum);
            return new JSONArray(matches);
        });
        routes.put("/V1/card/users", query -> new JSONObject().put("records", new JSONArray(matchUsers)));
    }

    // ---- account and pay ----
    private int balance;
    /** Diamonds a product credits, by product id. */
    private final Map<String, Integer> productDiamonds = new HashMap<>();
    private final List<JSONObject> discountOffers = new ArrayList<>();
    private long discountCountDown;
    private final java.util.Set<String> creditedTokens = new java.util.HashSet<>();
    private int payOrders;

    /** The user's diamond balance as the server keeps it. */
    public synchronized void setBalance(int diamonds) {
        balance = diamonds;
    }

    public synchronized int balance() {
        return balance;
    }

    /** Takes diamonds from the balance when uid is the signed-in user (the held "user"), as a relayed gift costs. */
    public synchronized void charge(long uid, int diamonds) {
        JSONObject user = (JSONObject) startData.get("user");
        if (user != null && user.optLong("uid") == uid) {
            balance -= diamonds;
        }
    }

    /**
     * Puts a limited offer on sale (a shop product: productChannels, gold, maxExtraGold, prices,
     * position); buying it credits gold + maxExtraGold. The offers last countDown ms.
     */
    public synchronized void addDiscountOffer(JSONObject product, long countDown) throws JSONException {
        discountOffers.add(product);
        discountCountDown = countDown;
        JSONArray channels = product.getJSONArray("productChannels");
        for (int i = 0; i < channels.length(); i++) {
            productDiamonds.put(channels.getJSONObject(i).getString("platformProductId"),
                    product.optInt("gold") + product.optInt("maxExtraGold"));
        }
    }

    /** Free-diamond awards on offer: id to diamonds. */
    private final Map<Long, Integer> awards = new HashMap<>();
    private final java.util.Set<Long> claimedAwards = new java.util.HashSet<>();
    private final Map<Long, Integer> awardShows = new HashMap<>();
    private int awardDailyLimit = Integer.MAX_VALUE;

    /** Offers a free-diamond award. */
    public synchronized void offerAward(long id, int diamonds) {
        awards.put(id, diamonds);
    }

    /** How many awards a day can be claimed. */
    public synchronized void setAwardDailyLimit(int limit) {
        awardDailyLimit = limit;
    }

    /** How often the app reported the award shown. */
    public synchronized int awardShows(long id) {
        return awardShows.getOrDefault(id, 0);
    }

    private final List<JSONObject> goldProducts = new ArrayList<>();
    private int chargeChatPrice;
    /** Friend requests sent, as "uid:type". */
    private final List<String> friendRequests = new ArrayList<>();

    /** Puts a diamond product in the shop; buying it credits gold + maxExtraGold. */
    public synchronized void addGoldProduct(JSONObject product) throws JSONException {
        goldProducts.add(product);
        JSONArray channels = product.getJSONArray("productChannels");
        for (int i = 0; i < channels.length(); i++) {
            productDiamonds.put(channels.getJSONObject(i).getString("platformProductId"),
                    product.optInt("gold") + product.optInt("maxExtraGold"));
        }
    }

    /** Diamonds a paid friend request (or chat) costs. */
    public synchronized void setChargeChatPrice(int price) {
        chargeChatPrice = price;
    }

    public synchronized List<String> friendRequests() {
        return new ArrayList<>(friendRequests);
    }

    private void registerAccountAndPay() {
        // GET /V1/shop/gold: the diamond products of the shop.
        routes.put("/V1/shop/gold", query -> new JSONArray(goldProducts));
        // POST /V1/friend/add?uid=&type=&source=&from=: a friend request; type 1 is paid and takes
        // the charge price from the balance, or is refused with code 4001 when it is short. A paid
        // request or an agreement (source 1) makes friends (friendStatus 1), else it waits (2).
        routes.put("/V1/friend/add", query -> {
            int type = Integer.parseInt(query.get("type"));
            if (type == 1 && balance < chargeChatPrice) {
                return new ServerError(4001, "not enough diamonds");
            }
            if (type == 1) {
                balance -= chargeChatPrice;
            }
            friendRequests.add(query.get("uid") + ":" + type);
            boolean friends = type == 1 || "1".equals(query.get("source"));
            return new JSONObject().put("friendStatus", friends ? 1 : 2).put("balance", balance);
        });
        // POST /V1/award/show?id=: the app showed the award.
        routes.put("/V1/award/show", query -> {
            awardShows.merge(Long.parseLong(query.get("id")), 1, Integer::sum);
            return new JSONObject();
        });
        // POST /V1/award/receive?id=&ad=0|1: credits the award (doubled with ad=1) once; code
        // 20005 when it was claimed already (or was never offered), 20006 past the daily limit.
        routes.put("/V1/award/receive", query -> {
            long id = Long.parseLong(query.get("id"));
            if (!awards.containsKey(id) || claimedAwards.contains(id)) {
                return new ServerError(20005, "award already claimed");
            }
            if (claimedAwards.size() >= awardDailyLimit) {
                return new ServerError(20006, "daily award limit reached");
            }
            claimedAwards.add(id);
            balance += awards.get(id) * ("1".equals(query.get("ad")) ? 2 : 1);
            return new JSONObject().put("balance", balance);
        });
        // GET /V1/shop/discount: the limited offers and the time they have left (ms).
        routes.put("/V1/shop/discount", query -> new JSONObject().put("list", new JSONArray(discountOffers))
                .put("countDown", discountCountDown));
        // POST /V1/pay/google?productId=&purchaseToken=: credits a Play purchase once, after Play
        // confirms that the token sold that product; else code 3001 (not verified) or 3002 (used).
        // The VIP-discount popup's product gives the held user a month of VIP.
        routes.put("/V1/pay/google", query -> {
            String productId = query.get("productId");
            String token = query.get("purchaseToken");
            JSONObject vipOffer = (JSONObject) startData.get("vip_discount_popup");
            boolean vip = vipOffer != null && productId.equals(vipOffer.optString("productId"));
            if (!vip && !productDiamonds.containsKey(productId) || !productId.equals(unnamed.PlayBillingClient.playStore.productOf(token))) {
                return new ServerError(3001, "purchase not verified");
            }
            if (!creditedTokens.add(token)) {
                return new ServerError(3002, "purchase already credited");
            }
            if (vip) {
                long now = System.currentTimeMillis();
                startData.put("vip", new JSONObject().put("startTime", now).put("expireTime", now + 30L * 24 * 3600_000));
                if (startData.get("user") instanceof JSONObject) {
                    ((JSONObject) startData.get("user")).put("isVip", 1);
                }
            } else {
                balance += productDiamonds.get(productId);
            }
            return new JSONObject().put("balance", balance);
        });
        // POST /V1/pay/order?productId=&channel=: an order for another channel, paid on its page.
        routes.put("/V1/pay/order", query -> {
            if (!productDiamonds.containsKey(query.get("productId"))) {
                return new ServerError(3003, "no such product");
            }
            return new JSONObject().put("payUrl", url() + "pay/page?order=" + (++payOrders) + "&channel=" + query.get("channel"));
        });
        registerAccount();
    }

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

    private final Map<String, String> emailCodes = new HashMap<>();
    private final java.util.Random random = new java.util.Random();

    /** The code last sent to the address and not yet used, or null. */
    public synchronized String emailCode(String email) {
        return emailCodes.get(email);
    }

    /** The diamonds that new users are offered for binding an email. */
    public synchronized void setBindingEmailReward(int reward) {
        bindingEmailReward = reward;
    }

    /** Makes the user the signed-in one (the held "user"), answered with the balance. */
    private JSONObject signIn(JSONObject user) throws JSONException {
        startData.put("user", user);
        return new JSONObject(user.toString()).put("balance", balance);
    }

    /** The account's endpoints (sign-up, friends, block, report), part of registerAccountAndPay. */
    private void registerAccount() {
        // POST /V1/user/register?accountType&token&name&birthday&gender (JPEG avatar body, may be
        // empty): makes the account's user, now the signed-in one, answered with the balance; an
        // account registered before gets 1202, a profile without name or birthday or with a gender
        // other than 0/1 gets 1201.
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
            return signIn(user);
        });
        // POST /V1/user/email/code?email: a new 6-digit code for the address (see emailCode); 1203 for
        // a malformed address.
        routes.put("/V1/user/email/code", query -> {
            String email = query.get("email");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return new ServerError(1203, "invalid email address");
            }
            emailCodes.put(email, String.format("%06d", random.nextInt(1_000_000)));
            return new JSONObject();
        });
        // POST /V1/user/login?accountType&token[&code]: the account's user, now the signed-in one,
        // with the balance. An email account (type 4, the address as token) needs the last code sent
        // to it (1204 otherwise, and a code is used once); an account never registered gets 1205.
        routes.put("/V1/user/login", query -> {
            String token = query.get("token");
            if ("4".equals(query.get("accountType"))) {
                String code = emailCodes.get(token);
                if (code == null || !code.equals(query.get("code"))) {
                    return new ServerError(1204, "wrong verification code");
                }
                emailCodes.remove(token);
            }
            JSONObject user = accounts.get(token);
            return user != null ? signIn(user) : new ServerError(1205, "no account");
        });
        // GET /V1/user/info: the signed-in user (the one signed up or in last, or the held "user" of
        // putStartData) with the balance and the VIP period (start data "vip"); 1203 while no user is held.
        routes.put("/V1/user/info", query -> !startData.containsKey("user") ? new ServerError(1203, "no user")
                : new JSONObject(startData.get("user").toString()).put("balance", balance).put("vip", startData.get("vip")));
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

    // ---- start ----
    private final Map<String, Object> startData = new HashMap<>();

    /**
     * Data the start's endpoints answer with, by key: ad_scene, fyber_config (result list, each
     * with scene, type, rewardCount and the reward's gold), big_shop, banner, sensitive_words,
     * group_match_count, match_avatars, award, exposure_users, first_discount,
     * firebase_properties, vip_discount_config, vip_discount_popup, gender_price, latest_version
     * (with its versionCode), user_config, app_config. Absent keys answer with no data.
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
        routes.put("/V1/user/config", query -> startData.get("user_config"));
        routes.put("/V1/app/config", query -> startData.get("app_config"));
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
        // GET /V1/live/price?type=1&uid=U&source=S: the price a minute of calling U (type 1), as
        // set by setCallPrice; a user without a price has none.
        routes.put("/V1/live/price", query -> {
            JSONArray result = new JSONArray();
            Integer price = callPrices.get(Long.parseLong(query.get("uid")));
            if (price != null) {
                result.put(new JSONObject().put("type", 1).put("value", price));
            }
            return new JSONObject().put("result", result);
        });
        // GET /V1/live/config?roomId=R&otherUid=U: the live-video checks set for room R (no data if none).
        routes.put("/V1/live/config", query -> liveVideoConfigs.get(query.get("roomId")));
        // POST /V1/live/call/start {requestTime, roomId}: the room's billing start, fixed by its first request.
        routes.put("/V1/live/call/start", query -> {
            String roomId = bodyJson().getString("roomId");
            long start = callStarts.computeIfAbsent(roomId, k -> System.currentTimeMillis());
            return new JSONObject().put("startTime", start).put("roomId", roomId);
        });
        // POST /V3/live/match/pc and /V3/live/super/friend {roomId}: turn the room's call into a paid or
        // friend call at transformPrice: code 20000 while the peer of the room is busy, 1102 when the
        // user's balance (setBalance) is below the price; else the price is taken from it.
        for (String path : new String[]{"/V3/live/match/pc", "/V3/live/super/friend"}) {
            routes.put(path, query -> {
                String roomId = bodyJson().getString("roomId");
                if (busyRooms.contains(roomId)) {
                    return new ServerError(20000, "peer busy");
                }
                if (balance < transformPrice) {
                    return new ServerError(1102, "insufficient balance");
                }
                balance -= transformPrice;
                transforms.add(path + " " + roomId);
                return new JSONObject().put("roomId", roomId).put("price", transformPrice);
            });
        }
        // POST /V1/live/guide/report {showed, roomId}: kept.
        routes.put("/V1/live/guide/report", query -> {
            guideReports.add(bodyJson());
            return new JSONObject();
        });
    }

    private final Map<Long, Integer> callPrices = new HashMap<>();
    private final Map<String, JSONObject> liveVideoConfigs = new HashMap<>();
    private final Map<String, Long> callStarts = new HashMap<>();
    private final java.util.Set<String> busyRooms = new java.util.HashSet<>();
    private int transformPrice;
    /** The calls turned into paid or friend calls ("path roomId"), and the guide reports. */
    public final List<String> transforms = new ArrayList<>();
    public final List<JSONObject> guideReports = new ArrayList<>();

    public synchronized void setCallPrice(long uid, int price) {
        callPrices.put(uid, price);
    }

    public synchronized void setFriendRelation(long uid, int type) throws JSONException {
        setFriend(uid, type, 0, 0);
    }

    public synchronized void setLiveVideoConfig(String roomId, JSONObject config) {
        liveVideoConfigs.put(roomId, config);
    }

    public synchronized void setBusyRoom(String roomId) {
        busyRooms.add(roomId);
    }

    /** The price of turning a call into a paid or friend call (taken from the pay section's balance). */
    public synchronized void setTransformPrice(int transformPrice) {
        this.transformPrice = transformPrice;
    }

    private JSONObject bodyJson() throws JSONException {
        return new JSONObject(new String(body, StandardCharsets.UTF_8));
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

    /** How many translations each user may have; the translation service refuses beyond. */
    private int translateLimit = Integer.MAX_VALUE;
    private int translations;
    private int imFiles;

    public synchronized void setTranslateLimit(int limit) {
        translateLimit = limit;
    }

    private void registerImUi() {
        // GET /V1/translate?text&target: the text "translated" (as [target] text), or
        // limitReached once the translations are used up.
        routes.put("/V1/translate", query -> {
            if (translations >= translateLimit) {
                return new JSONObject().put("limitReached", true);
            }
            translations++;
            return new JSONObject().put("text", "[" + query.get("target") + "] " + query.get("text"));
        });
        // GET /V1/gift/list: the gifts on sale.
        routes.put("/V1/gift/list", query -> new JSONObject().put("list", new JSONArray(gifts)));
        // GET /V1/gift/shop: the diamond and VIP products of the gift panel's shop page.
        routes.put("/V1/gift/shop", query -> new JSONObject().put("list", new JSONArray(shopProducts))
                .put("vipList", new JSONArray(vipProducts)));
        // POST /V1/im/file (the file as the body): keeps it, serves it at /im/file/N and answers that
        // URL; an empty body is refused (1501).
        routes.put("/V1/im/file", query -> {
            if (body.length == 0) {
                return new ServerError(1501, "empty file");
            }
            byte[] file = body;
            String path = "/im/file/" + (++imFiles);
            routes.put(path, q -> file);
            return url() + path.substring(1);
        });
    }

    private static void replyFile(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- notify ----
    private final JSONArray pushRules = new JSONArray();
    private final JSONArray pushAnchors = new JSONArray();
    private final Map<Long, JSONObject> pushUsers = new HashMap<>();
    private JSONObject pushDiamond;
    private JSONObject pushSlot;

    /** Adds a push rule (ruleType, onlineConfigs, backOnlineConfigs, actions). */
    public synchronized void addPushRule(JSONObject rule) {
        pushRules.put(rule);
    }

    /** Adds an anchor that the push dialogs may show. */
    public synchronized void addPushAnchor(JSONObject anchor) {
        pushAnchors.put(anchor);
    }

    /** Adds a user whose profile the push dialogs may ask for. */
    public synchronized void addPushUser(JSONObject user) throws JSONException {
        pushUsers.put(user.getLong("uid"), user);
    }

    /** The diamond offer and the slot-machine gift that the push dialogs show; null for none. */
    public synchronized void setPushOffers(JSONObject diamond, JSONObject slot) {
        pushDiamond = diamond;
        pushSlot = slot;
    }

    private void registerNotify() {
        // GET /V1/push/config: the push rules; GET /V1/push/anchors?type=T: the anchors it holds, for a
        // push dialog of any type T; GET /V1/push/user?uid=U: a profile (1202 for an unknown user);
        // GET /V1/push/diamond and /V1/push/slot: the offers (1201 when there is none).
        routes.put("/V1/push/config", query -> new JSONObject().put("result", pushRules));
        routes.put("/V1/push/anchors", query -> new JSONObject().put("records", pushAnchors));
        routes.put("/V1/push/user", query -> {
            JSONObject user = pushUsers.get(Long.parseLong(query.get("uid")));
            return user != null ? user : new ServerError(1202, "no such user");
        });
        routes.put("/V1/push/diamond", query -> pushDiamond != null ? pushDiamond : new ServerError(1201, "no offer"));
        routes.put("/V1/push/slot", query -> pushSlot != null ? pushSlot : new ServerError(1201, "no offer"));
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

    // ---- im ----
    private final List<String> imServers = new ArrayList<>();

    /** Adds an IM server ("host:port") to the list the IM API gives. */
    public synchronized void addImServer(String host) {
        imServers.add(host);
    }

    private void registerIm() {
        // GET /V1/im/servers?uid=U: the IM servers for user U (an empty list while none are set);
        // no uid is refused with code 1001.
        routes.put("/V1/im/servers", query -> {
            if (query.get("uid") == null) {
                return new ServerError(1001, "uid missing");
            }
            return new JSONObject().put("servers", new JSONArray(imServers));
        });
    }

    // ---- developer ----
    /** How far the server's clock runs ahead of this machine's, in ms. */
    private long clockSkew;

    public synchronized void setClockSkew(long skew) {
        clockSkew = skew;
    }

    private void registerDeveloper() {
        // GET /V1/server/time: the server's clock in ms since the epoch.
        routes.put("/V1/server/time", query -> System.currentTimeMillis() + clockSkew);
    }
}
