/*
 * Shared singleton factory: the Uri and Map overload hands itself to
 * ExtractorsFactoryDefaults.createExtractors, and the no-argument overload returns the result of a
 * static library call.
 */
package unnamed;

import android.net.Uri;

import com.applovin.exoplayer2.e.h_2;

import java.util.Map;

public final class ExtractorFactory implements com.applovin.exoplayer2.e.l {

  public static final ExtractorFactory INSTANCE = new ExtractorFactory();

  @Override
  public h_2[] a(Uri uri, Map map) {
    return ExtractorsFactoryDefaults.createExtractors(this, uri, map);
  }

  @Override
  public final h_2[] createExtractors() {
    return com.applovin.exoplayer2.e.i.w.b();
  }
}
