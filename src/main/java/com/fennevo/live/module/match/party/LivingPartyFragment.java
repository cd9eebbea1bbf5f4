package com.fennevo.live.module.match.party;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.android.im.http.model.IMGiftShopBean;
import com.android.im.model.mediacall.IMMediaCallPermissionInfo;
import com.android.im.model.newmsg.IMMessage;
import com.android.im.model.newmsg.MsgGiftEntity;
import com.bumptech.glide.Glide;
import com.fennevo.live.R;
import com.fennevo.live.databinding.FragmentLivingPartyBinding;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.im.IMLiveUserWrapper;
import com.fennevo.live.data.source.http.response.ShopProductInfo;
import com.fennevo.live.databinding.LayoutLivePartyGridBinding;
import com.fennevo.live.databinding.LayoutLivePartySingleBinding;
import com.fennevo.live.module.common.CommonContainerActivity;
import com.fennevo.live.module.common.mvvm.fragment.CommonMvvmFragment;
import com.fennevo.live.module.live.LiveGiftDialog;
import com.fennevo.live.module.pay.ChargeActiveAddFriendDialog;
import com.fennevo.live.module.pay.PayDialog;
import com.fennevo.live.utils.LargeAnimationQueue;

import unnamed.CallSession;
import unnamed.CallStateListener;
import unnamed.EventBus;
import unnamed.GiftShopPanel;
import unnamed.GiftShopPanelCallback;
import unnamed.LiveRoomSceneController;
import unnamed.NoviceGuideManager;
import unnamed.PartyPlayView;
import unnamed.ServerTimeProvider;
import unnamed.SuperCallFriendGuideController;
import unnamed.ToastUtils;
import unnamed.VideoCallManager;
import unnamed.VideoPlayerView;

/**
 * The call screen, opened for the first user of VideoCallManager once a call connects. It enters
 * the call's room: the grid (LiveRoomSceneController) shows the own preview and the room's other
 * streams, the peer's in the first cell; the call's state closes the screen when the call ends,
 * and closing it ends the calls. Over the grid: the one-to-one scene, whose add-friend actions and
 * super-call-to-friend transform the friend guide controller drives, the in-call messages
 * (LiveVideoList), the gift panel and its guide, the gift effects and the entrance animation, and
 * the recharge panel when the call runs low on coins. A matched robot's video plays in place of a
 * stream.
 */
