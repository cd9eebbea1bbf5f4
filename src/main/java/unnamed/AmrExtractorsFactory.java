/*
 * Supplies ExoPlayer with extractors for AMR audio only, through a shared singleton; the
 * no-argument form delegates to AmrExtractor's own factory.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.amr.AmrExtractor;

import java.util.Map;

public final class AmrExtractorsFactory implements ExtractorsFactory {

    public static final AmrExtractorsFactory INSTANCE = new AmrExtractorsFactory();

    @Override
    public Extractor[] createExtractors() {
        return AmrExtractor.FACTORY.createExtractors();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        // The URI-and-headers form is routed through ExtractorsFactoryDefaults, with this factory
        // passed in.
        return ExtractorsFactoryDefaults.createExtractors(this, uri, map);
    }

}
