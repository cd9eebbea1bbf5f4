/*
 * Feeds download-service connection events to a StatusListener whose callbacks log their names.
 * Connected calls onCompleted, while lost and disconnected each call onFailed. Another kind of
 * DownloadEvent calls neither and leaves status at the last connection status seen. handleEvent
 * returns false in each case asserted.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.liulishuo.filedownloader.wrap.event.DownloadServiceConnectChangedEvent;
import com.liulishuo.filedownloader.wrap.event.DownloadServiceConnectChangedEvent.ConnectStatus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class StatusListenerTest {

    /**
     * Callback names in call order. JUnit builds a new instance per test, so each test starts with
     * an empty list.
     */
    private final List<String> calls = new ArrayList<>();
    private final StatusListener listener = new StatusListener() {
        @Override
        public void onCompleted() {
            calls.add("completed");
        }

        @Override
        public void onFailed() {
            calls.add("failed");
        }
    };

    @Test
    public void serviceConnectedCompletes() {
        assertFalse(listener.handleEvent(new DownloadServiceConnectChangedEvent(ConnectStatus.connected)));
        assertEquals(List.of("completed"), calls);
        assertEquals(ConnectStatus.connected, listener.status);
    }

    @Test
    public void disconnectOrLossFailsAndOtherEventsAreIgnored() {
        listener.handleEvent(new DownloadServiceConnectChangedEvent(ConnectStatus.lost));
        listener.handleEvent(new DownloadServiceConnectChangedEvent(ConnectStatus.disconnected));
        // An anonymous DownloadEvent that is not a connection event. Status stays disconnected
        // afterwards, so it is ignored.
        assertFalse(listener.handleEvent(new DownloadEvent() {
        }));
        assertEquals(List.of("failed", "failed"), calls);
        assertEquals(ConnectStatus.disconnected, listener.status);
    }
}
