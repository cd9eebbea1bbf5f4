/*
 * Callback receiving the tapped ImageView plus float x and y values.
 */
package unnamed;

import android.widget.ImageView;

public interface PhotoTapListener {

    void onPhotoTap(ImageView view, float x, float y);
}
