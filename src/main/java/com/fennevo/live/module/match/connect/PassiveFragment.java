/*
 * Answers an incoming call as soon as its view exists. A bare text view shows the caller's
 * nickname while connecting. onViewCreated then accepts the call, records the caller as the call
 * manager's first user, and hands this page's container slot to the call screen.
 */
package com.fennevo.live.module.match.connect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.im.model.mediacall.IMMediaCallConnectInfo;
import com.android.im.model.mediacall.IMMediaCallType;
import com.fennevo.live.R;
import com.fennevo.live.data.im.IMLiveUserWrapper;
import com.fennevo.live.module.match.party.LivingPartyFragment;
import com.module.common.analytics.tga.VideoCallTrackerInfo;

import unnamed.MediaCallManager;
import unnamed.VideoCallManager;

/**
 * The incoming one-to-one call screen: the caller (bundle_data) and the call (bundle_media_call_info)
 * come in its arguments (bundle_auto_connect: it answers at once); the call goes on in the live
 * screen.
 */
public class PassiveFragment extends Fragment {

    public PassiveFragment(String pageNode) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No layout is inflated: the single TextView is the whole page, and it is replaced at once
        // once the view is created.
        TextView view = new TextView(inflater.getContext());
        view.setId(R.id.tv_passive_call_state);
        IMLiveUserWrapper user = (IMLiveUserWrapper) requireArguments().getSerializable("bundle_data");
        view.setText(getString(R.string.passive_call_connecting, user.getImUser().getNickname()));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        IMLiveUserWrapper user = (IMLiveUserWrapper) args.getSerializable("bundle_data");
        IMMediaCallConnectInfo info = (IMMediaCallConnectInfo) args.getSerializable("bundle_media_call_info");
        // The call is accepted with the sender's uin, room and source from the connect info, and
        // the type is always VIDEO.
        MediaCallManager.getInstance().acceptMediaCall(info.fromUin, user.getImUser(), IMMediaCallType.VIDEO, info.roomId, info.source);
        // This has to run before the call screen takes over, because LivingPartyFragment.initView
        // looks up the first call user and sets nothing up if there is none.
        VideoCallManager.get().setFirstUser(user, (VideoCallTrackerInfo) args.getSerializable("bundle_video_call_tracker"));
        LivingPartyFragment.showInPlaceOf(this);
    }
}
