package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Byte reading and sample-size helpers of the animated WebP decoder (the webp library keeps its own
 * copies package-private).
 */
public final class WebpUtils {
    private WebpUtils() {
    }

    /** Reads the whole stream; null when it cannot be read. */
    public static byte[] readBytes(InputStream is) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(16 * 1024);
        byte[] buffer = new byte[16 * 1024];
        try {
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.w("WebpUtils", "Error reading data from stream", e);
            return null;
        }
        return out.toByteArray();
    }

    /** Largest power of two that keeps the source at least as large as the target on both sides. */
    public static int computeSampleSize(int srcWidth, int srcHeight, int targetWidth, int targetHeight) {
        int exactSampleSize = Math.min(srcHeight / targetHeight, srcWidth / targetWidth);
        int powerOfTwoSampleSize = exactSampleSize == 0 ? 0 : Integer.highestOneBit(exactSampleSize);
        return Math.max(1, powerOfTwoSampleSize);
    }
}
