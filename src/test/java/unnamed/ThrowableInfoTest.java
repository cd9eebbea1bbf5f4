/*
 * Checks that ThrowableInfo copies a throwable's message, class name and stack trace, cutting the
 * trace with the given StackTraceTrimmer. It also checks that the same record is built for the
 * cause, and that the chain ends in a null cause.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class ThrowableInfoTest {

    @Test
    public void keepsTrimmedTraceOfEachCause() {
        // Keeps at most the first two frames; Math.min stops Arrays.copyOf from padding a shorter
        // trace with nulls.
        StackTraceTrimmer firstTwo = trace -> Arrays.copyOf(trace, Math.min(2, trace.length));
        IOException root = new IOException("socket closed");
        RuntimeException top = new IllegalStateException("send failed", root);

        ThrowableInfo info = new ThrowableInfo(top, firstTwo);

        assertEquals("send failed", info.message);
        assertEquals("java.lang.IllegalStateException", info.className);
        assertEquals(2, info.stackTrace.length);
        assertEquals(top.getStackTrace()[0], info.stackTrace[0]);
        assertEquals("java.io.IOException", info.cause.className);
        assertEquals("socket closed", info.cause.message);
        assertEquals(2, info.cause.stackTrace.length);
        assertNull(info.cause.cause);
    }
}
