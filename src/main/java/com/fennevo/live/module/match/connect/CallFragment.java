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
import com.module.common.analytics.tga.VideoCallTrackerInfo;

/**
 * The outgoing video call screen: the user called and the call's tracker info come in its
 * arguments (createBundle).
 */
public class CallFragment extends Fragment {

    public CallFragment(String pageNode) {
    }

    public static Bundle createBundle(IMLiveUserWrapper user, VideoCallTrackerInfo trackerInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_user", user);
        bundle.putSerializable("bundle_tracker", trackerInfo);
        return bundle;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setId(R.id.tv_call_state);
        IMLiveUserWrapper user = (IMLiveUserWrapper) requireArguments().getSerializable("bundle_user");
        view.setText(getString(R.string.call_calling, user.getImUser().getNickname()));
        return view;
    }
}
