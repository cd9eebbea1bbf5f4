/*
 * Shows a full-screen, non-cancelable limited-time discount offer for one shop product: gold
 * amounts, a discount tag, prices, a countdown and either a picture or a looping muted video.
 * getDiscountDialog packs the product into the fragment arguments, and showDialog only displays
 * the dialog while the shared TickTimerManager countdown is running and no shop dialog is open.
 * initData reads the product back, maps its position to pageType, observes the app-wide
 * ShopPayViewModel discount list and then calls init to fill the views and hook the countdown and
 * pay-success event. The buy button either pays through the single channel or opens a PayDialog,
 * and onDestroyView unregisters the countdown, logs close events and releases the player.
 */
package com.fennevo.live.module.shop.discount.style2;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.SkuDetails;
import com.common.architecture.base.BaseBottomDialogFragment;
import com.fennevo.live.R;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.ShopPayViewModel;
import com.fennevo.live.data.source.http.response.ShopProductInfo;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.databinding.DialogLimitedDiscountStyle2Binding;
import com.fennevo.live.module.common.mvvm.dialog.CommonMvvmDialogFragment;
import com.fennevo.live.module.pay.PayDialog;
import com.fennevo.live.module.shop.discount.LimitedDiscountViewModel;
import com.fennevo.live.module.shop.discount.style1.LimitedDiscountDialog;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventBus;
import unnamed.EventTracker;
import unnamed.NumberFormatUtils;
import unnamed.VideoPreloader;
import unnamed.TickTimerManager;
import unnamed.TimeFormatUtils;
import unnamed.VideoPlayer;
import unnamed.VideoPlayerView;
import unnamed.WindowQueue;
import unnamed.DrawableUtils;

