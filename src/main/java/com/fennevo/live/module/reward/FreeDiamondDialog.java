/*
 * Shows a full-width, non-cancelable dialog offering the free diamond award carried in its
 * arguments. The user can claim it directly or watch a rewarded ad and claim it with the ad flag
 * set. The base-class hooks read the award, pick the old or new layout variant, fill in the count,
 * wire both variants' buttons and observe the view model's result LiveData. The flags adLoading,
 * adRequested and claiming are shared by the click handlers, the ad callbacks and the observers,
 * so that one path blocks the other while it runs. Results reset those flags, send analytics,
 * broadcast a user-info refresh, and then either close the dialog or disable the claim button.
 */
package com.fennevo.live.module.reward;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.fennevo.live.R;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.source.http.response.GetAwardResponse;
import com.fennevo.live.databinding.DialogFreeDiamondBinding;
import com.fennevo.live.module.common.mvvm.dialog.CommonMvvmDialogFragment;

import unnamed.AdEvents;
import unnamed.BackgroundExecutor;
import unnamed.EventBus;
import unnamed.EventTracker;
import unnamed.MediaCallStateManager;
import unnamed.RewardAdListener;
import unnamed.ScreenUtils;
import unnamed.ToastUtils;
import unnamed.TouchAreaUtil;

public class FreeDiamondDialog extends CommonMvvmDialogFragment<DialogFreeDiamondBinding, FreeDiamondViewModel> {
    /**
     * Bundle key under which getInstance stores the award and initParam reads it back.
     */
    private static final String KEY = "key";
    /**
     * Read from the arguments in initParam; initData and initView close the dialog when it is
     * null. setDiamondText, updateButtonState and several observers read it without a null check,
     * so they expect it to be set.
     */
    public GetAwardResponse award;
    /**
     * Optional; onDismiss checks it for null before calling it, and only setOnActionListener
     * assigns it.
     */
    public ActionListener actionListener;
    /**
     * True from the start of loadAd until showAd or adError. While it is set, loadAd returns at
     * once, so repeated taps do not request a second ad.
     */
    public boolean adLoading;
    /**
     * Set by an ad-button tap and kept through the whole ad flow. While it is set the claim
     * buttons do nothing, and analyticsResult reports the click kind as "2" instead of "1".
     */
    public boolean adRequested;
    /**
     * Set by a claim tap and cleared by each result observer. While it is set the ad buttons are
     * ignored.
     */
    public boolean claiming;
    /**
     * Built by analyticsShow as "(clickAction+1)-(closeAction+1)" for actions 0..2 and 0..1. For
     * example, clickAction 2 with closeAction 1 gives "3-2". Any other pair leaves it null, and it
     * is still sent with every popup event.
     */
    public String popupType;
    /**
     * Copied from award.getGold in initData and sent with every popup event.
     */
    public long diamondCount;
    /**
     * Endless spin of the light image; initView creates it and onDestroyView cancels it.
     */
    public ObjectAnimator rotateAnimator;

    /**
     * The tag goes to the base dialog fragment unchanged.
     */
    public FreeDiamondDialog(String tag) {
        super(tag);
    }

    /**
     * Clears both ad flags so the ad button works again. The button reset and toast run on the UI
     * thread 500 ms later, unless the dialog has closed by then.
     */
    private void adError() {
        adLoading = false;
        adRequested = false;
        // The flags are cleared at once, but the UI update waits 500 ms. The isAdded check keeps
        // getString and the binding from being used after the fragment has detached.
        BackgroundExecutor.runOnUIThread(() -> {
            if (!isAdded()) {
                return;
            }
            updateButtonState(false);
            ToastUtils.showShort(getString(R.string.free_diamond_ad_failed));
        }, 500L);
    }

    /**
     * Sends a click event and then a result event. The result's third field is "1" only when the
     * view model's last error code is 20006. If award is null, the show count and the ad-enabled
     * field both fall back to 0.
     */
    private void analyticsResult(boolean success) {
        // 广告-点
        EventTracker.freeDiamondPopupClickEvent(diamondCount, adRequested ? "2" : "1", popupType, award == null ? 0 : award.getShowCount(), award == null || !award.isEnabledAd() ? 0 : 1);
        // 结果
        EventTracker.freeDiamondPopupResultEvent(diamondCount, success ? "1" : "0", (mViewModel.errorCode.getValue() != null && mViewModel.errorCode.getValue() == 20006) ? "1" : "0", popupType, award == null ? 0 : award.getShowCount(), "1", award == null || !award.isEnabledAd() ? 0 : 1);
    }

