package com.android.im.model.message;

/**
 * Kinds of chat messages, with their wire numbers.
 */
public enum ChatType {
    UNKNOWN(0),
    TEXT(1),
    PICTURE(2),
    VOICE(3),
    GIFT(4),
    GIFT_REQUEST(5),
    SEND_FRIEND_REQUEST(6),
    AGREE_FRIEND_REQUEST(7),
    RECALL(8),
    TIPS(9),
    QUESTION(10),
    GUIDE(11),
    SYSTEM(12),
    MEDIA_CALL_START(20),
    MEDIA_CALL_CANCEL(21),
    MEDIA_CALL_DECLINE(22),
    MEDIA_CALL_END(23),
    LIVE_TEXT(30),
    LIVE_ADD_FRIEND_GUIDE(31),
    LIVE_SUPER_TO_FRIEND_GUIDE(32),
    LIVE_HIDE_CAMERA(33),
    LIVE_MATCH_PC_NOTIFY(34),
    LIVE_MATCH_PC_SUCCESS(35),
    DIAMOND(40),
    VIP(41);

    private final int value;

    ChatType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The type of a wire number; UNKNOWN for a number no type has. */
    public static ChatType forNumber(int value) {
        for (ChatType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }

    /** Whether messages of this type belong to a call's live chat rather than to the chat list. */
    public boolean isLive() {
        return value >= 30 && value < 40;
    }
}
