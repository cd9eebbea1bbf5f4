package unnamed;

import com.cloud.im.proto.PbFrame;

/**
 * Keeps the frames sent and not yet acknowledged.
 */
public interface MessageTimeoutHandler {
    void add(PbFrame.Frame msg, String taskId);

    void remove(String taskId);

    void onReConnected();
}
