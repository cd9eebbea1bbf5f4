/*
 * Each setAvatars call rebuilds the row: it drops the old views, adds one 24dp square ImageView
 * per URL and has Glide load each one cropped to a circle.
 */
package com.fennevo.live.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.List;

import unnamed.DensityUtils;

/**
 * A row of small round avatars, overlapping by a third, one per URL given.
 */
public class AvatarRowView extends LinearLayout {

    public AvatarRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAvatars(List<String> avatars) {
        removeAllViews();
        int size = DensityUtils.dp2px(24.0F);
        for (int i = 0; i < avatars.size(); i++) {
            ImageView avatar = new ImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            // If 24dp comes to 72px, each later avatar gets a -24px start margin. Views added
            // later draw on top, so each one covers the last third of the one before it.
            params.setMarginStart(i == 0 ? 0 : -size / 3);
            addView(avatar, params);
            Glide.with(avatar).load(avatars.get(i)).circleCrop().into(avatar);
        }
    }
}
