/*
 * A frame layout that inflates its own panel layout and, once setEmojiLayout is called, puts an
 * EmojiFragment into the panel's emoji_fragment container. Emoji taps reach the panel's
 * EmojiCallback as onSendEmoji with the item and position, and delete taps reach its
 * EmojiDeleteListener. Both are read from the panel's fields at tap time, so they can be set
 * before or after setEmojiLayout.
 */
package com.fennevo.live.module.im.widget.input.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fennevo.live.R;
import com.fennevo.live.module.im.widget.input.gif.GifBean;
import com.fennevo.live.module.im.widget.liveinput.emoji.Emojicon;

import unnamed.EmojiCallback;
import unnamed.EmojiDeleteListener;
import unnamed.EmojiItemCallback;

public class EmojiPanel extends FrameLayout {

    private EmojiCallback emojiCallback;

    private EmojiDeleteListener emojiDeleteCallback;

    private EmojiFragment emojiFragment;
    public EmojiPanel(@NonNull Context context) {
        super(context);
        init();
    }

    public EmojiPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmojiPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor runs this, so the emoji_fragment container is in the view tree before
     * setEmojiLayout targets it.
     */
    private void init() {
        inflate(getContext(), R.layout.input_emoji_panel, this);
    }


    /**
     * Has an effect only after setEmojiLayout has created the fragment; earlier calls are dropped.
     */
    public void setDeleteEnable(boolean enable){
        if (emojiFragment != null){
            emojiFragment.setDeleteEnable(enable);
        }
    }

    public void setEmojiCallback(EmojiCallback emojiCallback) {
        this.emojiCallback = emojiCallback;
    }

    public void setEmojiDeleteCallback(EmojiDeleteListener emojiDeleteCallback) {
        this.emojiDeleteCallback = emojiDeleteCallback;
    }

    /**
     * Each call builds a new fragment and replaces the one in the container.
     */
    public void setEmojiLayout(FragmentManager fm) {
        emojiFragment = EmojiFragment.newInstance(new EmojiItemCallback() {
            @Override
            public void onGifClick(View view, String action, GifBean item, int position) {

            }

            @Override
            public void onEmojiClick(View view, String action, Emojicon item, int position) {
                if (emojiCallback != null) {
                    emojiCallback.onSendEmoji(item, position);
                }
            }
        }, new EmojiDeleteListener() {
            @Override
            public void onEmojiDelete() {
                if (emojiDeleteCallback != null) {
                    emojiDeleteCallback.onEmojiDelete();
                }
            }
        });

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.emoji_fragment, emojiFragment);
        // Commits even if the host's state was already saved, in which case the change can be lost
        // when that state is restored.
        transaction.commitAllowingStateLoss();
    }
}
