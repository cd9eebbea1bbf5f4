package unnamed;

import android.os.CountDownTimer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The one countdown of the limited diamond offer, shared by every view that shows the offer: each
 * registers a listener under its own key and gets every second's tick and the end. The offer's
 * loader starts it with the time the offer has left.
 */
public class TickTimerManager {

    private static final TickTimerManager instance = new TickTimerManager();

    private final Map<String, TickTimerListener> listeners = new LinkedHashMap<>();
    private CountDownTimer timer;
    private boolean start;

    public static TickTimerManager get() {
        return instance;
    }

    /** (Re)starts the countdown with the time left, in ms; 0 or less ends it at once. */
    public void startTimer(long millisInFuture) {
        if (timer != null) {
            timer.cancel();
        }
        start = true;
        timer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                for (TickTimerListener listener : listeners.values().toArray(new TickTimerListener[0])) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                start = false;
                for (TickTimerListener listener : listeners.values().toArray(new TickTimerListener[0])) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    /** Whether the offer's countdown is running. */
    public boolean isStart() {
        return start;
    }

    /** Adds (or replaces) the listener under the key. */
    public void registerTickTimer(String key, TickTimerListener listener) {
        listeners.put(key, listener);
    }

    public void unRegisterTickTimer(String key) {
        listeners.remove(key);
    }

    public interface TickTimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
