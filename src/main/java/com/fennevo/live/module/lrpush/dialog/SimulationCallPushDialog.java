/*
 * Builds the simulated-call card for one anchor: the same title and line as AnalogCallPushDialog,
 * but shown and queued under its own class name.
 */
package com.fennevo.live.module.lrpush.dialog;

import com.fennevo.live.R;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData;

import java.util.Collections;

/**
 * Pushed simulated call from an anchor.
 */
public class SimulationCallPushDialog extends SimplePushDialog {

    public SimulationCallPushDialog(String pageNode) {
        super(pageNode);
    }

    /**
     * anchor must not be null, since its username is read directly.
     */
    public static SimulationCallPushDialog create(FairyBoardResponseData.FairyBoardResponse anchor, String pageNode) {
        SimulationCallPushDialog dialog = new SimulationCallPushDialog(pageNode);
        dialog.setContent(R.string.push_title_call, Collections.singletonList(anchor.getUsername()));
        return dialog;
    }
}
