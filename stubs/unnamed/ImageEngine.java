/*
 * Stand-in for the photo picker library's image-loading contract (not served here): the app loads
 * the picker's thumbnails with its own engine.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {

    /** Loads a square thumbnail of the image, resize pixels on a side, into the view. */
    void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri);
}