    /**
     * Works out popupType from the award's two action codes and sends the show event.
     */
    private void analyticsShow(long diamondCount) {
        int clickAction = award.getClickAction();
        int closeAction = award.getCloseAction();
        // Example: clickAction 0 and closeAction 1 take the first outer branch and the second
        // inner one, so popupType becomes "1-2".
        if (clickAction == 0) {
            if (closeAction == 0) {
                popupType = "1-1";
            } else if (closeAction == 1) {
                popupType = "1-2";
            }
        } else if (clickAction == 1) {
            if (closeAction == 0) {
                popupType = "2-1";
            } else if (closeAction == 1) {
                popupType = "2-2";
            }
        } else if (clickAction == 2) {
            if (closeAction == 0) {
                popupType = "3-1";
            } else if (closeAction == 1) {
                popupType = "3-2";
            }
        }
        // 曝光
        EventTracker.freeDiamondPopupShowEvent(diamondCount, popupType, award == null ? 0 : award.getShowCount(), award == null || !award.isEnabledAd() ? 0 : 1);
    }

    /**
     * Builds the dialog at the full screen width (scale 1.0), with a fade animation and a
     * transparent background. Neither back nor an outside touch closes it. The award is stored as
     * a Serializable argument, so initParam finds it again when the fragment is recreated.
     */
    public static FreeDiamondDialog getInstance(String tag, GetAwardResponse info) {
        FreeDiamondDialog dialog = new FreeDiamondDialog(tag);
        dialog.setAnimStyle(R.style.DialogFadeAnim);
        dialog.setWidth((int) (ScreenUtils.getScreenWidth() * 1.0));
        dialog.setIsCancelable(Boolean.FALSE);
        dialog.setIsCanceledOnTouchOutside(Boolean.FALSE);
        dialog.setTransparent(Boolean.TRUE);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY, info);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Caches a rewarded ad and shows it as soon as it loads. A load failure goes to adError, which
     * resets the flags and the button.
     */
    private void loadAd() {
        if (adLoading) {
            return;
        }
        adLoading = true;
        // The spinner replaces the ad label while the ad loads.
        updateButtonState(true);
        AdEvents.getInstance().cacheRewardAd("YOUR_REWARD_AD_UNIT_ID", new RewardAdListener() {
            @Override
            public void onFailed(boolean noFill) {
                super.onFailed(noFill);
                adError();
            }

            @Override
            public void onLoaded() {
                super.onLoaded();
                // The load-success event is sent before showAd, so it is recorded even if showing
                // fails.
                EventTracker.freeDiamondRvLoadSuccessEvent();
                showAd();
            }
        });
    }

