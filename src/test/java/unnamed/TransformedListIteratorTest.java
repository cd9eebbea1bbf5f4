/*
 * Tests TransformedListIterator through a subclass that maps each string to its length. Moving
 * either way yields transformed values, and the index queries follow the backing iterator. Remove
 * goes through to the list, while set and add throw UnsupportedOperationException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.junit.Test;

public class TransformedListIteratorTest {

    private static ListIterator<Integer> lengths(List<String> words) {
        return new TransformedListIterator<String, Integer>(words.listIterator()) {
            @Override
            public Integer transform(String from) {
                return from.length();
            }
        };
    }

    @Test
    public void walksBothWaysTransformingEachElement() {
        ListIterator<Integer> it = lengths(List.of("a", "bbb", "cc"));
        assertEquals(1, (int) it.next());
        assertEquals(3, (int) it.next());
        // After two next calls the cursor sits between index 1 and index 2, so previous returns
        // the second element (3) again and previousIndex drops to 0.
        assertEquals(2, it.nextIndex());
        assertEquals(3, (int) it.previous());
        assertEquals(0, it.previousIndex());
        assertTrue(it.hasPrevious());
    }

    @Test
    public void removeReachesTheBackingListButSetAndAddAreRejected() {
        List<String> words = new ArrayList<>(List.of("a", "bb"));
        ListIterator<Integer> it = lengths(words);
        it.next();
        it.remove();
        assertEquals(List.of("bb"), words);
        try {
            it.set(5);
            throw new AssertionError("set accepted");
        } catch (UnsupportedOperationException expected) {
        }
        try {
            it.add(5);
            throw new AssertionError("add accepted");
        } catch (UnsupportedOperationException expected) {
        }
        // Removing "a" puts the cursor back at the start of the list, so nothing comes before it.
        assertFalse(it.hasPrevious());
    }
}
