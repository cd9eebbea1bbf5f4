package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class HashUtils {

    /**
     * Lower-case hex SHA-1 of the UTF-8 text; "nosha1" when the digest is not there.
     */
    public static String sha1(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : hash) {
                builder.append(Integer.toHexString(b & 255 | 256).substring(1));
            }
            return builder.toString();
        } catch (Exception e) {
            return "nosha1";
        }
    }
}
