/*
 * Incoming gift row. It loads the gift image, shows the count, type icon and name, and on tap lets
 * voice or live gifts request effect playback once the effect file is downloaded. When a bind
 * chooses to animate, the image is hidden and loaded with a listener. When it is ready, a
 * three-step scale runs: grow from 0 to full in 250 ms, shrink to 0.8 in 150 ms, then return to
 * full in 150 ms. animatingImageUrl holds the URL while that sequence is pending or running;
 * release cancels it.
 */
package com.fennevo.live.module.im.widget.message;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.im.model.IMUser;
import com.android.im.model.newmsg.IMMessage;
import com.android.im.model.newmsg.MsgGiftEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.fennevo.live.R;

import unnamed.AvatarLoadListener;
import unnamed.GiftDownloader;
import unnamed.ResourceTarget;

public class MessageVHGiftRecv extends MessageVHBaseRecv {
    public ImageView giftImage;
    public ImageView giftTypeIcon;
    public TextView countText;
    public ScaleAnimation scaleAnimation;
    public TextView giftNameText;
    /**
     * Set when a bind chooses to animate. Cleared when the last scale step ends or the animation
     * is cancelled.
     */
    public String animatingImageUrl;

    public MessageVHGiftRecv(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        this.giftImage = this.recvContentContainer.findViewById(R.id.gift_image);
        this.countText = this.recvContentContainer.findViewById(R.id.gift_count_text);
        this.giftTypeIcon = this.recvContentContainer.findViewById(R.id.gift_type_icon);
        this.giftNameText = this.recvContentContainer.findViewById(R.id.gift_name_text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_item_gift_recv;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.message_item_gift_recv_content;
    }

    private void cancelAnim() {
        if (scaleAnimation != null) {
            scaleAnimation.cancel();
        }
        if (giftImage != null) {
            giftImage.clearAnimation();
        }

        animatingImageUrl = null;
    }

    private boolean isAnimatorRunning(String url) {
        // A null stored URL never matches; otherwise the check is an exact string comparison.
        return animatingImageUrl != null && TextUtils.equals(animatingImageUrl, url);
    }

    private void playAnim() {
        // The first step and its listener chain are built once and reused; the two later steps are
        // new objects on each run.
        if (scaleAnimation == null) {
            // Pivots of 0.5 relative to self scale about the image centre, and fillAfter keeps
            // each step's end scale after it finishes.
            scaleAnimation = new ScaleAnimation(0, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(250);
            scaleAnimation.setRepeatCount(0);
            scaleAnimation.setRepeatMode(0);
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The image becomes visible only as the grow step starts, after the bind set
                    // it INVISIBLE during the load.
                    giftImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ScaleAnimation scaleSmallAnim = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleSmallAnim.setDuration(150);
                    scaleSmallAnim.setRepeatCount(0);
                    scaleSmallAnim.setRepeatMode(0);
                    scaleSmallAnim.setFillAfter(true);
                    scaleSmallAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ScaleAnimation scaleBigAnim = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleBigAnim.setDuration(150);
                            scaleBigAnim.setRepeatCount(0);
                            scaleBigAnim.setRepeatMode(0);
                            scaleBigAnim.setFillAfter(true);
                            scaleBigAnim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Clearing here marks the whole sequence finished, so a later
                                    // bind with the same URL may animate again.
                                    animatingImageUrl = null;
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            giftImage.startAnimation(scaleBigAnim);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    giftImage.startAnimation(scaleSmallAnim);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        giftImage.startAnimation(scaleAnimation);
    }

    @Override
    public void bindView(IMMessage message, int position, IMUser user) {
        super.bindView(message, position, user);
        // Reset first, because a recycled row may have left the image INVISIBLE while it waited
        // for a load.
        giftImage.setVisibility(View.VISIBLE);
        if (message.extensionData instanceof MsgGiftEntity) {
            MsgGiftEntity giftData = (MsgGiftEntity) message.extensionData;
            String num = "x" + giftData.num + " ";
            // Animates when no sequence for this URL is pending and the message has no preMsgId,
            // or when the count text already shown equals the new one. Example: num 3 builds "x3
            // ", and a row whose countText already reads "x3 " animates even while the same URL is
            // running.
            boolean needAnim = (!isAnimatorRunning(giftData.image) && message.preMsgId == null) || TextUtils.equals(num, countText.getText());
            if (needAnim) {
                animatingImageUrl = giftData.image;
            }
            if (needAnim) {
                // Both callbacks return false, so Glide still applies the image or failure result
                // to the view itself; the callbacks only add visibility and animation.
                Glide.with(giftImage.getContext()).
                        load(giftData.image).
                        listener(new AvatarLoadListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, ResourceTarget<Drawable> target, boolean isFirstResource) {
                                giftImage.post(() -> {
                                    giftImage.setVisibility(View.VISIBLE);
                                });
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, ResourceTarget<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                giftImage.post(() -> {
                                    playAnim();
                                });
                                return false;
                            }
                        }).apply(new RequestOptions().
                        diskCacheStrategy(DiskCacheStrategy.DATA).
                        fitCenter()).
                        into(giftImage);
                // Hidden after the load starts. Both callbacks post their work, so it runs after
                // this line even when the image comes from memory at once. A ready image then
                // plays the animation that shows it; a failed load makes it visible without
                // animation.
                giftImage.setVisibility(View.INVISIBLE);
            } else {
                Glide.with(giftImage.getContext()).
                        load(giftData.image).
                        apply(new RequestOptions().
                                diskCacheStrategy(DiskCacheStrategy.DATA).
                                fitCenter()).
                        into(giftImage);
            }
            // The count shows only above one, so a single gift has no "x1" label.
            if (giftData.num > 1) {
                countText.setVisibility(View.VISIBLE);
                countText.setText(num);
            } else {
                countText.setVisibility(View.GONE);
            }
            // Voice is checked before live, and kind 1 only when neither applies. Any other gift
            // clears the icon, so a recycled row does not keep an old one.
            if (giftData.voice) {
                giftTypeIcon.setImageResource(R.drawable.voice_gift);
            } else if (giftData.isLiveGift()) {
                giftTypeIcon.setImageResource(R.drawable.live_gift);
            } else if (giftData.kind == 1) {
                giftTypeIcon.setImageResource(R.drawable.normal_gift);
            } else {
                giftTypeIcon.setImageBitmap(null);
            }
            // This replaces the content listener set by the receive base bind, so tapping a gift
            // no longer reports ACTION_CLICK_ITEM. For gifts that are neither voice nor live, the
            // tap does nothing.
            this.recvContentContainer.setOnClickListener(v -> {
                if (giftData.voice || giftData.isLiveGift()) {
                    if (this.adapter != null && this.adapter.getItemClickCallback() != null
                            && GiftDownloader.get().getGiftFile(giftData.effect).exists()) {
                        this.adapter.getItemClickCallback().onItemClickCallback(v, "ACTION_CLICK_GIFT_EFFECT_PLAY", message, position);
                    }
                }
            });
            giftNameText.setText(giftNameText.getContext().getString(R.string.gift_name_format, giftData.name, message.fromNick));
        }
    }

    /**
     * Left empty, so status changes do not toggle the unread icon on this row.
     */
    @Override
    public void updateStatus(IMMessage message) {
    }

    @Override
    public void release() {
        super.release();
        // Cancels the animation and clears the URL, so a reused holder starts with no sequence
        // pending.
        cancelAnim();
    }
}
