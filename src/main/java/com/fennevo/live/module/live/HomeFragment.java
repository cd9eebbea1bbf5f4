/*
 * Sets up the home page's views in initView, and in initViewObservable registers observers on the
 * view lifecycle and EventBus handlers on this fragment. Matching runs as a loop through match()
 * and the randomMatch observer. match() opens the match page once and asks the view model for a
 * partner. Each answer then either hands a partner to matchingView, offers the rewarded video, or
 * closes the page with a message, and a load failure asks again. A success event sets inCall so
 * the next onResume closes the match page, and the lifecycle callbacks are also passed on to the
 * entrance.
 */
package com.fennevo.live.module.live;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.fennevo.live.R;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.eventbus.FyberAdEvent;
import com.fennevo.live.data.eventbus.FyberAdRewordEvent;
import com.fennevo.live.data.eventbus.RandomMatchEvent;
import com.fennevo.live.data.source.http.response.AdRewardResponse;
import com.fennevo.live.data.source.http.response.BannerResponse;
import com.fennevo.live.data.source.http.response.RandomMatchEntity;
import com.fennevo.live.data.source.local.LocalDataSourceImpl;
import com.fennevo.live.databinding.FragmentHomeBinding;
import com.fennevo.live.module.common.mvvm.fragment.CommonMvvmFragment;
import com.fennevo.live.module.fairyboard.FairyBoardFragment;
import com.fennevo.live.module.main.CommonBannerAdapter;
import com.fennevo.live.module.main.MainActivity;
import com.fennevo.live.module.main.dialog.GenderGuideDialog;
import com.fennevo.live.module.match.heart.HeartConnectFragment;
import com.fennevo.live.module.pay.DialogRewardDiamondDialog;
import com.fennevo.live.module.reward.FreeDiamondDialog;

import java.util.ArrayList;

import unnamed.BannerManager;
import unnamed.EventBus;
import unnamed.HeartMatchConfig;
import unnamed.RandomMatchingView;
import unnamed.WindowQueue;

/**
 * The home page of random matching (home type RANDOM_MATCH): the banner, the heart-match entry
 * with the matches left today, the match start, and the fairy-board and group-match entries
 * (HomeMatchEntrance). While matching, the match page (RandomMatchingView) covers it and the home
 * popups wait; matching starts from the start button, RandomMatchEvent (the gender guide's
 * confirm) or token_start_auto_match, and asks the server for a partner until one connects.
 */
public class HomeFragment extends CommonMvvmFragment<FragmentHomeBinding, LiveViewModel> {
    /** The Fyber scene of the home page, whose rewarded video the match page offers. */
    public static final int FYBER_SCENE = 1;
    /**
     * Receives this fragment's onResume, onPause and onDestroyView, and reports its taps through
     * the listener built in initView.
     */
    private HomeMatchEntrance entrance;
    /**
     * Its isShow() decides whether match() starts a new match and whether match answers and load
     * failures are acted on.
     */
    public RandomMatchingView matchingView;
    /** A match handed its partner on to the call screen: the match ends when the home page shows again. */
    private boolean inCall;

    public HomeFragment(String pageNode) {
        super(pageNode);
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_home;
    }

    @Override
    public int initVariableId() {
        return 0;
    }

    @Override
    public Class<LiveViewModel> onBindViewModel() {
        return LiveViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance(mActivity.getApplication());
    }