public class LivingPartyFragment extends CommonMvvmFragment<FragmentLivingPartyBinding, LivingPartyViewModel>
        implements CallStateListener {

    private final boolean contentVisibility = true;
    public LayoutLivePartySingleBinding singleBinding;
    public SuperCallFriendGuideController friendGuideController;
    /** The first user's friendship as last told (-2 until it is known). */
    public int firstUserFriendStatus = -2;
    public LayoutLivePartyGridBinding gridBinding;
    public LiveRoomSceneController scene;
    public NoviceGuideManager guideManager;
    public LargeAnimationQueue<IMMessage> giftQueue;
    public CallSession first;
    /** Plays a matched robot's video in the peer's cell. */
    public VideoPlayerView robotPlayer;
    /** The recharge offered while the call runs low on coins (made when first offered). */
    public GiftShopPanel rechargePanel;

    public LivingPartyFragment(String pageNode) {
        super(pageNode);
    }

    /** Opens the call screen over the activity (the call's first user is set). */
    public static void start(Context context) {
        Intent intent = new Intent(context, CommonContainerActivity.class);
        intent.putExtra("fragment", LivingPartyFragment.class.getCanonicalName());
        context.startActivity(intent);
    }

    /** The call screen takes the place of the page that connected the call. */
    public static void showInPlaceOf(Fragment page) {
        page.getParentFragmentManager().beginTransaction()
                .replace(page.getId(), new LivingPartyFragment(page.getClass().getSimpleName())).commitAllowingStateLoss();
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
        ViewGroup.LayoutParams params = mBinding.layoutPartyBottom.getLayoutParams();
        params.height = (int) (getResources().getDisplayMetrics().heightPixels * (1 - gridHeightPercent));
        mBinding.layoutPartyBottom.setLayoutParams(params);
    }

    /** The call with the first user of VideoCallManager, if there is one. */
    @Override
    public void initView() {
        first = VideoCallManager.get().findFirstCallUser();
        if (first == null) {
            return;
        }
        IMLiveUserWrapper peer = first.userWrapper;
        mViewModel.setSource(peer.getSource());
        mViewModel.liveUser.setValue(peer);
        // the friendship the call started with; a later change of it is the controller's to act on
        mViewModel.friendStatus.setValue(peer.getFriendStatus());
        mViewModel.enterRoom(peer.getRealRoomId());
        ViewGroup root = (ViewGroup) mBinding.getRoot();
        gridBinding = LayoutLivePartyGridBinding.inflate(getLayoutInflater(), root, false);
        root.addView(gridBinding.getRoot(), 0);
        scene = new LiveRoomSceneController(this, gridBinding, mViewModel);
        scene.onEnterScene();
        singleBinding = LayoutLivePartySingleBinding.inflate(getLayoutInflater(), root, true);
        friendGuideController = new SuperCallFriendGuideController(this, mBinding, singleBinding, mViewModel, first.trackerInfo);
        mViewModel.setMatchUserLive(peer, gridBinding.firstPlayView.getTextureView(), gridBinding.previewView.getTextureView());
        mViewModel.sendVideoCallStartRequest();
        VideoCallManager.get().addListener(this);

        mBinding.superToFriendView.setIMUser(peer.getImUser());
        mBinding.superToFriendView.setItemClickCallback((view, action, message, position) -> {
            if ("ACTION_CLICK_GIFT_REQUEST_SEND".equals(action)) {
                showGiftDialog();
            } else if ("ACTION_CLICK_SUPER_TO_FRIEND_GUIDE".equals(action) && firstUserFriendStatus == 1) {
                mViewModel.checkDispatchSuperToFriend(first.trackerInfo);
            } else if ("ACTION_CLICK_SUPER_TO_FRIEND_GUIDE".equals(action)) {
                // no friend yet: the friendship is bought with diamonds, then the controller asks for the friend call
                ChargeActiveAddFriendDialog.create(peer.getImUser(), pageNode, 11, 11, getAddFriendFromType())
                        .showDialog(requireActivity(), getChildFragmentManager());
            }
        });
        mBinding.ivPartyGift.setOnClickListener(v -> showGiftDialog());
        mBinding.ivPartyHangUp.setOnClickListener(v -> finishActivity());
        guideManager = new NoviceGuideManager(mBinding);
        giftQueue = new LargeAnimationQueue<>(this);
        giftQueue.init();
        mBinding.alphaMp4View.initPlayerController(requireContext(), getViewLifecycleOwner());
        EventBus.getDefault().sendNoMsg("token_enter_live");
    }

    @Override
    public void initViewObservable() {
        if (first == null) {
            return;
        }
        mViewModel.callState.observe(getViewLifecycleOwner(), this::onCallState);
        mViewModel.videoUrl.observe(getViewLifecycleOwner(), url -> {
            robotPlayer = new VideoPlayerView();
            robotPlayer.setLooping(true);
            robotPlayer.setOnPreparedListener(player -> robotPlayer.resume());
            robotPlayer.startPlayVideo(gridBinding.firstPlayView.getRootView(), url);
        });
        // a gift of the call: its effect waits its turn, and it may bring the gift guide
        mViewModel.giftMessageEvent.observe(getViewLifecycleOwner(), message -> {
            giftQueue.onMsgReceived(message);
            mViewModel.checkGiftGuide(message.msgId);
        });
        mViewModel.giftGuideEvent.observe(getViewLifecycleOwner(), guide -> guideManager.showGiftGuide(requireActivity(), guide, this::showGiftDialog));
        mViewModel.liveUserAsset.observe(getViewLifecycleOwner(), this::offerRecharge);
        giftQueue.getMultiBigMsgObserver().observe(getViewLifecycleOwner(), event -> {
            IMMessage gift = event.getContentIfNotHandled();
            if (gift != null && gift.extensionData instanceof MsgGiftEntity) {
                showGiftEffect((MsgGiftEntity) gift.extensionData);
            }
        });
    }

    /**
     * The peer's stream in the room connects the call (once: the entrance plays); the last stream
     * leaving the room, a failed or lost connection, a kick-out, no peer within the wait or the
     * timed end close the screen.
     */
    private void onCallState(int state) {
        if (state == 2 && first.pending) {
            VideoCallManager.get().onUserEnter(first.userWrapper.getImUser().getUid());
            mBinding.alphaMp4View.play();
        } else if (state == 3 && !mViewModel.hasWatcher() || state == 4 || state == 5 || state >= 9) {
            finishActivity();
        }
    }

    private void showGiftDialog() {
        LiveGiftDialog.create(first.userWrapper.getImUser(), pageNode, 11, false, 0, true).show(getParentFragmentManager());
    }

    /**
     * The balance as it changes: low enough for the recharge switch during a call, the recharge
     * panel comes up over the call; a product opens PayDialog, the back arrow closes it.
     */
    private void offerRecharge(int balance) {
        if (rechargePanel == null && mViewModel.isRechargeSwitchDuringCall()) {
            View root = getLayoutInflater().inflate(R.layout.layout_gift_shop_panel, (ViewGroup) mBinding.getRoot(), false);
            ((ViewGroup) mBinding.getRoot()).addView(root);
            rechargePanel = new GiftShopPanel((AppCompatActivity) requireActivity(), root, false, pageNode, 11);
            rechargePanel.setCallback(new GiftShopPanelCallback() {
                @Override
                public void onClickBalance(IMGiftShopBean shopBean) {
                    ShopProductInfo product = (ShopProductInfo) shopBean.organicData;
                    PayDialog.create(product, false, 11, 4, 0, product.getIsHot(), "-1", pageNode, shopBean.isVip)
                            .show(getChildFragmentManager());
                }

                @Override
                public void onChargeBackPress() {
                    rechargePanel.hideGift();
                }
            });
        }
        if (rechargePanel != null) {
            rechargePanel.setGiftBalance(balance);
            if (mViewModel.isRechargeSwitchDuringCall()) {
                rechargePanel.showGift();
            }
        }
    }

    /** A gift's picture pops up over the call for two seconds. */
    private void showGiftEffect(MsgGiftEntity gift) {
        Glide.with(mBinding.ivGiftEffect).load(gift.image).into(mBinding.ivGiftEffect);
        mBinding.ivGiftEffect.setVisibility(View.VISIBLE);
        mBinding.ivGiftEffect.postDelayed(() -> mBinding.ivGiftEffect.setVisibility(View.GONE), 2000);
    }

    @Override
    public void onUserAdd(CallSession call) {
    }

    /** A user who entered the call gets a free cell, unless the grid shows their stream already. */
    @Override
    public void onCallConnected(CallSession call) {
        String streamId = String.valueOf(call.userWrapper.getImUser().getUid());
        for (PartyPlayView view : scene.playViews) {
            if (streamId.equals(view.getStreamId())) {
                return;
            }
        }
        scene.onUserEnter(streamId);
    }

    /** A user whose call ended leaves the grid; with the last one the screen closes. */
    @Override
    public void onUserRemove(CallSession call) {
        scene.onUserLeave(String.valueOf(call.userWrapper.getImUser().getUid()));
        if (VideoCallManager.get().getCallUserCount() == 0) {
            finishActivity();
        }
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

    /** Leaving the screen ends the calls. */
    @Override
    public void onDestroyView() {
        if (friendGuideController != null) {
            friendGuideController.onDestroy();
            VideoCallManager.get().removeListener(this);
            VideoCallManager.get().finishAllCall();
            mBinding.alphaMp4View.releasePlayerController();
            if (robotPlayer != null) {
                robotPlayer.release();
            }
            if (rechargePanel != null) {
                rechargePanel.onDestroy();
            }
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
