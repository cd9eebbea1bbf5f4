/*
 * Builds the slot-machine card: the slot title and one line per anchor in the records. Its action
 * button calls the slot listener and then closes the dialog, because SimplePushDialog runs
 * onAction before it dismisses.
 */
package com.fennevo.live.module.lrpush.dialog;

import com.fennevo.live.R;
import com.fennevo.live.data.source.http.response.CommodityResponse;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData;

/**
 * Pushed slot machine: the anchors whose gifts a spin may win; the action spins.
 */
public class SlotsMachinePushDialog extends SimplePushDialog {

    /**
     * Implemented by the screen that runs the spin; startSlot runs from onAction, just before the
     * dialog closes.
     */
    public interface OnSlotListener {
        void startSlot();
    }

    /**
     * Null unless set; without it the action button only closes the dialog.
     */
    private OnSlotListener onSlotListener;

    public SlotsMachinePushDialog(String pageNode) {
        super(pageNode);
    }

    /**
     * anchors and its records must be non-null; the card lists one name per record, in order.
     */
    public static SlotsMachinePushDialog create(FairyBoardResponseData anchors, CommodityResponse.Data gift, String pageNode) {
        SlotsMachinePushDialog dialog = new SlotsMachinePushDialog(pageNode);
        dialog.setContent(R.string.push_title_slot_machine, names(anchors.getRecords()));
        return dialog;
    }

    /**
     * Read when the button is tapped, so a listener set after create but before the tap still
     * counts.
     */
    public void setOnSlotListener(OnSlotListener onSlotListener) {
        this.onSlotListener = onSlotListener;
    }

    @Override
    protected void onAction() {
        if (onSlotListener != null) {
            onSlotListener.startSlot();
        }
    }
}
