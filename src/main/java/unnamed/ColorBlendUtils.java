package unnamed;

import android.graphics.Color;

/**
 * Blends two ARGB colours channel by channel: fraction 0 gives the first, 1 the second.
 */
public class ColorBlendUtils {

    public static int getColor(int fromColor, int toColor, float fraction) {
        return Color.argb(blend(Color.alpha(fromColor), Color.alpha(toColor), fraction),
                blend(Color.red(fromColor), Color.red(toColor), fraction),
                blend(Color.green(fromColor), Color.green(toColor), fraction),
                blend(Color.blue(fromColor), Color.blue(toColor), fraction));
    }

    private static int blend(int from, int to, float fraction) {
        return Math.round(from + (to - from) * fraction);
    }
}
