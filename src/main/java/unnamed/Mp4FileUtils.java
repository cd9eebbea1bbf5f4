package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The folder (mp4_path) where the app's MP4 animations are copied out of its raw resources, for the
 * alpha player to read them as files.
 */
public class Mp4FileUtils {
    public static String mp4_path;

    public static void init(Context context) {
        File dir = new File(context.getFilesDir(), "mp4");
        dir.mkdirs();
        mp4_path = dir.getPath();
    }

    /** Copies the raw resource to dir/fileName, replacing an older copy; a failure is logged. */
    public static void copyFilesFromRaw(Context context, int rawId, String fileName, String dir) {
        new File(dir).mkdirs();
        try (InputStream in = context.getResources().openRawResource(rawId);
             OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            LogUtil.e(e);
        }
    }
}
