/*
 * Extends the main screen with a splash phase that can show a native ad before the home logic
 * starts. startLogoAnimator pauses the window queue and raises the media-call counter. It then
 * either shows the cached splash ad with a countdown, or ends the splash at once. The splash ends
 * by countdown finish, a skip tap, or a return after an ad click; every one of these goes through
 * enableLogic, which resumes the queue and lowers the counter. isPlayed records that the splash
 * has ended, so onResume and onDestroy do not undo the state a second time.
 */
package com.fennevo.live.module.main;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.databinding.ActivityMainBinding;

import java.util.Locale;

import org.json.JSONObject;

import unnamed.AdCallback;
import unnamed.AdEvents;
import unnamed.ErrorLogger;
import unnamed.EventBus;
import unnamed.EventCenter;
import unnamed.LocaleUtils;
import unnamed.MediaCallStateManager;
import unnamed.WindowQueue;

public class MainWithOpenAnimatorActivity extends MainActivity {
    //广告相关
    private CountDownTimer mCountDownTimer;
    /**
     * Taken from local storage in onCreate. initAdsLayout and startTimer read it for the skip
     * style and the countdown length.
     */
    private UserConfigResponse mUserConfig;
    /**
     * True when the open-screen display style is 1. The skip area is then clickable and the
     * countdown text is not updated.
     */
    private boolean isSkip;
    /**
     * Set by the ad's onClick, so onResume can tell that the user is coming back from the ad's
     * target.
     */
    private boolean isClicked;
    /**
     * Set once the splash has ended by any path. This guards onResume and onDestroy against ending
     * it twice.
     */
    private boolean isPlayed;

    private void loadAd() {
        showNativeAd();
    }

    private void showNativeAd() {
        showNativeDirect();
    }

    private void showNativeDirect() {
        AdEvents.getInstance().showNativeSplashAd("YOUR_SPLASH_AD_UNIT_ID",
                mBinding.adContainer, new AdCallback() {
                    @Override
                    public void onShow() {
                        super.onShow();
                        // The ad container becomes visible only when the ad reports that it is
                        // showing. The show event sent next carries type "1"; a JSON failure is
                        // only logged.
                        mBinding.adContainer.setVisibility(View.VISIBLE);

                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("type", "1");
                            EventCenter.getInstance().sendEvent("appstart_ad_show", jsonObject);
                        } catch (Exception e) {
                            ErrorLogger.e(e);
                        }
                    }

                    @Override
                    public void onClick() {
                        super.onClick();
                        isClicked = true;
                    }

                    @Override
                    public void onClosed() {
                        super.onClosed();
                    }

                    @Override
                    public void onFailed(boolean timeout) {
                        super.onFailed(timeout);
                    }

                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the config is already available to anything the
        // parent runs during creation.
        mUserConfig = LocalDataSourceImpl.getInstance().getUserConfig();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void startLogoAnimator() {
        // Pauses queued windows and raises the media-call counter for the length of the splash.
        // Both are balanced in enableLogic, or in onDestroy if the splash never ends.
        WindowQueue.getInstance().setEnable(false);
        MediaCallStateManager.getInstance().pushIncrease();

        boolean hasNativeSplashAd = AdEvents.getInstance().hasNativeSplashAd("YOUR_SPLASH_AD_UNIT_ID");

        // This reads a fresh user config instead of mUserConfig. The ad path needs both a cached
        // splash ad and an advertising switch of 1; otherwise the splash ends immediately.
        boolean isAdsOn = LocalDataSourceImpl.getInstance().getUserConfig().getAdvertisingSwitch() == 1;

        if (hasNativeSplashAd && isAdsOn) {
            initAdsLayout();

            loadAd();
        } else {
            onLogoAnimatorEnd();
        }
    }

    private void initAdsLayout() {
        // The countdown starts as soon as the layout is prepared, before the ad reports onShow.
        // The ad's display time therefore counts against the countdown.
        startTimer();

        isSkip = mUserConfig.getOpenScreenDisplayStyle() == 1;
        if (isSkip) {
            mBinding.skipLayout.setOnClickListener(v -> onLogoAnimatorEnd());
        }

        mBinding.adsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimer();
        // A splash that never ended still undoes what startLogoAnimator did.
        if (!isPlayed) {
            WindowQueue.getInstance().setEnable(true);
            MediaCallStateManager.getInstance().pushDecrease();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Only after an ad click, and only when the splash has not already ended, does coming
            // back to this screen end the splash.
            if (isClicked) {
                if (!isPlayed) onAdsResume();
            }
        } catch (Exception e) {
            ErrorLogger.e(e);
        }
    }

    /**
     * 广告点击跳转之后重新开始
     */
    private void onAdsResume() {
        isPlayed = true;
        cancelTimer();
        mBinding.adsLayout.setVisibility(View.GONE);
        // This path also makes contentLayout visible, which the skip and countdown path does not.
        mBinding.contentLayout.setVisibility(View.VISIBLE);
        enableLogic();
    }

    /**
     * 广告跳过或倒计时结束
     */
    private void onLogoAnimatorEnd() {
        // isPlayed is set first, so a later onResume or onDestroy will not repeat the cleanup.
        // Reached from the skip tap, the timer's onFinish and the no-ad branch.
        isPlayed = true;
        mBinding.adsLayout.setVisibility(View.GONE);
        cancelTimer();
        enableLogic();
        // Drops the cached splash ad for this unit once the splash is over.
        AdEvents.getInstance().removeNativeSplashAdCache("YOUR_SPLASH_AD_UNIT_ID",
                1000);
    }

    /**
     * 开启页面中各种逻辑处理
     */
    private void enableLogic() {
        WindowQueue.getInstance().setEnable(true);
        // Re-enables the window queue and resumes showing queued windows on this activity. It then
        // broadcasts the two splash-finished tokens.
        WindowQueue.getInstance().continueShow(this, getSupportFragmentManager());
        //首页加载完发送事件
        EventBus.getDefault().sendNoMsg("token_main_anim_end");
        EventBus.getDefault().sendNoMsg("token_splash_finish");

        // Balances the pushIncrease made in startLogoAnimator.
        MediaCallStateManager.getInstance().pushDecrease();

        //设置当前语言
        LocaleUtils.setAppLocale(VideoChatApp.get());
        // The locale is applied to the application context and to this activity.
        LocaleUtils.setAppLocale(this);

        requestDiscountDiamond();
        checkBindEmailDialog();
    }

    /**
     * 开启定时器
     */
    private void startTimer() {
        int countDownTime = mUserConfig.getCountdownTime();
        // A countdown of 0 falls back to 3 seconds; for example, 0 gives 3000 ms and 5 gives 5000
        // ms. The timer ticks once a second.
        long millis = (countDownTime == 0 ? 3 : countDownTime) * 1000;
        mCountDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the value; for example, 4999 ms left gives "4", shown as
                // "4s".
                String seconds = String.valueOf((int) (millisUntilFinished / 1000));
                if (!isSkip) {
                    mBinding.tvCountdown.setText(String.format(Locale.US, "%ss", seconds));
                }
            }

            @Override
            public void onFinish() {
                onLogoAnimatorEnd();
            }
        };
        mCountDownTimer.start();
        // The progress indicator is set to run to 100 over the same duration as the timer.
        mBinding.countdownProgress.setProgress(100, millis);
    }

    private void cancelTimer() {
        if (mCountDownTimer != null) {
            // Clearing the field lets the later calls in onDestroy and onAdsResume see that no
            // timer is running.
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }
}
