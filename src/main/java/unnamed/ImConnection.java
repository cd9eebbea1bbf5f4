package unnamed;

import com.cloud.im.proto.PbFrame;

/**
 * What a frame waiting for its ack needs of the connection: how long to wait, and where to report
 * that no ack came.
 */
public interface ImConnection {
    long getSendTimeout();

    void onSendTimeout(PbFrame.Frame frame, String taskId);
}
