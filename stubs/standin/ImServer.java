/*
 * Stand-in for the IM server, on 127.0.0.1 (Netty). It speaks the client's own frames: a varint32
 * length, then a PbFrame.Frame. A connection signs in with a handshake (uin > 0, else code 401);
 * heartbeats are answered; sent messages and commands are acked with a server seq and relayed to
 * the receiver while connected (messages are kept for an offline receiver and sent at its next
 * sign-in); typing and face-discover frames are relayed; online-status subscriptions are answered
 * and kept up to date. A second sign-in of a uin kicks the first off. Call frames are relayed with
 * the callee's price, unless the callee is in another call (error OTHER_BUSY to the caller), the
 * caller's balance is below the price (INSUFFICIENT_BALANCE) or the callee is offline
 * (PEER_OFFLINE); a user is in a call from its accept until it ends, is canceled or declined.
 * A gift message (msgType 4) is charged its extension's value from the sender's balance that the
 * API stand-in given to chargeGiftsTo keeps, before its ack.
 */
package standin;

import com.android.im.model.mediacall.IMMediaCallError;
import com.android.im.model.mediacall.IMMediaCallMsgType;
import com.android.im.model.message.ChatType;
import com.android.im.model.newmsg.MsgExtensionData;
import com.android.im.model.newmsg.MsgGiftEntity;
import com.cloud.im.proto.PbFrame;
import com.cloud.im.proto.PbMediaCall;
import com.cloud.im.proto.PbLogin;
import com.cloud.im.proto.PbMessage;
import com.cloud.im.proto.PbOnlineStatus;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.protobuf.ProtobufDecoder;
import io.netty.handler.codec.protobuf.ProtobufEncoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;

public class ImServer {
    private final EventLoopGroup group = new NioEventLoopGroup(1);
    private final Channel serverChannel;
    private final Map<Long, Channel> online = new ConcurrentHashMap<>();
    private final Map<Long, List<PbMessage.Msg>> offline = new ConcurrentHashMap<>();
    /** Who subscribed to whose online status. */
    private final Map<Long, Set<Long>> subscribers = new ConcurrentHashMap<>();
    private final AtomicLong seq = new AtomicLong();
    /** Every frame the clients sent, in order. */
    public final List<PbFrame.Frame> received = new CopyOnWriteArrayList<>();
    private volatile boolean answerHeartbeats = true;
    private volatile boolean ackFrames = true;
    private volatile ApiServer api;

