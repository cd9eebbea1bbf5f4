/*
 * Schedules, for one sent frame, a call to connection.onSendTimeout with the frame and its task id
 * after connection.getSendTimeout() milliseconds; cancel() stops that call if it has not run yet.
 */
package unnamed;

import com.cloud.im.proto.PbFrame;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * One frame waiting for its ack: after the connection's send timeout it reports the timeout,
 * unless cancelled first.
 */
public class MessageTimeout {
    /**
     * One daemon thread shared by every instance, so timeout callbacks run one at a time and never
     * keep the process alive.
     */
    private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "im-message-timeout");
        thread.setDaemon(true);
        return thread;
    });

    private final PbFrame.Frame msg;
    private final ScheduledFuture<?> future;

    public MessageTimeout(ImConnection connection, PbFrame.Frame msg, String taskId) {
        this.msg = msg;
        this.future = timer.schedule(() -> connection.onSendTimeout(msg, taskId), connection.getSendTimeout(), TimeUnit.MILLISECONDS);
    }

    public PbFrame.Frame getMsg() {
        return msg;
    }

    public void cancel() {
        // false lets a callback that has already started finish.
        future.cancel(false);
    }
}
