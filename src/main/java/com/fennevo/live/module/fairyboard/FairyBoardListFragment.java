/*
 * Shows a vertical pager of fairy board video previews. getOpenBundle packs the entries and a
 * FairyBoardPage, and initView reads them back to fill the adapter, hand the page to the view
 * model and jump to the page's start position. Each page change preloads the neighbouring video in
 * the direction of travel and asks the view model for more entries near the end; new records
 * arrive through fairyBoardResponses and are appended. An EventBus message carrying an entry
 * removes that entry, and the host activity finishes once none remain.
 */
package com.fennevo.live.module.fairyboard;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.fennevo.live.R;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData;
import com.fennevo.live.databinding.FragmentFairyBoardVideoListBinding;
import com.fennevo.live.module.common.mvvm.fragment.CommonMvvmFragment;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;

import unnamed.ErrorLogger;
import unnamed.EventBus;
import unnamed.MediaCallStateManager;
import unnamed.VideoPreloadManager;

public class FairyBoardListFragment extends CommonMvvmFragment<FragmentFairyBoardVideoListBinding, FairyBoardListViewModel> {
    private FairyBoardVideoPreviewAdapter mAdapter;

    public FairyBoardListFragment(String pageNode) {
        super(pageNode);
    }

    /**
     * Both values must be Serializable, and initView reads them back under the same two keys.
     */
    public static Bundle getOpenBundle(ArrayList<FairyBoardResponseData.FairyBoardResponse> data, FairyBoardPage page) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_data", data);
        bundle.putSerializable("data", page);
        return bundle;
    }

    @Override
    public void initParam() {
        super.initParam();
    }

    @Override
    public void initView() {
        super.initView();
        mAdapter = new FairyBoardVideoPreviewAdapter(this, pageNode);
        mBinding.fairyBoardVideoPager.setAdapter(mAdapter);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<FairyBoardResponseData.FairyBoardResponse> mCurrentResponses = (ArrayList<FairyBoardResponseData.FairyBoardResponse>) bundle.getSerializable("bundle_data");
            FairyBoardPage data = (FairyBoardPage) bundle.getSerializable("data");
            if (mCurrentResponses != null) {
                mAdapter.addAll(mCurrentResponses);
                // Page settings are applied only when the entries are present as well; without
                // entries the pager starts empty.
                if (data != null) {
                    mViewModel.setFairyBoardPage(data);
                    mAdapter.setLanguage(data.getLanguage());
                    // Passing false jumps straight to the start position with no scroll animation.
                    mBinding.fairyBoardVideoPager.setCurrentItem(data.getStartPosition(), false);
                }
            }
        }
        mBinding.fairyBoardVideoPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            // Starts at 0, so a first selection at any position above 0 counts as moving forward.
            private int lastPosition;

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                try {
                    if (lastPosition >= position) {
                        if (position > 0) {
                            FairyBoardResponseData.FairyBoardResponse preload = mAdapter.getData().get(position - 1);
                            // Preloads 1 * 1024 * 1024 = 1048576 bytes of the adjacent video.
                            VideoPreloadManager.getInstance().addPreloadTask(preload.getVideoUrl(), 1 * 1024 * 1024, null);
                        }
                    } else {
                        if (mAdapter.getData().size() > position + 1) {
                            FairyBoardResponseData.FairyBoardResponse preload = mAdapter.getData().get(position + 1);
                            VideoPreloadManager.getInstance().addPreloadTask(preload.getVideoUrl(), 1 * 1024 * 1024, null);
                        }
                    }

                    lastPosition = position;

                    // With 20 entries, any position from 17 on requests the next page, and this
                    // can fire on every selection in that range.
                    if (position >= mAdapter.getData().size() - 3) {
                        mViewModel.loadMore();
                    }
                } catch (Exception e) {
                    ErrorLogger.e(e);
                }

            }
        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Null or empty emissions are ignored, and every nonempty list is appended to the current
        // items rather than replacing them.
        mViewModel.fairyBoardResponses.observe(this, fairyBoardResponses -> {
            if (fairyBoardResponses != null && fairyBoardResponses.size() > 0) {
                mAdapter.addAll(fairyBoardResponses);
            }
        });
        EventBus.getDefault().register(this, FairyBoardResponseData.FairyBoardResponse.class, FairyBoardResponseData.FairyBoardResponse.class, data -> {
            try {
                // Removing the last entry closes the whole activity instead of leaving an empty
                // pager.
                mAdapter.remove(data);
                if(mAdapter.getData().isEmpty()){
                    finishActivity();
                }
            } catch (Exception e) {
                ErrorLogger.e(e);
            }

        });
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_fairy_board_video_list;
    }

    @Override
    public int initVariableId() {
        return 4;
    }

    @Override
    public Class<FairyBoardListViewModel> onBindViewModel() {
        return FairyBoardListViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance(mActivity.getApplication());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The scene is registered under this class name on resume and removed on pause, so it is
        // active only while the page is in the foreground.
        MediaCallStateManager.getInstance().removeFriendOnlineDisableScene(this.getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        MediaCallStateManager.getInstance().addFriendOnlineDisableScene(this.getClass().getName());
    }
}
