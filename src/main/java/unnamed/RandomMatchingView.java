/*
 * Drives the random-match screen once a partner is found, preloading that user's stream or video
 * before the avatar transition plays. onLoadStatusChanged starts preloading. It uses the
 * VideoPreloader singleton when the matched user has a video; otherwise RoomPreloadManager
 * publishes to the room and then preloads playback. Success callbacks lead to playMatchTransition,
 * which ends in notifyConnectSuccess. Failure and timeout callbacks broadcast a load failure and
 * report a reason code. It also shows a reward-ad panel whose countdown re-triggers auto matching,
 * and reports match analytics events. The counters raised in startMatch are lowered in stopMatch.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.fennevo.live.R;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.constants.LoadStatus;
import com.fennevo.live.data.im.IMUserFactory;
import com.fennevo.live.data.source.http.ServerProtocol;
import com.fennevo.live.data.source.http.response.RandomMatchEntity;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.module.main.dialog.GenderGuideDialog;
import com.fennevo.live.module.reward.FreeDiamondDialog;

import org.json.JSONObject;

public class RandomMatchingView extends BaseRandomMatchView implements PreloadListener, VideoPreloadListener {

    public static final String TAG = "vp3";
    public final RoomPreloadManager preloader = new RoomPreloadManager();
    public final VideoPreloader preloadPublisher = VideoPreloader.getInstance();
    public long preloadTime;
    public final Runnable autoMatchRunnable;

    public RandomMatchingView(@NonNull ViewGroup container) {
        super(container);
        // 激励广告倒计时结束后关闭广告布局并继续自动匹配
        autoMatchRunnable = () -> {
            if (binding.rewardAdLayout.getVisibility() == View.VISIBLE) {
                binding.rewardLottieView.cancelAnimation();
                binding.watchAdContent.setVisibility(View.GONE);
                binding.rewardAdLayout.setVisibility(View.GONE);
                binding.matchingLayout.setVisibility(View.VISIBLE);
                TranslateCounter.get().setShowRewardAd(false);
                EventBus.getDefault().sendNoMsg("token_start_auto_match");
            }
        };

        // The content layout is made visible and the background colored once, when the view is
        // built.
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.backgroundView.setBackgroundColor(ContextCompat.getColor(VideoChatApp.get(), R.color.random_match_background));
    }

    /**
     * Each avatar slides toward the center by 30% of its own width with an overshoot over 300 ms.
     * Only the right avatar's end listener calls notifyConnectSuccess, so success is reported once
     * per transition.
     */
    public void playMatchTransition() {
        binding.searchingView.setVisibility(View.INVISIBLE);
        binding.leftAvatarView.setVisibility(View.VISIBLE);
        binding.rightAvatarView.setVisibility(View.VISIBLE);
        binding.leftAvatarView.animate().translationX(binding.leftAvatarView.getWidth() * 0.3f).setInterpolator(new OvershootInterpolator()).setDuration(300).start();
        binding.rightAvatarView.animate().translationX(-binding.rightAvatarView.getWidth() * 0.3f).setInterpolator(new OvershootInterpolator()).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                notifyConnectSuccess();
            }
        }).start();
    }

    public void preparePreloadPublish() {
        // This view is registered as the controller before publishing starts, so the preloader can
        // call preloadCompat and the callbacks below.
        preloader.setController(this);
        preloader.startPreloadPublish(matchedUser.getRoomId(), String.valueOf(matchedUser.getSponsorUid()));
    }

    @Override
    public boolean preloadCompat() {
        // Returns true only when the match version string equals "V1" exactly; null or any other
        // value gives false.
        return TextUtils.equals("V1", matchedUser.getMatchVersion());
    }

    /**
     * 获取资源加载时长
     *
     * @return 资源加载时长
     */
    public long getResourceLoadTime() {
        return preloadTime;
    }

    /**
     * 开始预加载视频流
     */
    private void startPreloadPlay() {
        preloader.startPlayPreload(String.valueOf(matchedUser.getMatchedUid()));
    }

    @Override
    public void onLoadStatusChanged(LoadStatus status) {
        super.onLoadStatusChanged(status);
        // Every status change re-runs preloading after the base class has handled it.
        preloadVideo();
    }

    /**
     * 预连接直播间和预加载视频资源
     */
    private void preloadVideo() {
        // A non-empty video field selects the video preloader path; empty or null selects room
        // publishing through preparePreloadPublish.
        if (!TextUtils.isEmpty(matchedUser.getVideo())) {
            preloadPublisher.startPreloadPublish(matchedUser.getVideo());
            preloadPublisher.setPreloadListener(this);
        } else {
            preparePreloadPublish();
        }
    }

    /**
     * Reached on the room path after startPreloadPlay has buffered the partner's stream; any
     * pending toast is dismissed when the transition starts.
     */
    @Override
    public void onPreloadPlayComplete() {
        //播放器缓冲成功，资源播放准备完毕
        playMatchTransition();
        ToastUtils.cancel();
        ErrorLogger.i(TAG, "onPreloadPlayComplete");
    }

    @Override
    public void onPreloadPlayFailure() {
        // A playback failure resets the match UI and broadcasts a load failure, but sends no
        // random_connect_failed event.
        onMatchLoadFailed();
        EventBus.getDefault().sendNoMsg("token_random_match_load_fail");
        ErrorLogger.i(TAG, "onPreloadPlayFailure");
        ToastUtils.showLong(VideoChatApp.get(), VideoChatApp.get().getResources().getString(R.string.random_match_load_failed));
    }

    @Override
    public void onPreloadPublishFailure() {
        onMatchLoadFailed();
        EventBus.getDefault().sendNoMsg("token_random_match_load_fail");
        ErrorLogger.i(TAG, "onPreloadPublishFailure");
        sendRandomConnectFailureEvent("2");
        ToastUtils.showLong(VideoChatApp.get(), VideoChatApp.get().getResources().getString(R.string.random_match_load_failed));
    }

    @Override
    public void onPreloadPublishTimeOut() {
        // A timeout does not call onMatchLoadFailed, unlike the two failure callbacks; it only
        // broadcasts, reports reason "1" and shows the toast.
        EventBus.getDefault().sendNoMsg("token_random_match_load_fail");
        sendRandomConnectFailureEvent("1");
        ToastUtils.showLong(VideoChatApp.get(), VideoChatApp.get().getResources().getString(R.string.random_match_load_failed));
    }


    @Override
    public void onPreloadPublishSuccess(long time) {
        // Kept for getResourceLoadTime. On the room path, success goes on to play preloading, and
        // the transition waits for onPreloadPlayComplete; on the video path it plays the
        // transition now.
        preloadTime = time;
        //视频播放器缓冲
        if (TextUtils.isEmpty(matchedUser.getVideo())) {
            startPreloadPlay();
        } else {
            playMatchTransition();
        }
        ErrorLogger.i(TAG, "onPreloadPublishSuccess");
    }

    //设置匹配到的用户并上报random_receive事件
    @Override
    public void setMatchedUser(RandomMatchEntity matchedUser) {
        // The base class stores the user first, so matchedUser below reads the new entity.
        super.setMatchedUser(matchedUser);
        try {
            LocalDataSourceImpl localDataSource = LocalDataSourceImpl.getInstance();
            JSONObject jsonObject = new MatchEventJson(String.valueOf(localDataSource.getSelectPosition()), localDataSource.getUserAsset(), localDataSource.getRandomMatchCount());
            jsonObject.put("to_userType", String.valueOf(matchedUser.getUserType()));
            // Time from match start to receipt: a server time of 15000 and a matchStartTime of
            // 12000 give a duration of 3000, in the units both values share.
            long duration = ServerTimeProvider.get().getRealTime() - matchStartTime;
            jsonObject.put("duration", duration);
            // is_real_person is added only for user type 2 and is true when that user has a video.
            if (matchedUser.getUserType() == 2) {
                jsonObject.put("is_real_person", !TextUtils.isEmpty(matchedUser.getVideo()));
            }
            jsonObject.put("friend_status", String.valueOf(matchedUser.isFriend() ? 1 : -2));
            jsonObject.put("to_uid", String.valueOf(matchedUser.getMatchedUid()));
            EventCenter.getInstance().sendEvent("random_receive", jsonObject);
        } catch (Exception e) {
            ErrorLogger.e(EventCenter.TAG, e);
        }
    }

    /**
     * 匹配成功事件
     */
    @Override
    public void notifyConnectSuccess() {
        super.notifyConnectSuccess();
        try {
            LocalDataSourceImpl localDataSource = LocalDataSourceImpl.getInstance();
            JSONObject jsonObject = new MatchEventJson(String.valueOf(localDataSource.getSelectPosition()), localDataSource.getUserAsset(), localDataSource.getRandomMatchCount());
            jsonObject.put("to_userType", String.valueOf(matchedUser.getUserType()));
            long duration = ServerTimeProvider.get().getRealTime() - matchStartTime;
            jsonObject.put("duration", duration);
            jsonObject.put("to_uid", String.valueOf(matchedUser.getMatchedUid()));
            // pc_status is "1" only when the user has a video and the local data source allows a
            // PC match for the wrapped user; otherwise it is "0".
            jsonObject.put("pc_status", !TextUtils.isEmpty(matchedUser.getVideo()) && localDataSource.isMatchToPCAvailable(IMUserFactory.createLiveWrapperUser(matchedUser, false, ServerProtocol.LiveVideoType.MEDIA_CALL_MATCH), false) ? "1" : "0");
            if (matchedUser.getUserType() == 2) {
                jsonObject.put("is_real_person", !TextUtils.isEmpty(matchedUser.getVideo()));
            }
            EventCenter.getInstance().sendEvent("random_match_succ", jsonObject);
            // The preloader is reset once a match succeeds, so the next match starts from a fresh
            // state.
            preloader.reset();
            matchCount++;
            // Ads refresh once matchCount reaches the configured threshold: with a threshold of 3,
            // the third success and each one after it refresh. stopPublish and stopMatch reset the
            // count only when the view is shown.
            if (LocalDataSourceImpl.getInstance().getMatchTimesRefreshAds() <= matchCount) {
                refreshAds();
            }
            // Blocks clicks on the action button for 500 ms after a match connects, then lifts the
            // limit on the view's handler.
            binding.actionButton.setClickLimit(true);
            binding.actionButton.postDelayed(() -> binding.actionButton.setClickLimit(false), 500);
        } catch (Exception e) {
            ErrorLogger.e(EventCenter.TAG, e);
        }
    }

    private void sendRandomConnectFailureEvent(String reason) {
        try {
            LocalDataSourceImpl localDataSource = LocalDataSourceImpl.getInstance();
            JSONObject jsonObject = new MatchEventJson(String.valueOf(localDataSource.getSelectPosition()), localDataSource.getUserAsset(), localDataSource.getRandomMatchCount());
            // matchedUser may be null here, since stopPublish can report a failure before any user
            // was set; the target fields are then left out.
            if (matchedUser != null) {
                jsonObject.put("to_userType", String.valueOf(matchedUser.getUserType()));
                jsonObject.put("to_uid", String.valueOf(matchedUser.getMatchedUid()));
            }
            jsonObject.put("reason_char", reason);
            if (matchedUser != null && matchedUser.getUserType() == 2) {
                jsonObject.put("is_real_person", !TextUtils.isEmpty(matchedUser.getVideo()));
            }
            EventCenter.getInstance().sendEvent("random_connect_failed", jsonObject);
            // Any running video preload is stopped after a connect failure so it does not keep
            // loading for an abandoned match.
            if (preloadPublisher.getPreloadStatus() != LoadStatus.IDLE) {
                preloadPublisher.stopPreloadPublish();
            }
        } catch (Exception e) {
            ErrorLogger.e(EventCenter.TAG, e);
        }

    }

    @Override
    public void startMatch() {
        super.startMatch();
        // These two counters are raised once per startMatch and lowered in stopMatch, so the calls
        // must stay paired.
        MediaCallStateManager.getInstance().increaseDialog();
        ForegroundCounter.getInstance().increase();
    }

    @Override
    public void stopMatch() {
        // Broadcasting and stopping publishing happen only while the view is shown. The counter
        // resets and the decrements below run on every call.
        if (isShow()) {
            EventBus.getDefault().sendNoMsg("token_stop_random_match");
            stopPublish();
            matchCount = 0;
        }
        TranslateCounter.get().setNeedGanderGuide(0);
        TranslateCounter.get().setGenderBothMaleCount(0);
        TranslateCounter.get().setRewardBothCount(0);
        TranslateCounter.get().setShowRewardAd(false);
        super.stopMatch();
        MediaCallStateManager.getInstance().decreaseDialog();
        ForegroundCounter.getInstance().decrease();
        // Runs last, after super.stopMatch, so the queued home dialogs can show again once
        // matching has ended.
        showHomeDialog();
    }

    public void stopPublish() {
        //停止发布流
        if (preloader.getPreloadStatus() != LoadStatus.IDLE) {
            // The matched uid is passed when known and null otherwise. If the preloader is still
            // RUNNING after the stop call, the attempt counts as a failed connect with reason "3".
            preloader.stopPreloadPublish(matchedUser == null ? null : String.valueOf(matchedUser.getMatchedUid()));
            if (preloader.getPreloadStatus() == LoadStatus.RUNNING) {
                sendRandomConnectFailureEvent("3");
            }
        }
        preloadPublisher.stopPreloadPublish();
    }

    private void showHomeDialog() {
        WindowQueue.getInstance().enableWindow(FreeDiamondDialog.class.getName());
        WindowQueue.getInstance().enableWindow(GenderGuideDialog.class.getName());
        WindowQueue.getInstance().enableWindow("LimitedDiscountDialog");
        // Requires the parent view's context to be an AppCompatActivity, because the cast is
        // unchecked.
        FragmentActivity activity = (AppCompatActivity) parent.getContext();
        WindowQueue.getInstance().continueShow(activity, activity.getSupportFragmentManager());
    }

    /**
     * Back press closes the ad panel and cancels its countdown, but unlike the close button it
     * sends no auto-match token and leaves watchAdContent as it was.
     */
    public void onRewardAdBackPress() {
        if (binding.rewardAdLayout.getVisibility() == View.VISIBLE) {
            BackgroundExecutor.removeUICallback(autoMatchRunnable);
            binding.rewardLottieView.cancelAnimation();
            binding.rewardAdLayout.setVisibility(View.GONE);
            binding.matchingLayout.setVisibility(View.VISIBLE);
            TranslateCounter.get().setShowRewardAd(false);
        }
    }

    public void showWatchAdLayout() {
        binding.matchingLayout.setVisibility(View.INVISIBLE);
        binding.rewardAdLayout.setVisibility(View.VISIBLE);
        binding.watchAdContent.setVisibility(View.VISIBLE);
        binding.adLoadingProgress.setVisibility(View.GONE);
        onScaleAnimationBySpring();
        TranslateCounter.get().setShowRewardAd(true);
        // Both buttons get a larger touch area before their listeners are set; listeners are
        // reassigned each time the panel is shown.
        TouchAreaUtil.expandTouchArea(binding.closeRewardButton);
        TouchAreaUtil.expandTouchArea(binding.watchAdButton);
        binding.closeRewardButton.setOnClickListener(v -> {
            BackgroundExecutor.removeUICallback(autoMatchRunnable);
            binding.rewardLottieView.cancelAnimation();
            binding.watchAdContent.setVisibility(View.GONE);
            binding.rewardAdLayout.setVisibility(View.GONE);
            binding.matchingLayout.setVisibility(View.VISIBLE);
            TranslateCounter.get().setShowRewardAd(false);
            EventBus.getDefault().sendNoMsg("token_start_auto_match");
        });
        binding.watchAdButton.setOnClickListener(v -> {
            // While an ad is loading, further taps are ignored, so only one load or show request
            // is made.
            if (binding.adLoadingProgress.getVisibility() == View.VISIBLE) {
                return;
            }
            BackgroundExecutor.removeUICallback(autoMatchRunnable);
            binding.watchAdContent.setVisibility(View.GONE);
            binding.adLoadingProgress.setVisibility(View.VISIBLE);
            binding.adLoadingProgress.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            if (AdEvents.getInstance().hasReadyRewardAd("REWARD_AD_UNIT_ID")) {
                showAds();
            } else {
                // When no ad is cached, one is loaded and shown as soon as it is ready. On failure
                // the button content returns, but the auto-match countdown stays cancelled.
                AdEvents.getInstance().cacheRewardAd("REWARD_AD_UNIT_ID", new RewardAdListener() {
                    @Override
                    public void onLoaded() {
                        super.onLoaded();
                        showAds();
                    }

                    @Override
                    public void onFailed(boolean isNetWorkError) {
                        super.onFailed(isNetWorkError);
                        binding.watchAdContent.setVisibility(View.VISIBLE);
                        binding.adLoadingProgress.setVisibility(View.GONE);
                        ToastUtils.showShort(VideoChatApp.get(), R.string.random_match_ad_failed);
                    }
                });
            }
        });
        // The countdown starts once the listeners are in place; closing the panel, tapping watch,
        // or pressing back cancels it.
        BackgroundExecutor.runOnUIThread(autoMatchRunnable, getDelayTime());
        startRippleAnim();
    }

    private int getDelayTime() {
        UserConfigResponse userConfig = LocalDataSourceImpl.getInstance().getUserConfig();
        // The configured countdown is read as whole seconds: "3" gives 3000 ms, and an empty or
        // unparsable value falls back to 2000 ms.
        if (TextUtils.isEmpty(userConfig.getIncentiveCountdownDuringMatch())) {
            return 2000;
        } else {
            try {
                return Integer.parseInt(userConfig.getIncentiveCountdownDuringMatch()) * 1000;
            } catch (Exception e) {
                return 2000;
            }
        }
    }

    private void showAds() {
        AdEvents.getInstance().showRewardAd("REWARD_AD_UNIT_ID", new RewardAdListener() {
            @Override
            public void onClosed() {
                super.onClosed();
                // Closing the ad lowers the count raised in onShow and broadcasts that the reward
                // dialog should be shown.
                MediaCallStateManager.getInstance().rewardAdDecrease();
                EventBus.getDefault().sendNoMsg("token_show_reward_dialog");
            }

            @Override
            public void onShow() {
                super.onShow();
                MediaCallStateManager.getInstance().rewardAdIncrease();
                // The panel is disabled and hidden only if it is still visible when the ad
                // appears.
                if (binding.rewardAdLayout.getVisibility() == View.VISIBLE) {
                    binding.rewardAdLayout.setEnabled(false);
                    hideRewardAdView();
                }
            }
        }, false);
    }

    public void hideRewardAdView() {
        binding.rewardLottieView.cancelAnimation();
        binding.rewardAdLayout.setVisibility(View.GONE);
        binding.matchingLayout.setVisibility(View.VISIBLE);
    }

    private void onScaleAnimationBySpring() {
        // Pulses the lottie view from scale 1.0 up to 1.4 and back over 2500 ms, then starts its
        // own animation when the pulse ends.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(binding.rewardLottieView, "scaleX", 1.0f, 1.4f, 1.0f);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(binding.rewardLottieView, "scaleY", 1.0f, 1.4f, 1.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(2500);
        animatorSet.setInterpolator(new SpringInterpolator(0.8f));
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.rewardLottieView.playAnimation();
            }
        });
        animatorSet.start();
    }

    private static final int DURATION = 1500;
    private static final int SPRING_SIZE = 50;

    /**
     * 播放扩散的波纹动画
     */
    private void startRippleAnim() {
        // Sizes are read only after layout, so width and height reflect the measured view. The
        // listener removes itself first, so the ripple is set up once per call.
        binding.rippleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    binding.rippleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int viewWidth = binding.rippleView.getWidth();
                    int viewHeight = binding.rippleView.getHeight();

                    // The end scale adds SPRING_SIZE pixels to the view's size: a 200 px wide view
                    // gives 50 / 200 + 1 = 1.25, so it grows 50 px in total while fading out.
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(binding.rippleView, "scaleX", 1f, SPRING_SIZE / (float) viewWidth + 1);
                    scaleX.setInterpolator(new LinearInterpolator());
                    scaleX.setRepeatCount(ValueAnimator.INFINITE);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(binding.rippleView, "scaleY", 1f, SPRING_SIZE / (float) viewHeight + 1);
                    scaleY.setInterpolator(new LinearInterpolator());
                    scaleY.setRepeatCount(ValueAnimator.INFINITE);

                    ObjectAnimator alpha = ObjectAnimator.ofFloat(binding.rippleView, "alpha", 1f, 0f);
                    alpha.setInterpolator(new LinearInterpolator());
                    alpha.setRepeatCount(ValueAnimator.INFINITE);

                    // All three animators repeat forever in step over DURATION ms, so the ripple
                    // keeps running until it is cancelled.
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(scaleX, scaleY, alpha);
                    animatorSet.setDuration(DURATION);
                    animatorSet.start();
                } catch (Exception e) {
                    ErrorLogger.e(e);
                }
            }
        });
    }
}
