/*
 * Builds the diamond-offer card: create puts the diamond title over the single line that offer
 * makes, which NewDiamondPushDialog reuses.
 */
package com.fennevo.live.module.lrpush.dialog;

import com.fennevo.live.R;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.source.http.response.ShopProductInfo;

import java.util.Collections;
import java.util.List;

/**
 * The pushed diamond offer.
 */
public class DiamondPushDialog extends SimplePushDialog {

    public DiamondPushDialog(String pageNode) {
        super(pageNode);
    }

    /**
     * A null info still gives a card, with the title and no lines.
     */
    public static DiamondPushDialog create(ShopProductInfo info, String pageNode) {
        DiamondPushDialog dialog = new DiamondPushDialog(pageNode);
        dialog.setContent(R.string.push_title_diamond, offer(info));
        return dialog;
    }

    /** The offer's diamonds and price. */
    static List<String> offer(ShopProductInfo info) {
        // Fills push_diamond_offer with the product's gold count and its price as text, through
        // the app context so no view is needed; gold 100 and price 0.99 fill it with 100 and
        // "0.99".
        return info == null ? Collections.emptyList()
                : Collections.singletonList(VideoChatApp.get().getString(R.string.push_diamond_offer, info.getGold(), String.valueOf(info.getPrice())));
    }
}
