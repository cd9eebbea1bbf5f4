package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.apd.sdk.tick.common.DaemonActivityWatcher;

/**
 * The tick: once started it ticks on its handler every tick interval of TickConfigStore and counts
 * the ticks that find the app in the foreground.
 */
public class MainTickHandler {
    static final int TICK = 1;
    public TickHandler handler;
    public int foregroundTicks;

    public void start() {
        handler.removeMessages(TICK);
        handler.sendEmptyMessage(TICK);
    }

    void tick() {
        if (DaemonActivityWatcher.getInstance().isForeground()) {
            foregroundTicks++;
        }
        handler.sendEmptyMessageDelayed(TICK, TickConfigStore.getInstance().getTickInterval() * 1000L);
    }

    public static class TickHandler extends Handler {
        private final MainTickHandler tickHandler;

        public TickHandler(MainTickHandler tickHandler, Looper looper) {
            super(looper);
            this.tickHandler = tickHandler;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TICK) {
                tickHandler.tick();
            }
        }
    }
}
