/*
 * Builds a plain vertical list of text rows, one per anchor in the argument list under
 * "bundle_data", each showing the anchor's username. Tapping a row turns the anchor into an IM
 * user with IMUserFactory and opens ChatFragment with it. The rows are created in code each time
 * the view is created, with no adapter or recycling.
 */
package com.fennevo.live.module.fairyboard.im;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fennevo.live.data.im.IMUserFactory;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData;
import com.fennevo.live.module.im.chat.ChatFragment;

import java.util.ArrayList;

/**
 * The fairy-board anchors to chat with, one row each: the anchors come in its arguments under
 * "bundle_data"; a row opens the chat with its anchor.
 */
public class FairyBoardIMListFragment extends Fragment {

    public FairyBoardIMListFragment(String pageNode) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        @SuppressWarnings("unchecked")
        ArrayList<FairyBoardResponseData.FairyBoardResponse> anchors =
                (ArrayList<FairyBoardResponseData.FairyBoardResponse>) requireArguments().getSerializable("bundle_data");
        for (FairyBoardResponseData.FairyBoardResponse anchor : anchors) {
            TextView row = new TextView(inflater.getContext());
            row.setText(anchor.getUsername());
            // Uses the inflater's context; ChatFragment.start adds FLAG_ACTIVITY_NEW_TASK only
            // when that context is not an Activity.
            row.setOnClickListener(v -> ChatFragment.start(inflater.getContext(), IMUserFactory.createIMUser(anchor)));
            list.addView(row);
        }
        return list;
    }
}
