/*
 * Binds the super add-friend guide row: the message text, two avatars, and an action button whose
 * visibility follows the extension's actionEnable flag. Taps on the action go through the base
 * ItemClickListener with ACTION_CLICK_SUPER_TO_FRIEND_GUIDE. The slide container plays a slide-up
 * entry only on this holder's first bind.
 */
package com.fennevo.live.module.im.widget.livevideo;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.im.model.IMUser;
import com.android.im.model.newmsg.IMMessage;
import com.android.im.model.newmsg.MsgSuperToFriendGuideEntity;
import com.bumptech.glide.Glide;
import com.fennevo.live.R;

import unnamed.ImClientManager;

/**
 * 超级添加好友提示
 */
public class LiveVideoSuperToFriendGuideVH extends LiveVideoVHBase {

    public TextView contentText;
    public TextView actionText;
    public ViewGroup slideContainer;
    public final ImageView image;
    public final ImageView selfImage;

    /**
     * Tracked per holder, not per message: once set, every later bind of this holder skips the
     * entry animation, even when it shows another message.
     */
    public boolean entryAnimated;

    public LiveVideoSuperToFriendGuideVH(@NonNull View itemView, @NonNull LiveVideoAdapter adapter) {
        super(itemView, adapter);

        contentText = container.findViewById(R.id.content);
        actionText = container.findViewById(R.id.action);
        slideContainer = container.findViewById(R.id.slide_container);
        image = container.findViewById(R.id.user_avatar);
        selfImage = container.findViewById(R.id.self_avatar);
    }

    @Override
    public void bindView(final IMMessage msg, final int position, IMUser mine) {
        super.bindView(msg, position, mine);

        contentText.setText(msg.content);
        Glide.with(image).load(mine.getAvatar())
                .placeholder(R.drawable.picture_def_header)
                .error(R.drawable.picture_def_header)
                .into(image);

        String self = ImClientManager.getInstance().getUser().getAvatar();
        // An empty avatar string for the signed-in user loads the default header drawable instead.
        Glide.with(selfImage)
                .load(TextUtils.isEmpty(self) ? R.drawable.picture_def_header : self)
                .placeholder(R.drawable.picture_def_header)
                .error(R.drawable.picture_def_header)
                .into(selfImage);

        // Assumes this holder is only bound to messages carrying a MsgSuperToFriendGuideEntity;
        // any other or null extension throws here.
        MsgSuperToFriendGuideEntity extension = (MsgSuperToFriendGuideEntity) msg.extensionData;
        if (!extension.actionEnable) {
            actionText.setVisibility(View.GONE);
        } else {
            actionText.setVisibility(View.VISIBLE);
        }

        // Built on each bind with that bind's position and message, so a tap reports the values
        // from the latest bind.
        ItemClickListener itemClickListener = new ItemClickListener(actionText, "ACTION_CLICK_SUPER_TO_FRIEND_GUIDE", position, msg);
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onClick(actionText);
            }
        });

        if (!entryAnimated) {
            // Posted so the animation starts after the item is laid out; the container slides from
            // one of its own heights below up to its resting place over 500 ms.
            itemView.post(() -> {
                TranslateAnimation anim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0f);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        slideContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                anim.setDuration(500);
                slideContainer.startAnimation(anim);
            });
            // Set at once rather than when the posted animation runs, so a rebind in between does
            // not queue a second animation.
            entryAnimated = true;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_livevideo_chat_super_to_friend_guide;
    }
}
