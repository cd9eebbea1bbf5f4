package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import java.util.Map;

/**
 * The default Uri and headers overload of an extractors factory: the Uri and headers do not change which
 * extractors are made, so it gives the factory's plain createExtractors().
 */
public final class ExtractorsFactoryDefaults {

    public static Extractor[] createExtractors(ExtractorsFactory factory, Uri uri, Map map) {
        return factory.createExtractors();
    }

    public static com.applovin.exoplayer2.e.h_2[] createExtractors(com.applovin.exoplayer2.e.l factory, Uri uri, Map map) {
        return factory.createExtractors();
    }
}
