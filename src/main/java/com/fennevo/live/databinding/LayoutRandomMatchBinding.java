/*
 * Gives typed access to the fourteen views of the random-match layout: avatars, matching and
 * reward-ad frames, a Lottie view, buttons and a progress bar. A binding comes from inflating the
 * layout or from wrapping a tree already inflated. The short inflate and bind forms pass the
 * default binding component to the forms that take a component. Those forms hand the layout
 * resource to ViewDataBinding, and the generated subclass fills every final field once through the
 * protected constructor.
 */
package com.fennevo.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.fennevo.live.R;
import com.fennevo.live.ui.widget.ClickLimitButton;

/**
 * Binding of layout layout_random_match, as the data binding compiler writes it.
 */
public abstract class LayoutRandomMatchBinding extends ViewDataBinding {
    @NonNull
    public final ClickLimitButton actionButton;
    @NonNull
    public final ProgressBar adLoadingProgress;
    /**
     * Typed as plain View, so callers get only the View API for this view and rippleView.
     */
    @NonNull
    public final View backgroundView;
    @NonNull
    public final ImageView closeRewardButton;
    @NonNull
    public final FrameLayout contentLayout;
    @NonNull
    public final ImageView leftAvatarView;
    @NonNull
    public final FrameLayout matchingLayout;
    @NonNull
    public final FrameLayout rewardAdLayout;
    @NonNull
    public final LottieAnimationView rewardLottieView;
    @NonNull
    public final ImageView rightAvatarView;
    @NonNull
    public final View rippleView;
    @NonNull
    public final ImageView searchingView;
    @NonNull
    public final TextView watchAdButton;
    @NonNull
    public final LinearLayout watchAdContent;

    /**
     * The parameters follow the field names in alphabetical order. The subclass passes bindings
     * slots 1 to 14 in this same order, so the two lists must stay aligned when a view is added or
     * renamed.
     */
    protected LayoutRandomMatchBinding(Object _bindingComponent, View _root, int _localFieldCount, ClickLimitButton actionButton,
            ProgressBar adLoadingProgress, View backgroundView, ImageView closeRewardButton, FrameLayout contentLayout,
            ImageView leftAvatarView, FrameLayout matchingLayout, FrameLayout rewardAdLayout, LottieAnimationView rewardLottieView,
            ImageView rightAvatarView, View rippleView, ImageView searchingView, TextView watchAdButton, LinearLayout watchAdContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.adLoadingProgress = adLoadingProgress;
        this.backgroundView = backgroundView;
        this.closeRewardButton = closeRewardButton;
        this.contentLayout = contentLayout;
        this.leftAvatarView = leftAvatarView;
        this.matchingLayout = matchingLayout;
        this.rewardAdLayout = rewardAdLayout;
        this.rewardLottieView = rewardLottieView;
        this.rightAvatarView = rightAvatarView;
        this.rippleView = rippleView;
        this.searchingView = searchingView;
        this.watchAdButton = watchAdButton;
        this.watchAdContent = watchAdContent;
    }

    @NonNull
    public static LayoutRandomMatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the component registered with DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutRandomMatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, the caller adds the returned root itself. root only supplies
        // layout parameters.
        return ViewDataBinding.<LayoutRandomMatchBinding>inflateInternal(inflater, R.layout.layout_random_match, root, attachToRoot, component);
    }

    public static LayoutRandomMatchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutRandomMatchBinding bind(@NonNull View view, @Nullable Object component) {
        // The general binding for this view and layout id is cast back to this type.
        return (LayoutRandomMatchBinding) bind(component, view, R.layout.layout_random_match);
    }
}
