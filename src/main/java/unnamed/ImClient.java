package unnamed;

import com.android.im.model.IMUser;
import com.android.im.socket.IMSAppStatus;
import com.cloud.im.proto.PbFrame;

import java.util.Vector;

/**
 * The IM connection as ImClientManager drives it: init with the user and hosts, send frames,
 * reconnect, close.
 */
public interface ImClient {
    void init(IMUser user, Vector<String> hosts, IMEventDispatcher dispatcher, ConnectListener connectListener, EventListener eventListener);

    boolean isConnected();

    boolean isNetworkAvailable();

    void reConnect();

    void close();

    /** Sends a frame; with a packetId it waits for the server's ack and fails on a timeout. */
    void sendMsg(PbFrame.Frame frame, String packetId);

    /** isForeground false sends without waiting for an ack. */
    void sendMsg(PbFrame.Frame frame, String packetId, boolean isForeground);

    IMUser getUser();

    void updateUser(IMUser user);

    IMEventDispatcher getMessageDispatcher();

    void setAppStatus(IMSAppStatus status);
}
