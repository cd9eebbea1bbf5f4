/*
 * Stacks two full-size ImageViews in a FrameLayout: the avatar, inset on every side by
 * avatar_frame_inset, and the frame image over it, hidden at first. Callers load the picture
 * through getAvatarView and switch the frame with setAvatarFrameVisible.
 */
package com.fennevo.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fennevo.live.R;

/**
 * A round avatar with the VIP frame drawn over it when the user is a VIP.
 */
public class AvatarWithFrame extends FrameLayout {

    private final ImageView avatarView;
    private final ImageView frameView;

    public AvatarWithFrame(Context context) {
        this(context, null);
    }

    public AvatarWithFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int inset = getResources().getDimensionPixelSize(R.dimen.avatar_frame_inset);
        LayoutParams avatarParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The frame spans the whole view, so the inset shrinks the avatar to sit inside the frame
        // image.
        avatarParams.setMargins(inset, inset, inset, inset);
        addView(avatarView, avatarParams);
        frameView = new ImageView(context);
        frameView.setImageResource(R.drawable.avatar_vip_frame);
        frameView.setVisibility(GONE);
        // The frame is added after the avatar so it draws on top. Both match the parent, so hiding
        // it with GONE leaves the avatar's size as it is.
        addView(frameView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ImageView getAvatarView() {
        return avatarView;
    }

    public void setAvatarFrameVisible(boolean visible) {
        frameView.setVisibility(visible ? VISIBLE : GONE);
    }
}
