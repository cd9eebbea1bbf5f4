package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.amr.AmrExtractor;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AmrExtractorsFactoryTest {

    private static boolean sniff(Extractor extractor, String data) throws Exception {
        ByteArrayInputStream in = new ByteArrayInputStream(data.getBytes(StandardCharsets.ISO_8859_1));
        return extractor.sniff(new DefaultExtractorInput(
                (buffer, offset, length) -> {
                    int n = in.read(buffer, offset, length);
                    return n < 0 ? C.RESULT_END_OF_INPUT : n;
                }, 0, C.LENGTH_UNSET));
    }

    @Test
    public void makesAnAmrExtractorThatRecognisesAmrFiles() throws Exception {
        Extractor[] extractors = AmrExtractorsFactory.INSTANCE.createExtractors();
        assertEquals(1, extractors.length);
        assertTrue(extractors[0] instanceof AmrExtractor);
        assertTrue(sniff(extractors[0], "#!AMR\n\u0004"));
        assertTrue(sniff(AmrExtractorsFactory.INSTANCE.createExtractors()[0], "#!AMR-WB\n"));
    }

    @Test
    public void uriOverloadMakesAFreshAmrExtractorThatRejectsOtherFiles() throws Exception {
        Extractor[] first = AmrExtractorsFactory.INSTANCE.createExtractors(Uri.parse("http://127.0.0.1/a.amr"), Collections.emptyMap());
        Extractor[] second = AmrExtractorsFactory.INSTANCE.createExtractors(Uri.parse("http://127.0.0.1/a.mp4"), Collections.emptyMap());
        assertTrue(first[0] instanceof AmrExtractor);
        assertTrue(first[0] != second[0]);
        assertFalse(sniff(second[0], "RIFF....WAVE"));
    }
}
