/*
 * Reads a whole raw resource into memory and decodes it as UTF-8 text.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads text (shader code) from raw resources.
 */
public final class ResourceUtil {

  /**
   * Copies the stream in 4096-byte chunks until read returns -1, and try-with-resources closes it;
   * an IOException becomes an unchecked RuntimeException naming the resource id.
   */
  public static String readTextFileFromResource(Context context, int resourceId) {
    try (InputStream in = context.getResources().openRawResource(resourceId)) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int n;
      while ((n = in.read(buffer)) != -1) {
        out.write(buffer, 0, n);
      }
      return out.toString(StandardCharsets.UTF_8.name());
    } catch (IOException e) {
      throw new RuntimeException("Could not read resource " + resourceId, e);
    }
  }
}
