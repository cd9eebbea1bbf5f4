package com.fennevo.live.module.dreamlover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fennevo.live.R;
import com.fennevo.live.module.dreamlover.abtest.HotVideoListFragment;
import com.fennevo.live.module.dreamlover.abtest.SmartTabLayoutScaleBHelper;
import com.fennevo.live.ui.base.adapter.BaseFragmentAdapter;
import com.fennevo.live.ui.widget.smarttablayout.SmartTabLayout;

import java.util.Arrays;

import unnamed.DensityUtils;

/**
 * The discover page (home type DISCOVER_HOT): the hot-video list and the DreamLover feed as tabs
 * over one pager; each page's view carries its tab index, by which SmartTabLayoutScaleBHelper
 * scales and tints the tab titles as the pages move.
 */
public class DreamLoverFragment extends Fragment {
    /** The DreamLover feed's style on the server (the hot list is style 0). */
    private static final int DREAM_LOVER_STYLE = 1;
    private String pageNode;

    public static DreamLoverFragment create(String pageNode) {
        DreamLoverFragment fragment = new DreamLoverFragment();
        fragment.pageNode = pageNode;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dream_lover, container, false);
        ViewPager pager = root.findViewById(R.id.dream_lover_pager);
        SmartTabLayout tabs = root.findViewById(R.id.dream_lover_tabs);
        pager.setAdapter(new BaseFragmentAdapter(getChildFragmentManager(),
                Arrays.asList(HotVideoListFragment.create(pageNode, DensityUtils.dp2px(48.0F), 0), DreamLoverChildFragment.create(DREAM_LOVER_STYLE, 1)),
                Arrays.asList(getString(R.string.tab_title_hot), getString(R.string.tab_title_dream_lover))));
        tabs.setViewPager(pager);
        new SmartTabLayoutScaleBHelper(requireContext(), pager, tabs);
        return root;
    }
}
