/*
 * Runs a card-match page shown inside a CardMatchDialog. showPage fills the binding with the
 * matched user, wires the buttons, picks the call source and page type, and plays an entry
 * animation. A video-call tap opens a price request, and the price leads to a confirm dialog, a
 * direct call when the balance covers it, or the shop. Starting a call switches the page to a
 * calling state with a dots label that loops on the shared handler until onPageClosed removes it.
 * Only the first action passed to setAction is kept, and every tracking event reports that action.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;

import com.android.im.model.IMUser;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.common.architecture.base.BaseDialogFragment;
import com.fennevo.live.R;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.im.IMLiveUserWrapper;
import com.fennevo.live.data.im.IMUserFactory;
import com.fennevo.live.data.source.http.ServerProtocol;
import com.fennevo.live.data.source.http.response.NewFeedUserResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.databinding.LayoutCardMatchBinding;
import com.fennevo.live.module.card.CardMatchDialog;
import com.fennevo.live.module.pay.OtherSceneCallConfirmDialog;
import com.fennevo.live.module.price.RequestCallPriceDialog;
import com.fennevo.live.module.shop.ShopActivity;

public class CardMatchPagePresenter extends BasePresenter {
    public final LayoutCardMatchBinding binding;
    public final CardMatchDialog dialog;
    /**
     * Reported in tracking events as "0" when it is 0 and as "1" for any other value.
     */
    public int matchType;
    /**
     * Set at the end of showPage to 62 or 63, so the confirm dialog and the shop get it only after
     * a page has been shown.
     */
    public int pageType;
    /**
     * First-write-wins: setAction ignores later values, so it holds the first button the user
     * pressed.
     */
    public String action;

    public CardMatchPagePresenter(CardMatchDialog dialog, LayoutCardMatchBinding binding, int matchType) {
        super(binding.getRoot().getContext());
        this.dialog = dialog;
        this.binding = binding;
        this.matchType = matchType;
    }

    /**
     * Used as the page node for the price and confirm dialogs, so a subclass reports its own
     * simple name.
     */
    private String getPageNode() {
        return this.getClass().getSimpleName();
    }

    /**
     * frame cycles 0 to 3: frame 3 shows "...", then becomes 4 and the next run resets it to 0,
     * which shows three spaces. Each suffix is three characters, so the text length stays the
     * same.
     */
    public final Runnable dotsAnimator = new Runnable() {
        public int frame;

        @Override
        public void run() {
            if (frame >= 4) {
                frame = 0;
            }
            String dot = frame == 0 ? "   " : frame == 1 ? ".  " : frame == 2 ? ".. " : "...";
            String msg = context.getString(R.string.desire_card_matching) + dot;
            binding.tvCardCalling.setText(msg);

            // Removing first keeps only one pending post, even if the runnable is posted again
            // while it is already looping.
            handler.removeCallbacks(this);
            handler.postDelayed(this, 300);
            frame++;
        }
    };

    /**
     * 校验通过后显示的价格确认弹窗
     */
    private void showVideoCallConfirmPrice(IMLiveUserWrapper userWrapper, int price, int priceType) {
        // Confirming starts the call at the quoted price, with the same price type.
        BaseDialogFragment mediaCallConfirmDialog = OtherSceneCallConfirmDialog.create(
                getPageNode(), pageType, ServerProtocol.LiveVideoType.MEDIA_CALL_CARD, userWrapper.getImUser(), true, price);
        mediaCallConfirmDialog.setDialogConfirmListener(dialog1 -> startMediaCallDirect(userWrapper, price, priceType));
        mediaCallConfirmDialog.show(dialog.getChildFragmentManager(), "VideoCallNotEnoughDialog");
    }

    /**
     * No call starts here. The user is sent to the shop tagged with the current page type and is
     * told they lack gold.
     */
    private void showVideoCallNotEnough(IMLiveUserWrapper userWrapper, int price) {
        ShopActivity.start(dialog.getActivity(), pageType);
        ToastUtils.showShort(VideoChatApp.get(),R.string.no_gold);
    }

    /**
     * Clears the video and sets friend status -2 before starting the call, then hides flCardActions
     * and flCardSayHello, shows tvCardCalling and starts the dots loop until onPageClosed removes it.
     */
    private void startMediaCallDirect(IMLiveUserWrapper userWrapper, int price, int priceType) {
        userWrapper.setVideo(null);
        userWrapper.setFriendStatus(-2);
        startMediaCall(userWrapper, price, priceType);
        binding.flCardActions.setVisibility(View.GONE);
        binding.flCardSayHello.setVisibility(View.GONE);
        binding.tvCardCalling.setVisibility(View.VISIBLE);
        // post runs the first frame at once, and each run then schedules the next frame 300 ms
        // later.
        handler.post(dotsAnimator);
    }

    /**
     * The price dialog reads callSource, which showPage sets to 40 or 41 before any call button
     * can be tapped.
     */
    private void startVideoCall(NewFeedUserResponse.Records records) {
        IMUser imUser = IMUserFactory.createIMUser(records);
        ServerProtocol.LiveVideoType callType = ServerProtocol.LiveVideoType.MEDIA_CALL_CARD;
        final IMLiveUserWrapper userWrapper = IMUserFactory.createLiveWrapperUser(imUser, callType);
        userWrapper.setVideoCallExposureParams(records.buildParams());
        RequestCallPriceDialog dlg = RequestCallPriceDialog.create(getPageNode(), userWrapper, callType, callSource);
        dlg.setPriceListener(new RequestCallPriceDialog.PriceListener() {
            @Override
            public void onPriceSuccess(int price, int priceType) {
                // The confirm-price setting wins over the balance check, so a confirm dialog
                // appears even when the balance would cover the call.
                if (LocalDataSourceImpl.getInstance().isVideoCallConfirmPrice()) {
                    showVideoCallConfirmPrice(userWrapper, price, priceType);
                    return;
                }
                // For example, with a balance of 100, a price of 60 starts the call directly and a
                // price of 120 opens the shop.
                if (LocalDataSourceImpl.getInstance().getUserAsset() >= price) {
                    startMediaCallDirect(userWrapper, price, priceType);
                } else {
                    showVideoCallNotEnough(userWrapper, price);
                }
            }

            @Override
            public void onPriceFailure() {
            }
        });
        dlg.show(dialog.getChildFragmentManager(), "RequestCallPriceDialog");
        // Records "video_call" only if no earlier action was set, for example when say-hello was
        // pressed first.
        setAction("video_call");
    }

    @Override
    public void onPageClosed(String action) {
        super.onPageClosed(action);
        handler.removeCallbacks(dotsAnimator);
        dialog.dismissDialog();
    }

    public String getAction() {
        return action;
    }

    public void hidePage() {
        binding.getRoot().setVisibility(View.GONE);
    }

    /**
     * A GONE or INVISIBLE root both count as not shown.
     */
    public boolean isShow() {
        return binding.getRoot().getVisibility() == View.VISIBLE;
    }

    @Override
    public void onGoldNotEnough() {
        super.onGoldNotEnough();
        dialog.showGoldEnoughDialog();
    }

    /**
     * For example, "say_hello" followed by "return" keeps "say_hello".
     */
    public void setAction(String action) {
        if (this.action == null) {
            this.action = action;
        }
    }

    /**
     * hasSayHello picks which action row is visible, the call source, the page type and the flag
     * sent in events, where true is reported as "0" and false as "1".
     */
    public void showPage(NewFeedUserResponse.Records records, boolean hasSayHello) {
        binding.getRoot().setVisibility(View.VISIBLE);
        binding.tvCardTitle.setText(binding.getRoot().getContext().getString(R.string.desire_card_detail_hint, records.getName()));
        binding.tvCardVideoCall.setOnClickListener(new ClickListenerWrapper(v -> {
            startVideoCall(records);
            // Sent after startVideoCall, so the reported action is "video_call" unless another
            // action was set earlier.
            EventTracker.cardInfoEvent(
                    records.buildParams(),
                    hasSayHello ? "0" : "1",
                    records.getUid() + "",
                    records.getOnlineStatus() + "",
                    action,
                    LocalDataSourceImpl.getInstance().getUserAsset(),
                    matchType == 0 ? "0" : "1");
        }));
        binding.tvCardSayHello.setOnClickListener(v -> {
            // Set before the event so that the event can carry it.
            setAction("say_hello");
            dialog.sayHello();
            EventTracker.cardInfoEvent(
                    records.buildParams(),
                    hasSayHello ? "0" : "1",
                    records.getUid() + "",
                    records.getOnlineStatus() + "",
                    action,
                    LocalDataSourceImpl.getInstance().getUserAsset(),
                    matchType == 0 ? "0" : "1");
        });
        // The background shows the matched user's avatar with a circle crop. The blur applies only
        // when the image decodes to a Bitmap, and bg_card covers both the loading and the error
        // states.
        Glide.with(binding.ivCardBg).load(records.getAvatar())
                .error(R.drawable.bg_card)
                .placeholder(R.drawable.bg_card)
                .transform(new CircleCrop())
                .optionalTransform(Bitmap.class, new BlurTransformation(VideoChatApp.get(), 25, 8))
                .into(binding.ivCardBg);

        // The local user's avatar is loaded in its small size from the stored user info.
        Glide.with(binding.ivCardMyAvatar)
                .load(AvatarUrlHelper.getSmallAvatar(LocalDataSourceImpl.getInstance().getUserInfo().getAvatar()))
                .error(R.drawable.ic_avatar_small)
                .placeholder(R.drawable.ic_avatar_small)
                .transform(new CircleCrop())
                .into(binding.ivCardMyAvatar);

        // Unlike the other two images, this avatar gets no transform.
        Glide.with(binding.ivCardOtherAvatar).load(records.getAvatar())
                .error(R.drawable.ic_avatar_small)
                .placeholder(R.drawable.ic_avatar_small)
                .into(binding.ivCardOtherAvatar);

        // callSource must be set here because both the price dialog and startVideoLiving read it.
        // onSayHelloShown runs only in the say-hello layout.
        if (hasSayHello) {
            callSource = 40;
            binding.flCardActions.setVisibility(View.GONE);
            binding.flCardSayHello.setVisibility(View.VISIBLE);
            onSayHelloShown();
        } else {
            callSource = 41;
            binding.flCardActions.setVisibility(View.VISIBLE);
            binding.flCardSayHello.setVisibility(View.GONE);
        }
        binding.ivCardHangUp.setOnClickListener(v -> {
            setAction("hung");
            // closeReason is set before hangUp so that the hang-up carries reason 5.
            closeReason = 5;
            EventTracker.cardInfoEvent(
                    records.buildParams(),
                    hasSayHello ? "0" : "1",
                    records.getUid() + "",
                    records.getOnlineStatus() + "",
                    action,
                    LocalDataSourceImpl.getInstance().getUserAsset(),
                    matchType == 0 ? "0" : "1");
            hangUp();
            dialog.dismissDialog();
        });
        // Starts the same call as tvCardVideoCall but sends no tracking event.
        binding.tvCardCall.setOnClickListener(new ClickListenerWrapper(v -> startVideoCall(records)));
        binding.starCard.setStarCountLimit(20);
        // Only config value 1 shows the rocket. INVISIBLE keeps its space in the layout, so the
        // other views do not shift.
        if (LocalDataSourceImpl.getInstance().getUserConfig().getAbTestButton() == 1){
            Glide.with(binding.ivCardRocket).load(R.drawable.rocket_icon)
                    .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(new CenterCrop()))
                    .into(binding.ivCardRocket);
            binding.flCardRocket.setVisibility(View.VISIBLE);
        }else {
            binding.flCardRocket.setVisibility(View.INVISIBLE);
        }

        binding.tvCardReturn.setOnClickListener(v -> {
            setAction("return");
            EventTracker.cardInfoEvent(records.buildParams(), hasSayHello ? "0" : "1", records.getUid() + "", records
                    .getOnlineStatus() + "", action, LocalDataSourceImpl.getInstance().getUserAsset(), matchType == 0 ?
                    "0" : "1");
            // Passing through onPageClosed stops the dots loop before the page goes away.
            onPageClosed(null);
            dialog.dismissDialog();
        });

        // The listener removes itself on the first layout, so the entry animation runs once per
        // showPage. The 300 ms delay starts after that layout, when tvCardTitle has its size and
        // position.
        binding.flCardContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.flCardContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                binding.flCardContent.postDelayed(() -> {
                    // This is tvCardTitle's bottom edge. For example, y 40 plus height 60 gives 100,
                    // so ivCardIcon and tvCardTitle start 100 px up, above their rest position, and
                    // overshoot back to 0.
                    final float statusBarHeight = binding.tvCardTitle.getY() + binding.tvCardTitle.getHeight();
                    // The icon and title take 450 ms, and the avatars use 100 ms less.
                    final int duration = 450;
                    binding.ivCardIcon.setTranslationY(-statusBarHeight);
                    binding.tvCardTitle.setTranslationY(-statusBarHeight);
                    binding.ivCardIcon.setVisibility(View.VISIBLE);
                    binding.ivCardIcon.animate()
                            .translationY(0)
                            .alpha(1)
                            .setInterpolator(new OvershootInterpolator())
                            .setDuration(duration)
                            .start();
                    binding.tvCardTitle.animate()
                            .translationY(0)
                            .alpha(1)
                            .setInterpolator(new OvershootInterpolator())
                            .setDuration(duration)
                            .start();
                    binding.ivCardOtherAvatar.setVisibility(View.VISIBLE);
                    binding.ivCardMyAvatar.setVisibility(View.VISIBLE);
                    // ivCardOtherAvatar moves right and ivCardMyAvatar moves left by 40% of their own
                    // width, so 100 px gives 40 px, over 350 ms. ivCardHeart fades in once
                    // ivCardMyAvatar's animation ends.
                    binding.ivCardOtherAvatar.animate()
                            .translationX(0.4f * binding.ivCardOtherAvatar.getWidth())
                            .setInterpolator(new OvershootInterpolator())
                            .setDuration(duration - 100)
                            .start();
                    binding.ivCardMyAvatar.animate()
                            .translationX(-0.4f * binding.ivCardMyAvatar.getWidth())
                            .setInterpolator(new OvershootInterpolator())
                            .setDuration(duration - 100)
                            .withEndAction(() -> binding.ivCardHeart.animate()
                                    .alpha(1)
                                    .start())
                            .start();
                }, 300);
            }
        });
        // Page type 62 is the say-hello layout and 63 is the action layout.
        pageType = hasSayHello ? 62 : 63;
    }

    @Override
    public void startVideoLiving() {
        // The base class runs first, and only then is the dialog told to start.
        super.startVideoLiving();
        // The dialog is told to start only when a wrapper exists, and it receives the stored
        // price, price type and source.
        if (liveUserWrapper != null) {
            dialog.startVideoLiving(liveUserWrapper, callPrice, callPriceType, callSource);
        }
    }
}
