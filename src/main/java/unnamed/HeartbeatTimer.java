/*
 * Schedules ImSession.sendHeartbeat on a channel's event loop and keeps the future so the schedule
 * can be stopped.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import io.netty.channel.Channel;

/**
 * Sends the session's heartbeat every AppConfig.heartbeatInterval on a signed-in channel.
 */
public class HeartbeatTimer {
    private final ImSession session;
    private ScheduledFuture<?> future;

    public HeartbeatTimer(ImSession session) {
        this.session = session;
    }

    public synchronized void start(Channel channel) {
        // Cancelling first leaves at most one schedule running when start is called again.
        cancel();
        // The first beat comes one interval after start, then one each interval, in milliseconds.
        future = channel.eventLoop().scheduleAtFixedRate(session::sendHeartbeat,
                AppConfig.heartbeatInterval, AppConfig.heartbeatInterval, TimeUnit.MILLISECONDS);
    }

    public synchronized void cancel() {
        if (future != null) {
            future.cancel(false);
            future = null;
        }
    }
}
