package com.fennevo.live.module.match.connect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.fennevo.live.R;
import com.fennevo.live.data.im.IMLiveUserWrapper;
import com.fennevo.live.module.match.party.LivingPartyFragment;
import com.fennevo.live.module.shop.ShopActivity;
import com.module.common.analytics.tga.VideoCallTrackerInfo;

import unnamed.BasePresenter;
import unnamed.EventBus;
import unnamed.VideoCallManager;

/**
 * The outgoing video call screen: the user called and the call's tracker info come in its
 * arguments (createBundle). It calls the user as the match pages do (BasePresenter); once they
 * answer, the call goes on in the live screen; a declined, failed or unanswered call closes the
 * page, and a balance the server finds short opens the shop.
 */
public class CallFragment extends Fragment {

    public BasePresenter presenter;
    private IMLiveUserWrapper user;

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
        View view = inflater.inflate(R.layout.fragment_call, container, false);
        user = (IMLiveUserWrapper) requireArguments().getSerializable("bundle_user");
        ((TextView) view.findViewById(R.id.tv_call_state)).setText(getString(R.string.call_calling, user.getImUser().getNickname()));
        ImageView avatar = view.findViewById(R.id.iv_call_avatar);
        Glide.with(avatar).load(user.getImUser().getAvatar()).placeholder(R.drawable.avatar_placeholder).circleCrop().into(avatar);
        view.findViewById(R.id.iv_call_hang_up).setOnClickListener(v -> presenter.hangUp());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        VideoCallTrackerInfo trackerInfo = (VideoCallTrackerInfo) requireArguments().getSerializable("bundle_tracker");
        EventBus.getDefault().sendNoMsg("token_enter_call_page");
        presenter = new BasePresenter(requireContext()) {
            @Override
            public void startVideoLiving() {
                super.startVideoLiving();
                VideoCallManager.get().setFirstUser(user, trackerInfo);
                LivingPartyFragment.showInPlaceOf(CallFragment.this);
            }

            @Override
            public void onPageClosed(String action) {
                super.onPageClosed(action);
                requireActivity().finish();
            }

            @Override
            public void onGoldNotEnough() {
                super.onGoldNotEnough();
                ShopActivity.start(requireActivity(), trackerInfo.source);
                requireActivity().finish();
            }
        };
        presenter.callSource = trackerInfo.source;
        presenter.startMediaCall(user, trackerInfo.price, trackerInfo.priceType);
        // unanswered, the call is given up after the ring time
        presenter.startHangUpAnims();
    }

    /** Leaving the page before the user answered gives the call up. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null && user.getCallConnectStartTime() == 0) {
            presenter.hangUp();
        }
    }
}
