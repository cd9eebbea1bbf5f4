/*
 * Shows a paged list of video previews in a ViewPager2 with pull-to-refresh, backed by a
 * DreamVideoListViewModel. initView builds the adapter, wires the page-change callback and starts
 * the first fetch. initViewObservable then feeds the adapter from the view model's first-page and
 * more-page LiveData, and switches the loading, empty and refresh indicators from loadState. Each
 * page selection preloads the neighbouring video, asks for more items near the end of the list,
 * and reports a swipe event. Event-bus messages remove a single item or force a refetch, and
 * onResume and onPause add and remove this class as a MediaCallStateManager scene.
 */
package com.fennevo.live.module.dreamlover.abtest;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.fennevo.live.R;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.eventbus.InterstitialAdEvent;
import com.fennevo.live.data.source.http.response.DreamLoverResponseData;
import com.fennevo.live.databinding.FragmentDreamVideoListBinding;
import com.fennevo.live.module.common.mvvm.fragment.CommonMvvmFragment;
import com.fennevo.live.module.dreamlover.DreamLoverPage;
import com.fennevo.live.module.dreamlover.DreamVideoListViewModel;
import com.fennevo.live.module.dreamlover.DreamVideoPreviewAdapter;
import com.fennevo.live.module.main.MainActivity;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import org.json.JSONObject;

import unnamed.EventCenter;
import unnamed.ErrorLogger;
import unnamed.EventBus;
import unnamed.DensityUtils;
import unnamed.MediaCallStateManager;
import unnamed.VideoPreloadManager;

