/*
 * Keeps a chat message in memory and converts it to and from the MessagePO row. toMessagePO writes
 * each enum as its number and the extension as JSON. parseFromMessagePO reads them back through
 * each enum's forNumber and through MsgExtensionData.parse, keyed by the message type. create
 * builds an outgoing message in the SENDING state. getTranslateContent and isGifPic look into the
 * typed extension to answer display questions.
 */
package com.android.im.model.newmsg;

import android.text.TextUtils;

import com.android.im.model.message.ChatDirection;
import com.android.im.model.message.ChatStatus;
import com.android.im.model.message.ChatType;

import java.util.UUID;

import unnamed.MessagePO;

/**
 * One chat message as the app uses it: ids, peers, type, direction, status, text and typed
 * extension, and the local display state (exposure, typing effect, translation).
 */
public class IMMessage {
    public String msgId;
    /** Id of the message this one repeats (a gift sent again); null for a new one. */
    public String preMsgId;
    public long seq;
    public long fromId;
    public long toId;
    /** The conversation: the other user's uid. */
    public long convId;
    public String fromNick;
    public String fromAvatar;
    /**
     * These defaults describe a new outgoing message of unknown kind until create or
     * parseFromMessagePO sets them.
     */
    public ChatType msgType = ChatType.UNKNOWN;
    public ChatDirection direction = ChatDirection.SEND;
    public ChatStatus status = ChatStatus.SENDING;
    public String content;
    public MsgExtensionData extensionData;
    public long timestamp;
    public boolean secret;
    /** Burn-after-read delay in ms; 0 keeps the message. */
    public long ttl;
    public boolean typing;
    public long typingTime;
    public boolean hasExposure;
    public int source;
    /** 0 not translated, 1 translating, 2 translated. */
    public int tranlateState;
    public String tranlatedContent;
    /**
     * toMessagePO does not copy this field, so it lives only in memory and resets to 0 after a
     * round trip through the row.
     */
    public int translateViewExpand;

    public IMMessage() {
    }

    /** A new message to send, with a fresh id and the current time. */
    public static IMMessage create(long fromId, long toId, ChatType type, String content, MsgExtensionData extensionData) {
        IMMessage message = new IMMessage();
        // A random UUID gives the message a unique id on the client before anything is sent.
        message.msgId = UUID.randomUUID().toString();
        message.fromId = fromId;
        message.toId = toId;
        // For an outgoing message the conversation is the recipient, so convId equals toId.
        message.convId = toId;
        message.msgType = type;
        message.content = content;
        message.extensionData = extensionData;
        message.timestamp = System.currentTimeMillis();
        message.direction = ChatDirection.SEND;
        message.status = ChatStatus.SENDING;
        return message;
    }

    /** The text a translation works on: a question's text, else the content. */
    public String getTranslateContent() {
        // instanceof is false for a null extension, so a message without one falls back to
        // content; an empty question text also falls back.
        if (extensionData instanceof MsgQuestionEntity && !TextUtils.isEmpty(((MsgQuestionEntity) extensionData).question)) {
            return ((MsgQuestionEntity) extensionData).question;
        }
        return content;
    }

    public boolean isGifPic() {
        // False when there is no extension or it is not a picture.
        return extensionData instanceof MsgPictureEntity
                && ((MsgPictureEntity) extensionData).picType == MsgPictureEntity.PicType.GIF;
    }

    /**
     * Returns null when there is no extension, and that null is what the row's extension column
     * receives.
     */
    public String getExtensionJson() {
        return extensionData == null ? null : extensionData.toJson();
    }

    public MessagePO toMessagePO() {
        MessagePO po = new MessagePO();
        po.msgId = msgId;
        po.preMsgId = preMsgId;
        po.seq = seq;
        po.fromId = fromId;
        po.toId = toId;
        po.convId = convId;
        po.fromNick = fromNick;
        po.fromAvatar = fromAvatar;
        // Enums are stored as their numbers; on the way back an unknown number becomes UNKNOWN,
        // RECV or SEND_FAIL by each forNumber.
        po.msgType = msgType.value();
        po.direction = direction.value();
        po.status = status.value();
        po.content = content;
        po.extension = getExtensionJson();
        po.timestamp = timestamp;
        po.secret = secret;
        po.ttl = ttl;
        po.typing = typing;
        po.typingTime = typingTime;
        po.exposed = hasExposure;
        po.source = source;
        po.translateState = tranlateState;
        po.translatedContent = tranlatedContent;
        return po;
    }

    public static IMMessage parseFromMessagePO(MessagePO po) {
        IMMessage message = new IMMessage();
        message.msgId = po.msgId;
        message.preMsgId = po.preMsgId;
        message.seq = po.seq;
        message.fromId = po.fromId;
        message.toId = po.toId;
        message.convId = po.convId;
        message.fromNick = po.fromNick;
        message.fromAvatar = po.fromAvatar;
        // msgType must be set before the extension is parsed below, because parse chooses the
        // extension class from it.
        message.msgType = ChatType.forNumber(po.msgType);
        // Any stored number other than 1 comes back as RECV.
        message.direction = ChatDirection.forNumber(po.direction);
        message.status = ChatStatus.forNumber(po.status);
        message.content = po.content;
        // Returns null for an empty or unparsable extension, or for a type that has no extension
        // class.
        message.extensionData = MsgExtensionData.parse(message.msgType, po.extension);
        message.timestamp = po.timestamp;
        message.secret = po.secret;
        message.ttl = po.ttl;
        message.typing = po.typing;
        message.typingTime = po.typingTime;
        message.hasExposure = po.exposed;
        message.source = po.source;
        message.tranlateState = po.translateState;
        message.tranlatedContent = po.translatedContent;
        return message;
    }

    @Override
    public String toString() {
        return "IMMessage{msgId='" + msgId + "', from=" + fromId + ", to=" + toId + ", type=" + msgType
                + ", direction=" + direction + ", status=" + status + ", content='" + content + "'}";
    }
}
