package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;
import java.nio.ByteBuffer;

@GlideModule
public class GlideAppModule extends AppGlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {

    }

    /**
     * Returning true lets Glide also pick up modules declared in the manifest.
     */
    public boolean isManifestParsingEnabled() {
        return true;
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // The app's animated-WebP first-frame decoders, ahead of the library's.
        AnimatedWebpDecoder decoder = new AnimatedWebpDecoder(glide.getArrayPool(), glide.getBitmapPool());
        registry.prepend(Registry.BUCKET_BITMAP, InputStream.class, Bitmap.class, new StreamResourceDecoder(decoder));
        registry.prepend(Registry.BUCKET_BITMAP, ByteBuffer.class, Bitmap.class, new ByteBufferBitmapDecoder(decoder));
    }
}
