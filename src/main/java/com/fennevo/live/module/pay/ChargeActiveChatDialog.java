/*
 * Shows a dialog that either adds a chat user as a friend when the diamond balance covers the
 * price, or sends the user to the shop to top up. setParams stores the arguments, and initView
 * reads them back, wires the close and back handlers, loads both avatars and calls updateView.
 * updateView picks the paid or unpaid state from balance and price and rebinds the confirm button
 * to match. initListener subscribes to pay and add-friend events: a payment reruns updateView so
 * the same button now adds the friend, and an add-friend result hides the progress bar and
 * dismisses the dialog on success.
 */
package com.fennevo.live.module.pay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.android.im.model.IMUser;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.common.architecture.base.mvvm.BaseMvvmDialogFragment;
import com.fennevo.live.R;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.IMViewModel;
import com.fennevo.live.data.eventbus.AddFriendResultEvent;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.databinding.DialogChargeActiveChatBinding;
import com.fennevo.live.module.pay.event.PayResultEvent;
import com.fennevo.live.module.pay.event.ShopPayEvent;
import com.fennevo.live.module.shop.ShopDialog;

import org.json.JSONObject;

import unnamed.AvatarLoadListener;
import unnamed.AvatarUrlHelper;
import unnamed.BackgroundExecutor;
import unnamed.CenteredImageSpan;
import unnamed.DrawableUtils;
import unnamed.ErrorLogger;
import unnamed.EventBus;
import unnamed.EventCenter;
import unnamed.LocaleHelper;
import unnamed.ResourceTarget;
import unnamed.ScreenUtils;
import unnamed.ToastUtils;

/**
 * <pre>
 *     desc   : 剩余 token 不够用，提示用户充值弹框
 * </pre>
 */
public class ChargeActiveChatDialog extends BaseMvvmDialogFragment<DialogChargeActiveChatBinding, ChargeActiveChatViewModel> {

    /**
     * Passed to ShopDialog when the user taps top up.
     */
    public int bundleFrom;
    /**
     * Reported as "from" in every click event.
     */
    public int dialogFrom;
    /**
     * Reported as "status" in click events only when non-null.
     */
    public String status;
    /**
     * Called with the dialog at the end of initView, after the first updateView.
     */
    public DialogInterface.OnShowListener showListener;

    /**
     * Notified after updateView each time a shop or pay event arrives.
     */
    public PayListener payListener;

    // 要添加为好友的用户
    public IMUser user;


    /**
     * Set by the first full animHeader run, so the avatar slide happens once per instance,
     * whichever avatar load finishes first.
     */
    public boolean headerAnimated;
    /**
     * Cached from the view model in initView. Only the value 2 is branched on.
     */
    public int activeType;

    /**
     * True only through the four-argument setParams. It keeps ivChargeClose visible, adds a toast
     * on top up and suppresses all click events.
     */
    public boolean fromVideo;

    /**
     * Stays "-1" when the argument is absent, and is passed as the last argument to addFriend.
     */
    public String addFriendFrom = "-1";

    public ChargeActiveChatDialog(String node) {
        super(node);
    }

    @Override
    public Class<ChargeActiveChatViewModel> onBindViewModel() {
        return ChargeActiveChatViewModel.class;
    }

    @Override
    public AlertDialog.Builder getDialogBuilder() {
        return null;
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_charge_active_chat;
    }

    @Override
    public int initVariableId() {
        return 4;
    }

