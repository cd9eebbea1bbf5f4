package unnamed;

/**
 * Told when the peer of a call asks for a gift.
 */
public interface RequestGiftCallback {
    void onReceiveGift();
}
