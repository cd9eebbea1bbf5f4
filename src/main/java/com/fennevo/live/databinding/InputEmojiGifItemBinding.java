/*
 * Holds typed references to the container, image and progress bar of the input_emoji_gif_item
 * layout. The static inflate and bind methods route through ViewDataBinding, which builds
 * InputEmojiGifItemBindingImpl for this layout id; that subclass finds the three views and hands
 * them to the protected constructor.
 */
package com.fennevo.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennevo.live.R;

/**
 * Binding of layout input_emoji_gif_item, as the data binding compiler writes it.
 */
public abstract class InputEmojiGifItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout gifContainer;
    @NonNull
    public final android.widget.ImageView gifImage;
    @NonNull
    public final android.widget.ProgressBar loadingView;

    /**
     * The parameter order matches slots 1 to 3 of the array cast in InputEmojiGifItemBindingImpl.
     */
    protected InputEmojiGifItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout gifContainer, android.widget.ImageView gifImage, android.widget.ProgressBar loadingView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gifContainer = gifContainer;
        this.gifImage = gifImage;
        this.loadingView = loadingView;
    }

    @NonNull
    public static InputEmojiGifItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default DataBindingComponent from DataBindingUtil, which is null when none
        // was registered.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static InputEmojiGifItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates input_emoji_gif_item under root, attaching only when attachToRoot is true.
        return ViewDataBinding.<InputEmojiGifItemBinding>inflateInternal(inflater, R.layout.input_emoji_gif_item, root, attachToRoot, component);
    }

    public static InputEmojiGifItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static InputEmojiGifItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated input_emoji_gif_item tree for the layout lookup
        // to pick this type.
        return (InputEmojiGifItemBinding) bind(component, view, R.layout.input_emoji_gif_item);
    }
}