    @Override
    public String getClassName() {
        return ChargeActiveChatDialog.class.getSimpleName();
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        // The view model comes from the app-wide factory, built on the host activity's
        // application.
        return AppViewModelFactory.getInstance(mActivity.getApplication());
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Read before the listeners and updateView, which both branch on it. Type 2 ignores the
        // back key and hides ivChargeClose when the balance is sufficient.
        activeType = mViewModel.getChargeActiveType();
        // ini params
        Bundle arguments = getArguments();
        // Without arguments the fields keep their defaults: with no user, neither avatar nor the
        // nickname is loaded.
        if (arguments != null) {
            this.user = (IMUser) arguments.getSerializable("user");
            this.bundleFrom = arguments.getInt("bundle_from");
            this.dialogFrom = arguments.getInt("dialog_from");
            this.status = arguments.getString("status");
            this.fromVideo = arguments.getBoolean("is_from_video", false);
            this.addFriendFrom = arguments.getString("add_friend_from", "-1");
        }
        // Dismissing through ivChargeClose reports action "2".
        mBinding.ivChargeClose.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            sendClickEvent("2");
        });
        // dialog 键盘事件
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            // 安卓返回键，关闭整个界面
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The back key is always consumed, so it never dismisses the dialog. For any type
                // other than 2 it finishes the host activity instead and reports action "2".
                if (activeType != 2) {
                    mActivity.finish();
                    sendClickEvent("2");
                }
                return true;
            }
            return false;
        });
        // Both avatars load only when a user was passed. ivChargeMyAvatar loads the local user's
        // avatar and ivChargeUserAvatar the passed user's.
        if (this.user != null) {
            String avatarUrl = user.getAvatar();
            // Only URLs beginning with "http:" are converted to the small size, and any other
            // value, including one starting with "https:", is loaded as given. The local user's
            // avatar always goes through getSmallAvatar.
            if (avatarUrl != null && avatarUrl.startsWith("http:")) {
                avatarUrl = AvatarUrlHelper.getSmallAvatar(avatarUrl);
            }

            Glide.with(mBinding.ivChargeMyAvatar)
                    .load(AvatarUrlHelper.getSmallAvatar(LocalDataSourceImpl.getInstance().getUserInfo().getAvatar()))
                    .error(R.drawable.avatar_placeholder)
                    .placeholder(R.drawable.avatar_placeholder)
                    .transform(new CircleCrop())
                    .listener(new AvatarLoadListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, ResourceTarget<Drawable> target, boolean isFirstResource) {
                            animHeader();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, ResourceTarget<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            animHeader();
                            return false;
                        }
                    })
                    .into(mBinding.ivChargeMyAvatar);

            Glide.with(mBinding.ivChargeUserAvatar)
                    .load(avatarUrl)
                    .transform(new CircleCrop())
                    .placeholder(R.drawable.avatar_placeholder)
                    .listener(new AvatarLoadListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, ResourceTarget<Drawable> target, boolean isFirstResource) {
                            animHeader();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, ResourceTarget<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            animHeader();
                            return false;
                        }
                    })
                    .error(R.drawable.avatar_placeholder)
                    .into(mBinding.ivChargeUserAvatar);
            mBinding.tvChargeNickname.setText(String.valueOf(user.getNickname()));
        }
        // Runs after the arguments are read, because it branches on fromVideo and the confirm
        // action needs user.
        updateView();
        if (showListener != null) {
            showListener.onShow(getDialog());
        }
    }

    private void animHeader() {
        if (headerAnimated) {
            return;
        }
        // Returns while the dialog is not showing without setting headerAnimated, so a later
        // avatar load can still start the animation.
        if (!isDialogShowing()) {
            return;
        }
        // With width 200 px, flChargeMyAvatar moves +80 px and flChargeUserAvatar moves -80 px,
        // over 300 ms after a 300 ms delay. ivChargeHeart fades in after 400 ms.
        mBinding.flChargeMyAvatar.animate().translationX(mBinding.flChargeMyAvatar.getWidth() * 0.4f).setInterpolator(new OvershootInterpolator()).setDuration(300).setStartDelay(300).start();
        mBinding.flChargeUserAvatar.animate().translationX(-mBinding.flChargeUserAvatar.getWidth() * 0.4f).setInterpolator(new OvershootInterpolator()).setDuration(300).setStartDelay(300).start();
        mBinding.ivChargeHeart.animate().alpha(1.0f).setInterpolator(new OvershootInterpolator()).setDuration(300).setStartDelay(400).start();
        headerAnimated = true;
    }

    /**
     * pbCharge and tvChargeConfirm are always toggled opposite each other. While pbCharge shows,
     * tvChargeConfirm is gone and cannot be tapped again.
     */
    private void hideProgressBar() {
        mBinding.pbCharge.setVisibility(View.GONE);
        mBinding.tvChargeConfirm.setVisibility(View.VISIBLE);
    }

    private void showProgressBar() {
        mBinding.pbCharge.setVisibility(View.VISIBLE);
        mBinding.tvChargeConfirm.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Each shop or pay event schedules onPaySuccess on the UI thread 1000 ms later. There
        // updateView rereads the balance and rebinds the confirm button.
        EventBus.getDefault().register(this, ShopPayEvent.class, ShopPayEvent.class, event -> {
            BackgroundExecutor.runOnUIThread(() -> {
                onPaySuccess();
            }, 1000);
        });
        EventBus.getDefault().register(this, PayResultEvent.class, PayResultEvent.class, event -> {
            BackgroundExecutor.runOnUIThread(() -> {
                onPaySuccess();
            }, 1000);
        });

        EventBus.getDefault().register(this, AddFriendResultEvent.class, AddFriendResultEvent.class, event -> {
            // Results for other users are ignored. For this dialog's user the progress bar is
            // hidden whatever the outcome. Success dismisses the dialog and broadcasts
            // token_charge_chat_success, while failure shows a toast and leaves the dialog open.
            // In both cases a user info refresh is requested.
            if (user != null && user.getUid() == event.getUid()) {
                hideProgressBar();
                if (event.isSuccess()) {
                    dismissAllowingStateLoss();
                    EventBus.getDefault().sendNoMsg("token_charge_chat_success");
                } else {
                    ToastUtils.showShort(VideoChatApp.get(), R.string.add_friend_failed);
                }
                EventBus.getDefault().sendNoMsg("token_get_user_info");
            }
        });
    }

    /**
     * updateView also rebinds tvChargeConfirm's click handler, so after a top-up tvChargeConfirm
     * switches from opening the shop to adding the friend.
     */
    private void onPaySuccess() {
        updateView();
        if (payListener != null) {
            payListener.onPaySuccess();
        }
    }

    /**
     * Reports im_chat_diamond_click with action "1" for add friend, "2" for close or back and "3"
     * for top up. For example, dialogFrom 5 with a null status gives params
     * {"action":"3","from":"5"}. Nothing is sent when the dialog was opened from video, and a JSON
     * failure is only logged.
     */
    private void sendClickEvent(String action) {
        try {
            if (fromVideo) {
                return;
            }
            JSONObject params = new JSONObject();
            params.put("action", action);
            params.put("from", String.valueOf(dialogFrom));
            if (status != null) {
                params.put("status", status);
            }
            EventCenter.getInstance().sendEvent("im_chat_diamond_click", params);
        } catch (Exception e) {
            ErrorLogger.e(e);
        }
    }

    private void updateView() {
        // Equal balance and price count as enough: a balance of 20 with a price of 20 selects the
        // paid state.
        boolean sufficient = mViewModel.getUserAsset() >= mViewModel.getChargeChatPrice();
        if (activeType == 2) {
            if (sufficient) {
                mBinding.ivChargeClose.setVisibility(View.GONE);
            }
        }
        // Runs after the type-2 check, so from video ivChargeClose is always visible.
        if (fromVideo) {
            mBinding.ivChargeClose.setVisibility(View.VISIBLE);
        }

        // The price is formatted on its own with the app locale so its position in the resource
        // text can be found. The placeholder token marks where the diamond icon goes.
        String price = String.format(LocaleHelper.getAppLocale(), "%d", mViewModel.getChargeChatPrice());
        String text;
        if (sufficient) {
            text = getString(getPaidTextRes(), "R.drawable.ic_shop_toolbar_diamond", mViewModel.getChargeChatPrice());
        } else {
            text = getString(getUnpaidTextRes(), "R.drawable.ic_shop_toolbar_diamond", mViewModel.getChargeChatPrice());
        }
        // 弹框内容
        try {
            // If the token or the price is not found, indexOf returns -1 and setSpan throws, so
            // the catch shows the unstyled text instead.
            int start = text.indexOf("R.drawable.ic_shop_toolbar_diamond");
            int priceIndex = text.indexOf(price);

            SpannableString spannableString = new SpannableString(text);
            CenteredImageSpan centeredImageSpan = new CenteredImageSpan(getContext(), R.drawable.ic_shop_toolbar_diamond, 1);
            // The icon span covers exactly the token's characters and draws the diamond drawable
            // over them, and the price span colors the price digits orange.
            spannableString.setSpan(centeredImageSpan, start, start + "R.drawable.ic_shop_toolbar_diamond".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6508")), priceIndex, priceIndex + price.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }
            }, start, start + "R.drawable.ic_shop_toolbar_diamond".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mBinding.tvChargeContent.setText(spannableString);
        } catch (Exception e) {
            ErrorLogger.e(e);
            mBinding.tvChargeContent.setText(text);
        }
        if (sufficient) {
            mBinding.tvChargeConfirm.setText(R.string.charge_confirm);
            mBinding.tvChargeConfirm.setOnClickListener(v -> {
                // The add request is posted 300 ms after the tap on a handler for the click's
                // thread. The progress bar appears at once and stays until an AddFriendResultEvent
                // for this user arrives.
                new Handler().postDelayed(() -> VideoChatApp.get().getAppViewModelProvider().get(IMViewModel.class).addFriend(user, 1, 0, addFriendFrom), 300);
                showProgressBar();
                if (dialogConfirmListener != null) {
                    dialogConfirmListener.onConfirm(this);
                }
                sendClickEvent("1");
            });
        } else {
            mBinding.tvChargeConfirm.setText(R.string.charge_top_up);
            mBinding.tvChargeConfirm.setOnClickListener(v -> {
                // From video, a not-enough-diamonds toast shows before the shop opens. The shop
                // opens as a child of this dialog with bundleFrom, the value 2 and the base
                // class's pageNode.
                if (fromVideo) {
                    ToastUtils.showShort(DrawableUtils.resourceString(R.string.diamonds_not_enough));
                }
                ShopDialog.create(bundleFrom, 2, pageNode).show(getChildFragmentManager());
                sendClickEvent("3");
            });
        }
        UserConfigResponse configResponse = LocalDataSourceImpl.getInstance().getUserConfig();
        // flChargeButtonAnim is shown only when the config exists and its flag is 1. Otherwise it
        // is INVISIBLE, so it keeps its layout space.
        if (configResponse != null && configResponse.getAbTestButton() == 1) {
            Glide.with(mBinding.ivChargeButtonAnim)
                    .load(R.drawable.charge_button_anim)
                    .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(new CenterCrop()))
                    .into(mBinding.ivChargeButtonAnim);
            mBinding.flChargeButtonAnim.setVisibility(View.VISIBLE);
        } else {
            mBinding.flChargeButtonAnim.setVisibility(View.INVISIBLE);
        }
    }

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        this.showListener = listener;
    }

    /**
     * Stores the arguments under the keys initView reads back. It also makes the dialog
     * transparent, turns off cancelling and cancelling on outside touch, and sets the width to 82
     * percent of the screen: 1080 px gives 885 px after the int cast.
     */
    public void setParams(IMUser user, int bundleFrom, int dialogFrom, String status, String addFriendFrom) {
        setTransparent(true);
        setIsCancelable(false);
        setIsCanceledOnTouchOutside(false);
        setWidth((int) (ScreenUtils.getScreenWidth() * 0.82));
        // initial params
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        bundle.putInt("bundle_from", bundleFrom);
        bundle.putInt("dialog_from", dialogFrom);
        bundle.putString("status", status);
        bundle.putString("add_friend_from", addFriendFrom);
        setArguments(bundle);
    }

    /**
     * Like the five-argument form, except that it marks the dialog as opened from video, stores
     * the current status field instead of a parameter, and leaves the base cancel settings as they
     * were.
     */
    public void setParams(IMUser user, int bundleFrom, int dialogFrom, String addFriendFrom) {
        setTransparent(true);
        setWidth((int) (ScreenUtils.getScreenWidth() * 0.82));
        // initial params
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        bundle.putInt("bundle_from", bundleFrom);
        bundle.putInt("dialog_from", dialogFrom);
        bundle.putString("status", status);
        bundle.putBoolean("is_from_video", true);
        bundle.putString("add_friend_from", addFriendFrom);
        setArguments(bundle);
    }

    @Override
    public void setDialogSize() {
        super.setDialogSize();
    }

    public void setOnPayListener(PayListener listener) {
        this.payListener = listener;
    }

    /**
     * Overridden by ChargeActiveAddFriendDialog. The string is formatted with the placeholder
     * token and the price, in that order.
     */
    public int getPaidTextRes() {
        return R.string.charge_chat_paid;
    }

    public int getUnpaidTextRes() {
        return R.string.charge_chat_unpaid;
    }

    /**
     * Called from onPaySuccess after the view refresh, so implementers see the updated state.
     */
    public interface PayListener {
        void onPaySuccess();
    }
}
