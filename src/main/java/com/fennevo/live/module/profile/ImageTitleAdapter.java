/*
 * Feeds a banner carousel with benefit cards. onCreateHolder inflates one card layout per page and
 * wraps it in a holder that looks up its child views once. onBindView then fills that holder's
 * title and description from a BannerItem and sets the item's icon as the title's start drawable.
 */
package com.fennevo.live.module.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevo.live.ui.widget.LastSpacingTextView;
import com.youth.banner.adapter.BannerAdapter;
import com.fennevo.live.R;

import java.util.List;

import unnamed.BannerItem;
import unnamed.DrawableUtils;

public class ImageTitleAdapter extends BannerAdapter<BannerItem, ImageTitleAdapter.ImageTitleHolder> {
    public ImageTitleAdapter(List<BannerItem> bannerItems) {
        super(bannerItems);
    }

    @Override
    public void onBindView(ImageTitleHolder holder, BannerItem data, int position, int size) {
        holder.titleView.setText(data.title);
        holder.descriptionView.setText(data.description);
        // The icon goes beside the title text as its start drawable, so iconResId has to be a
        // drawable resource id.
        DrawableUtils.setDrawableStart(holder.titleView, data.iconResId);
    }

    @Override
    public ImageTitleHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the banner's RecyclerView attaches the item view itself;
        // parent is passed only so the card's layout params resolve against it.
        return new ImageTitleHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_benefit_banner, parent, false));
    }

    public static class ImageTitleHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public LastSpacingTextView titleView;
        public TextView descriptionView;

        /**
         * Views are looked up once per holder here, so binding a recycled page costs no further
         * findViewById calls.
         */
        public ImageTitleHolder(@NonNull View view) {
            super(view);
            icon = view.findViewById(R.id.image);
            titleView = view.findViewById(R.id.title);
            descriptionView = view.findViewById(R.id.description);
        }
    }
}
