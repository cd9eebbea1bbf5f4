/*
 * Binds a received picture row: it sizes the image view from the picture's reported width and
 * heigh, then loads the picture with Glide as a GIF or as a still image. Both loads post a
 * MessageManager extension update once the resource is ready, and taps on the container report
 * ACTION_CLICK_IMAGE.
 */
package com.fennevo.live.module.im.widget.livevideo;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.im.model.IMUser;
import com.android.im.model.newmsg.IMMessage;
import com.android.im.model.newmsg.MsgPictureEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.fennevo.live.R;

import unnamed.AvatarLoadListener;
import unnamed.DeviceInfoUtils;
import unnamed.MessageManager;
import unnamed.ResourceTarget;

/**
 * Receiving image viewholder
 */
public class LiveVideoVHImageRecv extends LiveVideoVHBase {

    public ImageView imageView;

    public LiveVideoVHImageRecv(@NonNull View itemView, @NonNull LiveVideoAdapter adapter) {
        super(itemView, adapter);

        imageView = container.findViewById(R.id.image);
    }

    @Override
    public void bindView(IMMessage msg, int position, IMUser mine) {
        super.bindView(msg, position, mine);

        if (msg.extensionData instanceof MsgPictureEntity) {
            MsgPictureEntity e = (MsgPictureEntity) msg.extensionData;
            // 根据图片的宽高比调整显示大小
            if (e.width > 0 && e.heigh > 0) {
                // Portrait or square pictures get a fixed 120dp width and a proportional height
                // capped at 200dp; landscape pictures get a fixed 120dp height and a proportional
                // width with the same cap.
                int maxWidth = (int) DeviceInfoUtils.dip2px(120f);
                int maxLength = (int) DeviceInfoUtils.dip2px(200f);
                ViewGroup.LayoutParams param = imageView.getLayoutParams();
                if (e.heigh >= e.width) {
                    param.width = maxWidth;
                    // With maxWidth 300px and maxLength 500px, a 400x800 picture gives 300*800/400
                    // = 600, which is capped to 500.
                    param.height = (int) (maxWidth * e.heigh * 1.0f / e.width);
                    param.height = Math.min(param.height, maxLength);
                } else {
                    param.height = maxWidth;
                    // With the same limits, a 1000x500 picture gives 300*1000/500 = 600, which is
                    // capped to 500; a 600x500 picture gives 360 and is kept.
                    param.width = (int) (maxWidth * e.width * 1.0f / e.heigh);
                    param.width = Math.min(param.width, maxLength);
                }
            } else {
                // A size of zero or less falls back to wrap_content on both axes, so the loaded
                // picture decides the size.
                ViewGroup.LayoutParams param = imageView.getLayoutParams();
                param.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // Clears the picture left by a previous bind, so a reused holder does not show it
            // while the new one loads.
            imageView.setImageBitmap(null);

            // GIF pictures load with asGif so they can animate; all others load as a plain
            // Drawable.
            if (msg.isGifPic()) {
                Glide.with(imageView)
                        .asGif()
                        .load(e.getImageUrl())
                        .listener(new AvatarLoadListener<GifDrawable>() {
                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, ResourceTarget<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Deferred with itemView.post; the extension update runs after
                                // each successful load.
                                itemView.post(() -> MessageManager.getInstance().updateExtension(msg));
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException ex, Object model, ResourceTarget<GifDrawable> target, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(imageView);
            } else {
                Glide.with(imageView)
                        .load(e.getImageUrl())
                        .listener(new AvatarLoadListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, ResourceTarget<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                itemView.post(() -> MessageManager.getInstance().updateExtension(msg));
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException ex, Object model, ResourceTarget<Drawable> target, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(imageView);
            }
        }
        // Runs after the base bound itemView, so taps on the container report ACTION_CLICK_IMAGE
        // while taps on the rest of the row still report ACTION_CLICK_ITEM.
        bindClickListener(container, "ACTION_CLICK_IMAGE", msg, position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_livevideo_chat_image_receive;
    }
}
