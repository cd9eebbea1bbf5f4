/*
 * Shows feed users in a list whose rows an inline BaseQuickAdapter fills from a view model given
 * the style from the arguments. onCreateView wires the list, the tap-to-reload state text and
 * paging at the bottom. onViewCreated observes four streams: pages of users (null clears,
 * otherwise append and report), load state, unlocked uids and the unlock limit. The unlocked set
 * is filled by one observer and read by the row binding.
 */
package com.fennevo.live.module.dreamlover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennevo.live.R;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.data.source.http.request.FeedExposureRequest;
import com.fennevo.live.data.source.http.response.DreamLoverResponseData.DreamLoverResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import unnamed.ToastUtils;

/**
 * The DreamLover feed, a tab of the discover page: its users with their online status, each to
 * unlock (the server allows three), more pages at the end of the list, the shown users reported
 * as exposures; an empty feed or a failed request shows its state, which a tap loads again.
 */
public class DreamLoverChildFragment extends Fragment {
    private static final String EXPOSURE_SCENE = "dream_lover";
    /**
     * Uids unlocked while this instance lives; it is a plain field, so a recreated fragment starts
     * with none marked.
     */
    private final Set<Long> unlocked = new HashSet<>();
    private DreamLoverChildViewModel viewModel;
    private TextView state;
    private final BaseQuickAdapter<DreamLoverResponse, BaseViewHolder> adapter = new BaseQuickAdapter<DreamLoverResponse, BaseViewHolder>(R.layout.item_dream_lover) {
        @Override
        protected void convert(@NonNull BaseViewHolder holder, DreamLoverResponse item) {
            // 0 maps to offline, 1 to online, and any other value (2, -1) to busy.
            int status = item.getOnlineStatus() == 0 ? R.string.dream_lover_offline
                    : item.getOnlineStatus() == 1 ? R.string.dream_lover_online : R.string.dream_lover_busy;
            holder.setText(R.id.tv_dream_lover_status, status);
            boolean open = unlocked.contains(item.getUid());
            holder.setText(R.id.tv_dream_lover_unlock, open ? R.string.dream_lover_unlocked : R.string.dream_lover_unlock);
            // An unlocked row gets a null listener so a recycled view drops the previous item's
            // tap; otherwise the tap asks the view model, whose answer comes back through
            // unlockedUid or limitReached.
            holder.getView(R.id.tv_dream_lover_unlock).setOnClickListener(open ? null : v -> viewModel.unlockDreamUser(item.getUid()));
        }
    };

    /** style: the feed's style on the server; index: the tab's position, which the page's view carries. */
    public static DreamLoverChildFragment create(int style, int index) {
        DreamLoverChildFragment fragment = new DreamLoverChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_style", style);
        bundle.putInt("bundle_index", index);
        // Arguments rather than fields, so the style and index come back when the system recreates
        // the fragment.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keyed by this fragment, so each tab has its own view model.
        viewModel = new ViewModelProvider(this, AppViewModelFactory.getInstance(requireActivity().getApplication()))
                .get(DreamLoverChildViewModel.class);
        // requireArguments throws if the fragment was not made by create; the style is set before
        // the lifecycle observer is added.
        viewModel.setType(requireArguments().getInt("bundle_style"));
        getLifecycle().addObserver(viewModel);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dream_lover_child, container, false);
        root.setTag(requireArguments().getInt("bundle_index"));
        state = root.findViewById(R.id.tv_dream_lover_state);
        state.setOnClickListener(v -> viewModel.fetch());
        RecyclerView list = root.findViewById(R.id.rv_dream_lover);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                Integer end = viewModel.endState.getValue();
                // Loads more when the list cannot scroll further down, unless endState is 0; a
                // null endState still loads. onScrolled fires on each scroll step, so this may
                // call loadMore repeatedly while at the bottom.
                if (!recyclerView.canScrollVertically(1) && (end == null || end != 0)) {
                    viewModel.loadMore();
                }
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.dreamLovers.observe(getViewLifecycleOwner(), users -> {
            // null comes before page 1: the feed starts over
            if (users == null) {
                adapter.setList(new ArrayList<>());
                return;
            }
            adapter.addData(users);
            FeedExposureRequest exposure = new FeedExposureRequest(EXPOSURE_SCENE);
            // With no user info the viewer's uid is sent as 0.
            long me = viewModel.getUserInfo() == null ? 0 : viewModel.getUserInfo().getUid();
            for (DreamLoverResponse user : users) {
                // Only the users of this page are reported, one entry each, not the whole list.
                exposure.getAnchors().add(new FeedExposureRequest.Info(me, user.getUid(), EXPOSURE_SCENE));
            }
            viewModel.sendFeedExposure(exposure);
        });
        viewModel.loadState.observe(getViewLifecycleOwner(), load -> {
            // The state text shows only while no rows exist and load is 2 or 3. For example, load
            // 3 with no rows shows retry, while load 3 after earlier pages hides it and keeps the
            // rows.
            boolean empty = adapter.getData().isEmpty() && (load == 2 || load == 3);
            state.setText(load == 3 ? R.string.state_view_retry : R.string.state_view_empty);
            state.setVisibility(empty ? View.VISIBLE : View.GONE);
        });
        viewModel.unlockedUid.observe(getViewLifecycleOwner(), uid -> {
            unlocked.add(uid);
            // Rebinds every row so convert rereads the set; a repeated uid leaves the set
            // unchanged.
            adapter.notifyDataSetChanged();
        });
        viewModel.limitReached.observe(getViewLifecycleOwner(), limit -> ToastUtils.showShort(requireContext(), R.string.dream_lover_unlock_limit));
    }
}