public class LimitedDiscountStyle2Dialog extends CommonMvvmDialogFragment<DialogLimitedDiscountStyle2Binding, LimitedDiscountViewModel> implements
    VideoPlayer.OnPreparedListener, VideoPlayer.OnPauseListener, VideoPlayer.OnPlayStartListener {
    
    /**
     * Created only in initView when the user config supplies a video source, so it stays null for
     * the picture layout and is null-checked in onPause, onResume and onDestroyView.
     */
    public VideoPlayerView videoPlayer;

    /**
     * Starts as the product from the arguments and is replaced by the first entry of the discount
     * list whenever that list is non-empty.
     */
    public ShopProductInfo limitedProductInfo;
    
    /**
     * Taken from the application-level provider rather than this fragment, so its discount list,
     * SKU lookups and pay flow are shared with the rest of the app.
     */
    public ShopPayViewModel shopPayViewModel;
    
    /**
     * Defaults to 12 and is reassigned in initData from the product position; it is passed to the
     * click, show and diamond-show tracking events.
     */
    public int pageType = 12;

    /**
     * Set in initView and reported by analytics as "1" or "0".
     */
    public boolean useVideoOffer;
    
    public LimitedDiscountStyle2Dialog(String nodeId) {
        super(nodeId);
    }
    
    /**
     * productInfo must be non-null because getPosition is called on it; the whole object goes
     * under "key", which initData reads back, and the position alone under "data".
     */
    public static LimitedDiscountStyle2Dialog getDiscountDialog(String nodeId, ShopProductInfo productInfo) {
        LimitedDiscountStyle2Dialog fragment = new LimitedDiscountStyle2Dialog(nodeId);
        fragment.setAnimStyle(R.style.DialogFadeAnim);
        fragment.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        fragment.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // No dimming, a transparent window, and no dismissal by back or outside touch, so the
        // dialog closes only via the close button, the countdown finishing, or a pay-success
        // event.
        fragment.setDimAmount(0);
        fragment.setIsCancelable(false);
        fragment.setIsCanceledOnTouchOutside(false);
        fragment.setTransparent(true);
        Bundle args = new Bundle();
        args.putString("data", productInfo.getPosition());
        args.putSerializable("key", productInfo);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public AlertDialog.Builder getDialogBuilder() {
        return null;
    }
    
    /**
     * Needs limitedProductInfo and shopPayViewModel set first, since updateView reads both; with
     * no product, only the pay-success listener is registered.
     */
    private void init() {
        if (limitedProductInfo != null) {
            updateView();
            
            // The countdown row shows only if the shared timer is already running; this dialog
            // never starts it, it only subscribes under the key "LimitedDiscountDialog".
            if (TickTimerManager.get().isStart()) {
                mBinding.llLimitedCountdown.setVisibility(View.VISIBLE);
                TickTimerManager.get().registerTickTimer("LimitedDiscountDialog", new TickTimerManager.TickTimerListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        String time = TimeFormatUtils.getCountTimeFromLong(millisUntilFinished);
                        mBinding.tvLimitedCountdown.setText(time);
                    }

                    @Override
                    public void onFinish() {
                        // When the shared countdown ends the offer is over, so the dialog closes
                        // itself.
                        dismissAllowingStateLoss();
                    }
                });
            } else {
                mBinding.llLimitedCountdown.setVisibility(View.GONE);
            }
        }

        // A successful payment closes the offer, except when the host activity is finishing or
        // destroyed; with no activity at all, the dismiss still runs.
        EventBus.getDefault().register(this, "token_pay_success", () -> {
            if (getActivity() != null && (getActivity().isFinishing() || getActivity().isDestroyed())) {
                return;
            }
            dismissAllowingStateLoss();
        });
    }

    private void updateView() {
        /**
         * Gold
         */
        int biggerGold = limitedProductInfo.getMaxExtraGold();
        // With extra gold, tvLimitedExtraGold shows the bonus and tvLimitedGold the plain amount
        // (gold 100, extra 20 gives "+20" and "100"). Without it, tvLimitedExtraGold is hidden and
        // tvLimitedGold carries the plus sign ("+100").
        if (biggerGold > 0) {
            mBinding.tvLimitedExtraGold.setVisibility(View.VISIBLE);
            mBinding.tvLimitedExtraGold.setText("+" + biggerGold);
            mBinding.tvLimitedGold.setText(String.valueOf(limitedProductInfo.getGold()));
        } else {
            mBinding.tvLimitedExtraGold.setVisibility(View.GONE);
            //gold
            mBinding.tvLimitedGold.setText("+" + limitedProductInfo.getGold());
        }

        //off
        String discount = mViewModel.getDiscount(getContext(), limitedProductInfo);
        mBinding.tvLimitedOff.setText(discount);
        
        /**
         * Price
         */
        if (shopPayViewModel.isItemShowGpOnly(limitedProductInfo)) {
            SkuDetails skuDetails = shopPayViewModel.getItemProductSku(limitedProductInfo.getProductChannels().get(0));
            if (skuDetails != null) {
                mBinding.tvLimitedPrice.setText(skuDetails.getPrice());// New price
                mBinding.tvLimitedOriginalPrice.setText(shopPayViewModel.getDiscountPrice(skuDetails, limitedProductInfo));// Original price
            } else {
                mBinding.tvLimitedPrice.setText(String.format("%s%s", limitedProductInfo.getCurrencySymbol(), NumberFormatUtils.getRoundHalfUpDoubleStr(String.valueOf(limitedProductInfo.getPrice()))));
                mBinding.tvLimitedOriginalPrice.setText(String.format("%s%s", limitedProductInfo.getCurrencySymbol(), NumberFormatUtils.getRoundHalfUpDoubleStr(String.valueOf(limitedProductInfo.getOriginalPrice()))));
            }
        } else {
            mBinding.tvLimitedPrice.setText(String.format("%s%s", limitedProductInfo.getCurrencySymbol(), NumberFormatUtils.getRoundHalfUpDoubleStr(String.valueOf(limitedProductInfo.getPrice()))));
            mBinding.tvLimitedOriginalPrice.setText(String.format("%s%s", limitedProductInfo.getCurrencySymbol(), NumberFormatUtils.getRoundHalfUpDoubleStr(String.valueOf(limitedProductInfo.getOriginalPrice()))));
        }
    }
    
    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Assumes "key" holds a ShopProductInfo; getPosition is called on it without a null
            // check.
            limitedProductInfo = (ShopProductInfo) bundle.getSerializable("key");
            // Position "0" maps to 12, "1" through "5" map to 121 through 125, and anything else,
            // including null, falls back to 12. For example, position "3" gives pageType 123.
            if ("0".equals(limitedProductInfo.getPosition())) {
                pageType = 12;
            } else if ("1".equals(limitedProductInfo.getPosition())) {
                pageType = 121;
            } else if ("2".equals(limitedProductInfo.getPosition())) {
                pageType = 122;
            } else if ("3".equals(limitedProductInfo.getPosition())) {
                pageType = 123;
            } else if ("4".equals(limitedProductInfo.getPosition())) {
                pageType = 124;
            } else if ("5".equals(limitedProductInfo.getPosition())) {
                pageType = 125;
            } else {
                pageType = 12;
            }
        }
        
        /**
         * Shop Data
         */
        shopPayViewModel = VideoChatApp.get().getAppViewModelProvider().get(ShopPayViewModel.class);
        // The observer is tied to this fragment's lifecycle. A null or empty list keeps the
        // argument product, while a non-empty one swaps in its first entry and redraws the texts.
        shopPayViewModel.getDiscountProductList().observe(this, shopProductInfoList -> {
            if (shopProductInfoList != null && shopProductInfoList.size() > 0) {
                limitedProductInfo = shopProductInfoList.get(0);
                updateView();
            }
        });

        // Must run after shopPayViewModel is assigned above, because init calls updateView, which
        // uses it for the price branch.
        init();
        // Assumes the product has at least one channel; get(0) on an empty channel list would
        // throw.
        if (limitedProductInfo != null && limitedProductInfo.getProductChannels().get(0) != null) {
            EventTracker.diamondLimitedTimeShowEvent(limitedProductInfo.getProductChannels().get(0).getPlatformProductId());
        }
        analytics();
    }
    
    /**
     * Wraps the single product in a list and sends pageType and the video flag as strings, so the
     * event reads the values set in initData and initView at the time of the call.
     */
    private void analytics() {
        List<ShopProductInfo> shopProductInfos = new ArrayList<>();
        shopProductInfos.add(limitedProductInfo);
        EventTracker.diamondShowEvent(shopProductInfos, 1, pageType + "", 6, "" + (useVideoOffer ? 1 : 0));
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_limited_discount_style2;
    }
    
    @Override
    public int initVariableId() {
        return 4;
    }
    
    @Override
    public Class<LimitedDiscountViewModel> onBindViewModel() {
        return LimitedDiscountViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance(mActivity.getApplication());
    }
    
    @Override
    public void initListener() {
        super.initListener();
        mBinding.ivLimitedClose.setOnClickListener(v -> {
            // Logs the close with the first channel's platform product id and the pageType click
            // event before dismissing; onDestroyView then adds the window-close events.
            if (limitedProductInfo != null && limitedProductInfo.getProductChannels().get(0) != null) {
                EventTracker.diamondLimitedTimeCloseEvent(limitedProductInfo.getProductChannels().get(0).getPlatformProductId());
            }
            EventTracker.limitedTimePopClickEvent("2", "0", pageType);
            dismissAllowingStateLoss();
        });
        mBinding.tvLimitedBuy.setOnClickListener(v -> {
            // The tap does nothing when there is no product or ShopPayViewModel reports Google
            // Play as unavailable for it.
            if (limitedProductInfo == null || !shopPayViewModel.isGooglePlayAvailable(getContext(), limitedProductInfo)) {
                return;
            }
            
            // A single channel pays directly. With several channels a pay sheet opens, and
            // ivLimitedClose stays invisible until that sheet is dismissed.
            if (limitedProductInfo.getProductChannels().size() == 1) {
                shopPayViewModel.pay(getActivity(), limitedProductInfo.getProductChannels().get(0),
                    true, 12, 6, "-1", pageNode);
            } else {
                BaseBottomDialogFragment fragment = PayDialog.create(limitedProductInfo, true,
                    12, 6, 0, limitedProductInfo.getIsHot(), "-1", pageNode, false);
                fragment.setOnDisMissListener(dialog -> {
                    mBinding.ivLimitedClose.setVisibility(View.VISIBLE);
                });
                fragment.show(getFragmentManager());
                mBinding.ivLimitedClose.setVisibility(View.INVISIBLE);
            }
            // Runs after either pay path, so the pay and click events are logged even though the
            // payment itself may still be pending or fail.
            if (limitedProductInfo != null && limitedProductInfo.getProductChannels().get(0) != null) {
                EventTracker.diamondLimitedPayEvent(limitedProductInfo.getProductChannels().get(0).getPlatformProductId(),
                    "12", "6");
            }
            EventTracker.limitedTimePopClickEvent("2", "1", pageType);
        });
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Posting defers the status-bar setup until the root view has been laid out, and the
        // activity check skips it if the fragment has detached by then.
        mBinding.getRoot().post(() -> {
            if (getActivity() != null) {
                ImmersionBar.with(this)
                        .statusBarDarkFont(true)
                        .init();
            }
        });
        UserConfigResponse cfg = mViewModel.getUserConfig();
        // A non-empty getOfferStyleTest value is used as the video source. The video loops muted
        // and replaces ivLimitedPicture. useVideoOffer is reported as "1" or "0" in analytics.
        if (cfg != null && !TextUtils.isEmpty(cfg.getOfferStyleTest())) {
            useVideoOffer = true;
            mBinding.flLimitedVideo.setVisibility(View.VISIBLE);
            mBinding.ivLimitedPicture.setVisibility(View.GONE);
            videoPlayer = new VideoPlayerView();
            videoPlayer.setOnPreparedListener(this);
            videoPlayer.setOnPauseListener(this);
            videoPlayer.setOnPlayStartListener(this);
            videoPlayer.setLooping(true);
            videoPlayer.setVolume(0, 0);
            videoPlayer.startPlayVideo(mBinding.flLimitedVideo, cfg.getOfferStyleTest());
        } else {
            useVideoOffer = false;
            mBinding.flLimitedVideo.setVisibility(View.GONE);
            mBinding.ivLimitedPicture.setVisibility(View.VISIBLE);
        }
        // The discount tag is tilted 15 degrees in right-to-left layouts and -15 otherwise, so it
        // leans the same way relative to the reading direction.
        mBinding.tvLimitedOff.setRotation(DrawableUtils.isRtl() ? 15 : -15);
        EventTracker.limitedTimePopShowEvent("2", pageType);
    }
    
    @Override
    public void showDialog(Activity mActivity, FragmentManager fm) {
        // When the timer is not running or a shop dialog is already showing, the dialog is not
        // shown and its queue slot "LimitedDiscountDialog" is disabled instead.
        if (TickTimerManager.get().isStart() && !VideoChatApp.get().isShowShopDialog()) {
            super.showDialog(mActivity, fm);
        } else {
            WindowQueue.getInstance().disableWindow("LimitedDiscountDialog");
        }
    }

    @Override
    public void onDestroyView() {
        // Uses the same key as the registration in init, so tick callbacks stop writing to
        // mBinding once the view is gone.
        TickTimerManager.get().unRegisterTickTimer("LimitedDiscountDialog");
        if (limitedProductInfo != null) {
            List<ShopProductInfo> productData = new ArrayList<>();
            productData.add(limitedProductInfo);
            EventTracker.diamondWindowCloseEvent(productData, 12, 6);
            EventTracker.diamondLimitedCloseEvent(productData, "12", "6");
        }
        // Releasing the player and stopping the preloader before super.onDestroyView frees video
        // resources while the views still exist.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        VideoPreloader.getInstance().stopPreloadPublish();
        super.onDestroyView();
    }

    @Override
    public String getClassName() {
        return LimitedDiscountDialog.class.getSimpleName();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player only exists when a video offer is shown
        if (videoPlayer != null) {
            videoPlayer.activityPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.activityResume();
        }
    }
    
    @Override
    public void onPrepared(VideoPlayer player) {
        // Playback begins only after preparation; the looping and muted settings were applied
        // before startPlayVideo.
        videoPlayer.resume();
    }
    
    @Override
    public void onPlayStart() {
        // The screen is kept awake while the offer video plays, and onPlayPause clears the flag
        // again.
        getActivity().getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPlayPause() {
        getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
