/*
 * Stand-in for the ad networks behind the app's ad units (splash, interstitial, native, native
 * banner), which can't be had here. Ads come from the ads stand-in server (standin.AdServer, at the
 * ads SDK's base URL Config.getBaseUrl()): init preloads every unit it fills, cacheXxx loads one
 * unit, and a loaded ad waits in memory until it is shown and removed. A native splash ad is shown
 * as title, body and a call-to-action in the given container; tapping it reports the click and
 * opens the ad's link. A rewarded ad plays for its "duration" and then closes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalreto.android.tracking.sdk.core.config.Config;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdEvents {

    private static final AdEvents instance = new AdEvents();

    private final Map<String, JSONObject> cache = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AdEvents getInstance() {
        return instance;
    }

    /** Starts the networks: preloads every unit the ad server fills. */
    public void init(Context context) {
        BackgroundExecutor.execute(() -> {
            JSONObject ads = fetch("/ads");
            if (ads != null) {
                for (Iterator<String> units = ads.keys(); units.hasNext(); ) {
                    String unit = units.next();
                    cache.put(unit, ads.optJSONObject(unit));
                }
            }
        });
    }

    public boolean hasNativeSplashAd(String unitId) {
        return cache.containsKey(unitId);
    }

    public void cacheInterstitialAd(String unitId) {
        load(unitId);
    }

    public void cacheNativeAd(String unitId) {
        load(unitId);
    }

    public void cacheNativeBannerAd(String unitId, int position) {
        load(unitId);
    }

    /** Shows the cached splash ad in the container; without one, the callback gets onFailed. */
    public void showNativeSplashAd(String unitId, ViewGroup container, AdCallback callback) {
        JSONObject ad = cache.get(unitId);
        if (ad == null) {
            callback.onFailed(false);
            return;
        }
        Context context = container.getContext();
        LinearLayout adView = new LinearLayout(context);
        adView.setOrientation(LinearLayout.VERTICAL);
        for (String field : new String[]{"title", "body", "cta"}) {
            TextView text = new TextView(context);
            text.setText(ad.optString(field, field.equals("cta") ? "Learn more" : ""));
            adView.addView(text);
        }
        adView.setOnClickListener(v -> {
            callback.onClick();
            String link = ad.optString("click_url");
            if (!link.isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    ErrorLogger.e(e);
                }
            }
        });
        container.removeAllViews();
        container.addView(adView);
        callback.onShow();
    }

    /** Drops the shown splash ad after the delay and loads the next one. */
    public void removeNativeSplashAdCache(String unitId, long delayMillis) {
        mainHandler.postDelayed(() -> {
            cache.remove(unitId);
            load(unitId);
        }, delayMillis);
    }

    // ---- rewarded ads ----
    public boolean hasReadyRewardAd(String unitId) {
        return cache.containsKey(unitId);
    }

    /** Loads a rewarded ad; the listener hears onLoaded, or onFailed(false) when nothing fills. */
    public void cacheRewardAd(String unitId, RewardAdListener listener) {
        BackgroundExecutor.execute(() -> {
            JSONObject ad = fetch("/ad?unit=" + URLEncoder.encode(unitId, StandardCharsets.UTF_8));
            mainHandler.post(() -> {
                if (ad == null) {
                    listener.onFailed(false);
                } else {
                    cache.put(unitId, ad);
                    listener.onLoaded();
                }
            });
        });
    }

    /**
     * Plays the loaded rewarded ad: onShow, and onClosed once it has run its "duration" (ms); without
     * a loaded ad, onFailed(false). reload: load the next one right after.
     */
    public void showRewardAd(String unitId, RewardAdListener listener, boolean reload) {
        JSONObject ad = cache.remove(unitId);
        if (ad == null) {
            listener.onFailed(false);
            return;
        }
        listener.onShow();
        mainHandler.postDelayed(listener::onClosed, ad.optLong("duration"));
        if (reload) {
            load(unitId);
        }
    }
    // (end of rewarded ads)

    private void load(String unitId) {
        BackgroundExecutor.execute(() -> {
            JSONObject ad = fetch("/ad?unit=" + URLEncoder.encode(unitId, StandardCharsets.UTF_8));
            if (ad != null) {
                cache.put(unitId, ad);
            }
        });
    }

    /** The data of an ad server answer, or null (no fill, no server). */
    private JSONObject fetch(String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Config.getBaseUrl() + path).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
                return new JSONObject(out.toString(StandardCharsets.UTF_8.name())).optJSONObject("data");
            }
        } catch (Exception e) {
            ErrorLogger.e(e);
            return null;
        }
    }
}