public class HotVideoListFragment extends CommonMvvmFragment<FragmentDreamVideoListBinding, DreamVideoListViewModel> implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in initView; onResume and the observers read it without a null check, so they depend
     * on initView having run.
     */
    private DreamVideoPreviewAdapter mAdapter;
    /**
     * Top padding read from the "bundle_data" argument and handed to the adapter; it stays 0 when
     * no arguments were set.
     */
    private int mTopPadding;
    /**
     * Tab index read from "bundle_from"; onCreateView sets it as the root view's tag.
     */
    private int pageIndex;

    public HotVideoListFragment(String tag) {
        super(tag);
    }

    /**
     * pageIndex is stored under both "bundle_from" and "bundle_page_index", and initParam reads
     * back only "bundle_from".
     */
    public static HotVideoListFragment create(String tag, int topPadding, int pageIndex) {
        HotVideoListFragment fragment = new HotVideoListFragment(tag);
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_data", topPadding);
        bundle.putInt("bundle_from", pageIndex);
        bundle.putInt("bundle_page_index", pageIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initParam() {
        super.initParam();
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.mTopPadding = arguments.getInt("bundle_data");
            this.pageIndex = arguments.getInt("bundle_from");
        }

    }

    @Override
    public void initView() {
        super.initView();
        // The refresh spinner starts 56dp from the top and is pulled down to 88dp, both converted
        // to pixels for the current density.
        this.mBinding.refreshLayout.setProgressViewOffset(false, DensityUtils.dp2px(56.0F), DensityUtils.dp2px(88.0F));
        this.mAdapter = new DreamVideoPreviewAdapter(this, this.pageNode, true, this.mTopPadding);
        this.mBinding.viewPager.setAdapter(this.mAdapter);
        this.mAdapter.setFromDreamType(0);
        DreamLoverPage page = new DreamLoverPage(0, 1, 0);
        this.mViewModel.setDreamLoverPage(page);
        this.mBinding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            // Starts at 0, so the first selection of page 0 counts as a non-forward move: no
            // guide-dismiss message is sent and the event action is "2".
            public int lastPosition;

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Re-selecting the same page leaves the guide in place.
                if (this.lastPosition != position) {
                    EventBus.getDefault().sendNoMsg("token_dismiss_dream_lover_preview_guide");
                }

                try {
                    JSONObject jo = new JSONObject();
                    // preload the neighbouring video in the swipe direction
                    if (this.lastPosition >= position) {
                        if (position > 0) {
                            DreamLoverResponseData.DreamLoverResponse dreamResponse = HotVideoListFragment.this.mAdapter.getData().get(position - 1);
                            VideoPreloadManager.getInstance().addPreloadTask(dreamResponse.getVideo(), 1048576, null);
                        }

                        jo.put("action", "2");
                    } else {
                        if (HotVideoListFragment.this.mAdapter.getData().size() > position + 1) {
                            DreamLoverResponseData.DreamLoverResponse dreamResponse = HotVideoListFragment.this.mAdapter.getData().get(position + 1);
                            VideoPreloadManager.getInstance().addPreloadTask(dreamResponse.getVideo(), 1048576, null);
                        }

                        jo.put("action", "1");
                    }

                    // Updated before the load-more check, so the next callback compares against
                    // this page even if a later step throws.
                    this.lastPosition = position;
                    // Loads more once the selection reaches one of the last three items. With 10
                    // items, selecting index 7, 8 or 9 each calls loadMore.
                    if (position >= HotVideoListFragment.this.mAdapter.getData().size() - 3) {
                        HotVideoListFragment.this.mViewModel.loadMore();
                    }

                    jo.put("source", "hot");
                    // The online status comes from the adapter's item at the selected position.
                    List<DreamLoverResponseData.DreamLoverResponse> list = HotVideoListFragment.this.mAdapter.getData();
                    if (list != null) {
                        DreamLoverResponseData.DreamLoverResponse dreamLoverData = list.get(position);
                        // Status 0 maps to "offline", 1 to "online", and any other value to
                        // "busy".
                        if (dreamLoverData.getOnlineStatus() == 0) {
                            jo.put("status", "offline");
                        } else if (dreamLoverData.getOnlineStatus() == 1) {
                            jo.put("status", "online");
                        } else {
                            jo.put("status", "busy");
                        }
                    }

                    EventCenter.getInstance().sendEvent("discover_video_swipe", jo);
                } catch (Exception e) {
                    // Anything thrown above lands here and is logged; the swipe event is then not
                    // sent, though lastPosition may already be updated.
                    ErrorLogger.e(e);
                }

            }
        });
        this.mBinding.refreshLayout.setOnRefreshListener(this);
        // The retry view refetches through the same call as pull-to-refresh.
        this.mBinding.retryView.setOnClickListener((v) -> {
            this.mViewModel.fetch();
        });
        // For the first two seconds the pager keeps its default offscreen behaviour; after that it
        // keeps one page on each side of the current one.
        this.mBinding.viewPager.postDelayed(() -> {
            this.mBinding.viewPager.setOffscreenPageLimit(1);
        }, 2000L);
        this.mViewModel.setFirst(false);
        this.mViewModel.fetch();
    }


    @Override
    public Class<DreamVideoListViewModel> onBindViewModel() {
        return DreamVideoListViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance(this.mActivity.getApplication());
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // A non-empty list is added at the front and the pager jumps back to item 0; a null or
        // empty list clears all items.
        this.mViewModel.dreamLoverList.observe(this, (list) -> {
            if (list != null && list.size() > 0) {
                this.mAdapter.addAllFront(list);
                this.mBinding.viewPager.setCurrentItem(0);
            } else {
                this.mAdapter.clear();
            }
        });
        // Later pages are appended, and a null or empty list is ignored.
        this.mViewModel.moreDreamLoverList.observe(this, (list) -> {
            if (list != null && list.size() > 0) {
                this.mAdapter.addAll(list);
            }
        });
        this.mViewModel.loadState.observe(this, (num) -> {
            // States 2 and 3 stop the pull-to-refresh spinner and, when the fragment is hosted in
            // MainActivity, its refresh animation too.
            if (num == 2 || num == 3) {
                this.mBinding.refreshLayout.setRefreshing(false);
                if (this.mActivity instanceof MainActivity) {
                    ((MainActivity) this.mActivity).stopRefreshAnim();
                }
            }

            // With no items, state 2 or 3 shows only the empty view and state 0 shows only the
            // loading view. Every other case hides both.
            if ((num == 2 || num == 3) && this.mAdapter.getData().isEmpty()) {
                this.mBinding.emptyView.setVisibility(View.VISIBLE);
                this.mBinding.loadingView.setVisibility(View.GONE);
            } else {
                if (num == 0 && this.mAdapter.getData().isEmpty()) {
                    this.mBinding.loadingView.setVisibility(View.VISIBLE);
                } else {
                    this.mBinding.loadingView.setVisibility(View.GONE);
                }

                this.mBinding.emptyView.setVisibility(View.INVISIBLE);
            }

        });
        // A DreamLoverResponse posted on the bus is removed from the adapter; if that empties the
        // list, the hosting activity is finished.
        EventBus.getDefault().register(this, DreamLoverResponseData.DreamLoverResponse.class, DreamLoverResponseData.DreamLoverResponse.class, (dreamLoverResponse) -> {
            try {
                this.mAdapter.remove(dreamLoverResponse);
                if (this.mAdapter.getData().isEmpty()) {
                    this.finishActivity();
                }
            } catch (Exception e) {
                ErrorLogger.e(e);
            }

        });
        // A "token_refresh_card_page" message refetches through onRefreshPage.
        EventBus.getDefault().register(this, "token_refresh_card_page", this::onRefreshPage);
    }


    @Override
    public int initContentView() {
        return R.layout.fragment_dream_video_list;
    }

    @Override
    public int initVariableId() {
        return 4;
    }

    @Override
    public void onRefresh() {
        this.mViewModel.fetch();
    }

    public void onRefreshPage() {
        // Guards against the message arriving before the view model is bound.
        if (this.mViewModel != null) {
            this.mViewModel.fetch();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        // Refetches on return only when the list is empty and the last load ended in state 3; an
        // empty list after state 2 is left as it is.
        if (this.mAdapter.getData().size() == 0 && this.mViewModel.loadState.getValue() != null && this.mViewModel.loadState.getValue() == 3) {
            this.mViewModel.fetch();
        }

        // Added under the class name here and removed under the same name in onPause, so the scene
        // is registered only while this fragment is resumed.
        MediaCallStateManager.getInstance().addFriendOnlineDisableScene(this.getClass().getName());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The tag lets the tab helper map this page view back to its tab index.
        view.setTag(this.pageIndex);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        Activity activity = this.mActivity;
        // InterstitialAdEvent is posted only when the host activity is finishing, not on ordinary
        // pauses.
        if (activity != null && this.mActivity.isFinishing()) {
            EventBus.getDefault().send(new InterstitialAdEvent(1), InterstitialAdEvent.class);
        }

        MediaCallStateManager.getInstance().removeFriendOnlineDisableScene(this.getClass().getName());
    }
}
