/*
 * Stand-in for the photo picker library's capture strategy (not served here): where a camera shot
 * is saved (the public Pictures folder or the app's own, in a sub-folder) and the FileProvider
 * authority that hands the camera app the file.
 */
package unnamed;

public class CaptureConfig {

    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureConfig(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
