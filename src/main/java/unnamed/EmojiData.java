package unnamed;

import com.fennevo.live.module.im.widget.liveinput.emoji.Emojicon;

/**
 * The emoji panel's emoji: the Unicode emoticons block, U+1F600 to U+1F64F.
 */
public class EmojiData {

    public static final Emojicon[] EMOJICONS = new Emojicon[0x1F64F - 0x1F600 + 1];

    static {
        for (int i = 0; i < EMOJICONS.length; i++) {
            EMOJICONS[i] = Emojicon.fromCodePoint(0x1F600 + i);
        }
    }
}
