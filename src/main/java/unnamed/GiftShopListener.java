package unnamed;

import android.view.View;

import com.android.im.http.model.IMGiftShopBean;
import com.fennevo.live.data.source.http.response.ShopProductInfo;

/**
 * Callbacks from the gift shop: discount taps and item taps.
 */
public interface GiftShopListener {
    void onDiscountClickCallback(ShopProductInfo shopProductInfo);
    void onItemClickCallback(View view, String action, IMGiftShopBean shopBean, int position);
}
