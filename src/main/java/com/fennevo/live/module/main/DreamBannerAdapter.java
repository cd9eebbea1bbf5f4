/*
 * Supplies the slides for a banner carousel of image URLs, such as profile photos, each shown in a
 * zoomable photoView. The adapter's style is handed to every holder when it is created. On each
 * bind the holder resets the zoom and then loads the URL with Glide. Style 1 loads the bare image;
 * any other style adds the profile placeholder.
 */
package com.fennevo.live.module.main;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.fennevo.live.R;
import com.fennevo.live.databinding.ItemDreamBannerProfileImageBinding;
import com.fennevo.live.ui.base.adapter.BaseQuickHolder;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import unnamed.ErrorLogger;

public class DreamBannerAdapter extends BannerAdapter<String, BaseQuickHolder> {

    /**
     * Fixed at construction and copied into each holder in onCreateHolder. Changing it later does
     * not affect holders that already exist.
     */
    public int style;

    public DreamBannerAdapter(List<String> datas, int style) {
        super(datas);
        this.style = style;
    }

    public List<String> getData() {
        return mDatas;
    }

    @Override
    public BaseQuickHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new DreamBannerHolder(ItemDreamBannerProfileImageBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent, false), style);
    }

    @Override
    public void onBindView(BaseQuickHolder holder, String url, int position,
                           int size) {
        // The URL string is passed straight to the holder. The position and size are not used.
        holder.convert(url);
    }

    @Override
    public void onViewRecycled(@NonNull BaseQuickHolder holder) {
        super.onViewRecycled(holder);
    }

    public static class DreamBannerHolder extends BaseQuickHolder<String, ItemDreamBannerProfileImageBinding> {

        public int style;

        public DreamBannerHolder(ItemDreamBannerProfileImageBinding binding, int style) {
            super(binding);
            this.style = style;
        }

        @Override
        public void convert(String item) {
            super.convert(item);
            // Resets the scale to 1.0 before loading, so a holder reused from another slide does
            // not keep the zoom level set there. This runs even when the URL is empty.
            mBinding.photoView.setScale(1.0f, true);
            if (!TextUtils.isEmpty(item)) {
                try {
                    // Style 1 sets no placeholder or error image, so the view may stay blank while
                    // loading or after a failure.
                    if (style == 1) {
                        Glide.with(mBinding.photoView)
                                .load(item)
                                .into(mBinding.photoView);
                        mBinding.photoView.setVisibility(View.VISIBLE);
                    } else {
                        // Every style other than 1 shows the profile placeholder both while
                        // loading and when the load fails.
                        int defaultImageId = R.drawable.profile_photo_placeholder;
                        Glide.with(mBinding.photoView)
                                .load(item)
                                .placeholder(defaultImageId)
                                .error(defaultImageId)
                                .into(mBinding.photoView);
                        mBinding.photoView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Exceptions from starting the load are logged here and do not propagate to
                    // the carousel.
                    ErrorLogger.e(e);
                }
            }
        }


    }
}
