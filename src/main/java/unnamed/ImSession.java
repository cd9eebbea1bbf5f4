/*
 * Process-wide IM connection. init stores the user, host list, dispatcher and listeners, then
 * connect opens a TCP channel to one host and writes the handshake. onLoginSuccess, called once
 * the server accepts, marks the session logged in, adds a read-idle watch and starts heartbeats;
 * sendMsg writes frames only while logged in. A failed connect or a lost current channel goes
 * through reConnect, which waits reconnectDelay on the event loop before connecting again. close,
 * a refused handshake or a kick-off stops all retries until the next init.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.im.model.IMUser;
import com.android.im.model.message.ChatStatus;
import com.android.im.socket.IMSAppStatus;
import com.cloud.im.proto.PbFrame;
import com.fennevo.live.app.VideoChatApp;

import java.util.Locale;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.IdleStateHandler;

/**
 * The IM client's TCP session (Netty): connects to a host ("ip:port") of its list, signs in with a
 * handshake, keeps the connection with heartbeats, reconnects on loss or a silent server, and
 * sends frames, waiting for the acks of those with a packet id.
 */
public class ImSession implements ImClient, ImConnection {
    /**
     * volatile makes double-checked locking sound: another thread never sees a half-built session.
     */
    private static volatile ImSession instance;

    public static ImSession getInstance() {
        if (instance == null) {
            synchronized (ImSession.class) {
                if (instance == null) {
                    instance = new ImSession();
                }
            }
        }
        return instance;
    }

    public IMUser user;
    /**
     * Each entry is "ip:port". An empty list makes connect do nothing.
     */
    public Vector<String> hosts = new Vector<>();
    public IMEventDispatcher dispatcher;
    public ConnectListener connectListener;
    public EventListener eventListener;
    /** When the last frame came from the server (ms); 0 before the first. */
    public volatile long lastPacketTime;
    /** How long a frame waits for its ack (ms). */
    public long sendTimeout = 10_000;
    /** Wait before connecting again after a loss (ms). */
    public long reconnectDelay = 3_000;
    /**
     * Tracks frames awaiting an ack and calls onSendTimeout when getSendTimeout passes without
     * one.
     */
    public final MessageTimeoutManager timeoutManager = new MessageTimeoutManager(this);

    private IMSAppStatus appStatus = IMSAppStatus.FOREGROUND;
    private EventLoopGroup group;
    private volatile Channel channel;
    private volatile boolean loggedIn;
    /**
     * Starts true so that connect and reConnect do nothing before init.
     */
    private volatile boolean closed = true;
    /**
     * Grows by one on each failed connect and is read modulo the list size. With 3 hosts, index 4
     * picks host 1.
     */
    private int hostIndex;
    /**
     * Set while a reconnect is pending, so bursts of failures schedule only one retry.
     */
    private final AtomicBoolean reconnecting = new AtomicBoolean();

    private ImSession() {
    }

    /**
     * Resets the retry state and index so a new init starts from the first host, even after close.
     */
    @Override
    public synchronized void init(IMUser user, Vector<String> hosts, IMEventDispatcher dispatcher, ConnectListener connectListener, EventListener eventListener) {
        this.user = user;
        this.hosts = hosts;
        this.dispatcher = dispatcher;
        this.connectListener = connectListener;
        this.eventListener = eventListener;
        closed = false;
        reconnecting.set(false);
        hostIndex = 0;
        connect();
    }

