package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.fennevo.live.data.source.http.response.VipDiscountConfigResponse.SceneConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Fires the VIP-discount BOOT_APP scenes: each config's live time (seconds) after the timer
 * starts, one at a time; the next waits until pollNextScene (the last one did not show). At most
 * upperLimit scenes fire.
 */
public class VipDiscountSceneTimer {

    public interface OnSceneTriggeredListener {
        void onSceneTriggered(String scene, int liveTime);
    }

    private static final VipDiscountSceneTimer instance = new VipDiscountSceneTimer();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<SceneConfig> pending = new ArrayList<>();
    private OnSceneTriggeredListener listener;
    private long startTime;
    private int remaining;

    public static VipDiscountSceneTimer get() {
        return instance;
    }

    public void initTimer(int upperLimit, List<SceneConfig> bootAppConfigs) {
        stopTimer();
        pending.addAll(bootAppConfigs);
        remaining = upperLimit;
        startTime = SystemClock.elapsedRealtime();
        pollNextScene();
    }

    public void setOnSceneTriggeredListener(OnSceneTriggeredListener listener) {
        this.listener = listener;
    }

    /** Schedules the next BOOT_APP scene, at its live time after the start (at once if past). */
    public void pollNextScene() {
        if (pending.isEmpty() || remaining <= 0) {
            return;
        }
        SceneConfig next = pending.remove(0);
        remaining--;
        long delay = Math.max(0, next.getLiveTime() * 1000L - (SystemClock.elapsedRealtime() - startTime));
        handler.postDelayed(() -> {
            if (listener != null) {
                listener.onSceneTriggered(next.getScene(), next.getLiveTime());
            }
        }, delay);
    }

    public void stopTimer() {
        handler.removeCallbacksAndMessages(null);
        pending.clear();
    }
}
