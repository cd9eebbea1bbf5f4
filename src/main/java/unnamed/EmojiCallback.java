package unnamed;

import com.fennevo.live.module.im.widget.input.gif.GifBean;
import com.fennevo.live.module.im.widget.liveinput.emoji.Emojicon;

/**
 * What the input bar does with an emoji or GIF picked in the panel.
 */
public interface EmojiCallback {
    void onSendEmoji(Emojicon emoji, int contentType);

    void onSendGif(GifBean gifBean, int contentType);
}
