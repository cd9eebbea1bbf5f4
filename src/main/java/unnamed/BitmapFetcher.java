/*
 * Lottie image-asset delegate that can also fetch a bitmap for a given image asset, possibly
 * returning null.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;

public interface BitmapFetcher extends ImageAssetDelegate {
    @Nullable
    Bitmap fetchBitmap(LottieImageAsset stickerInfo);
}
