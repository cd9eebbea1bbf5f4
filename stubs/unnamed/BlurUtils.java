package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/* Stand-in: the XPopup library's (not served) background blur, done here as a box blur of the given radius over
 * the pixels, once across and once down; recycle blurs the source itself instead of a copy. */
public final class BlurUtils {

    public static Bitmap renderScriptBlur(Context context, Bitmap source, int radius, boolean recycle) {
        Bitmap out = recycle ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pixels = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        pixels = blurPass(pixels, w, h, radius, 1, w);
        pixels = blurPass(pixels, h, w, radius, w, 1);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Averages each pixel with up to radius neighbours on each side along lines of length len. */
    private static int[] blurPass(int[] in, int len, int lines, int radius, int step, int lineStep) {
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int from = Math.max(0, i - radius);
                int to = Math.min(len - 1, i + radius);
                long a = 0, r = 0, g = 0, b = 0;
                for (int j = from; j <= to; j++) {
                    int c = in[base + j * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                int n = to - from + 1;
                out[base + i * step] = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
            }
        }
        return out;
    }
}
