package com.fennevo.live.module.match.connect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fennevo.live.R;
import com.fennevo.live.data.im.IMLiveUserWrapper;

/**
 * The incoming one-to-one call screen: the caller (bundle_data) and the call (bundle_media_call_info)
 * come in its arguments; bundle_auto_connect answers at once.
 */
public class PassiveFragment extends Fragment {

    public PassiveFragment(String pageNode) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setId(R.id.tv_passive_call_state);
        IMLiveUserWrapper user = (IMLiveUserWrapper) requireArguments().getSerializable("bundle_data");
        view.setText(getString(R.string.passive_call_connecting, user.getImUser().getNickname()));
        return view;
    }
}
