package unnamed;

import com.ap.android.trunk.core.bridge.Compressor;
import com.zalreto.android.tracking.sdk.core.APCore;
import com.zalreto.android.tracking.sdk.core.config.Config;
import com.zalreto.android.tracking.sdk.core.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The ads SDK's event tracker: events are queued in EventDatabase, one table per event kind, and
 * once start() has run they are sent gzip'ed to the tracking server and dropped from the queue
 * when it has taken them.
 */
public class EventTracker {
    static final String EVENT_TABLE = "ap_event";
    static final String ERROR_TABLE = "ap_error_event";
    private static final int BATCH = 50;

    private static volatile EventTracker instance;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private EventDatabase database;
    private volatile boolean started;
    /** Tables with a batch on its way; touched on the worker only. */
    private final Set<String> sending = new HashSet<>();

    public static EventTracker getInstance() {
        if (instance == null) {
            synchronized (EventTracker.class) {
                if (instance == null) {
                    instance = new EventTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Queues one event; with sendNow it is sent at once if the tracker is started.
     */
    public void onEvent(String sessionId, int eventCode, String content, long timestamp, boolean sendNow) {
        queue(EVENT_TABLE, sessionId, eventCode, content, timestamp, sendNow);
    }

    /**
     * An app event (not an SDK one), handed to the analytics event center.
     */
    public void sendEvent(String eventName) {
        EventCenter.getInstance().sendEvent(eventName);
    }

    public void sendEvent(String eventName, Map<String, Object> params) {
        EventCenter.getInstance().sendEvent(eventName, new JSONObject(params));
    }

    /**
     * Sends what is queued, and from now on each event sent at once.
     */
    public void start() {
        started = true;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                send(EVENT_TABLE);
                send(ERROR_TABLE);
            }
        });
    }

    void queue(final String table, String sessionId, int eventCode, String content, long timestamp, final boolean sendNow) {
        final JSONObject event = new JSONObject();
        final String uuid = UUID.randomUUID().toString();
        try {
            event.put("uuid", uuid).put("session_id", sessionId).put("app_id", APCore.getAppID())
                    .put("event", eventCode).put("content", content).put("timestamp", timestamp);
        } catch (JSONException e) {
            LogUtils.w("EventTracker", "bad event", e);
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                EventDatabase db = database();
                db.createTableIfNotExist(table);
                db.insertEvent(table, uuid, event.toString());
                if (started && sendNow) {
                    send(table);
                }
            }
        });
    }

    private EventDatabase database() {
        if (database == null) {
            File file = APCore.getContext().getDatabasePath("ap_event.db");
            file.getParentFile().mkdirs();
            database = EventDatabase.init(file.getPath());
            database.open();
        }
        return database;
    }

    /**
     * Runs on the worker: posts up to BATCH queued events of the table, unless a batch of it is on
     * its way, and, when the server has taken it, deletes it and sends the next.
     */
    private void send(final String table) {
        LinkedList<EventRecord> records = database().queryEvents(table, Integer.MAX_VALUE, BATCH);
        if (records.isEmpty() || !sending.add(table)) {
            return;
        }
        final String[] uuids = new String[records.size()];
        JSONArray events = new JSONArray();
        try {
            for (int i = 0; i < uuids.length; i++) {
                uuids[i] = records.get(i).getUuid();
                events.put(new JSONObject(records.get(i).getContent()));
            }
            byte[] body = Compressor.compress(new JSONObject().put("table", table).put("events", events)
                    .toString().getBytes(StandardCharsets.UTF_8));
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            headers.put("Content-Encoding", "gzip");
            ApHttpHelper.request(Config.getTrackUrl(), body, headers, 30000, false, new HttpCallback() {
                @Override
                public void before() {
                }

                @Override
                public void success(byte[] data) {
                    worker.execute(new Runnable() {
                        @Override
                        public void run() {
                            database().deleteEvents(table, uuids);
                            sending.remove(table);
                            send(table);
                        }
                    });
                }

                @Override
                public void fail(int code, String msg) {
                    LogUtils.w("EventTracker", "send failed, events stay queued: " + code);
                    worker.execute(new Runnable() {
                        @Override
                        public void run() {
                            sending.remove(table);
                        }
                    });
                }

                @Override
                public void after() {
                }
            });
        } catch (JSONException e) {
            sending.remove(table);
            LogUtils.w("EventTracker", "bad queued event", e);
        }
    }

    // ---- pay events ----
    private static void sendPayEvent(String eventName, Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        getInstance().sendEvent(eventName, params);
    }

    private static String productIds(java.util.List<com.fennevo.live.data.source.http.response.ShopProductInfo> products) {
        StringBuilder ids = new StringBuilder();
        for (com.fennevo.live.data.source.http.response.ShopProductInfo product : products) {
            if (!product.getProductChannels().isEmpty()) {
                ids.append(ids.length() > 0 ? "," : "").append(product.getProductChannels().get(0).getPlatformProductId());
            }
        }
        return ids.toString();
    }

    /** The limited offer of this product was shown. */
    public static void diamondLimitedTimeShowEvent(String productId) {
        sendPayEvent("diamond_limited_time_show", "product_id", productId);
    }

    /** The limited offer was closed with its close button. */
    public static void diamondLimitedTimeCloseEvent(String productId) {
        sendPayEvent("diamond_limited_time_close", "product_id", productId);
    }

    /** Buy was tapped on the limited offer. */
    public static void diamondLimitedPayEvent(String productId, String page, String from) {
        sendPayEvent("diamond_limited_pay", "product_id", productId, "page", page, "from", from);
    }

    /** The limited offer's window went away with these products. */
    public static void diamondLimitedCloseEvent(java.util.List<com.fennevo.live.data.source.http.response.ShopProductInfo> products, String page, String from) {
        sendPayEvent("diamond_limited_close", "product_ids", productIds(products), "page", page, "from", from);
    }

    /** Diamond products were shown: kind, page, where from, and whether a video was shown. */
    public static void diamondShowEvent(java.util.List<com.fennevo.live.data.source.http.response.ShopProductInfo> products, int kind, String page, int from, String video) {
        sendPayEvent("diamond_show", "product_ids", productIds(products), "kind", kind, "page", page, "from", from, "video", video);
    }

    /** A window showing diamond products was closed. */
    public static void diamondWindowCloseEvent(java.util.List<com.fennevo.live.data.source.http.response.ShopProductInfo> products, int page, int from) {
        sendPayEvent("diamond_window_close", "product_ids", productIds(products), "page", page, "from", from);
    }

    /** The gift panel's shop page showed its products. */
    public static void diamondShowEvent(java.util.List<com.android.im.http.model.IMGiftShopBean> beans, int kind, int page, int from, String label, String video) {
        sendPayEvent("diamond_show", "product_ids", productIds(shopProducts(beans)), "kind", kind, "page", page, "from", from, "label", label, "video", video);
    }

    /** A VIP product was tapped: its package, months, page, whether discounted, and its prices. */
    public static void vipItemClickEvent(int packageId, int subTime, int page, int discount, double originalPrice, double price) {
        sendPayEvent("vip_item_click", "package_id", packageId, "sub_time", subTime, "page", page, "discount", discount,
                "original_price", originalPrice, "price", price);
    }

    /** A diamond product was tapped: from, package, page, source, pay type (0 at once, 1 channel choice). */
    public static void diamondItemClickEvent(int from, String packageId, int page, String source, String payType, String discount) {
        sendPayEvent("diamond_item_click", "from", from, "package_id", packageId, "page", page, "source", source,
                "pay_type", payType, "discount", discount);
    }

    /** The gift panel's shop page was closed. */
    public static void diamondWindowCloseEventIM(java.util.List<com.android.im.http.model.IMGiftShopBean> beans, int page, int from) {
        diamondWindowCloseEvent(shopProducts(beans), page, from);
    }

    private static java.util.List<com.fennevo.live.data.source.http.response.ShopProductInfo> shopProducts(java.util.List<com.android.im.http.model.IMGiftShopBean> beans) {
        java.util.List<com.fennevo.live.data.source.http.response.ShopProductInfo> products = new java.util.ArrayList<>();
        for (com.android.im.http.model.IMGiftShopBean bean : beans) {
            products.add((com.fennevo.live.data.source.http.response.ShopProductInfo) bean.organicData);
        }
        return products;
    }

    /** A limited-time popup of this style was shown on the page. */
    public static void limitedTimePopShowEvent(String style, int page) {
        sendPayEvent("limited_time_pop_show", "style", style, "page", page);
    }

    /** A limited-time popup was tapped: action "0" close, "1" buy. */
    public static void limitedTimePopClickEvent(String style, String action, int page) {
        sendPayEvent("limited_time_pop_click", "style", style, "action", action, "page", page);
    }

    /** The free-diamond popup was shown. */
    public static void freeDiamondPopupShowEvent(long diamond, String popupType, int showCount, int adEnabled) {
        sendPayEvent("free_diamond_popup_show", "diamond", diamond, "popup_type", popupType, "show_count", showCount, "ad", adEnabled);
    }

    /** The free-diamond popup was tapped: kind "0" close, "1" claim, "2" claim through an ad. */
    public static void freeDiamondPopupClickEvent(long diamond, String kind, String popupType, int showCount, int adEnabled) {
        sendPayEvent("free_diamond_popup_click", "diamond", diamond, "kind", kind, "popup_type", popupType, "show_count", showCount, "ad", adEnabled);
    }

    /** The claim's result: success "1"/"0", limit "1" when the daily limit was reached. */
    public static void freeDiamondPopupResultEvent(long diamond, String success, String limit, String popupType, int showCount, String source, int adEnabled) {
        sendPayEvent("free_diamond_popup_result", "diamond", diamond, "success", success, "limit", limit, "popup_type", popupType,
                "show_count", showCount, "source", source, "ad", adEnabled);
    }

    /** The rewarded ad for double diamonds loaded. */
    public static void freeDiamondRvLoadSuccessEvent() {
        sendPayEvent("free_diamond_rv_load_success");
    }

    /** The rewarded ad for double diamonds was watched and closed. */
    public static void freeDiamondRvPlayCompleteEvent() {
        sendPayEvent("free_diamond_rv_play_complete");
    }
    // (end of pay events)

    /** A home-page entry was clicked: the home style and the entry's function code ("4" fairy board, "14" group match). */
    public static void sendHomePageClick(String homeStyle, String function) {
        Map<String, Object> params = new HashMap<>();
        params.put("style", homeStyle);
        params.put("function", function);
        getInstance().sendEvent("home_page_click", params);
    }

    /** A push was sent: source "0" offline worker, "1" alarm in foreground, "2" alarm in background. */
    public static void clientPushSendEvent(String source, int index, int id) {
        sendPushEvent("client_push_send", source, index, id);
    }

    /** A push notification was shown. */
    public static void clientPushShowEvent(String source, int index, int id) {
        sendPushEvent("client_push_show", source, index, id);
    }

    /** A push notification was tapped. */
    public static void clientPushClickEvent(String source, int index, int id) {
        sendPushEvent("client_push_click", source, index, id);
    }

    private static void sendPushEvent(String eventName, String source, int index, int id) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", source);
        params.put("index", index);
        params.put("id", id);
        getInstance().sendEvent(eventName, params);
    }

    /** Whether a push dialog could show ("1") or not ("0"), and why not: "1" a call or match page, "2" another window, "3" another app's page. */
    public static void pushFirstShowResultEvent(String result, String reason) {
        Map<String, Object> params = new HashMap<>();
        params.put("result", result);
        params.put("reason", reason);
        getInstance().sendEvent("push_first_show_result", params);
    }

    // ---- call ----
    /** A tap on an incoming (simulated) call's notification: params' action "1" call, "0" reject, "2" ignored. */
    public static void videoCallReceiveClickEvent(CallEventParams params) {
        getInstance().sendEvent("video_call_receive_click", params);
    }

    /** The start's free-diamond pull: request ok ("1"/"0"), award present ("1"/"0"/"-1"), reason code. */
    public static void freeCoinConfigPullResultEvent(String success, String hasAward, String reason) {
        Map<String, Object> params = new HashMap<>();
        params.put("success", success);
        params.put("has_award", hasAward);
        params.put("reason", reason);
        getInstance().sendEvent("free_coin_config_pull_result", params);
    }

    public static void genderGuideDialogShowEvent() {
        getInstance().sendEvent("gender_guide_show");
    }

    /** The gender guide closed: the balance, the chosen position and whether it was confirmed. */
    public static void genderGuideDialogClickEvent(int gold, String select, String confirm) {
        Map<String, Object> params = new HashMap<>();
        params.put("gold", gold);
        params.put("select", select);
        params.put("confirm", confirm);
        getInstance().sendEvent("gender_guide_click", params);
    }

    // ---- match ----
    /** An action on the card-match page: say-hello shown "0"/"1", the user, their status, the action, balance, match type. */
    public static void cardInfoEvent(com.module.common.analytics.tga.VideoCallExposureParams exposure, String sayHello, String uid,
                                     String onlineStatus, String action, int diamond, String matchType) {
        Map<String, Object> params = new HashMap<>(exposure);
        params.put("say_hello", sayHello);
        params.put("uid", uid);
        params.put("online_status", onlineStatus);
        params.put("action", action);
        params.put("diamond", diamond);
        params.put("match_type", matchType);
        getInstance().sendEvent("card_info", params);
    }

    // ---- chat ----
    /** A received chat message was shown for the first time: its id, sender and kind. */
    public static void sendMessageReceiveExposeEvent(com.android.im.model.newmsg.IMMessage message) {
        getInstance().sendEvent("im_message_receive_show", messageParams(message));
    }

    /** An event about a system (strategy) message: its id, sender, kind and text. */
    public static void sendIMStrategySystemEvent(String eventName, com.android.im.model.newmsg.IMMessage message) {
        Map<String, Object> params = messageParams(message);
        params.put("content", message.content);
        getInstance().sendEvent(eventName, params);
    }

    private static Map<String, Object> messageParams(com.android.im.model.newmsg.IMMessage message) {
        Map<String, Object> params = new HashMap<>();
        params.put("msg_id", message.msgId);
        params.put("from_uid", message.fromId);
        params.put("msg_type", message.msgType.name());
        return params;
    }
}
