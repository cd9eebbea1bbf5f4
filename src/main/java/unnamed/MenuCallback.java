package unnamed;

/**
 * Taps on the input bar's menu: picture, video call, gift, emoji.
 */
public interface MenuCallback {
    void onClickMenuPicture();

    void onClickMenuVideoCall();

    void onClickMenuGift();

    void onClickMenuEmoji();
}
