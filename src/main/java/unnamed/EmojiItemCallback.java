package unnamed;

import android.view.View;

import com.fennevo.live.module.im.widget.input.gif.GifBean;
import com.fennevo.live.module.im.widget.liveinput.emoji.Emojicon;

/**
 * Told of a tap on an emoji or GIF cell, with the adapter's action name.
 */
public interface EmojiItemCallback {
    void onEmojiClick(View view, String action, Emojicon item, int position);

    void onGifClick(View view, String action, GifBean item, int position);
}
