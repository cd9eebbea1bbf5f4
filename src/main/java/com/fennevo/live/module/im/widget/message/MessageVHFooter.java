/*
 * Footer row that reuses the base bind for the time header and click wiring, and lets the adapter
 * hide or show its content through showFooter.
 */
package com.fennevo.live.module.im.widget.message;

import android.view.View;

import androidx.annotation.NonNull;

import com.android.im.model.IMUser;
import com.android.im.model.newmsg.IMMessage;
import com.fennevo.live.R;

public class MessageVHFooter extends MessageVHBase {

    public MessageVHFooter(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_item_base_footer;
    }

    @Override
    public void bindView(IMMessage message, int position, IMUser user) {
        super.bindView(message, position, user);
    }

    /**
     * Hides only the content container; the item view itself keeps its slot in the list.
     */
    public void showFooter(boolean show) {
        if (show) {
            contentContainer.setVisibility(View.VISIBLE);
        } else {
            contentContainer.setVisibility(View.GONE);
        }
    }
}
