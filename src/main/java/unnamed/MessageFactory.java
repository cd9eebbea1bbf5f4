/*
 * Builds the IM client's outgoing frames through frame(), which wraps a protobuf body with the
 * command number, packet id, sender, receiver and the device clock's timestamp. Each create method
 * fills its body's builder, sets a field that may be null only after checking it, because protobuf
 * builder setters throw on null, and then hands the built body to frame(). Frames that need no
 * routing pass 0 as both sender and receiver. parseMsg and parseSender go the other way and turn a
 * received PbMessage.Msg into an IMMessage and the sender's IMUser.
 */
package unnamed;

import com.android.im.model.IMUser;
import com.android.im.model.message.ChatDirection;
import com.android.im.model.message.ChatStatus;
import com.android.im.model.message.ChatType;
import com.android.im.model.message.CmdType;
import com.android.im.model.newmsg.IMMessage;
import com.android.im.model.newmsg.MsgExtensionData;
import com.android.im.socket.IMSAppStatus;
import com.cloud.im.proto.PbFrame;
import com.cloud.im.proto.PbLogin;
import com.cloud.im.proto.PbMessage;
import com.cloud.im.proto.PbOnlineStatus;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;

/**
 * Builds the IM client's frames (PbFrame.Frame with its cmd and body) and reads received messages.
 */
public class MessageFactory {

    /**
     * A null packetId becomes the empty string and a null body leaves the body unset; the
     * timestamp is the device's System.currentTimeMillis(), not a server time.
     */
    private static PbFrame.Frame frame(PbFrame.Cmd cmd, String packetId, long from, long to, MessageLite body) {
        PbFrame.Frame.Builder builder = PbFrame.Frame.newBuilder()
                .setCmd(cmd.getNumber())
                .setPacketId(packetId == null ? "" : packetId)
                .setFromUin(from)
                .setToUin(to)
                .setTimestamp(System.currentTimeMillis());
        if (body != null) {
            builder.setBody(body.toByteString());
        }
        return builder.build();
    }

    public static PbFrame.Frame createHandshake(IMUser user, HandShakeInfo info) {
        // Of the handshake fields, only lang, digest, imcc, nickname and avatar are allowed to be
        // null here; the others are passed to their setters without a check.
        PbLogin.Handshake.Builder handshake = PbLogin.Handshake.newBuilder()
                .setUin(user.getUid())
                .setUserType(user.getUserType())
                .setToken(info.token)
                .setRandom(info.random)
                .setTimestamp(info.timestamp)
                .setDeviceId(info.deviceId)
                .setOs(info.os)
                .setAppVersion(info.appVersion)
                .setLang(info.lang == null ? "" : info.lang)
                .setDeviceToken(info.deviceToken)
                .setLocale(info.locale)
                .setTz(info.tz)
                .setVersionCode(info.versionCode)
                .setGender(user.getGender())
                .setVip(user.isVip());
        if (info.digest != null) {
            // ByteString.copyFrom copies the bytes, so later changes to the digest array do not
            // reach the frame.
            handshake.setDigest(ByteString.copyFrom(info.digest));
        }
        if (info.imcc != null) {
            handshake.setImcc(info.imcc);
        }
        if (user.getNickname() != null) {
            handshake.setNickname(user.getNickname());
        }
        if (user.getAvatar() != null) {
            handshake.setAvatar(user.getAvatar());
        }
        // The handshake carries no packet id and goes to receiver 0; the user's uid is the sender.
        return frame(PbFrame.Cmd.HANDSHAKE_REQ, null, user.getUid(), 0, handshake.build());
    }

    public static PbFrame.Frame createHeartbeat(IMSAppStatus status) {
        // Only BACKGROUND maps to 1; any other status, including null, is sent as 0 (foreground).
        return frame(PbFrame.Cmd.HEARTBEAT_REQ, null, 0, 0,
                PbLogin.Heartbeat.newBuilder().setAppStatus(status == IMSAppStatus.BACKGROUND ? 1 : 0).build());
    }

    /** A chat message frame; its packet id is the message id, which the server's ack echoes. */
    public static PbFrame.Frame createMsgFrame(IMUser user, IMMessage message, IMUser toUser) {
        // Both user and toUser are required: toUser's uid is the body's toUin and also the frame's
        // receiver, and msgId is set without a null check.
        PbMessage.Msg.Builder msg = PbMessage.Msg.newBuilder()
                .setMsgId(message.msgId)
                .setMsgType(message.msgType.value())
                .setTimestamp(message.timestamp)
                .setFromUin(user.getUid())
                .setToUin(toUser.getUid())
                .setFromGender(user.getGender())
                .setFromVip(user.isVip())
                .setFromUserType(user.getUserType())
                .setSecret(message.secret)
                .setTtl(message.ttl)
                .setSource(message.source);
        if (message.content != null) {
            msg.setContent(message.content);
        }
        if (message.extensionData != null) {
            // The extension JSON is built with getExtensionJson only when extensionData is
            // present, so a message without one sends no extension.
            msg.setExtension(message.getExtensionJson());
        }
        if (message.preMsgId != null) {
            msg.setPreMsgId(message.preMsgId);
        }
        if (user.getNickname() != null) {
            msg.setFromNick(user.getNickname());
        }
        if (user.getAvatar() != null) {
            msg.setFromAvatar(user.getAvatar());
        }
        if (user.getCountry() != null) {
            msg.setFromCountry(user.getCountry());
        }
        // The message id doubles as the packet id, so the ack the server sends for this frame can
        // be matched back to the stored message.
        return frame(PbFrame.Cmd.MSG_SEND, message.msgId, user.getUid(), toUser.getUid(), msg.build());
    }

