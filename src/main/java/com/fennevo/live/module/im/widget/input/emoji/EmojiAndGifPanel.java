/*
 * Hosts two fragment pages behind two tabs and swaps them into one container. setEmojiLayout must
 * run first: it stores the FragmentManager and creates both fragments with one shared pick
 * listener, and show does nothing until then. The pick listener reads emojiCallback,
 * emojiDeleteCallback and fromChat only when a pick happens, so those setters work before or after
 * setEmojiLayout.
 */
package com.fennevo.live.module.im.widget.input.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fennevo.live.R;
import com.fennevo.live.module.im.widget.input.gif.GifBean;
import com.fennevo.live.module.im.widget.liveinput.emoji.Emojicon;

import unnamed.EmojiCallback;
import unnamed.EmojiDeleteListener;
import unnamed.EmojiItemCallback;
import unnamed.EventDispatcher;

/**
 * The chat's emoji and GIF panel: two tabs over one page, the emoji grid (EmojiFragment) or the
 * trending GIFs (GifFragment). A picked emoji or GIF goes to the EmojiCallback, sent from a chat
 * (content type 1) or elsewhere (0).
 */
public class EmojiAndGifPanel extends FrameLayout {

    private EmojiCallback emojiCallback;
    private EmojiDeleteListener emojiDeleteCallback;
    private EventDispatcher eventDispatcher;
    private EmojiFragment emojiFragment;
    private GifFragment gifFragment;
    private FragmentManager fragmentManager;
    private boolean fromChat;

    public EmojiAndGifPanel(@NonNull Context context) {
        this(context, null);
    }

    public EmojiAndGifPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.input_emoji_gif_panel, this);
        // Tab taps before setEmojiLayout pass null pages, and show ignores them.
        findViewById(R.id.tab_emoji).setOnClickListener(v -> show(emojiFragment));
        findViewById(R.id.tab_gif).setOnClickListener(v -> {
            // Only the GIF tab reports a click event, and only when a dispatcher is set.
            if (eventDispatcher != null) {
                eventDispatcher.dispatchIMClickEvent("gif");
            }
            show(gifFragment);
        });
    }

    public void setFromChat(boolean fromChat) {
        this.fromChat = fromChat;
    }

    public void setEmojiCallback(EmojiCallback emojiCallback) {
        this.emojiCallback = emojiCallback;
    }

    public void setEmojiDeleteCallback(EmojiDeleteListener emojiDeleteCallback) {
        this.emojiDeleteCallback = emojiDeleteCallback;
    }

    public void setEventDispatcher(EventDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }

    public void setDeleteEnable(boolean enable) {
        // Has no effect before setEmojiLayout, while emojiFragment is still null.
        if (emojiFragment != null) {
            emojiFragment.setDeleteEnable(enable);
        }
    }

    /** Makes both pages and shows the emoji one. */
    public void setEmojiLayout(FragmentManager fm) {
        fragmentManager = fm;
        // One listener serves both pages; each method forwards to the matching send call.
        EmojiItemCallback picked = new EmojiItemCallback() {
            @Override
            public void onEmojiClick(View view, String action, Emojicon item, int position) {
                if (emojiCallback != null) {
                    // fromChat is read at pick time: 1 when set, 0 otherwise.
                    emojiCallback.onSendEmoji(item, fromChat ? 1 : 0);
                }
            }

            @Override
            public void onGifClick(View view, String action, GifBean item, int position) {
                if (emojiCallback != null) {
                    emojiCallback.onSendGif(item, fromChat ? 1 : 0);
                }
            }
        };
        // The delete action goes to emojiDeleteCallback, checked for null at each press.
        emojiFragment = EmojiFragment.newInstance(picked, () -> {
            if (emojiDeleteCallback != null) {
                emojiDeleteCallback.onEmojiDelete();
            }
        });
        gifFragment = GifFragment.newInstance(picked);
        show(emojiFragment);
    }

    private void show(Fragment page) {
        // Needs both the manager and a page, so it cannot run before setEmojiLayout.
        if (fragmentManager == null || page == null) {
            return;
        }
        findViewById(R.id.tab_emoji).setSelected(page == emojiFragment);
        findViewById(R.id.tab_gif).setSelected(page == gifFragment);
        // replace leaves only one page in the container. commitAllowingStateLoss lets the switch
        // go through even after the host's state is saved, at the cost of that change not being
        // restored.
        fragmentManager.beginTransaction().replace(R.id.emoji_gif_page, page).commitAllowingStateLoss();
    }
}
