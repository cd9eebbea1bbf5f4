/*
 * Checks that ExtractorFactory.INSTANCE returns an array of exactly one new object from both its
 * no-argument method and its method taking a Uri and a header map, the Uri one being a w.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.applovin.exoplayer2.e.h_2;
import com.applovin.exoplayer2.e.i.w;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtractorFactoryTest {

    @Test
    public void bothOverloadsMakeOneNewExtractor() {
        h_2[] plain = ExtractorFactory.INSTANCE.createExtractors();
        h_2[] forUri = ExtractorFactory.INSTANCE.a(Uri.parse("http://127.0.0.1/v.mpg"), Collections.emptyMap());
        assertEquals(1, plain.length);
        assertEquals(1, forUri.length);
        assertTrue(forUri[0] instanceof w);
        // Each call builds its own instance instead of handing back a shared one.
        assertNotSame(plain[0], forUri[0]);
    }
}