    /**
     * Fills in the diamond line for whichever layout variant is active.
     */
    private void setDiamondText(long diamond) {
        String content = String.valueOf(diamond);
        String text = getString(R.string.free_diamond_got, content);
        // Finds the first place the number occurs in the formatted string. For 50, content is
        // "50", so end is start + 2.
        int start = text.indexOf(content);
        int end = start + content.length();
        SpannableString ss = new SpannableString(text);

        // If the number is not found, indexOf gives -1 and the text is shown without styling.
        if (start >= 0) {
            ForegroundColorSpan diamondSpan = new ForegroundColorSpan(getResources().getColor(R.color.free_diamond_number));
            // The colour span is exclusive at the start and inclusive at the end, so text inserted
            // right after the number would take the colour. The size span, with flag 0, makes the
            // number 1.5 times larger.
            ss.setSpan(diamondSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
            ss.setSpan(sizeSpan, start, end, 0);
        }
        // When ads are enabled, the layout variant follows isShowNewAdStyle, otherwise
        // isShowNewStyle. The new variant shows a plain "+50" in tvFreeDiamondNew, and the old one
        // shows the spanned text in tvFreeDiamond. The same split repeats throughout this class.
        if (award.isEnabledAd()) {
            if (mViewModel.isShowNewAdStyle()) {
                String diamondText = "+" + content;
                mBinding.tvFreeDiamondNew.setText(diamondText);
            } else {
                mBinding.tvFreeDiamond.setText(ss);
            }
        } else {
            if (mViewModel.isShowNewStyle()) {
                String diamondText = "+" + content;
                mBinding.tvFreeDiamondNew.setText(diamondText);
            } else {
                mBinding.tvFreeDiamond.setText(ss);
            }
        }
    }

    /**
     * Shows the ad that loadAd has just cached, after switching the button back from its spinner.
     */
    private void showAd() {
        updateButtonState(false);
        // The media call counter goes up here and back down in onClosed, so it stays counted for
        // as long as the ad is on screen.
        MediaCallStateManager.getInstance().rewardAdIncrease();
        AdEvents.getInstance().showRewardAd("YOUR_REWARD_AD_UNIT_ID", new RewardAdListener() {

            @Override
            public void onClosed() {
                MediaCallStateManager.getInstance().rewardAdDecrease();

                EventTracker.freeDiamondRvPlayCompleteEvent();
                // Closing the ad asks for the award with the ad flag true, and the result arrives
                // through awardAdSuccess or errorCode.
                if (award != null) {
                    mViewModel.getFreeDiamond(award, true);
                }
            }
        }, false);
        // The ad has loaded; adRequested stays set, blocking the direct claim, until the ad
        // claim's result clears it.
        adLoading = false;
    }

    /**
     * true shows the loader (pbFreeAdNew or pbFreeAd) and hides the label (tvFreeAdNew or
     * tvFreeAd). The label uses INVISIBLE rather than GONE so the button keeps its size.
     */
    private void updateButtonState(boolean isAdLoading) {
        // Only the variant chosen in initView is visible, so only that variant's spinner and label
        // pair is changed.
        if (award.isEnabledAd()) {
            if (mViewModel.isShowNewAdStyle()) {
                mBinding.pbFreeAdNew.setVisibility(isAdLoading ? View.VISIBLE : View.GONE);
                mBinding.tvFreeAdNew.setVisibility(isAdLoading ? View.INVISIBLE : View.VISIBLE);
            } else {
                mBinding.pbFreeAd.setVisibility(isAdLoading ? View.VISIBLE : View.GONE);
                mBinding.tvFreeAd.setVisibility(isAdLoading ? View.INVISIBLE : View.VISIBLE);
            }
        } else {
            if (mViewModel.isShowNewStyle()) {
                mBinding.pbFreeAdNew.setVisibility(isAdLoading ? View.VISIBLE : View.GONE);
                mBinding.tvFreeAdNew.setVisibility(isAdLoading ? View.INVISIBLE : View.VISIBLE);
            } else {
                mBinding.pbFreeAd.setVisibility(isAdLoading ? View.VISIBLE : View.GONE);
                mBinding.tvFreeAd.setVisibility(isAdLoading ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    @Override
    public void dismiss() {
        // Every close with an award broadcasts a user-info refresh. A non-ad award with
        // closeAction 1 also sends token_reward_diamond before closing.
        if (award != null) {
            // 弹窗dismiss，刷新个人信息
            EventBus.getDefault().sendNoMsg("token_get_user_info");
            if (award.isEnabledAd()) {
                super.dismiss();
            } else {
                int closeAction = award.getCloseAction();
                if (closeAction == 0) {
                    super.dismiss();
                } else if (closeAction == 1) {
                    EventBus.getDefault().sendNoMsg("token_reward_diamond");
                    super.dismiss();
                }
            }
        }
    }

    @Override
    public String getClassName() {
        return FreeDiamondDialog.class.getName();
    }

    @Override
    public AlertDialog.Builder getDialogBuilder() {
        return null;
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_free_diamond;
    }

    /**
     * The data-binding variable id used by the base class.
     */
    @Override
    public int initVariableId() {
        return 4;
    }

    /**
     * Closes right away without an award. dismissAllowingStateLoss also works after the host has
     * saved its state.
     */
    @Override
    public void initData() {
        super.initData();
        if (award != null) {
            // The count is stored first, because setDiamondText and analyticsShow read it, and the
            // click and result events send it later.
            diamondCount = award.getGold();
            setDiamondText(diamondCount);
            analyticsShow(diamondCount);
            mViewModel.postReward(award);
            // The ad button container of the active variant is shown only for ad-enabled awards
            // and hidden otherwise.
            if (award.isEnabledAd()) {
                if (mViewModel.isShowNewAdStyle()) {
                    mBinding.flFreeAdNew.setVisibility(View.VISIBLE);
                } else {
                    mBinding.flFreeAd.setVisibility(View.VISIBLE);
                }
            } else {
                if (mViewModel.isShowNewStyle()) {
                    mBinding.flFreeAdNew.setVisibility(View.GONE);
                } else {
                    mBinding.flFreeAd.setVisibility(View.GONE);
                }
            }
        } else {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Both layout variants get the same handlers, so the behaviour does not depend on which
     * variant is visible.
     */
    @Override
    public void initListener() {
        super.initListener();
        mBinding.ivFreeClose.setOnClickListener(v -> {
            // A close tap is reported as click kind "0" with a show count of 0, unlike
            // analyticsResult, which sends the award's real show count.
            EventTracker.freeDiamondPopupClickEvent(diamondCount, "0", popupType, 0, award == null || !award.isEnabledAd() ? 0 : 1);
            dismissDialog();
        });
        mBinding.ivFreeCloseNew.setOnClickListener(v -> {
            EventTracker.freeDiamondPopupClickEvent(diamondCount, "0", popupType, 0, award == null || !award.isEnabledAd() ? 0 : 1);
            dismissDialog();
        });
        mBinding.flFreeClaim.setOnClickListener(v -> {
            if (award != null) {
                // Ignored once the ad path has started, which also covers the time while the ad is
                // still loading.
                if (adRequested) return;
                claiming = true;
                // The direct claim passes false as the ad flag, and success arrives through
                // awardSuccess.
                mViewModel.getFreeDiamond(award, false);
            }
        });
        mBinding.flFreeClaimNew.setOnClickListener(v -> {
            if (award != null) {
                if (adRequested) return;
                claiming = true;
                mViewModel.getFreeDiamond(award, false);
            }
        });
        mBinding.flFreeAd.setOnClickListener(v -> {
            // adRequested is set before loadAd, so the claim buttons are blocked even while the ad
            // is still loading.
            if (!claiming) {
                adRequested = true;
                loadAd();
            }
        });
        mBinding.flFreeAdNew.setOnClickListener(v -> {
            if (!claiming) {
                adRequested = true;
                loadAd();
            }
        });
    }

    /**
     * Missing arguments close the dialog; otherwise the award is read back from the key that
     * getInstance wrote.
     */
    @Override
    public void initParam() {
        super.initParam();
        Bundle arguments = getArguments();
        if (arguments != null) {
            award = (GetAwardResponse) arguments.getSerializable(KEY);
        } else {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // The animator is built only once per instance: ivFreeLight spins a full turn every 5000 ms,
        // endlessly and linearly, at 1.3x scale. onDestroyView cancels it.
        if (rotateAnimator == null) {
            mBinding.ivFreeLight.setScaleX(1.3f);
            mBinding.ivFreeLight.setScaleY(1.3f);
            rotateAnimator = ObjectAnimator.ofFloat(mBinding.ivFreeLight, View.ROTATION, 0, 360);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setDuration(5000);
            rotateAnimator.start();
        }
        // Makes the small close icons easier to tap in both variants.
        TouchAreaUtil.expandTouchArea(mBinding.ivFreeClose);
        TouchAreaUtil.expandTouchArea(mBinding.ivFreeCloseNew);
        // Shows exactly one of the two layouts: the new one when the matching view-model switch is
        // on, the old one otherwise. With no award, the dialog is closed instead.
        if (award != null) {
            if (award.isEnabledAd()) {
                if (mViewModel.isShowNewAdStyle()) {
                    mBinding.llFreeStyle.setVisibility(View.GONE);
                    mBinding.llFreeStyleNew.setVisibility(View.VISIBLE);
                } else {
                    mBinding.llFreeStyle.setVisibility(View.VISIBLE);
                    mBinding.llFreeStyleNew.setVisibility(View.GONE);
                }
            } else {
                if (mViewModel.isShowNewStyle()) {
                    mBinding.llFreeStyle.setVisibility(View.GONE);
                    mBinding.llFreeStyleNew.setVisibility(View.VISIBLE);
                } else {
                    mBinding.llFreeStyle.setVisibility(View.VISIBLE);
                    mBinding.llFreeStyleNew.setVisibility(View.GONE);
                }
            }
        } else {
            dismissDialog();
        }

        // Only the old variant's claim and ad spinners are tinted here; the new variant's spinners
        // are left as they are.
        mBinding.pbFreeClaim.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.free_diamond_loading), PorterDuff.Mode.SRC_IN);
        mBinding.pbFreeAd.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.email_get_code_enable), PorterDuff.Mode.SRC_IN);

        // Both ad buttons get the same label: the claim string followed by " x 2".
        String buttonText = getString(R.string.free_diamond_get) + " x 2";
        mBinding.tvFreeAd.setText(buttonText);
        mBinding.tvFreeAdNew.setText(buttonText);
    }

    /**
     * Each observer is registered with the fragment as its owner.
     */
    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // A successful direct claim clears every flag, asks for a user-info refresh, reports
        // success and closes the dialog.
        mViewModel.awardSuccess.observe(this, data -> {
            adLoading = false;
            claiming = false;
            adRequested = false;
            EventBus.getDefault().sendNoMsg("token_get_user_info");
            analyticsResult(true);
            dismissDialog();
        });
        // A successful ad claim shows a toast only for ad-enabled awards.
        mViewModel.awardAdSuccess.observe(this, data -> {
            adLoading = false;
            claiming = false;
            if (award.isEnabledAd()) {
                ToastUtils.showShort(getString(R.string.free_diamond_ad_success));
            }
            EventBus.getDefault().sendNoMsg("token_get_user_info");
            // analyticsResult reads adRequested for the click kind, so it is cleared after.
            analyticsResult(true);
            adRequested = false;
            dismissDialog();
        });
        // Every error code restores the ad button. Only 20006 and 20005 also grey the claim button
        // and remove the listener from that button, flFreeClaimNew or flFreeClaim. 20005 also
        // replaces its label tvFreeClaimNew or tvFreeClaim. Other codes send no result event.
        mViewModel.errorCode.observe(this, code -> {
            adLoading = false;
            claiming = false;
            updateButtonState(false);
            // code is unboxed for these comparisons. 20006 gives the limit toast and 20005 gives
            // the already-claimed toast.
            if (code == 20006) {
                ToastUtils.showShort(getString(R.string.free_diamond_limit));
                if (award.isEnabledAd()) {
                    if (mViewModel.isShowNewAdStyle()) {
                        mBinding.flFreeClaimNew.setBackgroundResource(R.drawable.free_diamond_claim_disabled);
                        mBinding.flFreeClaimNew.setOnClickListener(null);
                    } else {
                        mBinding.flFreeClaim.setBackgroundResource(R.drawable.free_diamond_claim_disabled);
                        mBinding.flFreeClaim.setOnClickListener(null);
                    }
                } else {
                    if (mViewModel.isShowNewStyle()) {
                        mBinding.flFreeClaimNew.setBackgroundResource(R.drawable.free_diamond_claim_disabled);
                        mBinding.flFreeClaimNew.setOnClickListener(null);
                    } else {
                        mBinding.flFreeClaim.setBackgroundResource(R.drawable.free_diamond_claim_disabled);
                        mBinding.flFreeClaim.setOnClickListener(null);
                    }
                }
                analyticsResult(false);
            } else if (code == 20005) {
                ToastUtils.showShort(getString(R.string.free_diamond_claimed));
                if (award.isEnabledAd()) {
                    if (mViewModel.isShowNewAdStyle()) {
                        mBinding.flFreeClaimNew.setBackgroundResource(R.drawable.free_diamond_claim_disabled);
                        mBinding.flFreeClaimNew.setOnClickListener(null);
                        mBinding.tvFreeClaimNew.setText(R.string.free_diamond_claimed_label);
                    } else {
                        mBinding.flFreeClaim.setBackgroundResource(R.drawable.free_diamond_claim_disabled);
                        mBinding.flFreeClaim.setOnClickListener(null);
                        mBinding.tvFreeClaim.setText(R.string.free_diamond_claimed_label);
                    }
                } else {
                    if (mViewModel.isShowNewStyle()) {
                        mBinding.flFreeClaimNew.setBackgroundResource(R.drawable.free_diamond_claim_disabled);
                        mBinding.flFreeClaimNew.setOnClickListener(null);
                        mBinding.tvFreeClaimNew.setText(R.string.free_diamond_claimed_label);
                    } else {
                        mBinding.flFreeClaim.setBackgroundResource(R.drawable.free_diamond_claim_disabled);
                        mBinding.flFreeClaim.setOnClickListener(null);
                        mBinding.tvFreeClaim.setText(R.string.free_diamond_claimed_label);
                    }
                }
                analyticsResult(false);
            }
            // This runs after both branches have called analyticsResult, so a failed ad claim is
            // still reported with click kind "2".
            adRequested = false;
        });
        // Swaps the claim label (tvFreeClaimNew or tvFreeClaim) for its spinner (pbFreeClaimNew or
        // pbFreeClaim). The label becomes INVISIBLE rather than GONE, so the button keeps its size.
        mViewModel.loadingVisible.observe(this, visible -> {
            if (visible) {
                if (award.isEnabledAd()) {
                    if (mViewModel.isShowNewAdStyle()) {
                        mBinding.pbFreeClaimNew.setVisibility(View.VISIBLE);
                        mBinding.tvFreeClaimNew.setVisibility(View.INVISIBLE);
                    } else {
                        mBinding.pbFreeClaim.setVisibility(View.VISIBLE);
                        mBinding.tvFreeClaim.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (mViewModel.isShowNewStyle()) {
                        mBinding.pbFreeClaimNew.setVisibility(View.VISIBLE);
                        mBinding.tvFreeClaimNew.setVisibility(View.INVISIBLE);
                    } else {
                        mBinding.pbFreeClaim.setVisibility(View.VISIBLE);
                        mBinding.tvFreeClaim.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                if (award.isEnabledAd()) {
                    if (mViewModel.isShowNewAdStyle()) {
                        mBinding.pbFreeClaimNew.setVisibility(View.GONE);
                        mBinding.tvFreeClaimNew.setVisibility(View.VISIBLE);
                    } else {
                        mBinding.pbFreeClaim.setVisibility(View.GONE);
                        mBinding.tvFreeClaim.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mViewModel.isShowNewStyle()) {
                        mBinding.pbFreeClaimNew.setVisibility(View.GONE);
                        mBinding.tvFreeClaimNew.setVisibility(View.VISIBLE);
                    } else {
                        mBinding.pbFreeClaim.setVisibility(View.GONE);
                        mBinding.tvFreeClaim.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The discount is started only when the flag is true and an award is present.
        mViewModel.discountStart.observe(this, discountStart -> {
            if (discountStart) {
                if (award != null) {
                    mViewModel.startDiscount(award);
                }
            }
        });
    }

    @Override
    public Class<FreeDiamondViewModel> onBindViewModel() {
        return FreeDiamondViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        // The factory is built from the host activity's Application.
        return AppViewModelFactory.getInstance(mActivity.getApplication());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops the endless spin once the view it animates has been destroyed.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    /**
     * Only awards without ads notify the listener. clickAction 0 calls onDismiss, and 1 calls
     * onAction with the award's gender-select action. Other values, and any ad-enabled award,
     * produce no callback.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (award != null) {
            if (!award.isEnabledAd()) {
                int clickAction = award.getClickAction();
                if (clickAction == 0) {
                    if (actionListener != null) {
                        actionListener.onDismiss();
                    }
                } else if (clickAction == 1) {
                    if (actionListener != null) {
                        actionListener.onAction(award.getGenderSelectAction());
                    }
                }
            }
        }
    }

    /**
     * Keeps a single listener and replaces any earlier one.
     */
    public void setOnActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Callbacks that onDismiss sends to the host once the dialog has closed.
     */
    public interface ActionListener {
        void onDismiss();
        void onAction(int code);
    }
}
