/*
 * Converts between byte arrays, strings and streams. Charset names pass through validCharset,
 * which falls back to UTF-8 when the name is empty or the platform does not support it. Byte
 * arrays render as uppercase hexadecimal, two characters per byte. Null or empty inputs yield null
 * or an empty string rather than throwing, and I/O or encoding failures are printed and turned
 * into fallback values.
 */
package unnamed;

import com.zalreto.android.tracking.sdk.core.utils.CoreUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public final class ByteHexCodec {
    /**
     * Indexed by a four-bit value from 0 to 15, so the table must keep exactly sixteen entries in
     * this order.
     */
    public static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    public static final char[] EMPTY_CHARS = new char[0];

    /**
     * Returns null for null data; if the chosen charset still fails, it decodes with the platform
     * default charset instead.
     */
    private static String decodeBytes(byte[] data, String charsetName) {
        if (data == null) {
            return null;
        } else {
            try {
                return new String(data, validCharset(charsetName));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return new String(data);
            }
        }
    }

    public static String decodeUtf8(byte[] data) {
        return decodeBytes(data, "");
    }

    private static String toHexChars(byte[] data) {
        if (data == null) {
            return "";
        } else {
            int dataLength = data.length;
            if (dataLength <= 0) {
                return "";
            } else {
                // Each byte needs two characters, so the buffer is twice the input length.
                char[] hexChars = new char[dataLength << 1];
                int i = 0;
                int j = 0;

                while(j < dataLength) {
                    // Masking with 255 turns a signed byte into 0–255: -85 becomes 171, whose high
                    // nibble 10 gives 'A' and low nibble 11 gives 'B', so that byte writes "AB".
                    int v = data[j] & 255;
                    int next = i + 1;
                    hexChars[i] = HEX_DIGITS[v >> 4 & 15];
                    i = next + 1;
                    hexChars[next] = HEX_DIGITS[v & 15];
                    ++j;
                }

                return new String(hexChars);
            }
        }
    }

    private static String validCharset(String charsetName) {
        return !CoreUtils.isEmpty(charsetName) && Charset.isSupported(charsetName) ? charsetName : "UTF-8";
    }

    private static byte[] encodeUtf8(String string) {
        return encodeBytes(string, "");
    }

    private static byte[] encodeBytes(String string, String charsetName) {
        if (string == null) {
            return null;
        } else {
            try {
                return string.getBytes(validCharset(charsetName));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return string.getBytes();
            }
        }
    }

    private static String readStreamToString(InputStream is, String charsetName) {
        if (is == null) {
            return "";
        } else {
            try {
                ByteArrayOutputStream bytes = readStreamBytes(is);
                // A read failure makes readStreamBytes return null, which becomes an empty string
                // here.
                return bytes == null ? "" : bytes.toString(validCharset(charsetName));
            } catch (UnsupportedEncodingException e) {
                return "";
            }
        }
    }

    /**
     * Reads in 8192-byte chunks until end of stream; the finally block closes the stream on every
     * path, so the caller must not reuse it afterwards.
     */
    private static ByteArrayOutputStream readStreamBytes(InputStream is) {
        if (is == null) {
            return null;
        } else {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];

                int count;
                while((count = is.read(buf, 0, buf.length)) != -1) {
                    bytes.write(buf, 0, count);
                }

                return bytes;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        } else {
            int dataLength = bytes.length;
            return dataLength <= 0 ? "" : toHexChars(bytes);
        }
    }
}
