/*
 * Supplies the slides for a banner carousel built on the youth banner library, one slide per
 * BannerResponse.Data item. Each slide is a CommonBannerHolder built from an inflated item
 * binding. onBindView hands the item to the holder's convert, which loads the item's image into
 * ivBanner with Glide. The image is circle-cropped, and its placeholder and error image depend on
 * the item's location. The activity passed to the constructor is shared with every holder, which
 * checks it before loading.
 */
package com.fennevo.live.module.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.fennevo.live.R;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.fennevo.live.data.source.http.response.BannerResponse;
import com.fennevo.live.databinding.ItemCommonBannerImageBinding;
import com.fennevo.live.ui.base.adapter.BaseQuickHolder;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import unnamed.ErrorLogger;

public class CommonBannerAdapter extends BannerAdapter<BannerResponse.Data, BaseQuickHolder> {

    /**
     * Read by every holder on each bind. While it is null, destroyed or finishing, no image
     * request is started.
     */
    public Activity activity;

    public CommonBannerAdapter(Activity activity, List<BannerResponse.Data> datas) {
        super(datas);
        this.activity = activity;
    }

    /**
     * Returns mDatas, the list held by the BannerAdapter base class.
     */
    public List<BannerResponse.Data> getData() {
        return mDatas;
    }

    @Override
    public BaseQuickHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new CommonBannerHolder(ItemCommonBannerImageBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent, false));
    }

    @Override
    public void onBindView(BaseQuickHolder holder, BannerResponse.Data data, int position,
                           int size) {
        // The holder does all the binding work. The position and size supplied by the carousel are
        // ignored.
        holder.convert(data);
    }

    @Override
    public void onViewRecycled(@NonNull BaseQuickHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * An inner, non-static class, so each holder reads the enclosing adapter's activity at bind
     * time rather than keeping a copy of its own.
     */
    public class CommonBannerHolder extends BaseQuickHolder<BannerResponse.Data, ItemCommonBannerImageBinding> {

        /**
         * Each holder creates one CircleCrop and reuses it for every load. It is also wrapped for
         * WebP drawables below.
         */
        public CircleCrop transformation = new CircleCrop();

        public CommonBannerHolder(ItemCommonBannerImageBinding binding) {
            super(binding);
        }

        @Override
        public void convert(BannerResponse.Data data) {
            super.convert(data);
            // With an empty or null image URL the method returns without touching ivBanner, so the
            // view keeps whatever it showed before.
            if (!TextUtils.isEmpty(data.getImage())) {
                int location = data.getLocation();
                // placeholder depends on where the banner is shown
                int defaultImageId = R.drawable.banner_placeholder;
                // Location 0 picks the top placeholder and 2 picks the bottom one. Any other
                // value, such as 1, keeps the generic banner placeholder.
                if (location == 0) {
                    defaultImageId = R.drawable.banner_placeholder_top;
                } else if (location == 2) {
                    defaultImageId = R.drawable.banner_placeholder_bottom;
                }

                try {
                    // Checked before each Glide call, so no load is started for a host that is
                    // closing.
                    if (activity == null || activity.isDestroyed() ||
                            activity.isFinishing()) {
                        return;
                    }
                    // The same circle crop is applied to the default result, to plain Bitmaps and,
                    // through WebpDrawableTransformation, to animated WebP drawables, so animated
                    // banners are cropped too. Any exception thrown while building the request is
                    // logged and not rethrown.
                    Glide.with(mBinding.ivBanner)
                            .load(data.getImage())
                            .placeholder(defaultImageId)
                            .error(defaultImageId)
                            .transform(transformation)
                            .optionalTransform(Bitmap.class, transformation)
                            .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation))
                            .into(mBinding.ivBanner);
                    mBinding.ivBanner.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    ErrorLogger.e(e);
                }
            }
        }
    }
}
