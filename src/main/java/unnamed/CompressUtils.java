/*
 * GZIP-compresses a byte array in memory.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class CompressUtils {

    /**
     * GZIP of the bytes; null in, or a failure, gives null.
     */
    public static byte[] compress(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            return null;
        }
        // Reading happens after the try, because closing gzip writes the GZIP trailer.
        return out.toByteArray();
    }
}
