package com.android.im.model.newmsg;

/** A gift message: which gift, how many, its image, effect file and kind. */
public class MsgGiftEntity extends MsgExtensionData {

    public enum GiftType {
        NORMAL(0),
        LIVE(1);

        private final int value;

        GiftType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public long giftId;
    public String name;
    public String image;
    /** The effect (animation) file's url. */
    public String effect;
    public int num = 1;
    public long value;
    public int kind;
    public boolean voice;
    public int giftType;

    public boolean isLiveGift() {
        return giftType == GiftType.LIVE.value();
    }
}
