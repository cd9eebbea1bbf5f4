/*
 * Fills the profile tab from ProfileViewModel. onCreate creates the view model with the app-wide
 * factory and adds it as a lifecycle observer. onViewCreated then connects the view model's
 * LiveData to the views through the view's lifecycle. The moments and missions entries are shown
 * or hidden once each time the view is created, and later updates do not change them.
 */
package com.fennevo.live.module.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.fennevo.live.R;
import com.fennevo.live.app.AppViewModelFactory;
import com.fennevo.live.module.moments.MomentsEditActivity;
import com.fennevo.live.module.task.MissionRewardsActivity;
import com.youth.banner.Banner;

/**
 * The "Me" tab: the user's avatar and name (a tap opens their profile), the diamond balance, the
 * VIP benefits as a banner, the VIP period left and its expiry, the moments entry when the
 * user's config allows moments, and the mission rewards entry once the user has daily tasks. Each
 * time it resumes it asks for fresh user info.
 */
public class ProfileFragment extends Fragment {

    private ProfileViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment. Adding it as an observer lets it receive this
        // fragment's lifecycle callbacks.
        viewModel = new ViewModelProvider(this, AppViewModelFactory.getInstance(requireActivity().getApplication()))
                .get(ProfileViewModel.class);
        getLifecycle().addObserver(viewModel);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ImageView avatar = view.findViewById(R.id.iv_profile_avatar);
        TextView name = view.findViewById(R.id.tv_profile_name);
        TextView balance = view.findViewById(R.id.tv_profile_balance);
        // Using getViewLifecycleOwner ties these observers to the view. A recreated view therefore
        // does not pile up old observers that write to views that no longer exist.
        viewModel.getUserInfoEntity().observe(getViewLifecycleOwner(), user -> {
            name.setText(user.getNickname());
            Glide.with(avatar).load(user.getAvatar()).into(avatar);
        });
        // The uid is read from the view model at the moment of the tap, not when the listener is
        // set.
        avatar.setOnClickListener(v -> UserProfileActivity.start(requireContext(), viewModel.getUserInfo().getUid()));
        viewModel.getUserAsset().observe(getViewLifecycleOwner(), asset -> balance.setText(getString(R.string.shop_balance, asset)));

        Banner<?, ImageTitleAdapter> banner = view.findViewById(R.id.banner_profile_vip);
        banner.setAdapter(new ImageTitleAdapter(viewModel.getBannerData(requireContext())))
                .addBannerLifecycleObserver(getViewLifecycleOwner());
        ProgressBar progress = view.findViewById(R.id.pb_profile_vip);
        TextView expire = view.findViewById(R.id.tv_profile_vip_expire);
        // The emitted vip value is ignored. Each emission recomputes the remaining-time text and
        // the progress from the view model. A fraction of 0.42 becomes 42 on the bar, and an empty
        // time text hides the whole VIP block.
        viewModel.getVipLiveData().observe(getViewLifecycleOwner(), vip -> {
            String left = viewModel.getVipExpireTime(requireContext());
            progress.setProgress(Math.round(viewModel.getVipExpireProgress() * 100));
            expire.setText(left);
            view.findViewById(R.id.ll_profile_vip).setVisibility(left.isEmpty() ? View.GONE : View.VISIBLE);
        });

        View moments = view.findViewById(R.id.tv_profile_moments);
        // This is decided only here, so a later change in config or tasks shows only after the
        // view is recreated.
        moments.setVisibility(viewModel.isShowMoments() ? View.VISIBLE : View.GONE);
        moments.setOnClickListener(v -> startActivity(new Intent(requireContext(), MomentsEditActivity.class)));
        View missions = view.findViewById(R.id.tv_profile_missions);
        missions.setVisibility(viewModel.isOpenTask() ? View.VISIBLE : View.GONE);
        missions.setOnClickListener(v -> startActivity(new Intent(requireContext(), MissionRewardsActivity.class)));
    }
}
