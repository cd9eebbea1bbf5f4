package unnamed;

/**
 * Told the extra height the gift panel's current page needs (the discount banner on the shop
 * page, 0 on the gift list).
 */
public interface GiftPanelChangeListener {
    void onChange(int height);
}
