package unnamed;

/**
 * Parameters of the "giftpage_show" event: where the gift page was opened, which page type
 * (0 panel, 3 quick-gift strip) and the user the gifts go to.
 */
public class GiftPageEvent extends TrackEvent {
    public GiftPageEvent(String from, int type, String uid) {
        set("from", from);
        set("type", type);
        set("uid", uid);
    }
}
