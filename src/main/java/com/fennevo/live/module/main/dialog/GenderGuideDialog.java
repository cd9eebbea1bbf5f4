/*
 * Dialog that asks the user to pick which gender to be matched with, charging a fetched price
 * against their gold balance. initData starts the price fetch, and LiveData observers fill in the
 * gold, the prices and the loading or error state. The two cards set selectPosition. Confirm
 * either reports that gold is short, or stores the choice, broadcasts a random-match request and
 * closes. onDismiss always logs gold, the selection and whether confirm succeeded. showDialog
 * shows it only when the stored state calls for it, and otherwise tells the window queue to skip
 * it.
 */
package com.fennevo.live.module.main.dialog;

import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.fennevo.live.R;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.constants.LoadStatus;
import com.fennevo.live.data.eventbus.RandomMatchEvent;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.databinding.DialogGenderGuideBinding;
import com.fennevo.live.module.common.mvvm.dialog.CommonMvvmDialogFragment;
import com.fennevo.live.module.live.filter.GenderFilterViewModel;

import unnamed.EventBus;
import unnamed.EventTracker;
import unnamed.ScreenUtils;
import unnamed.ToastUtils;
import unnamed.TouchAreaUtil;
import unnamed.WindowQueue;

/**
 * 性别首次引导提示
 */
