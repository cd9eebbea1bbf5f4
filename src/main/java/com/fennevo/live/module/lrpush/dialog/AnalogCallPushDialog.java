/*
 * Builds the call card for one anchor: the call title over a single line holding the anchor's
 * username.
 */
package com.fennevo.live.module.lrpush.dialog;

import com.fennevo.live.R;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData;

import java.util.Collections;

/**
 * Pushed simulated call to answer, from an anchor.
 */
public class AnalogCallPushDialog extends SimplePushDialog {

    public AnalogCallPushDialog(String pageNode) {
        super(pageNode);
    }

    /**
     * anchor must not be null, since its username is read directly; the same title is used by
     * SimulationCallPushDialog.
     */
    public static AnalogCallPushDialog create(FairyBoardResponseData.FairyBoardResponse anchor, String pageNode) {
        AnalogCallPushDialog dialog = new AnalogCallPushDialog(pageNode);
        dialog.setContent(R.string.push_title_call, Collections.singletonList(anchor.getUsername()));
        return dialog;
    }
}
