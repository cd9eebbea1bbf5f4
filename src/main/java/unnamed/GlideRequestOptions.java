package unnamed;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide's RequestOptions under the app's name.
 */
public class GlideRequestOptions extends RequestOptions {
}
