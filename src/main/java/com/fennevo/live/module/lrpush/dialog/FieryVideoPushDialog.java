/*
 * Shows a full-width, non-cancelable popup that presents one recommended user from a serialized
 * board response: name, age, gender icon, star sign, round cover image, live online status and a
 * muted, looping video preview. The response is stored in the fragment arguments by create and
 * read back in initParam, and the later steps use the boardResponse field. The single action
 * button either opens a paid video call (price request, then optional confirmation or a gold
 * check, then the call screen) or opens a chat list seeded with this user, depending on a user
 * config value. Show, click and close tracking events share uidList, startTime and pageName.
 * Subscriptions and the player set up in initView are undone in onDismiss.
 */
package com.fennevo.live.module.lrpush.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.android.im.model.imstatus.SubOnlineStatusInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.common.architecture.base.BaseDialogFragment;
import com.common.architecture.base.mvvm.BaseMvvmDialogFragment;
import com.module.common.analytics.tga.VideoCallTrackerInfo;
import com.fennevo.live.R;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.IMViewModel;
import com.fennevo.live.data.im.IMLiveUserWrapper;
import com.fennevo.live.data.im.IMUserFactory;
import com.fennevo.live.data.source.http.ServerProtocol;
import com.fennevo.live.data.source.http.request.FeedExposureRequest;
import com.fennevo.live.data.source.http.response.BaseUserInfoEntity;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.databinding.DialogPushFieryVideoBinding;
import com.fennevo.live.manager.UserOnlineStatusManager;
import com.fennevo.live.module.common.CommonContainerActivity;
import com.fennevo.live.module.fairyboard.im.FairyBoardIMListFragment;
import com.fennevo.live.module.match.connect.CallFragment;
import com.fennevo.live.module.pay.VideoCallConfirmDialog;
import com.fennevo.live.module.price.RequestCallPriceDialog;
import com.fennevo.live.module.shop.ShopActivity;
import com.fennevo.live.player.PlayStateEnum;

import java.util.ArrayList;
import java.util.List;

import unnamed.AgeUtils;
import unnamed.ConstellationUtils;
import unnamed.ConstellationInfo;
import unnamed.ErrorLogger;
import unnamed.OnDialogClickListener;
import unnamed.OnlineStatusHandler;
import unnamed.PushDialogManager;
import unnamed.PushDialogTracker;
import unnamed.ImClientManager;
import unnamed.ActivityTracker;
import unnamed.DrawableUtils;
import unnamed.ScreenUtils;
import unnamed.ToastUtils;
import unnamed.VideoPlayer;
import unnamed.VideoPlayerView;

