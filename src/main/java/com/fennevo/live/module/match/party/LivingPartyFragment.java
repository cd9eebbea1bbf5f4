package com.fennevo.live.module.match.party;

import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.fennevo.live.R;
import com.fennevo.live.databinding.FragmentLivingPartyBinding;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.module.common.mvvm.fragment.CommonMvvmFragment;

/**
 * The party call screen, as far as its scenes call it: whether its content shows, and the height of
 * its bottom controller below the grid.
 */
public class LivingPartyFragment extends CommonMvvmFragment<FragmentLivingPartyBinding, LivingPartyViewModel> {

    private final boolean contentVisibility = true;

    public LivingPartyFragment() {
        super("LivingPartyFragment");
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_living_party;
    }

    @Override
    public int initVariableId() {
        return 0;
    }

    @Override
    public Class<LivingPartyViewModel> onBindViewModel() {
        return LivingPartyViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance(requireActivity().getApplication());
    }

    public boolean isContentVisibility() {
        return contentVisibility;
    }

    /** The bottom controller takes the part of the screen below a grid of that height fraction. */
    public void changeBottomControllerHeightPercent(float gridHeightPercent) {
        if (mBinding == null) {
            return;
        }
        ViewGroup.LayoutParams params = mBinding.D.getLayoutParams();
        params.height = (int) (getResources().getDisplayMetrics().heightPixels * (1 - gridHeightPercent));
        mBinding.D.setLayoutParams(params);
    }
}
