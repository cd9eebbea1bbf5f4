/*
 * Checks that a compiled RegexPattern keeps its source text and zero flags, that find locates a
 * match inside a longer string while matches needs the whole input to match, and that an unclosed
 * group fails at compile time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.PatternSyntaxException;

import org.junit.Test;

public class RegexPatternTest {

    @Test
    public void compiledPatternFindsAndMatches() {
        RegexPattern pattern = RegexPattern.compile("g(i+)ft");
        assertEquals("g(i+)ft", pattern.pattern());
        assertEquals(0, pattern.flags());
        RegexMatcher matcher = pattern.matcher("a giift box");
        assertTrue(matcher.find());
        // "giift" begins at index 2 of "a giift box", and end 7 is exclusive, one past its final
        // "t".
        assertEquals(2, matcher.start());
        assertEquals(7, matcher.end());
        assertFalse(pattern.matcher("a giift box").matches());
        assertTrue(pattern.matcher("gift").matches());
        assertTrue(RegexPattern.isPcreLike());
    }

    @Test(expected = PatternSyntaxException.class)
    public void badPatternIsRejected() {
        RegexPattern.compile("g(ift");
    }
}
