package com.fennevo.live.module.match.party;

import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.android.im.model.mediacall.IMMediaCallPermissionInfo;
import com.fennevo.live.R;
import com.fennevo.live.databinding.FragmentLivingPartyBinding;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.databinding.LayoutLivePartySingleBinding;
import com.fennevo.live.module.common.mvvm.fragment.CommonMvvmFragment;

import unnamed.CallSession;
import unnamed.ServerTimeProvider;
import unnamed.SuperCallFriendGuideController;
import unnamed.ToastUtils;
import unnamed.VideoCallManager;

/**
 * The party call screen, as far as its scenes call it: whether its content shows, and the height of
 * its bottom controller below the grid. With the call's first user it shows the one-to-one scene,
 * whose add-friend actions and super-call-to-friend transform the friend guide controller drives.
 */
public class LivingPartyFragment extends CommonMvvmFragment<FragmentLivingPartyBinding, LivingPartyViewModel> {

    private final boolean contentVisibility = true;
    public LayoutLivePartySingleBinding singleBinding;
    public SuperCallFriendGuideController friendGuideController;
    /** The first user's friendship as last told (-2 until it is known). */
    public int firstUserFriendStatus = -2;

    public LivingPartyFragment() {
        super("LivingPartyFragment");
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_living_party;
    }

    @Override
    public int initVariableId() {
        return 0;
    }

    @Override
    public Class<LivingPartyViewModel> onBindViewModel() {
        return LivingPartyViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance(requireActivity().getApplication());
    }

    public boolean isContentVisibility() {
        return contentVisibility;
    }

    /** The bottom controller takes the part of the screen below a grid of that height fraction. */
    public void changeBottomControllerHeightPercent(float gridHeightPercent) {
        if (mBinding == null) {
            return;
        }
        ViewGroup.LayoutParams params = mBinding.D.getLayoutParams();
        params.height = (int) (getResources().getDisplayMetrics().heightPixels * (1 - gridHeightPercent));
        mBinding.D.setLayoutParams(params);
    }

    /** The call with the first user of VideoCallManager, if there is one. */
    @Override
    public void initView() {
        CallSession first = VideoCallManager.get().findFirstCallUser();
        if (first == null) {
            return;
        }
        mViewModel.liveUser.setValue(first.userWrapper);
        // the friendship the call started with; a later change of it is the controller's to act on
        mViewModel.friendStatus.setValue(first.userWrapper.getFriendStatus());
        singleBinding = LayoutLivePartySingleBinding.inflate(getLayoutInflater(), (ViewGroup) mBinding.getRoot(), true);
        friendGuideController = new SuperCallFriendGuideController(this, mBinding, singleBinding, mViewModel, first.trackerInfo);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (friendGuideController != null) {
            friendGuideController.onStart();
        }
    }

    @Override
    public void onStop() {
        if (friendGuideController != null) {
            friendGuideController.onStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (friendGuideController != null) {
            friendGuideController.onDestroy();
        }
        super.onDestroyView();
    }

    public void onFirstUserFriendStatus(int status) {
        firstUserFriendStatus = status;
    }

    public void onSuperCallTransformFailure() {
        ToastUtils.showShort(requireContext(), R.string.super_to_friend_failed);
    }

    public void onSuperCallTransformFriendCall(IMMediaCallPermissionInfo info) {
        ToastUtils.showShort(requireContext(), R.string.super_to_friend_done);
    }

    /** The channel a friend request from this screen names. */
    public String getAddFriendFromType() {
        return "party_call";
    }

    /** The page a friend request from this screen names. */
    public String getVideoCallFrom() {
        return pageNode;
    }

    /** How long (ms) the call of the permission has gone on; 0 without one. */
    public long getLiveTime(IMMediaCallPermissionInfo info) {
        return info == null ? 0 : ServerTimeProvider.get().getRealTime() - info.startTime;
    }
}
