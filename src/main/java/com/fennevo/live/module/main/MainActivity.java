package com.fennevo.live.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.common.architecture.utils.DateUtil;
import com.fennevo.live.R;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.data.ShopPayViewModel;
import com.fennevo.live.data.source.http.ServerProtocol.HomeType;
import com.fennevo.live.data.source.http.response.UserInfoEntity;
import com.fennevo.live.databinding.ActivityMainBinding;
import com.fennevo.live.module.card.CardMatchFragment;
import com.fennevo.live.module.common.dialog.UpdateAppDialog;
import com.fennevo.live.module.common.mvvm.activity.CommonMvvmActivity;
import com.fennevo.live.module.discovery.DiscoveryFragment;
import com.fennevo.live.module.dreamlover.DreamLoverFragment;
import com.fennevo.live.module.fairyboard.FairyBoardFragment;
import com.fennevo.live.module.im.chat.ConversationListFragment;
import com.fennevo.live.module.live.HomeFragment;
import com.fennevo.live.module.login.LoginActivity;
import com.fennevo.live.module.main.dialog.GenderGuideDialog;
import com.fennevo.live.module.member.discount.VipDiscountDialog;
import com.fennevo.live.module.pay.FemaleGenderBGuideDialog;
import com.fennevo.live.module.profile.ProfileFragment;
import com.fennevo.live.module.reward.FreeDiamondDialog;
import com.fennevo.live.module.shop.ShopActivity;
import com.fennevo.live.module.shop.discount.style2.LimitedDiscountStyle2Dialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import unnamed.AwardEvent;
import unnamed.DialogWindow;
import unnamed.EventBus;
import unnamed.HeartBeatTask;
import unnamed.MainActivityTask;
import unnamed.WindowQueue;
import unnamed.WindowRequest;

/**
 * The main screen: the home page chosen by the config's tab order, the tab bar, and the start-up
 * work of MainActivityViewModel. Its popups (gender guide, ...) go through WindowQueue, one at a
 * time; the version check shows the update prompt; the start-up tasks run when it first resumes.
 * Subclasses cover the start with an animation (startLogoAnimator).
 */
public class MainActivity extends CommonMvvmActivity<ActivityMainBinding, MainActivityViewModel> {

    public static final String EXTRA_DEEP_LINK = "deep_link_url";
    public static final String EXTRA_EMAIL_REWARD = "binding_email_reward";
    public static final String EXTRA_EMAIL_ACCOUNT = "email_account";

    /** The account type of a user who signed up with an email address. */
    private static final int ACCOUNT_TYPE_EMAIL = 4;
    /** The shop's page type when the gender guide finds the balance short. */
    private static final int SHOP_PAGE_GENDER_GUIDE = 30;

    private final List<MainActivityTask> tasks = new ArrayList<>();
    private HomeType homeType;

