/*
 * A bottom dialog that hosts a GiftPanelView, so the user can send gifts during a media call or
 * buy balance when it runs short. onViewCreated reads the arguments stored by create, builds the
 * panel, wires its callback and starts observing the stored asset balance. Sending a gift checks
 * the local balance, then the view model's permission, then passes the gift to MediaCallManager.
 * It subtracts the value locally and schedules a user-info refresh two seconds later. Buying sets
 * awaitingPurchase, so the balance observer returns to the gift page once the balance rises.
 * balance, pageId and awaitingPurchase are shared across these paths.
 */
package com.fennevo.live.module.live;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.android.im.http.model.IMGiftBean;
import com.android.im.http.model.IMGiftShopBean;
import com.android.im.model.IMUser;
import com.android.im.model.message.GiftScene;
import com.android.im.model.newmsg.MsgGiftEntity;
import com.common.architecture.base.BaseDialogFragment;
import com.fennevo.live.R;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.ShopPayViewModel;
import com.fennevo.live.data.source.http.response.CommodityResponse;
import com.fennevo.live.data.source.http.response.ShopProductInfo;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.databinding.DialogLiveGiftBinding;
import com.fennevo.live.module.common.mvvm.dialog.CommonMvvmBottomDialogFragment;
import com.fennevo.live.module.pay.PayDialog;
import com.fennevo.live.module.pay.event.PayResultEvent;
import com.fennevo.live.module.shop.charge.GiftSendPurchaseLimitDialog;

import unnamed.GiftPageEvent;
import unnamed.EventCenter;
import unnamed.EventTracker;
import unnamed.ToastUtils;
import unnamed.MediaCallManager;
import unnamed.EventBus;
import unnamed.TrackEvent;
import unnamed.GiftPanelView;
import unnamed.LayoutTransitionHelper;
import unnamed.GiftActionCallback;

public class LiveGiftDialog extends CommonMvvmBottomDialogFragment<DialogLiveGiftBinding, LiveGiftViewModel> {
    public static final String TAG = LiveGiftDialog.class.getSimpleName();
    public IMUser user;
    /**
     * Defaults to 11 until the arguments replace it, and becomes 81 after the purchase-limit
     * confirm. It is passed unchanged to the shop page, pay and tracking calls.
     */
    public int pageId = 11;
    public int kind = -1;
    public boolean showShopPage;
    public boolean fromEntry;
    /**
     * A local copy of the balance. It stays 0 until the observer delivers a value, is reduced
     * right after each send, and is overwritten by every later observed value.
     */
    public int balance;
    public long targetUid;
    public GiftPanelView giftPanel;
    public LiveData<Integer> balanceLiveData;
    public ShopPayViewModel shopPayViewModel;
    /**
     * Set by pay before the purchase finishes. It stays set through a cancelled purchase until the
     * balance next rises.
     */
    public boolean awaitingPurchase = false;
    public DialogInterface.OnShowListener onShowListener;
    public Handler handler = new Handler();

    /**
     * The bundle keys written here must match the ones read in onViewCreated. A dialog created
     * without this factory keeps the field defaults.
     */
    public static LiveGiftDialog create(IMUser user, String pageNode, int pageId, boolean showShopPage,
                                        int giftType, boolean fromEntry) {
        LiveGiftDialog dialog = new LiveGiftDialog(pageNode);
        Bundle bundle = new Bundle();
        bundle.putSerializable("im_user", user);
        bundle.putInt("data", pageId);
        bundle.putBoolean("bundle_data", showShopPage);
        bundle.putInt("bundle_kind", giftType);
        bundle.putBoolean("source", fromEntry);
        dialog.setArguments(bundle);
        return dialog;
    }

    public LiveGiftDialog(String pageNode) {
        super(pageNode);
    }

    @Override
    public int getResId() {
        return R.layout.dialog_live_gift;
    }

    @Override
    public int initVariableId() {
        return 4;
    }

    @Override
    public Class<LiveGiftViewModel> onBindViewModel() {
        return LiveGiftViewModel.class;
    }