    public ImServer() throws InterruptedException {
        serverChannel = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new ProtobufVarint32FrameDecoder(), new ProtobufVarint32LengthFieldPrepender(),
                                new ProtobufDecoder(PbFrame.Frame.getDefaultInstance()), new ProtobufEncoder(), new Connection());
                    }
                })
                .bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0)).sync().channel();
    }

    /** This server as the IM server list names it ("127.0.0.1:port"). */
    public String host() {
        return "127.0.0.1:" + ((InetSocketAddress) serverChannel.localAddress()).getPort();
    }

    public void stop() {
        serverChannel.close();
        group.shutdownGracefully(0, 1, java.util.concurrent.TimeUnit.SECONDS);
    }

    public boolean isOnline(long uin) {
        return online.containsKey(uin);
    }

    /** false: heartbeats go unanswered, as from a server that went silent. */
    public void setAnswerHeartbeats(boolean answer) {
        answerHeartbeats = answer;
    }

    /** false: sent messages and commands are relayed but not acked. */
    public void setAckFrames(boolean ack) {
        ackFrames = ack;
    }

    /** The API stand-in whose balance pays the gifts sent here. */
    public void chargeGiftsTo(ApiServer api) {
        this.api = api;
    }

    /** Drops uin's connection, as a network loss would. */
    public void disconnect(long uin) {
        Channel channel = online.get(uin);
        if (channel != null) {
            channel.close();
        }
    }

    /** Sends a system notice (type, text, data) to uin; false when uin is not connected. */
    public boolean sendNotify(long uin, int type, String content, ByteString data) {
        return send(uin, frame(PbFrame.Cmd.SYS_NOTIFY_VALUE, "", 0, PbMessage.SysNotify.newBuilder()
                .setType(type).setContent(content).setData(data).build()));
    }

    // ---- call ----
    private final Map<Long, Integer> callPrices = new ConcurrentHashMap<>();
    private final Map<Long, Integer> callBalances = new ConcurrentHashMap<>();
    /** The users in a call, by their room. */
    private final Map<Long, String> inCall = new ConcurrentHashMap<>();

    /** The diamonds a minute that calling uin costs (0 unless set). */
    public void setCallPrice(long uin, int price) {
        callPrices.put(uin, price);
    }

    /** The diamonds uin has to pay calls with (0 unless set). */
    public void setCallBalance(long uin, int diamonds) {
        callBalances.put(uin, diamonds);
    }

    /** A call frame from fromUin's device (a peer not connected here) to toUin, handled as if sent. */
    public void sendMediaCall(long fromUin, long toUin, PbMediaCall.MediaCall call) {
        relayCall(fromUin, toUin, call);
    }

    private void relayCall(long from, long to, PbMediaCall.MediaCall call) {
        IMMediaCallMsgType type = IMMediaCallMsgType.forNumber(call.getMsgType());
        PbMediaCall.MediaCall.Builder out = call.toBuilder().setFromUin(from);
        if (type == IMMediaCallMsgType.INVITE) {
            int price = callPrices.getOrDefault(to, 0);
            IMMediaCallError error = inCall.containsKey(to) ? IMMediaCallError.OTHER_BUSY
                    : callBalances.getOrDefault(from, 0) < price ? IMMediaCallError.INSUFFICIENT_BALANCE
                    : !online.containsKey(to) ? IMMediaCallError.PEER_OFFLINE : null;
            if (error != null) {
                send(from, callFrame(to, from, PbMediaCall.MediaCall.newBuilder().setMsgType(call.getMsgType())
                        .setRoomId(call.getRoomId()).setError(error.value()).build()));
                return;
            }
            out.setGold(price);
        } else if (type == IMMediaCallMsgType.ACCEPT) {
            inCall.put(from, call.getRoomId());
            inCall.put(to, call.getRoomId());
        } else if (type == IMMediaCallMsgType.END || type == IMMediaCallMsgType.CANCEL_BY || type == IMMediaCallMsgType.DECLINE_BY) {
            inCall.remove(from, call.getRoomId());
            inCall.remove(to, call.getRoomId());
        }
        send(to, callFrame(from, to, out.build()));
    }

    private static PbFrame.Frame callFrame(long from, long to, PbMediaCall.MediaCall call) {
        return frame(PbFrame.Cmd.MEDIA_CALL_VALUE, "", 0, call).toBuilder().setFromUin(from).setToUin(to).build();
    }

    private boolean send(long uin, PbFrame.Frame frame) {
        Channel channel = online.get(uin);
        if (channel == null) {
            return false;
        }
        channel.writeAndFlush(frame);
        return true;
    }

    private static PbFrame.Frame frame(int cmd, String packetId, int code, MessageLite body) {
        PbFrame.Frame.Builder frame = PbFrame.Frame.newBuilder().setCmd(cmd).setPacketId(packetId).setCode(code)
                .setTimestamp(System.currentTimeMillis());
        if (body != null) {
            frame.setBody(body.toByteString());
        }
        return frame.build();
    }

    private void pushStatus(long uin, int type) {
        PbOnlineStatus.OnlineStatusList status = PbOnlineStatus.OnlineStatusList.newBuilder()
                .addItems(PbOnlineStatus.OnlineStatus.newBuilder().setUin(uin).setType(type)).build();
        for (long subscriber : subscribers.getOrDefault(uin, Set.of())) {
            send(subscriber, frame(PbFrame.Cmd.ONLINE_STATUS_VALUE, "", 0, status));
        }
    }

    /** One client connection; uin is 0 until its handshake. */
    private class Connection extends SimpleChannelInboundHandler<PbFrame.Frame> {
        private long uin;

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, PbFrame.Frame frame) throws InvalidProtocolBufferException {
            received.add(frame);
            int cmd = frame.getCmd();
            if (uin == 0 && cmd != PbFrame.Cmd.HANDSHAKE_REQ_VALUE) {
                ctx.writeAndFlush(frame(PbFrame.Cmd.ERROR_VALUE, frame.getPacketId(), 401, null));
                return;
            }
            switch (cmd) {
                case PbFrame.Cmd.HANDSHAKE_REQ_VALUE:
                    signIn(ctx, PbLogin.Handshake.parseFrom(frame.getBody()));
                    break;
                case PbFrame.Cmd.HEARTBEAT_REQ_VALUE:
                    if (answerHeartbeats) {
                        ctx.writeAndFlush(frame(PbFrame.Cmd.HEARTBEAT_RESP_VALUE, "", 0, null));
                    }
                    break;
                case PbFrame.Cmd.MSG_SEND_VALUE:
                case PbFrame.Cmd.CMD_SEND_VALUE:
                    relaySent(ctx, frame);
                    break;
                case PbFrame.Cmd.TYPING_VALUE:
                case PbFrame.Cmd.FACE_DISCOVER_VALUE:
                    send(frame.getToUin(), frame.toBuilder().setFromUin(uin).build());
                    break;
                case PbFrame.Cmd.MEDIA_CALL_VALUE:
                    relayCall(uin, frame.getToUin(), PbMediaCall.MediaCall.parseFrom(frame.getBody()));
                    break;
                case PbFrame.Cmd.SUB_STATUS_VALUE:
                    PbOnlineStatus.OnlineStatusList.Builder statuses = PbOnlineStatus.OnlineStatusList.newBuilder();
                    for (long target : PbOnlineStatus.SubRequest.parseFrom(frame.getBody()).getUinsList()) {
                        subscribers.computeIfAbsent(target, k -> ConcurrentHashMap.newKeySet()).add(uin);
                        statuses.addItems(PbOnlineStatus.OnlineStatus.newBuilder().setUin(target).setType(isOnline(target) ? 1 : 0));
                    }
                    ctx.writeAndFlush(frame(PbFrame.Cmd.ONLINE_STATUS_VALUE, "", 0, statuses.build()));
                    break;
                case PbFrame.Cmd.CANCEL_SUB_STATUS_VALUE:
                    for (long target : PbOnlineStatus.CancelSubRequest.parseFrom(frame.getBody()).getUinsList()) {
                        subscribers.getOrDefault(target, ConcurrentHashMap.newKeySet()).remove(uin);
                    }
                    break;
                case PbFrame.Cmd.APP_STATUS_VALUE:
                    break;
                default:
                    ctx.writeAndFlush(frame(PbFrame.Cmd.ERROR_VALUE, frame.getPacketId(), 400, null));
            }
        }

        private void signIn(ChannelHandlerContext ctx, PbLogin.Handshake handshake) {
            if (handshake.getUin() <= 0) {
                ctx.writeAndFlush(frame(PbFrame.Cmd.HANDSHAKE_RESP_VALUE, "", 401, null)).addListener(f -> ctx.close());
                return;
            }
            uin = handshake.getUin();
            Channel old = online.put(uin, ctx.channel());
            if (old != null && old != ctx.channel()) {
                old.writeAndFlush(frame(PbFrame.Cmd.KICK_OFF_VALUE, "", 0, null)).addListener(f -> old.close());
            }
            ctx.writeAndFlush(frame(PbFrame.Cmd.HANDSHAKE_RESP_VALUE, "", 0,
                    PbLogin.HandshakeResp.newBuilder().setServerTime(System.currentTimeMillis()).build()));
            List<PbMessage.Msg> kept = offline.remove(uin);
            if (kept != null) {
                ctx.writeAndFlush(frame(PbFrame.Cmd.OFFLINE_MSG_VALUE, "", 0, PbMessage.MsgList.newBuilder().addAllMsgs(kept).build()));
            }
            pushStatus(uin, 1);
        }

        /** Acks a message or command with a new seq and passes it on (keeps a message for an offline receiver). */
        private void relaySent(ChannelHandlerContext ctx, PbFrame.Frame frame) throws InvalidProtocolBufferException {
            long s = seq.incrementAndGet();
            boolean message = frame.getCmd() == PbFrame.Cmd.MSG_SEND_VALUE;
            PbMessage.Msg msg = message ? PbMessage.Msg.parseFrom(frame.getBody()) : null;
            MsgExtensionData gift = msg == null ? null : MsgExtensionData.parse(ChatType.forNumber(msg.getMsgType()), msg.getExtension());
            if (api != null && gift instanceof MsgGiftEntity) {
                api.charge(uin, (int) ((MsgGiftEntity) gift).value);
            }
            if (ackFrames) {
                ctx.writeAndFlush(frame(message ? PbFrame.Cmd.MSG_ACK_VALUE : PbFrame.Cmd.CMD_ACK_VALUE, frame.getPacketId(), 0,
                        PbMessage.MsgAck.newBuilder().setMsgId(frame.getPacketId()).setSeq(s).build()));
            }
            PbFrame.Frame push = frame.toBuilder().setCmd(message ? PbFrame.Cmd.MSG_PUSH_VALUE : PbFrame.Cmd.CMD_PUSH_VALUE)
                    .setFromUin(uin).setSeq(s).build();
            if (!send(frame.getToUin(), push) && message) {
                offline.computeIfAbsent(frame.getToUin(), k -> new ArrayList<>()).add(msg);
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            if (uin != 0 && online.remove(uin, ctx.channel())) {
                pushStatus(uin, 0);
            }
        }
    }
}