public class GenderGuideDialog extends CommonMvvmDialogFragment<DialogGenderGuideBinding,
        GenderFilterViewModel> {

    /**
     * Mirrors the last value from goldData, with null stored as 0. It is used only for the dismiss
     * tracking event.
     */
    public int gold;
    /**
     * Set by the confirm button. It is sent as "1" in the dismiss event, or "0" otherwise.
     */
    public boolean confirmed;
    public int selectPosition; // 1:male 0:female
    /**
     * Optional. Notified when confirm is pressed without enough gold.
     */
    public GenderBuyListener buyListener;

    public GenderGuideDialog(String className) {
        super(className);
    }

    /**
     * Builds the dialog at 82% of the screen width with a scale animation and a transparent
     * background. Back presses and outside touches do not close it, so only the close icon or a
     * successful confirm dismisses it.
     */
    public static GenderGuideDialog create(String name) {
        GenderGuideDialog dialog = new GenderGuideDialog(name);
        dialog.setAnimStyle(R.style.Dialog_anim_scale);
        dialog.setWidth((int) (0.82 * ScreenUtils.getScreenWidth()));
        dialog.setIsCancelable(false);
        dialog.setIsCanceledOnTouchOutside(false);
        dialog.setTransparent(true);
        return dialog;
    }


    @Override
    public AlertDialog.Builder getDialogBuilder() {
        return null;
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_gender_guide;
    }

    @Override
    public int initVariableId() {
        return 4;
    }

    @Override
    public String getClassName() {
        return GenderGuideDialog.class.getName();
    }

    @Override
    public void initData() {
        super.initData();
        // Starts loading the price. The observers in initViewObservable react to the results.
        mViewModel.fetchPrice();

        EventTracker.genderGuideDialogShowEvent();
    }

    @Override
    public void initListener() {
        super.initListener();
        mBinding.includeMale.cardLayout.setOnClickListener(v -> {
            updateSelect(1);
        });

        mBinding.includeFemale.cardLayout.setOnClickListener(v -> {
            updateSelect(0);
        });

        // While the male card's Lottie animation plays, the static gender icon is hidden, and it
        // reappears when the animation ends. Cancel and repeat leave it unchanged.
        mBinding.includeMale.lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mBinding.includeMale.ivGender.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mBinding.includeMale.ivGender.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });


        mBinding.btnConfirm.setOnClickListener(view -> {
            int price = mViewModel.getPrice();
            // A price of -1 makes the button do nothing. The price observer displays only values
            // of 0 or more.
            if (price == -1)
                return;

            // For example, a price of 50 with 30 gold shows the insufficient-balance toast and
            // calls needBuy, and the dialog stays open. With 60 gold it falls through to the else
            // branch.
            if (price > mViewModel.getGold()) {
                ToastUtils.showShort(VideoChatApp.get(), R.string.insufficient_balance);
                if (buyListener != null) {
                    buyListener.needBuy();
                }
            } else {
                // The selection is saved through the view model before the change and match events
                // are posted, then confirmed is set before dismissing, so onDismiss reports "1".
                mViewModel.setSelectPosition(selectPosition);
                EventBus.getDefault().sendNoMsg("token_check_gender_select_changed");

                EventBus.getDefault().send(new RandomMatchEvent("gender_random"), RandomMatchEvent.class);

                confirmed = true;
                dismissAllowingStateLoss();
            }
        });

        TouchAreaUtil.expandTouchArea(mBinding.ivClose);
        mBinding.ivClose.setOnClickListener(view -> {
            dismissAllowingStateLoss();
        });

    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        mBinding.includeMale.ivGender.setImageResource(R.drawable.ic_male_selected);
        mBinding.includeMale.tvTitle.setText(R.string.meet_men_title);
        mBinding.includeMale.lottieView.setVisibility(View.VISIBLE);
        mBinding.includeMale.lottieView.playAnimation();

        mBinding.includeFemale.ivGender.setImageResource(R.drawable.ic_female_selected);
        mBinding.includeFemale.tvTitle.setText(R.string.meet_women_title);

        final UserInfoEntity userInfo = mViewModel.getUserInfo();
        // The preselected card is the opposite of the user's own gender value: 0 preselects
        // position 1 (male card) and 1 preselects position 0. Any other value, or no user info,
        // leaves selectPosition at its default of 0 with no card highlighted.
        if (userInfo != null) {
            int gender = userInfo.getGender();
            if (gender == 0) {
                updateSelect(1);
            } else if (gender == 1) {
                updateSelect(0);
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.cost)).append(": ");
        mBinding.tvCostLabel.setText(builder.toString());
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        mViewModel.goldData.observe(this, integer -> {
            // A null gold value is shown as "0" and stored as 0.
            mBinding.tvGold.setText(integer != null ? integer + "" : "0");
            this.gold = integer != null ? integer : 0;
        });

        mViewModel.priceData.observe(this, integer -> {
            if (integer >= 0) {
                mBinding.includeMale.tvPrice.setText(String.valueOf(integer));
                mBinding.includeFemale.tvPrice.setText(String.valueOf(integer));
            }
        });

        // Both cards stay hidden until the status is neither RUNNING nor FAILURE. That final
        // branch shows them.
        mViewModel.loadStatus.observe(this, status -> {
            if (status == LoadStatus.RUNNING) {
                mBinding.loadingView.setVisibility(View.VISIBLE);
                mBinding.errorView.setVisibility(View.GONE);
            } else if (status == LoadStatus.FAILURE) {
                mBinding.loadingView.setVisibility(View.GONE);
                mBinding.errorView.setVisibility(View.VISIBLE);
            } else {
                mBinding.loadingView.setVisibility(View.GONE);
                mBinding.errorView.setVisibility(View.GONE);
                mBinding.includeMale.getRoot().setVisibility(View.VISIBLE);
                mBinding.includeFemale.getRoot().setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Highlights one card, dims the other and records the choice. Values other than 0 and 1 change
     * nothing.
     */
    private void updateSelect(int position) {
        if (position == 1) {
            mBinding.includeMale.cardLayout.setBackgroundResource(R.drawable.bg_gender_select);
            mBinding.includeFemale.cardLayout.setBackgroundResource(R.drawable.bg_gender_unselect);
            selectPosition = 1;
        } else if (position == 0) {
            mBinding.includeFemale.cardLayout.setBackgroundResource(R.drawable.bg_gender_select);
            mBinding.includeMale.cardLayout.setBackgroundResource(R.drawable.bg_gender_unselect);
            selectPosition = 0;
        }
    }

    @Override
    public Class<GenderFilterViewModel> onBindViewModel() {
        return GenderFilterViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance(mActivity.getApplication());
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Runs on every dismissal, whether from confirm or the close icon, so each one produces
        // exactly one click event.
        EventTracker.genderGuideDialogClickEvent(gold, String.valueOf(selectPosition), confirmed ? "1" : "0");
        super.onDismiss(dialog);
    }

    @Override
    public void showDialog(Activity activity, FragmentManager fragmentManager) {
        // When needShow is false, the dialog is not shown and the window queue is told to disable
        // this entry by its class name.
        if (needShow()) {
            super.showDialog(activity, fragmentManager);
        } else {
            WindowQueue.getInstance().disableWindow(getClassName());
        }
    }

    private boolean needShow() {
        final UserInfoEntity userInfo = LocalDataSourceImpl.getInstance().getUserInfo();
        if (userInfo != null) {
            int selfGender = userInfo.getGender();
            int selectTab = LocalDataSourceImpl.getInstance().getSelectPosition();
            // Shown only when the user's stored gender equals the stored select position, or the
            // select position is 2. Missing user info means it is not shown.
            if (selfGender == selectTab || selectTab == 2)
                return true;
        }
        return false;
    }

    public void setGenderBuyListener(GenderBuyListener buyListener) {
        this.buyListener = buyListener;
    }


    public interface GenderBuyListener {
        void needBuy();
    }

}
