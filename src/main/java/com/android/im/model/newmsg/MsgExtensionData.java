package com.android.im.model.newmsg;

import android.text.TextUtils;

import com.android.im.model.message.ChatType;
import com.google.gson.Gson;

/**
 * The typed part of a message beyond its text (picture, gift, question, call ...), kept as JSON in
 * the message's extension.
 */
public abstract class MsgExtensionData {
    static final Gson GSON = new Gson();

    public String toJson() {
        return GSON.toJson(this);
    }

    /** The extension of a message of the given type from its JSON; null for none or a bad one. */
    public static MsgExtensionData parse(ChatType type, String json) {
        Class<? extends MsgExtensionData> cls = typeOf(type);
        if (cls == null || TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static Class<? extends MsgExtensionData> typeOf(ChatType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case PICTURE:
                return MsgPictureEntity.class;
            case VOICE:
                return MsgVoiceEntity.class;
            case GIFT:
                return MsgGiftEntity.class;
            case GIFT_REQUEST:
                return MsgGiftRequestEntity.class;
            case QUESTION:
                return MsgQuestionEntity.class;
            case GUIDE:
            case DIAMOND: // its award in the guide's extra, as MainActivityViewModel reads it
                return MsgGuideEntity.class;
            case LIVE_SUPER_TO_FRIEND_GUIDE:
                return MsgSuperToFriendGuideEntity.class;
            case MEDIA_CALL_START:
            case MEDIA_CALL_CANCEL:
            case MEDIA_CALL_DECLINE:
            case MEDIA_CALL_END:
                return MsgMediaCallEntity.class;
            default:
                return null;
        }
    }
}
