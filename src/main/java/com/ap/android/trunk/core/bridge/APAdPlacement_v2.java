/*
 * Tracks one ad placement from request and fill, through material loading and display, to user
 * actions, and reports each step as an analytics event. The constructor parses the placement map
 * into a PlacementConfig. Lifecycle methods update the load state and the timestamp fields. Every
 * report method goes through postPlatformEvent, which adds the placement and network identifiers,
 * converts the map to JSON and passes it to EventTracker under the current session id. The
 * timestamp fields are shared between methods, so the timespan a report carries depends on which
 * earlier calls reset which field, and call order matters.
 */
package com.ap.android.trunk.core.bridge;

import androidx.annotation.Keep;

import com.zalreto.android.tracking.sdk.core.analytics.EventType;
import com.zalreto.android.tracking.sdk.core.utils.CoreUtils;
import com.zalreto.android.tracking.sdk.core.utils.LogUtils;
import com.zalreto.android.tracking.sdk.core.utils.MapUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.EventTracker;
import unnamed.JsonUtils;

@Keep
public class APAdPlacement_v2 {


    private static final String TAG = "APAdPlacement";

    /**
     * Request-side state held in state. isLoadFinish treats RequestFail, LoadSuccess and
     * ConstructObjectedFailed as terminal; Fill and Requesting are not terminal.
     */
    public enum APAdPlacementLoadState {
        None,
        ConstructObjectedFailed,
        Requesting,
        RequestFail,
        Fill,
        LoadSuccess,
    }

    /**
     * Load state of one piece of creative material. One instance tracks the main image and one the
     * icon; each starts at None and changes only through its setter.
     */
    public enum MaterialLoadState {
        None,
        Loading,
        Loaded,
        Failed,
    }

    private String sessionId;
    private String integrationChannelId;
    private String slotId;
    /**
     * Session id that bannerResetSessionId switches to. It starts equal to sessionId, so a reset
     * with no earlier setNextSessionId leaves the session unchanged.
     */
    private String nextSessionId;

    private Object adWrapper;

    private APAdPlacementLoadState state;
    private MaterialLoadState imgState = MaterialLoadState.None;
    private MaterialLoadState iconState = MaterialLoadState.None;

    /**
     * Every timing field starts at construction time, so a report made before its matching
     * lifecycle call measures from object creation. requestTime is never reassigned, so FILL,
     * SDK_AD_SERVER, REQUEST_FAIL and REQUEST_TIMEOUT all measure from construction.
     */
    private long requestTime = System.currentTimeMillis();

    /**
     * 开始下载时间
     */
    private long downloadStartTime = System.currentTimeMillis();
    /**
     * 素材加载完成时间
     */
    private long loadedTime = System.currentTimeMillis();
    /**
     * 广告展示的时间
     */
    private long showTime = System.currentTimeMillis();
    /**
     * 点击时间
     */
    private long clickTime = System.currentTimeMillis();
    /**
     * Rolling marker that many reports measure from. Some calls move it: fill, sdkAdLoad, deeplink
     * begin, download start, pause and complete, install start, landing, app store open, video
     * pause and video start. A report that uses it therefore shows the gap since the most recent
     * of those calls.
     */
    private long lastTime = System.currentTimeMillis();

    public String getSlotId() {
        return slotId;
    }

    public APAdPlacementLoadState getPlacementLoadState() {
        return state;
    }

    public MaterialLoadState getImgState() {
        return imgState;
    }

    public MaterialLoadState getIconState() {
        return iconState;
    }

    public void setImgState(MaterialLoadState imgState) {
        this.imgState = imgState;
    }

    public void setIconState(MaterialLoadState iconState) {
        this.iconState = iconState;
    }

    public boolean isLoading() {
        return state == APAdPlacementLoadState.Requesting;
    }

    public boolean isSplashLoading() {
        return imgState == MaterialLoadState.Loading || iconState == MaterialLoadState.Loading;
    }

    /**
     * A loaded image is enough on its own; otherwise the icon counts only when iconAllowed is
     * true. Example: with the image Failed and the icon Loaded, the result is true when
     * iconAllowed is true and false when it is false.
     */
    public boolean isSplashLoadSuccess(boolean iconAllowed) {
        boolean result;
        if (imgState == MaterialLoadState.Loaded) {
            result = true;
        } else if (!iconAllowed) {
            result = false;
        } else {
            result = iconState == MaterialLoadState.Loaded;
        }
        return result;
    }