    /**
     * Returns silently when the session is closed or has no hosts.
     */
    private synchronized void connect() {
        if (closed || hosts.isEmpty()) {
            return;
        }
        if (group == null) {
            // A single-thread loop is made lazily and reused across reconnects until close shuts
            // it down.
            group = new NioEventLoopGroup(1);
        }
        String host = hosts.get(hostIndex % hosts.size());
        int colon = host.lastIndexOf(':');
        AppLog.i("client", "connecting to " + host);
        new Bootstrap().group(group)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10_000)
                .option(ChannelOption.TCP_NODELAY, true)
                .handler(new ProtoChannelInitializer(this))
                .connect(host.substring(0, colon), Integer.parseInt(host.substring(colon + 1)))
                .addListener((ChannelFutureListener) future -> {
                    if (future.isSuccess()) {
                        channel = future.channel();
                        // The handshake goes first. loggedIn stays false until onLoginSuccess, so
                        // sendMsg drops other frames until then.
                        channel.writeAndFlush(MessageFactory.createHandshake(this.user, createHandShakeInfo()));
                    } else {
                        AppLog.w("client", "connect to " + host + " failed: " + future.cause());
                        // The next attempt uses the next host in the list.
                        hostIndex++;
                        // Clears the flag so the reConnect below can schedule another attempt.
                        reconnecting.set(false);
                        reConnect();
                    }
                });
    }

    private HandShakeInfo createHandShakeInfo() {
        return HandShakeInfo.newBuilder()
                .setRandom(new Random().nextInt())
                .setTimestamp(System.currentTimeMillis())
                .setOs(DeviceInfoUtils.getAndroidOS())
                .setLocale(Locale.getDefault().toString())
                .setTz(DeviceInfoUtils.getDevTimeZoneSecond())
                .build();
    }

    /** Signed in: watches the server's silence, starts heartbeats, loads the block list. */
    public void onLoginSuccess(Channel ch) {
        // lastPacketTime is taken from the app's clock delegate, so silence is measured from
        // sign-in.
        loggedIn = true;
        lastPacketTime = AppConfig.delegate.getCurrentTime();
        reconnecting.set(false);
        // Added first so it sees every inbound read. With a 30000 ms heartbeat interval, 90000 ms
        // without data raises a reader-idle event.
        ch.pipeline().addFirst(IdleStateHandler.class.getSimpleName(),
                new IdleStateHandler(AppConfig.heartbeatInterval * 3, 0, 0, TimeUnit.MILLISECONDS));
        ((HeartbeatHandler) ch.pipeline().get(HeartbeatHandler.class.getSimpleName())).heartbeatTimer.start(ch);
        timeoutManager.onReConnected();
        // The block list is read on a worker thread, off the network event loop.
        WorkExecutor.getInstance().execWorkTask(() -> ImClientManager.getInstance().setBlackSet(BlackListDao.getInstance().queryAll()));
        if (connectListener != null) {
            connectListener.onConnected();
        }
    }

    /** The server refused the handshake: no retry. */
    public void onLoginFailed(int code) {
        // Closing first stops any retry before the listener hears of the failure.
        close();
        if (connectListener != null) {
            connectListener.onConnectFailed("handshake refused, code " + code);
        }
    }

    /** Another sign-in of the user replaced this one: no retry. */
    public void onKickOff() {
        close();
        if (eventListener != null) {
            eventListener.onEvent(new ChatEvent(ChatEvent.KICK_OFF, null));
        }
    }

    /** A channel went down; when it is the current one, connects again. */
    public void onDisconnected(Channel ch) {
        // The comparison ignores stale channels. dropChannel nulls the field before closing, so
        // that close never triggers a second reconnect.
        if (ch == channel && !closed) {
            AppLog.i("client", "im 重连, 因为连接已断开");
            if (eventListener != null) {
                eventListener.onEvent(new ChatEvent(ChatEvent.DISCONNECTED, null));
            }
            reConnect();
        }
    }

    public void sendHeartbeat() {
        // Sent with isForeground false, so heartbeats are never tracked for an ack timeout.
        sendMsg(MessageFactory.createHeartbeat(appStatus), null, false);
    }

    @Override
    public boolean isConnected() {
        Channel ch = channel;
        // Needs both the handshake accepted and the socket active. An open socket alone is not
        // enough.
        return loggedIn && ch != null && ch.isActive();
    }

    @Override
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) VideoChatApp.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Drops the current channel and connects again after reconnectDelay; one at a time. */
    @Override
    public void reConnect() {
        // compareAndSet lets only one caller through until the scheduled connect clears the flag.
        if (closed || !reconnecting.compareAndSet(false, true)) {
            return;
        }
        // Sign-in ends before the channel drops, so sendMsg stops writing at once.
        loggedIn = false;
        dropChannel();
        EventLoopGroup g = group;
        // After close the group is null, so no retry is scheduled.
        if (g != null) {
            g.schedule(() -> {
                reconnecting.set(false);
                connect();
            }, reconnectDelay, TimeUnit.MILLISECONDS);
        }
    }

    private void dropChannel() {
        Channel ch = channel;
        // Cleared before closing so onDisconnected for this channel sees a mismatch and does not
        // reconnect.
        channel = null;
        if (ch != null) {
            HeartbeatHandler heartbeat = (HeartbeatHandler) ch.pipeline().get(HeartbeatHandler.class.getSimpleName());
            if (heartbeat != null) {
                // Stops the heartbeat so it does not keep writing to a closed channel.
                heartbeat.cancel();
            }
            ch.close();
        }
    }

    @Override
    public synchronized void close() {
        closed = true;
        loggedIn = false;
        dropChannel();
        if (group != null) {
            // Quiet period 0, and up to 1 s for pending tasks to finish.
            group.shutdownGracefully(0, 1, TimeUnit.SECONDS);
            group = null;
        }
    }

    @Override
    public void sendMsg(PbFrame.Frame frame, String packetId) {
        sendMsg(frame, packetId, true);
    }

    @Override
    public void sendMsg(PbFrame.Frame frame, String packetId, boolean isForeground) {
        // Only frames with a non-empty packet id are tracked, and they are tracked even when not
        // written. An unsent message therefore still ends as SEND_FAIL when it times out.
        if (isForeground && packetId != null && !packetId.isEmpty()) {
            timeoutManager.add(frame, packetId);
        }
        Channel ch = channel;
        if (loggedIn && ch != null && ch.isActive()) {
            ch.writeAndFlush(frame);
        } else {
            AppLog.w("client", "not connected, frame cmd=" + frame.getCmd() + " not sent");
        }
    }

    /** The server acknowledged a frame: it no longer times out; a message becomes sent. */
    public void onAck(PbFrame.Frame ack, String packetId, long seq) {
        timeoutManager.remove(packetId);
        if (ack.getCmd() == PbFrame.Cmd.MSG_ACK_VALUE) {
            // Only a message ack turns the message into SEND_SUCC with the server's seq. Other
            // acks only stop the timer.
            dispatcher.dispatchMessageStatus(packetId, seq, ChatStatus.SEND_SUCC);
        }
    }

    @Override
    public long getSendTimeout() {
        return sendTimeout;
    }

    /** No ack came: a message fails (SEND_FAIL); other frames are only logged. */
    @Override
    public void onSendTimeout(PbFrame.Frame frame, String taskId) {
        // Drops the entry directly from the manager's map so the same frame is not reported twice.
        timeoutManager.messages.remove(taskId);
        AppLog.w("message timeout", "no ack for cmd=" + frame.getCmd() + ", id=" + taskId);
        if (frame.getCmd() == PbFrame.Cmd.MSG_SEND_VALUE && dispatcher != null) {
            // A failed message gets seq -1, since no server seq exists for it.
            dispatcher.dispatchMessageStatus(taskId, -1L, ChatStatus.SEND_FAIL);
        }
    }

    @Override
    public IMUser getUser() {
        return user;
    }

    @Override
    public void updateUser(IMUser user) {
        this.user = user;
    }

    @Override
    public IMEventDispatcher getMessageDispatcher() {
        return dispatcher;
    }

    @Override
    public void setAppStatus(IMSAppStatus status) {
        appStatus = status;
    }
}
