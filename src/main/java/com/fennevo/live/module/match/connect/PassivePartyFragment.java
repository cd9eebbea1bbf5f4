package com.fennevo.live.module.match.connect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fennevo.live.R;
import com.fennevo.live.data.im.IMLiveUserWrapper;

/**
 * The incoming party call screen: the caller (bundle_data) and the call (bundle_media_call_info)
 * come in its arguments; bundle_auto_connect answers at once, and the live screen shows the party
 * room's other streams.
 */
public class PassivePartyFragment extends PassiveFragment {

    public PassivePartyFragment(String pageNode) {
        super(pageNode);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setId(R.id.tv_passive_party_call_state);
        IMLiveUserWrapper user = (IMLiveUserWrapper) requireArguments().getSerializable("bundle_data");
        view.setText(getString(R.string.passive_party_call_connecting, user.getImUser().getNickname()));
        return view;
    }
}