public class FieryVideoPushDialog extends BaseMvvmDialogFragment<DialogPushFieryVideoBinding, FieryVideoPushVideoModel>
        implements OnlineStatusHandler, VideoPlayer.OnPreparedListener, VideoPlayer.OnPauseListener, VideoPlayer.OnPlayStartListener {

    /**
     * The response travels through the arguments Bundle under "bundle_data", so it can be restored
     * with the fragment; initParam reads the same key back.
     */
    public static FieryVideoPushDialog create(FairyBoardResponseData.FairyBoardResponse response, String pageNode) {
        FieryVideoPushDialog dialog = new FieryVideoPushDialog(pageNode);
        dialog.setIsCancelable(false);
        dialog.setIsCanceledOnTouchOutside(false);
        dialog.setAnimStyle(R.style.DialogFadeAnim);
        dialog.setWidth(ScreenUtils.getScreenWidth());
        dialog.setTransparent(true);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_data", response);
        dialog.setArguments(bundle);
        dialog.setDimAmount(0.8f);
        return dialog;
    }

    public FairyBoardResponseData.FairyBoardResponse boardResponse;
    public VideoPlayerView player;
    /**
     * Handed to the player in onResume. It is cleared when the user taps to pause, so the last tap
     * decides how playback is resumed.
     */
    public boolean autoPlay = true;
    /**
     * Makes clickListener fire at most once per dialog, even when the call button is tapped
     * repeatedly.
     */
    public boolean hasClicked;
    public OnDialogClickListener clickListener;

    /**
     * Set when data is initialised; each tracking event reports the time elapsed since then.
     */
    public long startTime;
    public List<String> uidList;

    public String pageName;

    public FieryVideoPushDialog(String pageNode) {
        super(pageNode);
    }

    @Override
    public String getClassName() {
        return FieryVideoPushDialog.class.getSimpleName();
    }

    @Override
    public AlertDialog.Builder getDialogBuilder() {
        // No AlertDialog builder is supplied.
        return null;
    }

    @Override
    public int initVariableId() {
        return 4;
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_push_fiery_video;
    }

    @Override
    public void initData() {
        super.initData();
        startTime = System.currentTimeMillis();
        // Holds at most the one shown user's uid as a string, and may stay empty when no response
        // was passed in. The show, click and close events all reuse this same list.
        uidList = new ArrayList<>();
        if (boardResponse != null) {
            uidList.add(boardResponse.getUid() + "");
        }
        PushDialogTracker.pushDialogShowEvent("3", uidList, pageName, pageNode);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Closing goes through onDismiss, which releases the player and unsubscribes from status
        // updates.
        mBinding.ivClose.setOnClickListener(v -> dismissAllowingStateLoss());

        mBinding.videoTouchLayer.setOnClickListener(v -> {
            // The state is read after the toggle, so a video that is still preparing counts as
            // playing and keeps the play icon hidden.
            player.playPause();
            PlayStateEnum playState = player.getPlayState();
            if (playState == PlayStateEnum.STATE_PLAYING || playState == PlayStateEnum.STATE_PREPARING) {
                mBinding.ivPlay.setVisibility(View.GONE);
                autoPlay = true;
            } else {
                mBinding.ivPlay.setVisibility(View.VISIBLE);
                autoPlay = false;
            }
        });
    }

    @Override
    public void initParam() {
        super.initParam();
        Bundle bundle = getArguments();
        if (bundle != null) {
            boardResponse = (FairyBoardResponseData.FairyBoardResponse) bundle.getSerializable("bundle_data");
        }
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        player = new VideoPlayerView();
        player.setOnPreparedListener(this);
        player.setOnPauseListener(this);
        player.setOnPlayStartListener(this);
        player.setLooping(true);
        // Taken once here and reused by every later tracking event, so they all report the same
        // page even if the current push page changes while the dialog is open.
        pageName = PushDialogTracker.getPushPageName();

        if (boardResponse != null) {
            mBinding.tvName.setText(boardResponse.getUsername());
            mBinding.tvAge.setText(AgeUtils.getAge(boardResponse.getBirthday()));
            // Only gender value 1 gets the male icon. Every other value, including unknown ones,
            // shows the female icon.
            DrawableUtils.setDrawableStart(mBinding.tvAge, boardResponse.getGender() == 1 ? R.drawable.ic_gender_male : R.drawable.ic_gender_female);

            ConstellationInfo constellation = ConstellationUtils.date2Constellation(getContext(), boardResponse.getBirthday(), null);
            // The star-sign row keeps its layout defaults when no constellation can be derived
            // from the birthday.
            if (constellation != null) {
                mBinding.tvConstellation.setText(constellation.getName());
                DrawableUtils.setDrawableStart(mBinding.tvConstellation, constellation.getIcon());
            }

            String coverUrl = boardResponse.getVideoCoverUrl();
            // An empty or null video cover falls back to the avatar. If both are missing, Glide
            // shows the error placeholder.
            if (TextUtils.isEmpty(coverUrl)) {
                coverUrl = boardResponse.getAvatar();
            }
            Glide.with(mBinding.ivAvatar)
                    .load(coverUrl)
                    .transform(new CircleCrop())
                    .placeholder(R.drawable.profile_photo_placeholder)
                    .error(R.drawable.profile_photo_placeholder)
                    .into(mBinding.ivAvatar);

            // Paired with unSubscribeByScene in onDismiss. Both are guarded by the same null check
            // on boardResponse.
            UserOnlineStatusManager.get().subscribe(boardResponse.getUid(), this, true);

            // A config value of 0 turns the button into a paid video call. Any other value turns
            // it into a say-hi entry that opens the chat list.
            if (mViewModel.getUserConfig().getPushFieryVideoAction() == 0) {
                mBinding.tvAction.setText(R.string.push_fiery_video_call);
                mBinding.llAction.setOnClickListener(v -> {
                    IMLiveUserWrapper userWrapper = IMUserFactory.createLiveWrapperUser(IMUserFactory.createIMUser(boardResponse), ServerProtocol.LiveVideoType.MEDIA_CALL_PUSH);
                    startMediaCall(userWrapper.setVideoCallExposureParams(boardResponse.buildParams()));
                    // The tracking event below still fires on every tap, while the external
                    // listener is notified only on the first one.
                    if (!hasClicked) {
                        hasClicked = true;
                        if (clickListener != null) {
                            clickListener.onClick();
                        }
                    }
                    PushDialogTracker.pushDialogClickEvent(uidList, "3", "3-1", System.currentTimeMillis() - startTime, 0, pageName, pageNode);
                });
            } else {
                // The call icon is cleared here so that the say-hi label is shown as text only.
                mBinding.tvAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mBinding.tvAction.setCompoundDrawablePadding(0);
                mBinding.tvAction.setText(R.string.push_fiery_say_hi);
                // This branch leaves the dialog open after launching the chat screen. The call
                // branch closes it only once a call actually starts.
                mBinding.llAction.setOnClickListener(v -> {
                    Intent intent = new Intent(mActivity, CommonContainerActivity.class);
                    Bundle data = new Bundle();
                    // The list fragment expects a list under "bundle_data", so the single response
                    // is wrapped in a one-element ArrayList.
                    ArrayList<FairyBoardResponseData.FairyBoardResponse> responses = new ArrayList<>();
                    responses.add(boardResponse);
                    data.putSerializable("bundle_data", responses);
                    intent.putExtra("bundle", data);
                    intent.putExtra("fragment", FairyBoardIMListFragment.class.getCanonicalName());
                    mActivity.startActivity(intent);
                    PushDialogTracker.pushDialogClickEvent(uidList, "3", "3-2", System.currentTimeMillis() - startTime, 0, pageName, pageNode);
                });
            }

            startVideo();

            // 上报曝光
            BaseUserInfoEntity userInfo = LocalDataSourceImpl.getInstance().getUserInfo();
            // The exposure flag is set on the response object itself, so a response that is shown
            // again is reported only once. Nothing is sent when no logged-in user info is stored
            // locally.
            if (userInfo != null && !boardResponse.isExposure()) {
                FeedExposureRequest request = new FeedExposureRequest("10");
                boardResponse.setExposure(true);
                request.getAnchors().add(
                        FeedExposureRequest.Info.buildFairyBoardInfo(userInfo.getUid(), boardResponse, "10")
                );
                VideoChatApp.get().getAppViewModelProvider().get(IMViewModel.class).sendFeedExposure(request);
            }
        }
        // Runs even without a response, and in that case updateOnlineStatus does nothing. The IM
        // status handler is added unconditionally and removed unconditionally in onDismiss.
        updateOnlineStatus();
        ImClientManager.getInstance().addOnlineStatusHandler(this);
    }

    @Override
    public Class<FieryVideoPushVideoModel> onBindViewModel() {
        return FieryVideoPushVideoModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance(mActivity.getApplication());
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (boardResponse != null) {
            UserOnlineStatusManager.get().unSubscribeByScene(this);
        }
        ImClientManager.getInstance().removeOnlineStatusHandler(this);
        // Stops playback and clears the keep-screen-on flag that startVideo set on the host
        // window.
        releaseMediaPlayer();
        PushDialogTracker.pushDialogCloseEvent(uidList, "3", System.currentTimeMillis() - startTime, null, pageName, pageNode);
    }

    @Override
    public void onResume() {
        super.onResume();
        player.activityResume(autoPlay);
    }

    @Override
    public void onPause() {
        super.onPause();
        player.activityPause();
        // When playback is meant to continue, the play icon stays hidden across the pause.
        if (autoPlay) {
            mBinding.ivPlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPrepared(VideoPlayer mediaPlayer) {
        // The preview always plays muted. The pending cover runnable is cancelled so the cover
        // cannot reappear over a running video.
        player.setVolume(0, 0);
        player.resume();
        mBinding.coverView.removeCallbacks(showCoverRunnable);
        mBinding.coverView.setVisibility(View.GONE);
    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public void onPlayStart() {
        mBinding.ivPlay.setVisibility(View.GONE);
    }

    @Override
    public void onlineStatusChanged(ArrayList<SubOnlineStatusInfo> list) {
        if (boardResponse != null) {
            for (SubOnlineStatusInfo info : list) {
                // Every entry for this uid is applied in order, so the last one in the list wins.
                // Entries for other users are ignored, but the view is refreshed regardless.
                if (info.getUid() == boardResponse.getUid()) {
                    boardResponse.setOnlineStatus(info.getType());
                }
            }
            updateOnlineStatus();
        }
    }

    public void setOnClickListener(OnDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Does nothing when there is no video URL; the cover image then stays visible. If the player
     * is not prepared within 500 ms, the cover view is shown until onPrepared hides it.
     */
    private void startVideo() {
        if (!TextUtils.isEmpty(boardResponse.getVideoUrl())) {
            player.startPlayVideo(mBinding.videoContainer, boardResponse.getVideoUrl());
            mBinding.coverView.postDelayed(showCoverRunnable, 500);
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void releaseMediaPlayer() {
        player.release();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public Runnable showCoverRunnable = () -> mBinding.coverView.setVisibility(View.VISIBLE);

    /**
     * The fixed values 23 here and 45 in the confirm and shop paths are passed through unchanged
     * as source tags. Nothing happens when the price request fails.
     */
    public void startMediaCall(IMLiveUserWrapper user) {
        RequestCallPriceDialog dialog = RequestCallPriceDialog.create(pageNode, user, ServerProtocol.LiveVideoType.MEDIA_CALL_PUSH, 23);
        dialog.setTransparentTheme(true);
        dialog.setPriceListener(new RequestCallPriceDialog.PriceListener() {
            @Override
            public void onPriceSuccess(int price, int type) {
                if (mViewModel.isVideoCallConfirmPrice()) {
                    showVideoCallConfirmPrice(user, price, type);
                } else {
                    int gold = mViewModel.getGold();
                    // Gold must be at least the price. For example, 30 gold against a price of 60
                    // opens the shop, while 60 against 60 starts the call.
                    if (gold < price) {
                        showVideoCallNotEnough(user, price);
                    } else {
                        startMediaCallDirect(user, price, type);
                    }
                }

            }

            @Override
            public void onPriceFailure() {
            }
        });
        dialog.show(getFragmentManager(), "RequestCallPriceDialog");
    }

    /**
     * Any exception while building or launching the call screen is only logged. The dialog is
     * dismissed in both cases.
     */
    public void startMediaCallDirect(IMLiveUserWrapper user, int easyCoin, int type) {
        try {
            Bundle args = CallFragment.createBundle(user, new VideoCallTrackerInfo(23, easyCoin, type));
            args.putString("push_rule_id", PushDialogManager.getInstance().getConfigTag());

            Intent intent = new Intent(mActivity, CommonContainerActivity.class);
            intent.putExtra("fragment", CallFragment.class.getCanonicalName());
            intent.putExtra("bundle", args);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            ErrorLogger.e(e);
        }
        dismissAllowingStateLoss();
    }

    public void updateOnlineStatus() {
        if (boardResponse != null) {
            // Status 0 hides the row and status 1 shows online with an active dot. Any other value
            // shows busy with an inactive dot.
            if (boardResponse.getOnlineStatus() == 0) {
                mBinding.llOnlineStatus.setVisibility(View.GONE);
            } else {
                mBinding.llOnlineStatus.setVisibility(View.VISIBLE);
                if (boardResponse.getOnlineStatus() == 1) {
                    mBinding.tvOnlineStatus.setText(R.string.status_online);
                } else {
                    mBinding.tvOnlineStatus.setText(R.string.status_busy);
                }
                mBinding.viewOnlineDot.setActivated(boardResponse.getOnlineStatus() == 1);
            }
        }
    }

    private void showVideoCallConfirmPrice(IMLiveUserWrapper user, int easyCoin, int type) {
        try {
            // The confirmation dialog is shown on the top activity's fragment manager instead of
            // this dialog's own, and the cast to AppCompatActivity falls inside the try.
            // Confirming starts the call at the same price and type.
            BaseDialogFragment dialog = VideoCallConfirmDialog.create(pageNode, 45, ServerProtocol.LiveVideoType.MEDIA_CALL_PUSH, user.getImUser(), easyCoin);
            dialog.setTransparentTheme(true);
            dialog.setDialogConfirmListener(baseDialog -> startMediaCallDirect(user, easyCoin, type));
            dialog.show(((AppCompatActivity) ActivityTracker.getInstance().getTopActivity()).getSupportFragmentManager(), "VideoCallConfirmDialog");
        } catch (Exception e) {
            ErrorLogger.e(e);
        }
    }

    private void showVideoCallNotEnough(IMLiveUserWrapper user, int easyCoin) {
        // Opens the shop and shows a short notice without starting the call. This dialog is not
        // dismissed.
        ShopActivity.start(mActivity, 45);
        ToastUtils.showShort(VideoChatApp.get().getString(R.string.diamond_not_enough));
    }
}
