package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Countdown for a sent verification code, on the main thread: start() counts from the full time
 * and ticks once per interval (the first tick at once), then finishes. stop() ends a running
 * countdown and tells onCancel; reset() ends it silently. Either puts the full time back.
 */
public class CodeCountDownTimer {

    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountDownTimerListener listener;
    private long millisUntilFinished;
    private long stopTimeInFuture;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            millisUntilFinished = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisUntilFinished <= 0) {
                running = false;
                millisUntilFinished = 0;
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            if (listener != null) {
                listener.onTick(millisUntilFinished);
            }
            handler.postDelayed(this, Math.min(countDownInterval, millisUntilFinished));
        }
    };

    public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.millisUntilFinished = millisInFuture;
    }

    public void setOnCountDownTimerListener(CountDownTimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        millisUntilFinished = millisInFuture;
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
    }

    public void stop() {
        if (!running) {
            return;
        }
        reset();
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void reset() {
        handler.removeCallbacks(tick);
        running = false;
        millisUntilFinished = millisInFuture;
    }

    public long getMillisUntilFinished() {
        return millisUntilFinished;
    }
}
