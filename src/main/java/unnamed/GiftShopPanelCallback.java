package unnamed;

import com.android.im.http.model.IMGiftShopBean;

/**
 * The standalone shop panel's taps: a product, and the back arrow.
 */
public interface GiftShopPanelCallback {
    void onClickBalance(IMGiftShopBean shopBean);

    void onChargeBackPress();
}
