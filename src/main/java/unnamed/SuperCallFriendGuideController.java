/*
 * Runs the add-friend and super-call-to-friend flow for a single party call screen. It watches
 * LiveData on the view model for friend status, transform results and status, busy reports and
 * guide messages, and turns them into view changes, fragment callbacks and messages; IM friend
 * requests and acceptances arrive through the two listener interfaces once onStart registers them.
 * Call permission updates from the media call handler decide whether a transform to friend
 * succeeded or timed out, and transformState and superToFriendStatus are shared by all these
 * callbacks and the pay-result retry.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;

import com.android.im.model.IMUser;
import com.android.im.model.mediacall.IMMediaCallConnectInfo;
import com.android.im.model.mediacall.IMMediaCallPermissionInfo;
import com.android.im.model.mediacall.IMMultiMediaCallPermissionInfo;
import com.android.im.model.newmsg.IMMessage;
import com.module.common.analytics.tga.VideoCallTrackerInfo;
import com.fennevo.live.R;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.constants.LoadStatus;
import com.fennevo.live.data.IMViewModel;
import com.fennevo.live.data.im.listener.FriendAgreeListener;
import com.fennevo.live.data.im.listener.FriendRequestListener;
import com.fennevo.live.databinding.FragmentLivingPartyBinding;
import com.fennevo.live.databinding.LayoutLivePartySingleBinding;
import com.fennevo.live.module.match.party.LivingPartyFragment;
import com.fennevo.live.module.match.party.LivingPartyViewModel;
import com.fennevo.live.module.match.videocall.FriendRequestDialog;
import com.fennevo.live.module.pay.event.PayResultEvent;

public class SuperCallFriendGuideController implements FriendRequestListener, FriendAgreeListener{
    public static final String TAG = "pb4";
    /**
     * Created by the first guide message and kept for later ones; null until then, which the guide
     * methods check.
     */
    public FriendGuideView friendGuideView;
    public final LivingPartyViewModel viewModel;
    public final LivingPartyFragment fragment;
    public final FragmentLivingPartyBinding binding;
    public final LayoutLivePartySingleBinding singleBinding;
    public final VideoCallTrackerInfo trackerInfo;

    /**
     * 1： 正在转友，2：转友失败，等待重试，3： 转化成功
     */
    public int transformState;
    /**
     * Stays "-1" until a transform request goes through; the first part is 1 for automatic and 2
     * for manual mode and the suffix moves from 0 when requested to 1 once the call reports
     * success, e.g. "1-0" then "1-1".
     */
    public String superToFriendStatus = "-1"; // 超级通话转友请求状态，转发给接收方

    public SuperCallFriendGuideController(LivingPartyFragment fragment,
                                          FragmentLivingPartyBinding binding,
                                          LayoutLivePartySingleBinding singleBinding,
                                          LivingPartyViewModel viewModel,
                                          VideoCallTrackerInfo trackerInfo)
    {
        this.fragment = fragment;
        this.binding = binding;
        this.singleBinding = singleBinding;
        this.viewModel = viewModel;
        this.trackerInfo = trackerInfo;

        // The media call handler is already set here because field initializers run before the
        // constructor body; onDestroy undoes this registration.
        initView();
        initViewObservable();
    }

    /**
     * Called after each pay result. State 4 (coin shortfall) goes back to 0 and sends a new
     * transform request with "1" for automatic or "2" for manual mode; state 2 (timed out) goes
     * back to 1 and resends the waiting message; other states are untouched.
     */
    private void retryAutoSuperTransformFriend(){
        if (transformState == 4){ // TRANSFORM_FRIEND_FAILED_COIN_NOT_ENOUGH
            transformState = 0;    //TRANSFORM_FRIEND_NONE
            viewModel.requestSuperTransformFriend(viewModel.getUserConfig().isSuperToFriendAuto() ? "1" : "2", trackerInfo);
        }else if (transformState == 2){ //TRANSFORM_FRIEND_FAILED_WAIT_RETRY
            transformState = 1;    //TRANSFORM_FRIEND_DOING
            viewModel.sendLiveSuperToFriendWaitingMsg(viewModel.getUserConfig().isSuperToFriendAuto());
        }
    }

    public String getSuperCallToFriendCallStatus(){
        return superToFriendStatus;
    }

    public void initViewObservable() {
        viewModel.friendStatus.observe(fragment, new Observer<Integer>() {
            // -2 means no status has arrived yet, so the first value never dispatches; e.g. -2,
            // then 0, then 1 dispatches once, on the change to 1.
            private int lastStatus = -2;
            @Override
            public void onChanged(Integer status) {

                //异步确认对方好友状态，第一次进入不进行操作
                if( lastStatus !=-2 && lastStatus != status && status == 1){ //变成好友
                    viewModel.checkDispatchSuperToFriend(trackerInfo);
                }
                lastStatus = status;
                fragment.onFirstUserFriendStatus(lastStatus);
                if( status == 1){ //变成好友
                    setGuideVisible(false);
                }
                // Runs after the guide is hidden, so the add-friend layout also goes away once the
                // users are friends.
                updateGuideVisibility(lastStatus);
            }
        });

        // Each non-null result means a transform request went through: the status string takes its
        // requested form, automatic mode also sends a guide message to the other user, the gold
        // action is disabled and the state becomes 1, which the call handler later turns into 3 or
        // 2.
        viewModel.superTransformResult.observe(fragment, (v) -> {    // superToFriendGuideNotify 更新通知
            if( null != v){
                boolean isAuto = viewModel.getUserConfig().isSuperToFriendAuto();
                if (isAuto){
                    superToFriendStatus = "1-0"; // 超级通话转友请求状态，转发给接收方
                    ImClientManager.getInstance().getMessageDispatcher().dispatchLiveMessage(FriendGuideMessageBuilder.newBuilder(
                            viewModel.liveUser.getValue().getImUser().getUid())
                            .builderLiveSuperToFriendGuide(fragment.getString(R.string.super_to_friend_auto),false,viewModel.liveUser.getValue().getImUser().getAvatar())
                            .build());
                }else{
                    superToFriendStatus = "2-0"; // 超级通话转友请求状态，转发给接收方
                }
                // 超级通话中，禁止用户再使用金币转友
                binding.superToFriendView.disableSuperToFriendAction();
                transformState = 1; //TRANSFORM_FRIEND_DOING
                viewModel.sendLiveSuperToFriendWaitingMsg(isAuto);
            }
        });

        // A failed request sets state 4, from which the next pay result retries.
        viewModel.superTransformStatus.observe(fragment, loadStatus -> {
            if (loadStatus == LoadStatus.FAILURE) {
                transformState = 4; //TRANSFORM_FRIEND_FAILED_COIN_NOT_ENOUGH
            }
        });

        // A busy report goes straight to the fragment without changing transformState.
        viewModel.superTransformBusy.observe(fragment, transformFriendFailed -> {
            if (transformFriendFailed) {
                fragment.onSuperCallTransformFailure();
            }
        });

        viewModel.friendGuideMessage.observe(fragment, imMessage -> {
            if (imMessage != null){
                showFriendGuide(binding.friendGuideContainer, imMessage, trackerInfo);
            }
        });

        // Every pay result triggers the retry, which acts only in states 2 and 4.
        EventBus.getDefault().register(fragment, PayResultEvent.class, PayResultEvent.class, event -> {
            retryAutoSuperTransformFriend();
        });
    }

    /**
     * Posts a friend request with 0 as its first argument, resets the button to the add icon and
     * deactivates it, hides the add-friend views and broadcasts the live user's uid under
     * "add_friend_from_call". Once deactivated, the button only shows a toast and
     * updateGuideVisibility stops changing the layout.
     */
    public void cancelFriendRequest(){
        viewModel.postFriendRequest(0,fragment.getAddFriendFromType(), fragment.getVideoCallFrom());
        singleBinding.ivAddFriend.setImageResource(R.drawable.ic_add_btn);
        singleBinding.ivAddFriend.setActivated(false);
        viewModel.getLiveReportEvent().setRelation_create(0);
        singleBinding.addFriendLayout.setVisibility(View.GONE);
        singleBinding.friendRequestTip.setVisibility(View.GONE);
        singleBinding.acceptFriendButton.setVisibility(View.GONE);
        EventCenter.getInstance().sendEvent("add_friend_from_call", viewModel.liveUser.getValue().getImUser().getUid());
    }

    public void initView() {
        // The button starts active so the first click reaches cancelFriendRequest, which
        // deactivates it.
        singleBinding.ivAddFriend.setActivated(true);
        singleBinding.ivAddFriend.setOnClickListener(v -> {
            if (singleBinding.ivAddFriend.isActivated()) {
                cancelFriendRequest();
                viewModel.getLiveReportEvent().setFriendRequestSend(1);
                setGuideVisible(true);
            } else {
                ToastUtils.showShort(VideoChatApp.get(), R.string.give_an_gift_valid_toast);
            }
        });
        ImClientManager.getInstance().addMediaCallHandler(mediaCallListener);
    }

    /**
     * Must be called to undo the handler registration made in initView.
     */
    public void onDestroy(){
        ImClientManager.getInstance().removeMediaCallHandler(mediaCallListener);
    }

    @Override
    public void onFriendAgree(IMMessage imMessage) {
        IMUser user = viewModel.liveUser.getValue().getImUser();
        // Only acceptances from the user on this call count; others are ignored.
        if (imMessage.fromId == user.getUid()) {
            // Setting status 1 also fires the friendStatus observer with its dispatch check and
            // guide updates.
            viewModel.setFriendStatus(1);
            singleBinding.addFriendLayout.animate().alpha(0.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        singleBinding.addFriendLayout.setVisibility(View.GONE);
                        // Alpha is restored after hiding so the layout is fully opaque if it is
                        // shown again.
                        singleBinding.addFriendLayout.setAlpha(1.0f);
                    }
                }).start();
            ToastUtils.showShort(VideoChatApp.get(), fragment.getString(R.string.friend_done, user.getNickname()));
            setGuideVisible(false);
        }
    }

    @Override
    public void onFriendRequest(IMMessage imMessage, int relationType) {
        // Only requests from the user on this call are handled, and the friend guide is disabled
        // first.
        if (imMessage.fromId == viewModel.liveUser.getValue().getImUser().getUid()) {
            viewModel.setDisableFriendGuide(true);
            // Relation type 2 asks through a dialog; any other value shows an inline tip and
            // accept button with an animated layout change.
            if (relationType == 2) {
                FriendRequestDialog dialog = new FriendRequestDialog(getClass().getSimpleName());
                dialog.setDialogConfirmListener(v1 -> {
                    viewModel.postFriendRequest(1, fragment.getAddFriendFromType(), fragment.getVideoCallFrom());
                    singleBinding.addFriendLayout.setVisibility(View.GONE);
                    viewModel.getLiveReportEvent().setRelation_create(2);
                    viewModel.getLiveReportEvent().setReceiveFriendRequest(2);
                });

                dialog.setDialogDismissListener(view -> {

                });
                dialog.setUserName(imMessage.fromNick);
                dialog.show(fragment.getFragmentManager(), "FriendRequestDialog");
            } else {
                singleBinding.friendRequestTip.setVisibility(View.VISIBLE);
                singleBinding.acceptFriendButton.setVisibility(View.VISIBLE);
                TransitionManager.beginDelayedTransition(singleBinding.addFriendLayout, new AutoTransition());
                singleBinding.acceptFriendButton.setOnClickListener(v -> {
                    viewModel.postFriendRequest(1, fragment.getAddFriendFromType(), fragment.getVideoCallFrom());
                    singleBinding.friendRequestTip.setVisibility(View.GONE);
                    singleBinding.acceptFriendButton.setVisibility(View.GONE);
                    // After the tip and button collapse, the transition end starts a fade of the
                    // whole layout, which then goes gone with alpha reset to 1.
                    TransitionManager.beginDelayedTransition(singleBinding.addFriendLayout, new AutoTransition()
                            .addListener(new TransitionListenerAdapter() {
                                private void startHideAddFriendAnimator() {
                                    singleBinding.addFriendLayout.animate()
                                            .alpha(0.0f)
                                            .setListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    super.onAnimationEnd(animation);
                                                    singleBinding.addFriendLayout.setVisibility(View.GONE);
                                                    singleBinding.addFriendLayout.setAlpha(1.0f);
                                                }
                                            })
                                            .start();
                                }

                                @Override
                                public void onTransitionEnd(@NonNull Transition transition) {
                                    super.onTransitionEnd(transition);
                                    startHideAddFriendAnimator();
                                }
                            }));
                    viewModel.getLiveReportEvent().setRelation_create(2);
                    viewModel.getLiveReportEvent().setReceiveFriendRequest(2);
                });
            }
            // These run when the request arrives, before any accept; accepting later overwrites
            // both report fields with 2.
            viewModel.getLiveReportEvent().setRelation_create(1);
            viewModel.getLiveReportEvent().setReceiveFriendRequest(1);
        }
    }

    /**
     * The listeners sit on the application-wide IMViewModel, so onStop sets them to null to stop
     * callbacks into this screen while it is stopped.
     */
    public void onStart(){
        IMViewModel imViewModel = VideoChatApp.get().getAppViewModelProvider().get(IMViewModel.class);
        imViewModel.setFriendRequestListener(this);
        imViewModel.setFriendAgreeListener(this);
    }
    public void onStop(){
        IMViewModel imViewModel = VideoChatApp.get().getAppViewModelProvider().get(IMViewModel.class);
        imViewModel.setFriendRequestListener(null);
        imViewModel.setFriendAgreeListener(null);
    }

    public boolean isTouchIntercepted() {
        // False until a guide message has created the guide view.
        return friendGuideView != null && friendGuideView.interceptTouchEvent();
    }

    public void setGuideVisible(boolean visible) {
        if (friendGuideView != null)
            friendGuideView.setGuideVisible(visible);
    }

    public final MediaCallHandler mediaCallListener = new MediaCallHandler() {
        @Override
        public void onPermission(IMMediaCallPermissionInfo info) {
        }

        @Override
        public void onConnected(IMMediaCallConnectInfo info) {

        }

        // lastMinute is -1 until the first update, and transformed lets the success branch run
        // only once for this handler.
        private int lastMinute = -1;
        private boolean transformed;

        // Returns the item whose roomId matches, or null when the info is null, has no items or
        // none matches.
        private IMMediaCallPermissionInfo findInfoByRoomId(IMMultiMediaCallPermissionInfo multiMediaCallPermissionInfo, String roomId) {
            if (multiMediaCallPermissionInfo != null && !multiMediaCallPermissionInfo.items.isEmpty()) {
                for (IMMediaCallPermissionInfo item : multiMediaCallPermissionInfo.items) {
                    if (TextUtils.equals(roomId, item.roomId)) {
                        return item;
                    }
                }
            }
            return null;
        }

        @Override
        public void onPermission(IMMultiMediaCallPermissionInfo multiMediaCallPermissionInfo) {
            IMMediaCallPermissionInfo info = findInfoByRoomId(multiMediaCallPermissionInfo, viewModel.liveUser.getValue().getRoomId());
            long liveTime = fragment.getLiveTime(info);
            viewModel.checkFriendGuide(liveTime);
            // Whole minutes elapsed after a 2000 offset, floored at 0: liveTime 62000 gives 1,
            // 121999 gives 1 and 122000 gives 2.
            int minutes = (int) ((liveTime - 2000) / (1000 * 60));
            if (minutes < 0) {
                minutes = 0;
            }
            boolean doSuperTranslate = false;
            // A new minute counts only after the first update and from minute 1 on, e.g. updates
            // at minutes 0, 0, 1 flag the third; a first update already at minute 1 is not
            // flagged.
            if (lastMinute >= 0 && minutes >= 1 && minutes != lastMinute) {
                doSuperTranslate = true;
            }
            lastMinute = minutes;
            AppLog.i(TAG, "onPermission:" + multiMediaCallPermissionInfo);
            // Success needs the matching room item to report transitionResult; it sets state 3
            // and, if a request was made, turns the status suffix to 1.
            if (info != null && info.transitionResult && !transformed) {
                transformed = true;
                transformState = 3; // TRANSFORM_FRIEND_SUCCESS
                if (!TextUtils.equals(superToFriendStatus, "-1")) { //有转友请求
                    if (viewModel.getUserConfig().isSuperToFriendAuto()) {
                        superToFriendStatus = "1-1"; // 超级通话转友请求状态，转发给接收方  //对方允许，我变成好友
                    } else {
                        superToFriendStatus = "2-1"; // 超级通话转友请求状态，转发给接收方
                    }
                }
                fragment.onSuperCallTransformFriendCall(info);
            } else if(transformState == 1 && doSuperTranslate){
                // While in state 1, a new minute without success counts as a timeout; state 2 is
                // retried on the next pay result.
                transformState = 2;    //TRANSFORM_FRIEND_FAILED_WAIT_RETRY
                fragment.onSuperCallTransformFailure();
            }
        }

    };

    /**
     * The view is built once from the first container and price type; later calls only show the
     * new message in it, and its add-friend action runs cancelFriendRequest.
     */
    public void showFriendGuide(ViewGroup container, IMMessage message, VideoCallTrackerInfo trackerInfo) {
        if (friendGuideView == null) {
            friendGuideView = new FriendGuideView(container, viewModel.getLiveReportEvent(), trackerInfo.priceType);
            friendGuideView.setAddFriendGuideListener(() -> {
                cancelFriendRequest();
            });
        }
        friendGuideView.showMessage(message);
    }

    public void updateGuideVisibility(int friendStatus) {
        // Skipped before any status arrives and once the button is deactivated; otherwise status 1
        // hides the layout and any other status shows it.
        if (friendStatus != -2 && singleBinding.ivAddFriend.isActivated()) {
            singleBinding.addFriendLayout.setVisibility(friendStatus == 1 ? View.GONE : View.VISIBLE);
        }
    }
}