    @Override
    public void initView() {
        super.initView();
        entrance = new HomeMatchEntrance(mBinding, mViewModel, new HomeMatchEntrance.ActionListener() {
            @Override
            public void onStartFairyBoard() {
                // Added over fl_main_container with a back-stack entry, so back removes the fairy
                // board and returns here.
                mActivity.getSupportFragmentManager().beginTransaction()
                        .add(R.id.fl_main_container, FairyBoardFragment.create(pageNode)).addToBackStack(null).commit();
            }

            @Override
            public void onStartGroupMatch() {
                // the app has no group-match screen: the entry only reports its tap
            }
        });
        matchingView = new RandomMatchingView(mBinding.flHomeRandomMatch);
        mBinding.tvHomeStartMatch.setOnClickListener(v -> match());
        // Visibility is decided once, here, from the view model; the text is set later from
        // HeartMatchConfig.
        mBinding.tvHomeHeartMatch.setVisibility(mViewModel.isHeartbeatMatchShow() ? View.VISIBLE : View.GONE);
        mBinding.tvHomeHeartMatch.setOnClickListener(v -> mViewModel.requestHeartMatches());
        mBinding.homeBanner.setAdapter(new CommonBannerAdapter(mActivity, new ArrayList<>()));
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Any state other than 0 hides the match page container.
        mViewModel.matchPageVisible.observe(getViewLifecycleOwner(), state ->
                mBinding.flHomeRandomMatch.setVisibility(state == 0 ? View.VISIBLE : View.GONE));
        HeartMatchConfig.getConfig().observe(getViewLifecycleOwner(), config ->
                mBinding.tvHomeHeartMatch.setText(getString(R.string.home_heart_match_left, config.getLimit())));
        mViewModel.heartMatches.observe(getViewLifecycleOwner(), matches -> {
            // An empty list only shows the no-match text, and no heart fragment is made.
            if (matches.isEmpty()) {
                showState(R.string.home_heart_none);
                return;
            }
            HeartConnectFragment heart = new HeartConnectFragment();
            // A new fragment replaces the old one for every non-empty list, and commitNow finishes
            // the replace before addMatches hands it the list.
            getChildFragmentManager().beginTransaction().replace(R.id.fl_home_heart_match, heart).commitNow();
            heart.addMatches(matches);
        });
        mViewModel.randomMatch.observe(getViewLifecycleOwner(), partner -> {
            // Answers that arrive after the match page has closed are dropped.
            if (!matchingView.isShow()) {
                return;
            }
            if (partner != null) {
                matchingView.setMatchedUser(partner);
            } else if (mViewModel.showFyberIcon() != 0) {
                // no one yet: the rewarded video is offered, and its countdown asks again
                matchingView.showWatchAdLayout();
            } else {
                // With no partner and no video, the page closes and the state text explains why.
                matchingView.stopMatch();
                showState(R.string.home_match_none);
            }
        });
        // Both this event and the token run match(), so a second one while matching only asks for
        // the next partner.
        EventBus.getDefault().register(this, RandomMatchEvent.class, RandomMatchEvent.class, event -> match());
        EventBus.getDefault().register(this, "token_start_auto_match", this::match);
        // Only a flag is set here; the match page stays open until onResume runs.
        EventBus.getDefault().register(this, "token_random_match_success", RandomMatchEntity.class, partner -> inCall = true);
        // the match page's stop button, or no one to meet
        EventBus.getDefault().register(this, "token_stop_random_match", () -> EventBus.getDefault().sendNoMsg("token_on_match_page_hide"));
        EventBus.getDefault().register(this, "token_random_match_load_fail", () -> {
            // Each failure asks again while the page shows; once the page closes, failures are
            // ignored.
            if (matchingView.isShow()) {
                mViewModel.requestRandomMatch();
            }
        });
        EventBus.getDefault().register(this, "token_show_reward_dialog", () ->
                EventBus.getDefault().send(new FyberAdEvent(FYBER_SCENE), FyberAdEvent.class));
        EventBus.getDefault().register(this, FyberAdRewordEvent.class, FyberAdRewordEvent.class, event -> {
            // Rewards from other scenes are ignored here.
            if (event.getScene() != FYBER_SCENE) {
                return;
            }
            LocalDataSourceImpl local = LocalDataSourceImpl.getInstance();
            // Counts the rewarded videos left, never below 0: a max of 5 with 2 watched leaves 3,
            // and 5 with 7 watched leaves 0. The dialog goes through MainActivity.showWindow, so
            // the host activity must be MainActivity.
            int left = Math.max(0, local.getFyberAdConfigMaxRVCount() - local.getFyberAdConfigRVCount());
            ((MainActivity) mActivity).showWindow(DialogRewardDiamondDialog.create(new AdRewardResponse(event.getGold(), left), pageNode), 9);
        });
        // Each banner update re-reads BannerManager through showBanner, as onResume also does.
        EventBus.getDefault().register(this, "token_banner_update", this::showBanner);
    }

    /** Starts matching (the home popups wait meanwhile), or asks for the next partner while matching. */
    private void match() {
        // Only the first call of a match disables the three queued popups, hides the state text,
        // opens the page and sends token_on_match_page_show; the request below runs on every call.
        if (!matchingView.isShow()) {
            WindowQueue.getInstance().disableWindow(FreeDiamondDialog.class.getName());
            WindowQueue.getInstance().disableWindow(GenderGuideDialog.class.getName());
            WindowQueue.getInstance().disableWindow("LimitedDiscountDialog");
            mBinding.tvHomeMatchState.setVisibility(View.GONE);
            matchingView.startMatch();
            EventBus.getDefault().sendNoMsg("token_on_match_page_show");
        }
        mViewModel.requestRandomMatch();
    }

    private void showState(int text) {
        // Used for the no-heart-match and no-partner messages; match() hides it again.
        mBinding.tvHomeMatchState.setText(text);
        mBinding.tvHomeMatchState.setVisibility(View.VISIBLE);
    }

    /** The banner MainActivityViewModel fetched, while there is one. */
    private void showBanner() {
        BannerResponse banner = BannerManager.getInstance().getBanner();
        // A null response, a null list or an empty list all hide the banner; the old data is not
        // cleared in that case, only hidden.
        boolean shown = banner != null && banner.getList() != null && !banner.getList().isEmpty();
        if (shown) {
            mBinding.homeBanner.setDatas(banner.getList());
        }
        mBinding.homeBanner.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        entrance.onResume();
        showBanner();
        // inCall is cleared on every resume, so only the first resume after a match success closes
        // the page, and only if the page is still open.
        if (inCall && matchingView.isShow()) {
            matchingView.stopMatch();
        }
        inCall = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        entrance.onPause();
    }

    @Override
    public void onDestroyView() {
        // A match still running is stopped before the entrance and the base class tear down the
        // view.
        if (matchingView.isShow()) {
            matchingView.stopMatch();
        }
        entrance.onDestroyView();
        super.onDestroyView();
    }
}
