package unnamed;

import com.android.im.http.model.IMGiftShopBean;
import com.fennevo.live.data.source.http.response.ShopProductInfo;

/**
 * What a gift panel's host does with its taps: a gift (GiftItemClickListener), a shop product and
 * the discount offer.
 */
public interface GiftActionCallback extends GiftItemClickListener {
    void onClickBalance(IMGiftShopBean shopBean);

    void onClickDiscountItem(ShopProductInfo productInfo);
}