    /**
     * Either material failing counts as failure even if the other loaded. With the image Loaded
     * and the icon Failed, both this and isSplashLoadSuccess return true.
     */
    public boolean isSplashLoadFailed() {
        return imgState == MaterialLoadState.Failed || iconState == MaterialLoadState.Failed;
    }

    public boolean isLoadFinish() {
        return state == APAdPlacementLoadState.RequestFail || state == APAdPlacementLoadState.LoadSuccess || state == APAdPlacementLoadState.ConstructObjectedFailed;
    }

    public boolean isLoadSuccess() {
        return state == APAdPlacementLoadState.LoadSuccess;
    }

    private PlacementConfig cfg;

    public Object getAdWrapper() {
        return adWrapper;
    }

    public void setAdWrapper(Object adWrapper) {
        this.adWrapper = adWrapper;
    }


    public PlacementConfig getCfg() {
        return cfg;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setNextSessionId(String nextSessionId) {
        this.nextSessionId = nextSessionId;
    }


    /**
     * plmt is parsed once into cfg. The session id also becomes the next session id, and the load
     * state starts at None.
     */
    public APAdPlacement_v2(String sessionId, String slotId, String integrationChannelId, Map<String, Object> plmt) {
        this.sessionId = sessionId;
        this.nextSessionId = sessionId;
        this.integrationChannelId = integrationChannelId;
        this.slotId = slotId;
        this.cfg = PlacementConfig.fromMap(plmt);
        this.state = APAdPlacementLoadState.None;
    }

    /**
     * Elapsed wall-clock milliseconds from mills to now; every event sends this value as timespan.
     */
    private long getTimeSpan(long mills) {
        return System.currentTimeMillis() - mills;
    }

    private void postPlatformEvent(EventType eventType) {
        postPlatformEvent(eventType, null);
    }

    /**
     * 每次刷新广告的时候
     */
    public void bannerResetSessionId() {
        // Only sessionId changes, so later events are filed under the new id. nextSessionId keeps
        // its value, so repeated calls without setNextSessionId change nothing further.
        this.sessionId = nextSessionId;
    }


    public void constructObjectFailed() {
        this.state = APAdPlacementLoadState.ConstructObjectedFailed;
    }

    public void fill() {
        // lastTime is set here so that a later loadSuccess or loadFailedWhitError measures from
        // the fill, while FILL itself measures from requestTime. Example: construct at 1000 ms and
        // fill at 1800 gives 800; loadSuccess at 2300 then gives 500.
        this.lastTime = System.currentTimeMillis();
        this.state = APAdPlacementLoadState.Fill;
        sdkAdLoadBaseReport(getTimeSpan(requestTime), EventType.FILL);
    }

    public void loadFailedWhitError() {
        this.state = APAdPlacementLoadState.RequestFail;
        // Measures from lastTime, which is the fill time or, after sdkAdLoad, the time of that
        // call.
        sdkAdLoadBaseReport(getTimeSpan(this.lastTime), EventType.SDK_AD_LOAD_FAIL);
    }

    public void loadSuccess() {
        // loadedTime becomes the base for the render, impression, engage, disengage and video
        // start timespans.
        this.loadedTime = System.currentTimeMillis();
        this.state = APAdPlacementLoadState.LoadSuccess;
        sdkAdLoadBaseReport(getTimeSpan(lastTime), EventType.LOAD_SUCCESS);
    }

    public void reportAdClick() {
        reportAdClick(1);
    }

    public void reportAdClickPassive() {
        // clickTime is updated here as well, so later deeplink begin, download start, landing and
        // app store events measure from this passive click. Position and size fields are sent as
        // 0.
        this.clickTime = System.currentTimeMillis();
        postPlatformEvent(EventType.CLICK_PASSIVE, MapUtils.fromArrays(new String[]{"timespan", "ad_pos_x", "ad_pos_y", "ad_width", "ad_height", "ad_click_down_x", "ad_click_down_y", "ad_click_up_x", "ad_click_up_y"}, new Object[]{getTimeSpan(showTime), 0, 0, 0, 0, 0, 0, 0, 0}));
    }

    public void reportAdClose() {
        postPlatformEvent(EventType.CLOSE, MapUtils.fromArrays(new String[]{"timespan", "ad_pos_x", "ad_pos_y", "ad_width", "ad_height", "ad_click_down_x", "ad_click_down_y", "ad_click_up_x", "ad_click_up_y"}, new Object[]{getTimeSpan(showTime), 0, 0, 0, 0, 0, 0, 0, 0}));
    }

    public void reportAdCloseAppStore(String appStoreID) {
        // Measures from lastTime, which reportAdOpenAppStore sets.
        postPlatformEvent(EventType.APPSTORE_CLOSE, MapUtils.fromArrays(new String[]{"timespan", "ad_appstore_id"}, new Object[]{getTimeSpan(lastTime), appStoreID}));
    }

    public void reportAdDeeplinkBegin(String deeplink) {
        // lastTime is set before posting, so this span runs from click to begin and the deeplink
        // outcome reports measure from the begin.
        this.lastTime = System.currentTimeMillis();
        postPlatformEvent(EventType.DEEPLINK_BEGIN, MapUtils.fromArrays(new String[]{"timespan", "ad_deep_link"}, new Object[]{getTimeSpan(clickTime), deeplink}));
    }

    public void reportAdDeeplinkFailed(String deeplink) {
        postPlatformEvent(EventType.DEEPLINK_FAIL, MapUtils.fromArrays(new String[]{"timespan", "ad_deep_link"}, new Object[]{getTimeSpan(lastTime), deeplink}));
    }

    public void reportAdDeeplinkSuccess(String deeplink) {
        postPlatformEvent(EventType.DEEPLINK_SUCCESS, MapUtils.fromArrays(new String[]{"timespan", "ad_deep_link"}, new Object[]{getTimeSpan(lastTime), deeplink}));
    }

    public void reportAdDeeplinkUnable(String deeplink) {
        postPlatformEvent(EventType.DEEPLINK_UNABLE, MapUtils.fromArrays(new String[]{"timespan", "ad_deep_link"}, new Object[]{getTimeSpan(lastTime), deeplink}));
    }

    public void reportAdDisengage() {
        // Measures from loadedTime and then resets it, so consecutive calls each report the
        // interval since the previous render, impression or disengage.
        sdkAdRenderBaseReport(getTimeSpan(loadedTime), EventType.DISENGAGE);
        this.loadedTime = System.currentTimeMillis();
    }

    public void reportAdDownloadComplete(String bundleId, String downloadLink) {
        // lastTime is set so that a following install start measures from completion. This event's
        // own span runs from download start.
        this.lastTime = System.currentTimeMillis();
        postPlatformEvent(EventType.DOWNLOAD_COMPLETE, MapUtils.fromArrays(new String[]{"timespan", "ad_bundle_id", "ad_download_link"}, new Object[]{getTimeSpan(downloadStartTime), bundleId, downloadLink}));
    }

    public void reportAdDownloadFailed(String bundleId, String downloadLink) {
        postPlatformEvent(EventType.DOWNLOAD_FAIL, MapUtils.fromArrays(new String[]{"timespan", "ad_bundle_id", "ad_download_link"}, new Object[]{getTimeSpan(downloadStartTime), bundleId, downloadLink}));
    }

    /**
     * 暂停下载事件
     *
     * @param packageId    包名
     * @param downloadLink 下载链接
     * @param progress     下载进度
     */
    public void reportAdDownloadPause(String packageId, String downloadLink, double progress) {
        // Posts first and then resets lastTime. The span runs from the previous marker, and the
        // next resume or install event measures from this pause.
        postPlatformEvent(EventType.DOWNLOAD_PAUSE, MapUtils.fromArrays(new String[]{"timespan", "ad_bundle_id", "ad_download_link", "progress"}, new Object[]{getTimeSpan(lastTime), packageId, downloadLink, progress}));
        this.lastTime = System.currentTimeMillis();
    }

    /**
     * 继续下载事件
     *
     * @param packageId    包名
     * @param downloadLink 下载链接
     * @param progress     下载进度
     */
    public void reportAdDownloadResume(String packageId, String downloadLink, double progress) {
        postPlatformEvent(EventType.DOWNLOAD_RESUME, MapUtils.fromArrays(new String[]{"timespan", "ad_bundle_id", "ad_download_link", "progress"}, new Object[]{getTimeSpan(lastTime), packageId, downloadLink, progress}));
        this.lastTime = System.currentTimeMillis();
    }

    /**
     * 开始下载事件
     *
     * @param packageId    包名
     * @param downloadLink 下载链接
     */
    public void reportAdDownloadStart(String packageId, String downloadLink) {
        // Both timestamps move even when downloadLink is empty and no event is sent, so later
        // download and install spans still start here.
        this.downloadStartTime = System.currentTimeMillis();
        this.lastTime = this.downloadStartTime;
        if (CoreUtils.isNotEmpty(downloadLink))
            postPlatformEvent(EventType.DOWNLOAD_START, MapUtils.fromArrays(new String[]{"timespan", "ad_bundle_id", "ad_download_link"}, new Object[]{getTimeSpan(clickTime), packageId, downloadLink}));
    }

    /**
     * 广告可见
     */
    public void reportAdEngage() {
        // Unlike the other render-phase reports, this does not reset loadedTime, so repeated
        // engage calls all measure from the same base.
        sdkAdRenderBaseReport(getTimeSpan(loadedTime), EventType.ENGAGE);
    }

    public void reportAdInstallComplete(String packageName, String downloadLink) {
        // Measures from lastTime; after reportAdInstallStart this is the install duration.
        postPlatformEvent(EventType.INSTALL_COMPLETE, MapUtils.fromArrays(new String[]{"timespan", "ad_bundle_id", "ad_download_link"}, new Object[]{getTimeSpan(lastTime), packageName, downloadLink}));
    }

    public void reportAdInstallStart(String packageName, String downloadLink) {
        postPlatformEvent(EventType.INSTALL_START, MapUtils.fromArrays(new String[]{"timespan", "ad_bundle_id", "ad_download_link"}, new Object[]{getTimeSpan(lastTime), packageName, downloadLink}));
        this.lastTime = System.currentTimeMillis();
    }

    public void reportAdLanding(String landingLink, List<String> landingPageTrace) {
        // lastTime is set so that landing close measures time spent on the landing page. This span
        // runs from click to landing, and the trace is passed as a List.
        this.lastTime = System.currentTimeMillis();
        postPlatformEvent(EventType.LANDING, MapUtils.fromArrays(new String[]{"timespan", "ad_landing_link", "ad_landing_trace"}, new Object[]{getTimeSpan(clickTime), landingLink, landingPageTrace}));
    }

    public void reportAdLandingClose(String landingLink, List<String> landingPageTrace) {
        postPlatformEvent(EventType.LANDING_CLOSE, MapUtils.fromArrays(new String[]{"timespan", "ad_landing_link", "ad_landing_trace"}, new Object[]{getTimeSpan(lastTime), landingLink, landingPageTrace}));
    }

    public void reportAdOpenAppStore(String appStoreID) {
        this.lastTime = System.currentTimeMillis();
        postPlatformEvent(EventType.APPSTORE, MapUtils.fromArrays(new String[]{"timespan", "ad_appstore_id"}, new Object[]{getTimeSpan(clickTime), appStoreID}));
    }

    public void reportAdSkip() {
        postPlatformEvent(EventType.SKIP, MapUtils.fromArrays(new String[]{"timespan", "ad_pos_x", "ad_pos_y", "ad_width", "ad_height", "ad_click_down_x", "ad_click_down_y", "ad_click_up_x", "ad_click_up_y"}, new Object[]{getTimeSpan(showTime), 0, 0, 0, 0, 0, 0, 0, 0}));
    }

    public void reportAdSkipPassive() {
        postPlatformEvent(EventType.SKIP_PASSIVE, MapUtils.fromArrays(new String[]{"timespan", "ad_pos_x", "ad_pos_y", "ad_width", "ad_height", "ad_click_down_x", "ad_click_down_y", "ad_click_up_x", "ad_click_up_y"}, new Object[]{getTimeSpan(showTime), 0, 0, 0, 0, 0, 0, 0, 0}));
    }

    public void reportAdVideoComplete() {
        // Measures from loadedTime, which an impression, render or disengage after video start may
        // have reset.
        postPlatformEvent(EventType.VIDEO_COMPLETE, MapUtils.fromArrays(new String[]{"timespan", "ad_width", "ad_height", "ad_pos_x", "ad_pos_y"}, new Object[]{getTimeSpan(loadedTime), 0, 0, 0, 0}));
    }

    public void reportAdVideoPause(double progress) {
        postPlatformEvent(EventType.VIDEO_PAUSE, MapUtils.fromArrays(new String[]{"timespan", "ad_width", "ad_height", "ad_pos_x", "ad_pos_y", "progress"}, new Object[]{getTimeSpan(lastTime), 0, 0, 0, 0, progress}));
        this.lastTime = System.currentTimeMillis();
    }

    public void reportAdVideoProgress(double progress) {
        // lastTime is not reset, so every progress report measures from the most recent marker,
        // such as video start or pause.
        postPlatformEvent(EventType.VIDEO_PROGRESS, MapUtils.fromArrays(new String[]{"timespan", "ad_width", "ad_height", "ad_pos_x", "ad_pos_y", "progress"}, new Object[]{getTimeSpan(lastTime), 0, 0, 0, 0, progress}));
    }

    public void reportAdVideoResume(double progress) {
        // Unlike pause, this does not reset lastTime, so the span is the time since the pause.
        postPlatformEvent(EventType.VIDEO_RESUME, MapUtils.fromArrays(new String[]{"timespan", "ad_width", "ad_height", "ad_pos_x", "ad_pos_y", "progress"}, new Object[]{getTimeSpan(lastTime), 0, 0, 0, 0, progress}));
    }

    public void reportAdVideoStart() {
        // lastTime is moved back to loadedTime, so the start span is the time since load or since
        // the last resetting render-phase report. Later video events measure from that same point.
        this.lastTime = this.loadedTime;
        postPlatformEvent(EventType.VIDEO_START, MapUtils.fromArrays(new String[]{"timespan", "ad_width", "ad_height", "ad_pos_x", "ad_pos_y"}, new Object[]{getTimeSpan(lastTime), 0, 0, 0, 0}));
    }

    public void reportImpression() {
        // showTime becomes the base for click, close and skip spans. loadedTime is then reset so
        // that later render-phase reports measure from the impression.
        this.showTime = System.currentTimeMillis();
        sdkAdRenderBaseReport(getTimeSpan(loadedTime), EventType.IMPRESSION);
        this.loadedTime = System.currentTimeMillis();
    }

    public void reportLoadAdTimeout() {
        // Only reports the timeout; the load state is left unchanged.
        postPlatformEvent(EventType.REQUEST_TIMEOUT, MapUtils.fromArrays(new String[]{"timespan"}, new Object[]{getTimeSpan(requestTime)}));
    }

    public void reportPullRequest() {
        postPlatformEvent(EventType.PULL_REQUEST);
    }

    public void reportPushRequest() {
        postPlatformEvent(EventType.PUSH_REQUEST);
    }

    public void reportRender() {
        sdkAdRenderBaseReport(getTimeSpan(loadedTime), EventType.RENDER);
        this.loadedTime = System.currentTimeMillis();
    }

    public void requestFailed(String errorMsg) {
        // Sets the same terminal state as loadFailedWhitError, but measures from requestTime and
        // carries the error text.
        this.state = APAdPlacementLoadState.RequestFail;
        postPlatformEvent(EventType.REQUEST_FAIL, MapUtils.fromArrays(new String[]{"timespan", "error"}, new Object[]{getTimeSpan(requestTime), errorMsg}));
    }

    public void sdkAdLoad() {
        // The span runs from the previous marker (the fill, when called after it). lastTime then
        // resets so that load success or failure measures from this start.
        sdkAdLoadBaseReport(getTimeSpan(lastTime), EventType.SDK_AD_START_LOAD);
        this.lastTime = System.currentTimeMillis();
    }

    public void sdkAdLoadBaseReport(long timeSpan, EventType eventType) {
        // Shared payload for load-phase events: the timespan plus link and store fields sent as
        // empty strings.
        postPlatformEvent(eventType, MapUtils.fromArrays(new String[]{"timespan", "ad_landing_link", "ad_appstore_id", "ad_bundle_id", "ad_download_link", "ad_deep_link"}, new Object[]{timeSpan, "", "", "", "", ""}));
    }

    public void sdkAdRenderBaseReport(long timeSpan, EventType eventType) {
        // Shared payload for render-phase events, with size and position fields sent as 0.
        postPlatformEvent(eventType, MapUtils.fromArrays(new String[]{"timespan", "ad_width", "ad_height", "ad_pos_x", "ad_pos_y"}, new Object[]{timeSpan, 0, 0, 0, 0}));
    }

    public void sdkAdServer() {
        sdkAdLoadBaseReport(getTimeSpan(requestTime), EventType.SDK_AD_SERVER);
    }

    private void postPlatformEvent(EventType eventType, Map<String, Object> source) {
        // A fresh map is used only when source is null. Otherwise the identifiers are written into
        // the caller's map itself.
        Map<String, Object> params = new HashMap<>();
        if (source != null) {
            params = source;
        }
        // These keys are added after the caller's fields, so they replace any entries with the
        // same names.
        params.put("placement_id", slotId);
        params.put("integration", cfg.getIntegration());
        params.put("integration_channel_id", integrationChannelId);
        params.put("network_id", cfg.getNetworkId());
        params.put("network_placement_id", cfg.getNetworkPlacementId());
        JSONObject jsonObject = JsonUtils.toJson(params);
        // The platform label is formatted as integration-network, the same form getIntegrationKey
        // builds.
        LogUtils.i(TAG, String.format("事件ID：%s，广告组：%s，广告位：%s , 广告平台：%s", eventType.toString(), slotId, cfg.getNetworkPlacementId(), String.format("%s-%s", cfg.getIntegration(), cfg.getNetwork())));
        // The event is sent under the current sessionId, with the event type's code and the send
        // time.
        EventTracker.getInstance().onEvent(sessionId, eventType.code, jsonObject.toString(), System.currentTimeMillis(), true);
    }

    /**
     * ad_click_type carries clickPosition; the no-argument reportAdClick passes 1. The span runs
     * from showTime.
     */
    public void reportAdClick(int clickPosition) {
        this.clickTime = System.currentTimeMillis();
        postPlatformEvent(EventType.CLICK, MapUtils.fromArrays(new String[]{"timespan", "ad_pos_x", "ad_pos_y", "ad_width", "ad_height", "ad_click_down_x", "ad_click_down_y", "ad_click_up_x", "ad_click_up_y", "ad_click_type"}, new Object[]{getTimeSpan(showTime), 0, 0, 0, 0, 0, 0, 0, 0, clickPosition}));
    }

    /**
     * Network-side settings for the placement. The outer class can reach the private getters and
     * reads integration, network id, network placement id and network.
     */
    public final static class PlacementConfig {
        public String networkAppId;
        public String networkId;
        public String networkPlacementId;
        public String extraParamOne;
        public String extraParamTwo;
        public int width;
        public int height;
        public String type;
        public int seq;
        public String network;
        public String integration;

        public PlacementConfig(String networkAppId, String networkId, String extraParamOne, String extraParamTwo, String networkPlacementId, int width, int height, String type, int seq, String network, String integration) {
            this.networkAppId = networkAppId;
            this.networkId = networkId;
            this.extraParamOne = extraParamOne;
            this.extraParamTwo = extraParamTwo;
            this.networkPlacementId = networkPlacementId;
            this.width = width;
            this.height = height;
            this.type = type;
            this.seq = seq;
            this.network = network;
            this.integration = integration;
        }

        /**
         * The map's placement_id becomes networkPlacementId, and the two extra params are always
         * set to empty strings.
         */
        private static PlacementConfig fromMap(Map<String, Object> map) {
            String placementId = MapUtils.getString(map, "placement_id");
            String type = MapUtils.getString(map, "type");
            int seq = MapUtils.getInt(map, "seq");
            int height = MapUtils.getInt(map, "height");
            int width = MapUtils.getInt(map, "width");
            String integration = MapUtils.getString(map, "integration");
            String network = MapUtils.getString(map, "network");
            String networkAppId = MapUtils.getString(map, "network_app_id");
            String networkId = MapUtils.getString(map, "network_id");
            return new PlacementConfig(
                    networkAppId,
                    networkId,
                    "",
                    "",
                    placementId,
                    width,
                    height,
                    type,
                    seq,
                    network,
                    integration
            );
        }

        private String getNetworkAppId() {
            return networkAppId;
        }

        private String getExtraParamOne() {
            return extraParamOne;
        }

        private String getExtraParamTwo() {
            return extraParamTwo;
        }

        private String getNetworkId() {
            return networkId;
        }

        private String getNetworkPlacementId() {
            return networkPlacementId;
        }

        private int getWidth() {
            return width;
        }

        private int getHeight() {
            return height;
        }

        private String getType() {
            return type;
        }

        private int getSeq() {
            return seq;
        }

        private String getNetwork() {
            return network;
        }

        private String getIntegration() {
            return integration;
        }

        /**
         * Joins integration and network with a hyphen; integration a and network b give a-b.
         */
        private String getIntegrationKey() {
            return String.format("%s-%s", integration, network);
        }
    }
}
