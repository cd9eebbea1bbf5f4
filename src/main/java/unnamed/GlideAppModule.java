package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

public abstract class GlideAppModule extends LibraryGlideModule implements AppliesOptions {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {

    }

    /**
     * Returning true lets Glide also pick up modules declared in the manifest.
     */
    public boolean isManifestParsingEnabled() {
        return true;
    }
}