    /** Opens the main screen after sign-up, with the deep link and the email sign-up reward. */
    public static void startFromRegister(Context context, String deepLink, int bindingEmailReward, boolean emailAccount) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_DEEP_LINK, deepLink);
        intent.putExtra(EXTRA_EMAIL_REWARD, bindingEmailReward);
        intent.putExtra(EXTRA_EMAIL_ACCOUNT, emailAccount);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int initContentView() {
        return R.layout.activity_main;
    }

    @Override
    public int initVariableId() {
        return 0;
    }

    @Override
    public Class<MainActivityViewModel> onBindViewModel() {
        return MainActivityViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance(getApplication());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initParam() {
        super.initParam();
        tasks.add(new HeartBeatTask());
    }

    @Override
    public void initView() {
        super.initView();
        showHomePage();
        mBinding.tvTabHome.setOnClickListener(v -> {
            Fragment page = getSupportFragmentManager().findFragmentByTag("tab_home");
            if (page != null && page.isHidden()) { // back from another tab
                showTab("tab_home", this::homePage);
                return;
            }
            // the home tab tapped again refreshes its page; the pages that refresh (the hot list,
            // the cards) stop the spin when they are done
            if (homeType == HomeType.DISCOVER_HOT || homeType == HomeType.DISCOVER_CARD) {
                startRefreshAnim();
            }
            EventBus.getDefault().sendNoMsg("token_refresh_card_page");
        });
        mBinding.tvTabMessage.setOnClickListener(v -> showTab("tab_message", () -> new ConversationListFragment(pageNode)));
        mBinding.tvTabMe.setOnClickListener(v -> showTab("tab_me", ProfileFragment::new));
        startLogoAnimator();
    }

    @Override
    public void initData() {
        super.initData();
        if (getIntent().getBooleanExtra(EXTRA_EMAIL_ACCOUNT, false)) {
            mViewModel.sendRegisterEmailMessage(getIntent().getIntExtra(EXTRA_EMAIL_REWARD, 0));
        }
        mViewModel.showGenderDialog();
        mViewModel.checkUpdate(this);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        mViewModel.finishActivityEvent.observe(this, finish -> {
            if (mViewModel.getUserInfo() == null) { // no one signed in: the sign-in screen instead
                startActivity(new Intent(this, LoginActivity.class).putExtra(EXTRA_DEEP_LINK, getIntent().getStringExtra(EXTRA_DEEP_LINK)));
            }
            finish();
        });
        mViewModel.genderDialog.observe(this, show -> {
            if (Boolean.TRUE.equals(show)) {
                GenderGuideDialog dialog = GenderGuideDialog.create(pageNode);
                dialog.setGenderBuyListener(() -> ShopActivity.start(this, SHOP_PAGE_GENDER_GUIDE));
                showWindow(dialog, 10);
            }
        });
        // the server's config may put another page first in the home order
        mViewModel.userConfig.observe(this, config -> showHomePage());
        mViewModel.genderPopupStyle.observe(this, style -> showWindow(new FemaleGenderBGuideDialog(pageNode), 10));
        // the match page hides the tab bar (0) and shows it again (1)
        mViewModel.tabState.observe(this, state -> mBinding.tabLayout.setVisibility(state == 0 ? View.GONE : View.VISIBLE));
        mViewModel.award.observe(this, award -> showWindow(FreeDiamondDialog.getInstance(pageNode, award), 8));
        EventBus.getDefault().register(this, "token_award_countdown_end", () -> mViewModel.getAward(false, false));
        mViewModel.vipDiscountPopupEvent.observe(this, popup -> showWindow(VipDiscountDialog.create(pageNode, popup), 11));
        EventBus.getDefault().register(this, AwardEvent.class, AwardEvent.class,
                event -> showWindow(FreeDiamondDialog.getInstance(pageNode, event.getResponse()), 8));
        // the limited offers a claimed award with showDiscount asks for
        VideoChatApp.get().getAppViewModelProvider().get(ShopPayViewModel.class).getDiscountProductList().observe(this, offers -> {
            if (!offers.isEmpty()) {
                showWindow(LimitedDiscountStyle2Dialog.getDiscountDialog(pageNode, offers.get(0)), 5);
            }
        });
        mViewModel.appVersion.observe(this, version -> {
            UpdateAppDialog dialog = new UpdateAppDialog(pageNode);
            Bundle args = new Bundle();
            args.putSerializable("key", version);
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), UpdateAppDialog.class.getName());
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        for (MainActivityTask task : tasks) {
            if (!task.isStarted()) {
                task.startTask(this);
            }
        }
    }

    /** Queues a popup of the home screen; it shows when nothing else is showing. */
    public void showWindow(DialogWindow dialog, int priority) {
        WindowRequest request = new WindowRequest.WindowRequestBuilder()
                .window(dialog)
                .priority(priority)
                .setWindowName(dialog.getClassName())
                .setAutoShowNext(true)
                .setCanShow(true)
                .build();
        WindowQueue.getInstance().showWindow(this, getSupportFragmentManager(), request);
    }

    /** The start animation; the plain main screen has none. */
    public void startLogoAnimator() {
    }

    /** Asks for the first-purchase discount and the free-diamond countdown. */
    public void requestDiscountDiamond() {
        mViewModel.requestGetFirstDiscount(false);
        mViewModel.getAward(false, true);
    }

    /**
     * Reminds a user without an email account, at most once a day, to bind an email address (an
     * official IM message with the bind link).
     */
    public void checkBindEmailDialog() {
        UserInfoEntity user = mViewModel.getUserInfo();
        if (user == null || user.getAccountType() == ACCOUNT_TYPE_EMAIL) {
            return;
        }
        long now = System.currentTimeMillis();
        if (DateUtil.isSameDay(mViewModel.getShowBindEmailTime(), now)) {
            return;
        }
        mViewModel.setShowBindEmailTime(now);
        mViewModel.setShowBindEmailCount(mViewModel.getShowBindEmailCount() + 1);
        mViewModel.sendBindEmailMessage();
    }

    /**
     * Shows a tab's page in fl_main_container (tag "tab_home", "tab_message", "tab_me"), made the
     * first time it shows; the pages of the other tabs are hidden.
     */
    public void showTab(String tag, Supplier<Fragment> page) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            if (fragment.getId() == R.id.fl_main_container && !tag.equals(fragment.getTag())) {
                transaction.hide(fragment);
            }
        }
        Fragment current = fm.findFragmentByTag(tag);
        if (current == null) {
            transaction.add(R.id.fl_main_container, page.get(), tag);
        } else {
            transaction.show(current);
        }
        transaction.commitNow();
    }

    /** Back inside the main screen: closes the page on top of the home page. */
    public void popBackStack() {
        getSupportFragmentManager().popBackStack();
    }

    public void startRefreshAnim() {
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        mBinding.ivTabRefresh.startAnimation(rotate);
    }

    /** The home page finished refreshing. */
    public void stopRefreshAnim() {
        mBinding.ivTabRefresh.clearAnimation();
    }

    public HomeType getHomeType() {
        return homeType;
    }

    /** Shows the page of the first type in the config's home order; anew when that type changed. */
    private void showHomePage() {
        HomeType type = mViewModel.getHomeType().second;
        Fragment page = getSupportFragmentManager().findFragmentByTag("tab_home");
        if (page != null && type == homeType) {
            return;
        }
        if (page != null) {
            getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        }
        homeType = type;
        showTab("tab_home", this::homePage);
        mBinding.tvTabHome.setText(homeTypeName(homeType));
    }

    /** The home tab's page for the home type. */
    private Fragment homePage() {
        switch (homeType) {
            case DISCOVER_HOT:
                return DreamLoverFragment.create(pageNode);
            case DISCOVER_CARD:
                return new CardMatchFragment();
            case FAIRY_BOARD:
                return FairyBoardFragment.create(pageNode);
            case DISCOVER_GAME:
                return new DiscoveryFragment();
            default:
                return new HomeFragment(pageNode);
        }
    }

    private int homeTypeName(HomeType type) {
        switch (type) {
            case DISCOVER_HOT:
                return R.string.home_type_discover_hot;
            case DISCOVER_CARD:
                return R.string.home_type_discover_card;
            case FAIRY_BOARD:
                return R.string.home_type_fairy_board;
            case DISCOVER_GAME:
                return R.string.home_type_discover_game;
            default:
                return R.string.home_type_random_match;
        }
    }
}
