package unnamed;

import android.view.View;

import com.fennevo.live.data.source.http.response.CommodityResponse;

/**
 * Taps on a gift cell: the cell, its position, the action, the gift and the list's from value.
 */
public interface GiftItemListener {
    void onItemClickCallback(View view, int position, String action, CommodityResponse.Data data, int from);
}
