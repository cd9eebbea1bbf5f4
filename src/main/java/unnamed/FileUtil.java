package unnamed;

import android.text.TextUtils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil {

    /** Whether a file (not a directory) exists at the path; false for an empty path. */
    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }
}
