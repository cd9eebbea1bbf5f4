package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

public interface BitmapFetcher {
    /**
     * Returns null when no bitmap can be produced for the request.
     */
    @Nullable
    Bitmap fetchBitmap(BitmapRequest stickerInfo);
}
