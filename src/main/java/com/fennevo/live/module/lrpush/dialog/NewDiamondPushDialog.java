/*
 * Builds the new-style diamond card: its own title over the same offer line as DiamondPushDialog,
 * or no line when info is null.
 */
package com.fennevo.live.module.lrpush.dialog;

import com.fennevo.live.R;
import com.fennevo.live.data.source.http.response.ShopProductInfo;



/**
 * The pushed diamond offer, new style.
 */
public class NewDiamondPushDialog extends SimplePushDialog {

    public NewDiamondPushDialog(String pageNode) {
        super(pageNode);
    }

    public static NewDiamondPushDialog create(ShopProductInfo info, String pageNode) {
        NewDiamondPushDialog dialog = new NewDiamondPushDialog(pageNode);
        dialog.setContent(R.string.push_title_new_diamond, DiamondPushDialog.offer(info));
        return dialog;
    }
}
