/*
 * Receives a tap on a gift item with its position, its data and its customized flag.
 */
package unnamed;

import com.fennevo.live.data.source.http.response.CommodityResponse;

public interface GiftItemClickListener {

    void onClickGiftItem(int position, CommodityResponse.Data itemData, int isCustomized);
}
