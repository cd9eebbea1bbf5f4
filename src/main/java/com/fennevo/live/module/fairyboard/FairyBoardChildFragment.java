/*
 * Follows CommonMvvmFragment's order: initParam reads this tab's language and index in onCreate,
 * onCreateView tags the root with the index, and initView gives the view model the language and
 * shows FairyBoardEmptyAdapter. The first non-null page swaps in the real adapter, and whether it
 * is attached is the signal both paging and the state text test. A tap packs the loaded rows and
 * paging state for FairyBoardListFragment in CommonContainerActivity.
 */
package com.fennevo.live.module.fairyboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennevo.live.R;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.source.http.response.FairyBoardResponseData.FairyBoardResponse;
import com.fennevo.live.databinding.FragmentFairyBoardChildBinding;
import com.fennevo.live.module.common.CommonContainerActivity;
import com.fennevo.live.module.common.mvvm.fragment.CommonMvvmFragment;

import java.util.ArrayList;

/**
 * One tab of the fairy board: its anchors in a two-column grid (skeleton cells until the first
 * page), more pages at the end of the grid; a tap opens the anchors full-screen from there. A
 * failed or empty first page shows its state, which a tap loads again.
 */
public class FairyBoardChildFragment extends CommonMvvmFragment<FragmentFairyBoardChildBinding, FairyBoardChildViewModel> {
    /**
     * Keeps every row loaded for this tab; openList hands a copy of them to the full-screen list.
     */
    private final BaseQuickAdapter<FairyBoardResponse, BaseViewHolder> adapter = new BaseQuickAdapter<FairyBoardResponse, BaseViewHolder>(R.layout.item_fairy_board_cell) {
        @Override
        protected void convert(@NonNull BaseViewHolder holder, FairyBoardResponse item) {
            holder.setText(R.id.tv_fairy_board_name, item.getUsername());
            // Glide.with(fragment) ties the image load to this fragment's lifecycle.
            Glide.with(FairyBoardChildFragment.this).load(item.getAvatar()).into((android.widget.ImageView) holder.getView(R.id.iv_fairy_board_avatar));
        }
    };
    private String language;
    private int index;

    public FairyBoardChildFragment(String pageNode) {
        super(pageNode);
    }

    /**
     * languages: all the board's language tags, comma-joined; language: this tab's ("hot" or a
     * tag); index: the tab's position, which its page view carries as tag.
     */
    public static FairyBoardChildFragment create(String languages, String language, int index, String pageNode) {
        FairyBoardChildFragment fragment = new FairyBoardChildFragment(pageNode);
        Bundle bundle = new Bundle();
        bundle.putString("bundle_languages", languages);
        bundle.putString("bundle_language", language);
        bundle.putInt("bundle_index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initParam() {
        super.initParam();
        // Both come from create's bundle; requireArguments throws if the fragment was built
        // otherwise.
        language = requireArguments().getString("bundle_language");
        index = requireArguments().getInt("bundle_index");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super inflates the layout and binds the view model; the index tag is then set on the
        // returned root.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setTag(index);
        return view;
    }

    @Override
    public void initView() {
        super.initView();
        mViewModel.setLanguage(language, null);
        RecyclerView list = mBinding.rvFairyBoard;
        list.setLayoutManager(new GridLayoutManager(mActivity, 2));
        // A placeholder until the first page; while it is attached, no page has arrived yet.
        list.setAdapter(new FairyBoardEmptyAdapter());
        adapter.setOnItemClickListener((a, view, position) -> openList(position));
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Pages only once the real adapter is in place, the grid is at its bottom and the
                // view model reports more pages; onScrolled repeats while at the bottom, so this
                // may call loadMore more than once.
                if (list.getAdapter() == adapter && !recyclerView.canScrollVertically(1) && mViewModel.hasMoreRequest()) {
                    mViewModel.loadMore();
                }
            }
        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        mViewModel.fairyBoardResponses.observe(this, records -> {
            // null comes before page 1: the tab starts over
            if (records == null) {
                // Empties the rows but keeps the real adapter attached, so the placeholder does
                // not come back.
                adapter.setList(new ArrayList<>());
                return;
            }
            // Only the first page swaps adapters; later pages just append.
            if (mBinding.rvFairyBoard.getAdapter() != adapter) {
                mBinding.rvFairyBoard.setAdapter(adapter);
            }
            adapter.addData(records);
        });
        // a first page that failed (3) or had no one (4) says so; a tap asks again
        mViewModel.loadState.observe(this, state -> {
            // Hidden once the real adapter is in, so state 3 after earlier pages keeps the grid
            // and shows nothing; before that, 3 shows retry and 4 the empty text.
            boolean shown = (state == 3 || state == 4) && mBinding.rvFairyBoard.getAdapter() != adapter;
            mBinding.tvFairyBoardState.setText(state == 3 ? R.string.state_view_retry : R.string.state_view_empty);
            mBinding.tvFairyBoardState.setVisibility(shown ? View.VISIBLE : View.GONE);
        });
        mBinding.tvFairyBoardState.setOnClickListener(v -> mViewModel.fetch());
    }

    private void openList(int position) {
        // Style 0 gives AVATAR and any other style VIDEO; the view model's current page, its
        // more-pages flag and the tapped position tell the list where to go on, with no region.
        FairyBoardPage page = new FairyBoardPage(language, null, mViewModel.getFairyBoardStyle() == 0 ? "AVATAR" : "VIDEO",
                mViewModel.getCurrentPage(), mViewModel.hasMoreRequest(), position);
        Intent intent = new Intent(mActivity, CommonContainerActivity.class);
        intent.putExtra("fragment", FairyBoardListFragment.class.getName());
        // A copy, so rows this tab adds later do not change the list already passed.
        intent.putExtra("bundle", FairyBoardListFragment.getOpenBundle(new ArrayList<>(adapter.getData()), page));
        startActivity(intent);
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_fairy_board_child;
    }

    @Override
    public int initVariableId() {
        // Id of the layout variable that receives mViewModel.
        return 4;
    }

    @Override
    public Class<FairyBoardChildViewModel> onBindViewModel() {
        return FairyBoardChildViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        // mActivity is set in onAttach, which runs before onCreate asks for this factory.
        return AppViewModelFactory.getInstance(mActivity.getApplication());
    }
}
