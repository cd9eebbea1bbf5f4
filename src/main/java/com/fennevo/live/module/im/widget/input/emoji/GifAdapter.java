/*
 * Binds GIF items into the cells of a three-column grid for BaseQuickAdapter, with load-more
 * support from LoadMoreModule. Each cell gets a fixed width from the screen width and a height
 * that keeps the item's aspect ratio. Items whose isAnim() is false are loaded with Glide as GIFs
 * behind a loading spinner and report taps to the callback. Other items get an empty cell that
 * cannot be tapped.
 */
package com.fennevo.live.module.im.widget.input.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.fennevo.live.R;
import com.fennevo.live.app.VideoChatApp;
import com.fennevo.live.databinding.InputEmojiGifItemBinding;
import com.fennevo.live.module.im.widget.input.gif.GifBean;
import com.fennevo.live.ui.base.adapter.BaseQuickHolder;

import unnamed.AvatarLoadListener;
import unnamed.DeviceInfoUtils;
import unnamed.EmojiItemCallback;
import unnamed.ResourceTarget;

public class GifAdapter extends BaseQuickAdapter<GifBean, GifAdapter.GifViewHolder> implements LoadMoreModule {

    /**
     * Divides the usable width; GifFragment's grid also uses three columns.
     */
    private int spanCount = 3;

    private int itemWidth;

    private Context context;

    public GifAdapter(Context context) {
        // Layout id 0 is passed because onCreateDefViewHolder inflates each cell through view
        // binding instead.
        super(0);
        this.context = context;
        // Screen width minus 11dp on each side, split three ways: on a 1080 px screen at density
        // 3, (1080 - 66) / 3 = 338 px.
        itemWidth = (int) ((DeviceInfoUtils.getDisplayWidth() - DeviceInfoUtils.dip2px(11) * 2f) / spanCount);
    }

    @Override
    protected void convert(@NonNull GifViewHolder holder, @Nullable GifBean item) {
        holder.convert(item);
    }

    @NonNull
    @Override
    protected GifViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GifViewHolder(InputEmojiGifItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    private EmojiItemCallback itemClickCallback;

    public void setItemClickCallback(EmojiItemCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    class GifViewHolder extends BaseQuickHolder<GifBean, InputEmojiGifItemBinding> {


        public GifViewHolder(InputEmojiGifItemBinding binding) {
            super(binding);
        }

        @Override
        public void convert(GifBean item) {
            super.convert(item);

            // Adapter position minus the header count gives the index in the data list; it is
            // captured now, so a tap reports the position from the last bind.
            final int position = getAdapterPosition()-getHeaderLayoutCount();

            int width = item.getWidth();
            int height = item.getHeight();

            ViewGroup.LayoutParams videoItemParams = mBinding.gifContainer.getLayoutParams();
            videoItemParams.width = itemWidth;
            // Height keeps the item's aspect ratio: a 200 x 100 GIF in a 338 px cell gets 338 *
            // 100 / 200 = 169 px; missing or zero sizes give a square cell.
            if (width > 0 && height > 0) {
                videoItemParams.height = (int) (itemWidth * height * 1f / width);
            } else {
                videoItemParams.height = itemWidth;
            }

            mBinding.gifContainer.setLayoutParams(videoItemParams);
            // Shown on every bind; both listener outcomes hide it again, and an item that is not
            // loaded hides it at once.
            mBinding.loadingView.setVisibility(View.VISIBLE);

            if (!item.isAnim()) {
                Glide.with(VideoChatApp.get())
                        .asGif()
                        .load(item.getUrl())
                        .placeholder(R.drawable.shape_empty_contact_bg)
                        .listener(new AvatarLoadListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, ResourceTarget<GifDrawable> target, boolean isFirstResource) {
                                // Hiding is posted to the spinner's queue so it runs on the UI
                                // thread after Glide's callback returns; returning false lets
                                // Glide still apply the result or failure to the image view.
                                mBinding.loadingView.post(() -> mBinding.loadingView.setVisibility(View.GONE));
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, ResourceTarget<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                mBinding.loadingView.post(() -> mBinding.loadingView.setVisibility(View.GONE));
                                return false;
                            }
                        })
                        .into(mBinding.gifImage);

                // The click listener is set on each bind, replacing the one from the item this
                // cell showed before.
                mBinding.gifImage.setOnClickListener(v -> {
                    if (itemClickCallback != null) {
                        itemClickCallback.onGifClick(v, "ACTION_CLICK_GIF",item,position);
                    }
                });
            } else {
                // A reused cell drops the GIF, tap and spinner of the item it showed before.
                Glide.with(VideoChatApp.get()).clear(mBinding.gifImage);
                mBinding.gifImage.setOnClickListener(null);
                mBinding.loadingView.setVisibility(View.GONE);
            }
        }
    }
}
