package unnamed;

import com.bumptech.glide.request.RequestListener;

/**
 * Glide's RequestListener under the app's name: told when an image load fails or its resource is
 * ready.
 */
public interface AvatarLoadListener<R> extends RequestListener<R> {
}
