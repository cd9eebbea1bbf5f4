/*
 * Drives the match-success screen for one HeartMatchData through a layout binding. showPage picks
 * one of two layouts: an imitated incoming call (call source 35) when video is allowed and
 * RandomUtils.isEnable passes for the configured chance, or the normal action row (call source
 * 36). A video call goes through startVideoCall and a price request dialog, then to a confirm
 * dialog, a direct call or the shop; a direct call switches the screen to an animated calling
 * text. The first user choice is stored in action, and closing or destroying the page stops the
 * dots animation.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.common.architecture.base.BaseDialogFragment;
import com.fennevo.live.R;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.im.IMLiveUserWrapper;
import com.fennevo.live.data.im.IMUserFactory;
import com.fennevo.live.data.source.http.ServerProtocol;
import com.fennevo.live.data.source.http.response.HeartMatchData;
import com.fennevo.live.data.source.http.response.UserConfigResponse;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.databinding.LayoutHeartMatchSuccessBinding;
import com.fennevo.live.module.match.heart.HeartConnectFragment;
import com.fennevo.live.module.pay.OtherSceneCallConfirmDialog;
import com.fennevo.live.module.price.RequestCallPriceDialog;
import com.fennevo.live.module.shop.ShopDialog;
import com.gyf.immersionbar.ImmersionBar;

public class HeartMatchPage extends BasePresenter {
    /**
     * Holds only the first choice recorded through setAction, such as "next" or "video_call"; this
     * class never clears it.
     */
    public String action;
    public HeartConnectFragment fragment;
    public LayoutHeartMatchSuccessBinding binding;
    /**
     * Cycles the calling text through zero to three dots, padded with spaces to three characters,
     * every 300 ms until it is removed from the handler.
     */
    public Runnable dotsAnimation = new Runnable() {
        public int step;

        @Override
        public void run() {
            // step grows after each run, so after showing "..." at 3 it reaches 4 and is reset
            // here, and the next text has no dots.
            if (step >= 4) {
                step = 0;
            }

            String dots;
            if (step == 0) {
                dots = "   ";
            } else if (step == 1) {
                dots = ".  ";
            } else if (step == 2) {
                dots = ".. ";
            } else {
                dots = "...";
            }

            binding.callingText.setText(context.getString(R.string.heart_match_calling) + dots);
            // Removing before posting drops any extra pending copy, such as one added by a second
            // startMediaCallDirect, so the dots keep a single 300 ms cycle.
            handler.removeCallbacks(this);
            handler.postDelayed(this, 300);
            step++;
        }
    };

    public HeartMatchPage(HeartConnectFragment fragment, LayoutHeartMatchSuccessBinding binding) {
        super(binding.getRoot().getContext());
        this.fragment = fragment;
        this.binding = binding;
    }

    private String getPageNode() {
        return getClass().getSimpleName();
    }

    private void showVideoCallConfirmPrice(final IMLiveUserWrapper liveUserWrapper, final int price, final int priceType) {
        BaseDialogFragment callConfirmDialog = OtherSceneCallConfirmDialog.create(getPageNode(),
                36, ServerProtocol.LiveVideoType.MEDIA_CALL_HEART_BEAT,
                liveUserWrapper.getImUser(), price);

        // The call starts only when the user confirms, using the price and type from the price
        // request.
        callConfirmDialog.setDialogConfirmListener(dialog -> startMediaCallDirect(liveUserWrapper, price, priceType));
        callConfirmDialog.show(fragment.getFragmentManager(), "VideoCallNotEnoughDialog");
    }

    private void showVideoCallNotEnough(IMLiveUserWrapper liveUserWrapper, final int price) {
        ShopDialog.create(36, 2, getPageNode()).show(fragment.getFragmentManager(), "ShopDialog");
        ToastUtils.showShort(VideoChatApp.get(), R.string.no_gold);
    }

    /**
     * Clears the wrapper's video and sets friend status -2 before handing the wrapper to the
     * inherited startMediaCall. It then hides both button layouts and shows the animated calling
     * text.
     */
    private void startMediaCallDirect(IMLiveUserWrapper liveUserWrapper, final int price, final int priceType) {
        liveUserWrapper.setVideo(null);
        liveUserWrapper.setFriendStatus(-2);

        startMediaCall(liveUserWrapper, price, priceType);

        binding.actionLayout.setVisibility(View.GONE);
        binding.callLayout.setVisibility(View.GONE);
        binding.callingText.setVisibility(View.VISIBLE);
        handler.post(dotsAnimation);

    }

    private void startVideoCall(final HeartMatchData data) {
        final IMLiveUserWrapper liveUserWrapper = IMUserFactory.createLiveWrapperUser(data, false,
                ServerProtocol.LiveVideoType.MEDIA_CALL_HEART_BEAT).setVideoCallExposureParams(data.buildParams());

        RequestCallPriceDialog requestCallPriceDialog = RequestCallPriceDialog.create(
                getPageNode(), liveUserWrapper, ServerProtocol.LiveVideoType.MEDIA_CALL_HEART_BEAT, callSource);

        requestCallPriceDialog.setPriceListener(new RequestCallPriceDialog.PriceListener() {
            @Override
            public void onPriceSuccess(final int price, int priceType) {
                // The confirm-price setting wins over the balance: when it is on, the dialog shows
                // even if there is enough gold. Otherwise a balance equal to the price is enough,
                // so 100 gold against a price of 100 starts the call, while 99 opens the shop.
                if (LocalDataSourceImpl.getInstance().isVideoCallConfirmPrice()) {
                    showVideoCallConfirmPrice(liveUserWrapper, price, priceType);
                } else if (LocalDataSourceImpl.getInstance().getUserAsset() >= price) {
                    startMediaCallDirect(liveUserWrapper, price, priceType);
                } else {
                    showVideoCallNotEnough(liveUserWrapper, price);
                }
            }

            @Override
            public void onPriceFailure() {
            }
        });
        requestCallPriceDialog.show(fragment.getFragmentManager(), "RequestCallPriceDialog");
        // Recorded as soon as the dialog is shown, so the action stays "video_call" even if the
        // price request fails or no call starts.
        setAction("video_call");
    }

    @Override
    public void onPageClosed(String reason) {
        super.onPageClosed(reason);
        handler.removeCallbacks(dotsAnimation);

        // Any other reason, null included, also tells the fragment the media call finished; only
        // "release_only" skips that.
        if (!"release_only".equals(reason)) {
            fragment.onMediaCallFinish();
        }
    }

    public String getAction() {
        return action;
    }

    public void hidePage() {
        binding.getRoot().setVisibility(View.GONE);
    }

    public boolean isShow() {
        return binding.getRoot().getVisibility() == View.VISIBLE;
    }

    @Override
    public void onGoldNotEnough() {
        super.onGoldNotEnough();
        fragment.showGoldEnoughDialog();
    }

    public void onDestroy() {
        // Calls the base close directly, bypassing this class's override, so the fragment is not
        // told the call finished; the dots are still stopped.
        super.onPageClosed(null);
        handler.removeCallbacks(dotsAnimation);
    }

    public void setAction(String action) {
        // Only the first call takes effect; later actions are ignored while one is stored.
        if (this.action == null) {
            this.action = action;
        }
    }

    @Override
    public void startVideoLiving() {
        super.startVideoLiving();
        // Forwards only when the inherited wrapper is set, passing the inherited price, price type
        // and call source.
        if (liveUserWrapper != null) {
            fragment.startVideoLiving(liveUserWrapper, callPrice, callPriceType, callSource);
        }
    }

    public void showPage(final HeartMatchData data, int mode, boolean showVideoButton) {
        // Listeners are reassigned on every call, so showing the page again replaces the previous
        // data's handlers rather than adding to them.
        binding.getRoot().setVisibility(View.VISIBLE);

        binding.backButton.setOnClickListener(v -> fragment.getActivity().onBackPressed());

        binding.titleText.setText(binding.getRoot().getContext().getString(R.string.heart_match_title, data.getName()));

        binding.nextButton.setOnClickListener(view -> {
            // The calling text is visible only after startMediaCallDirect, so the page is first
            // closed with a null reason, which also notifies the fragment, before moving on.
            closeReason = 5;
            setAction("next");
            if (binding.callingText.getVisibility() == View.VISIBLE) {
                onPageClosed(null);
            }
            fragment.next(4);
        });

        // This button and the accept button both start the same priced video call for this match.
        binding.videoCallButton.setOnClickListener(new ClickListenerWrapper(v -> {
            startVideoCall(data);
        }));

        binding.sayHelloButton.setOnClickListener(view -> {
            setAction("say_hello");
            fragment.sayHello();
        });

        //自己的头像
        Glide.with(binding.myAvatar)
                .load(AvatarUrlHelper.getSmallAvatar(LocalDataSourceImpl.getInstance().getUserInfo().getAvatar()))
                .error(R.drawable.avatar_placeholder)
                .placeholder(R.drawable.avatar_placeholder)
                .transform(new CircleCrop())
                .into(binding.myAvatar);

        //对方头像
        Glide.with(binding.otherAvatar)
                .load(data.getAvatar())
                .error(R.drawable.avatar_placeholder)
                .placeholder(R.drawable.avatar_placeholder)
                .into(binding.otherAvatar);

        //背景
        Glide.with(binding.backgroundImage)
                .load(data.getAvatar())
                .transform(new MultiTransformation<>(
                        new BlurTransformation(binding.getRoot().getContext(), 25, 8),
                        new CenterCrop()
                ))
                .error(R.drawable.avatar_placeholder)
                .placeholder(R.drawable.avatar_placeholder)
                .into(binding.backgroundImage);

        // The config value is passed, together with showVideoButton, to RandomUtils.isEnable below
        // to choose the layout.
        int imitateCallPercentage = LocalDataSourceImpl.getInstance().getUserConfig().getHeartImitateCallChance();

        ViewGroup.LayoutParams layoutParams = binding.iconLayout.getLayoutParams();
        // Both branches assign mode, so the avatar animation further down depends only on which
        // branch runs: 0 for the imitated call, 1 for the action row.
        if (showVideoButton && RandomUtils.isEnable(imitateCallPercentage)) {
            callSource = 35;

            binding.actionLayout.setVisibility(View.GONE);
            binding.callLayout.setVisibility(View.VISIBLE);
            binding.callTipView.setVisibility(View.VISIBLE);
            startHangUpAnims();

            // The layout params are changed in place. The call-style icon is smaller (33 by 30 dp)
            // and fully visible at once, while the other branch uses 53 by 48 dp and fades in
            // after 300 ms.
            layoutParams.width = DensityUtils.dp2px(33);
            layoutParams.height = DensityUtils.dp2px(30);
            binding.iconLayout.setAlpha(1);
            binding.iconImage.setImageResource(R.drawable.heart_match_call_icon);

            mode = 0;
        } else {
            callSource = 36;

            binding.actionLayout.setVisibility(View.VISIBLE);
            binding.callLayout.setVisibility(View.GONE);
            binding.callTipView.setVisibility(View.GONE);

            layoutParams.width = DensityUtils.dp2px(53);
            layoutParams.height = DensityUtils.dp2px(48);
            binding.iconLayout.animate().alpha(1).setDuration(300).setStartDelay(300).start();

            binding.backButton.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) binding.backButton.getLayoutParams();
            // Places the back button 20 dp below the status bar height that ImmersionBar reports.
            marginLayoutParams.topMargin = ImmersionBar.getStatusBarHeight(fragment) + DensityUtils.dp2px(20);
            binding.backButton.setLayoutParams(marginLayoutParams);

            binding.bottomLayout.animate().alpha(1).setDuration(300).setStartDelay(1000).start();
            mode = 1;
        }
        // Records the choice and close reason before the inherited hangUp runs, and hides both
        // layouts so no button stays visible.
        binding.hangUpButton.setOnClickListener(v -> {
            setAction("hung");
            closeReason = 5;
            binding.actionLayout.setVisibility(View.GONE);
            binding.callLayout.setVisibility(View.GONE);
            hangUp();
        });

        binding.acceptButton.setOnClickListener(new ClickListenerWrapper(v -> {
            startVideoCall(data);
        }));

        // Lifts the icon and title by the title's bottom edge, so they start above their place and
        // slide down to 0 with an overshoot; a title at y 40 that is 60 high starts 100 px up.
        float translationY = -(binding.titleText.getY() + binding.titleText.getHeight()); //图标滑入距离

        binding.iconImage.setTranslationY(translationY);
        binding.titleText.setTranslationY(translationY);

        binding.otherAvatar.setVisibility(View.VISIBLE);
        binding.myAvatar.setVisibility(View.VISIBLE);

        binding.iconImage.animate()
                .translationY(0)
                .alpha(1)
                .setInterpolator(new OvershootInterpolator())
                .setDuration(450)
                .start();

        binding.titleText.animate()
                .translationY(0)
                .alpha(1)
                .setInterpolator(new OvershootInterpolator())
                .setDuration(450)
                .start();

        if (mode != 0) {
            // Moves the avatars apart by 40 percent of their widths: a 100 px avatar shifts 40 px,
            // the other person's to the right and our own to the left.
            binding.otherAvatar.animate().translationX(binding.otherAvatar.getWidth() * 0.4f)
                    .setInterpolator(new OvershootInterpolator())
                    .setDuration(300)
                    .start();

            binding.myAvatar.animate().translationX(-binding.myAvatar.getWidth() * 0.4f)
                    .setInterpolator(new OvershootInterpolator())
                    .setDuration(300)
                    .start();

            // The ripple needs measured sizes, so it starts on the next layout pass. The listener
            // removes itself first so it runs once, and any error is only logged.
            binding.rippleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        binding.rippleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        RippleAnimHelper.startRippleAnim(binding.rippleView, binding.videoCallButton, binding.rippleLayout);
                    } catch (Exception e) {
                        LogUtil.e(e);
                    }
                }
            });
        } else {
            // In the imitated-call layout our own avatar is hidden but keeps its space, as
            // INVISIBLE does.
            binding.myAvatar.setVisibility(View.INVISIBLE);
        }

        UserConfigResponse userConfigResponse = LocalDataSourceImpl.getInstance().getUserConfig();
        // A missing config or any other test value hides the animated tip, keeping its space.
        if (userConfigResponse != null && userConfigResponse.getAbTestButton() == 1) {
            Glide.with(binding.tipImage)
                    .load(R.drawable.charge_button_anim)
                    .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(new CenterCrop()))
                    .into(binding.tipImage);
            binding.tipLayout.setVisibility(View.VISIBLE);
        } else {
            binding.tipLayout.setVisibility(View.INVISIBLE);
        }
    }
}