    /** A command to a user; data is what the receiver's CommandHandler gets (the msgId when empty). */
    public static PbFrame.Frame createCommand(long fromUid, long toUid, CmdType cmdType, String msgId, String data) {
        // msgId is set without a check and must be non-null; it is reused as the frame's packet
        // id, and a null data leaves the data field unset.
        PbMessage.Command.Builder command = PbMessage.Command.newBuilder().setCmdType(cmdType.value()).setMsgId(msgId);
        if (data != null) {
            command.setData(data);
        }
        return frame(PbFrame.Cmd.CMD_SEND, msgId, fromUid, toUid, command.build());
    }

    public static PbFrame.Frame createAppForegroundMessage(boolean isForeground) {
        return frame(PbFrame.Cmd.APP_STATUS, null, 0, 0, PbMessage.AppStatus.newBuilder().setForeground(isForeground).build());
    }

    public static PbFrame.Frame createFaceDiscover(long fromUid, long toUid, String path, boolean update) {
        // The sender and receiver go both into the frame and into the body; a null path is sent as
        // the empty string.
        return frame(PbFrame.Cmd.FACE_DISCOVER, null, fromUid, toUid, PbMessage.FaceDiscover.newBuilder()
                .setFromUin(fromUid).setToUin(toUid).setPath(path == null ? "" : path).setUpdate(update).build());
    }

    public static PbFrame.Frame createTypingReq(long fromUid, long toUid) {
        return frame(PbFrame.Cmd.TYPING, null, fromUid, toUid,
                PbMessage.Typing.newBuilder().setFromUin(fromUid).setToUin(toUid).build());
    }

    public static PbFrame.Frame createSubUserStatus(Iterable<? extends Long> uids, PbOnlineStatus.SubOnlineStatusType statusType, int type) {
        // addAllUins throws on a null element, so uids must hold only non-null values; the frame
        // itself carries no sender or receiver.
        return frame(PbFrame.Cmd.SUB_STATUS, null, 0, 0, PbOnlineStatus.SubRequest.newBuilder()
                .addAllUins(uids).setSubType(statusType).setType(type).build());
    }

    public static PbFrame.Frame createCancelSubUserStatus(Iterable<? extends Long> uids) {
        // Carries the same list of uids as a subscription, with no routing on the frame.
        return frame(PbFrame.Cmd.CANCEL_SUB_STATUS, null, 0, 0,
                PbOnlineStatus.CancelSubRequest.newBuilder().addAllUins(uids).build());
    }

    /** A message received from a peer: unread, in the conversation with its sender. */
    public static IMMessage parseMsg(PbMessage.Msg msg) {
        IMMessage message = new IMMessage();
        message.msgId = msg.getMsgId();
        // Protobuf returns an empty string for an unset field, so an empty preMsgId is turned back
        // into null, the value createMsgFrame checks for.
        message.preMsgId = msg.getPreMsgId().isEmpty() ? null : msg.getPreMsgId();
        message.fromId = msg.getFromUin();
        message.toId = msg.getToUin();
        // A received message belongs to the conversation with its sender, so convId is fromUin.
        message.convId = msg.getFromUin();
        message.fromNick = msg.getFromNick();
        message.fromAvatar = msg.getFromAvatar();
        message.msgType = ChatType.forNumber(msg.getMsgType());
        // Every parsed message is incoming and starts unread, whatever the sender's own status
        // was.
        message.direction = ChatDirection.RECV;
        message.status = ChatStatus.RECV_UNREADED;
        message.content = msg.getContent();
        // The extension is parsed with the msgType read just above, so the order of these two
        // lines matters.
        message.extensionData = MsgExtensionData.parse(message.msgType, msg.getExtension());
        message.timestamp = msg.getTimestamp();
        message.secret = msg.getSecret();
        message.ttl = msg.getTtl();
        message.source = msg.getSource();
        return message;
    }

    /** The sender's profile as the message carries it. */
    public static IMUser parseSender(PbMessage.Msg msg) {
        // Only the profile fields that the message carries are filled in; any other IMUser field
        // keeps its default value.
        IMUser user = new IMUser();
        user.setUid(msg.getFromUin());
        user.setNickname(msg.getFromNick());
        user.setAvatar(msg.getFromAvatar());
        user.setGender(msg.getFromGender());
        user.setCountry(msg.getFromCountry());
        user.setVip(msg.getFromVip());
        user.setUserType(msg.getFromUserType());
        return user;
    }
}