    @Nullable
    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance(mActivity.getApplication());
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        shopPayViewModel = VideoChatApp.get().getAppViewModelProvider().get(ShopPayViewModel.class);
        // Refreshes the charge page only for VIP pay results and only while the dialog is visible.
        EventBus.getDefault().register(this, PayResultEvent.class, PayResultEvent.class, event -> {
            if (event.isVip() && this.isVisible()) {
                giftPanel.refreshChargePage();
            }
        });
    }

    @Override
    public void bindData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.LiveGiftDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sizes the dialog before the base class inflates the content.
        setDialogSize(getDialog());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // balanceLiveData is null if the view was never created.
        if (balanceLiveData != null) {
            balanceLiveData.removeObserver(balanceObserver);
        }
        // Dropping a pending refreshTask here is offset by the immediate user-info broadcast that
        // follows, so the balance is still requested once on close.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().sendNoMsg("token_get_user_info");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        giftPanel.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, pageId stays 11, kind stays -1 and targetUid stays 0.
        if (bundle != null) {
            user = (IMUser) bundle.getSerializable("im_user");
            pageId = bundle.getInt("data");
            showShopPage = bundle.getBoolean("bundle_data");
            kind = bundle.getInt("bundle_kind");
            fromEntry = bundle.getBoolean("source");
            // targetUid stays 0 when no user was passed. sendGiftClickEvent still reads user, so
            // it needs a non-null user.
            if (user != null) {
                targetUid = user.getUid();
            }
        }

        LayoutTransitionHelper.setLayoutTransition((ViewGroup) mBinding.layoutGiftPanel.getRoot());
        giftPanel = new GiftPanelView((AppCompatActivity) getActivity(), mBinding.layoutGiftPanel.getRoot(), false, pageId, 4, kind, true);
        initIMInputView();
        mBinding.layoutGiftPanel.tvPanelText.setTextColor(Color.WHITE);
        // The show listener is invoked here, after the panel is built, rather than by the dialog's
        // own show event. setOnShowListener therefore only takes effect when it is called before
        // the view is created.
        if (onShowListener != null) {
            onShowListener.onShow(getDialog());
        }
    }

    private void initIMInputView() {
        giftPanel.setGiftCallback(new GiftActionCallback() {
            @Override
            public void onClickBalance(IMGiftShopBean shopBean) {
                pay((ShopProductInfo) shopBean.organicData, shopBean.isVip);
            }

            @Override
            public void onClickDiscountItem(ShopProductInfo productInfo) {
                pay(productInfo, false);
            }

            @Override
            public void onClickGiftItem(int position, CommodityResponse.Data item, int delaySeconds) {
                sendGift(item);
            }
        });
        // observe(this, ...) ties the observer to the fragment's lifecycle. The panel first shows
        // the local balance, which is 0 on a first open, until a value arrives.
        balanceLiveData = LocalDataSourceImpl.getInstance().getLiveUserAsset();
        balanceLiveData.observe(this, balanceObserver);
        giftPanel.setGiftBalance(balance);

        // Chooses the first page: the shop page keyed by pageId, or the gift page filtered by kind
        // for targetUid.
        if (showShopPage) {
            giftPanel.showShopPage(pageId);
        } else {
            giftPanel.showGiftPage(kind, targetUid);
        }
    }

    public Observer<Integer> balanceObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer newBalance) {
            //当前的余额大于所剩余额  并且需要返回到礼物界面
            if (newBalance > balance && awaitingPurchase && balance >= 0) {
                giftPanel.showGiftPage(kind, targetUid);
                awaitingPurchase = false;
            }
            // The observed value always replaces the local one, which undoes the subtraction made
            // in doSendGift.
            balance = newBalance;
            giftPanel.setGiftBalance(newBalance);
        }
    };


    /**
     * Tracks three outcomes with a status: 1 when the gift is sent, 0 when sending is blocked, and
     * 2 when the balance is too low. The check uses the local balance, so balance 100 and value
     * 100 counts as enough.
     */
    private void sendGift(CommodityResponse.Data gift) {
        if (balance >= gift.getValue()) {
            if (mViewModel.isSendGiftAllowed()) {
                doSendGift(gift);
            } else {
                // On confirm, the shop page opens with pageId 81, and pageId keeps that value for
                // later pay tracking.
                BaseDialogFragment purchaseLimitDialog = GiftSendPurchaseLimitDialog.create(pageNode);
                purchaseLimitDialog.setDialogConfirmListener(dialog -> {
                    pageId = 81;
                    giftPanel.showShopPage(pageId);
                });
                purchaseLimitDialog.showDialog(getActivity(), getFragmentManager());
                sendGiftClickEvent(gift, 0);
            }
        } else {
            // Chooses the shop page. For entry type 1 it is 89 when from is 1, 90 when from is 2
            // and 88 otherwise. For any other entry type it is the current pageId.
            int tagePageId = pageId;
            if (gift.getEntryType() == 1) {
                if (gift.getFrom() == 1) {
                    tagePageId = 89;
                } else if (gift.getFrom() == 2) {
                    tagePageId = 90;
                } else {
                    tagePageId = 88;
                }
            }
            giftPanel.showShopPage(tagePageId);
            ToastUtils.showShort(VideoChatApp.get(), R.string.diamond_not_enough);
            sendGiftClickEvent(gift, 2);
        }
    }

    private void doSendGift(CommodityResponse.Data gift) {
        // With no call user, the click is tracked as status 0 and nothing is sent or deducted.
        if (MediaCallManager.getInstance().isNullUser()) {
            sendGiftClickEvent(gift, 0);
            return;
        }
        MediaCallManager.getInstance().sendLiveGift(targetUid, user, new IMGiftBean(gift.getAnimation(), gift.getId(), gift.getImage(), gift.getName(),
                        MsgGiftEntity.GiftType.NORMAL.value(), gift.getValue(), gift.getKind(), gift.isVoice())
                        .buildTGAParams(gift.getFrom(), gift.getStyle(), gift.getEntryType(), gift.getTgaType()),
                GiftScene.MEDIA_CALL);

        // The gift's value is subtracted from the local balance, so balance 120 and value 100
        // shows 20. The panel is updated only while the result is not negative.
        balance -= gift.getValue();
        if (balance >= 0) {
            giftPanel.setGiftBalance(balance);
        }

        // Each send pushes the refresh back, so one request follows a burst. Sends at 0 s and 1.5
        // s produce a single refresh at 3.5 s.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 2000);
        sendGiftClickEvent(gift, 1);
    }

    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().sendNoMsg("token_get_user_info");
        }
    };

    /**
     * Does nothing for a null product, a product with no channels, or when isGooglePlayAvailable
     * returns false; awaitingPurchase then stays unchanged. One channel pays directly and is
     * tracked as payType "0". Several channels open PayDialog and are tracked as "1". VIP
     * purchases pass 16 where pageId would go.
     */
    private void pay(ShopProductInfo productInfo, boolean isVip) {
        if (productInfo == null) return;
        if (productInfo.getProductChannels() != null && productInfo.getProductChannels().size() > 0) {
            if (shopPayViewModel.isGooglePlayAvailable(getContext(), productInfo)) {
                String payType;
                if (productInfo.getProductChannels().size() == 1) {
                    shopPayViewModel.pay(getActivity(), productInfo.getProductChannels().get(0), false,
                            isVip ? 16 : pageId, 4, "-1", pageNode);
                    payType = "0";
                } else {
                    PayDialog.create(productInfo, false, isVip ? 16 : pageId, 4,
                            0, productInfo.getIsHot(), "-1", pageNode, isVip).show(getFragmentManager());
                    payType = "1";
                }
                awaitingPurchase = true;

                if (isVip) {
                    EventTracker.vipItemClickEvent(productInfo.getPackageId(), productInfo.getSubTime(), 16,
                            productInfo.getOriginalPrice() > 0 ? 1 : 0, productInfo.getOriginalPrice(), productInfo.getPrice());
                } else {
                    EventTracker.diamondItemClickEvent(4, String.valueOf(productInfo.getPackageId()), pageId, "-1", payType, "0");
                }
            }
        }
    }

    /**
     * source is 0 only when the dialog came from an entry and the gift's entry type is 0. Every
     * other case reports 1.
     */
    private void sendGiftClickEvent(CommodityResponse.Data gift, int status) {
        TrackEvent gpe = new GiftPageEvent(String.valueOf(gift.getFrom()), gift.getTgaType(), String.valueOf(user.getUid()));
        gpe.set("status", status);
        gpe.set("gift_id", gift.getId());
        gpe.set("style", gift.getStyle());
        gpe.set("source", fromEntry && gift.getEntryType() == 0 ? 0 : 1);
        gpe.set("price", gift.getValue());
        EventCenter.getInstance().sendEvent("giftpage_gift_click", gpe);
    }

    /**
     * Must be called before the view is created, because onViewCreated is the only place the
     * listener is invoked.
     */
    public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }
}
