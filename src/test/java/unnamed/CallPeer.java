/*
 * Signs a peer in to the IM server at a host:port address with a handshake frame carrying its uin.
 * A daemon thread then reads length-delimited frames until the stream ends or fails. It keeps the
 * bodies of MEDIA_CALL and MSG_PUSH frames in lists that tests read from their own threads.
 */
package unnamed;

import com.cloud.im.proto.PbFrame;
import com.cloud.im.proto.PbLogin;
import com.cloud.im.proto.PbMediaCall;
import com.cloud.im.proto.PbMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A peer's device signed in to the IM stand-in on its own socket; keeps the call frames and messages it gets. */
public final class CallPeer implements AutoCloseable {
    /**
     * Copy-on-write lists let the reader thread append while test threads read, with no locking.
     */
    final List<PbMediaCall.MediaCall> calls = new CopyOnWriteArrayList<>();
    public final List<PbMessage.Msg> messages = new CopyOnWriteArrayList<>();
    private final Socket socket;

    public CallPeer(String host, long uin) throws IOException {
        // host must have the form host:port; without a colon, parts[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] parts = host.split(":");
        socket = new Socket(parts[0], Integer.parseInt(parts[1]));
        PbFrame.Frame.newBuilder().setCmd(PbFrame.Cmd.HANDSHAKE_REQ_VALUE)
                .setBody(PbLogin.Handshake.newBuilder().setUin(uin).build().toByteString()).build()
                .writeDelimitedTo(socket.getOutputStream());
        InputStream in = socket.getInputStream();
        Thread reader = new Thread(() -> {
            try {
                PbFrame.Frame frame;
                // parseDelimitedFrom returns null at the end of the stream, which ends the loop.
                // Frames with any other command are dropped.
                while ((frame = PbFrame.Frame.parseDelimitedFrom(in)) != null) {
                    if (frame.getCmd() == PbFrame.Cmd.MEDIA_CALL_VALUE) {
                        calls.add(PbMediaCall.MediaCall.parseFrom(frame.getBody()));
                    } else if (frame.getCmd() == PbFrame.Cmd.MSG_PUSH_VALUE) {
                        messages.add(PbMessage.Msg.parseFrom(frame.getBody()));
                    }
                }
            } catch (IOException ignored) {
                // closed
            }
        });
        // A daemon thread, so a peer that is never closed does not keep the JVM running.
        reader.setDaemon(true);
        reader.start();
    }

    public void send(PbFrame.Frame frame) throws IOException {
        frame.writeDelimitedTo(socket.getOutputStream());
    }

    /**
     * Null until the first call frame arrives.
     */
    public PbMediaCall.MediaCall last() {
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    @Override
    public void close() throws IOException {
        // Closing the socket makes the reader's blocked read throw an IOException, which ends its
        // thread.
        socket.close();
    }
}
