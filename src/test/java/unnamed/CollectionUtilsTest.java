/*
 * Checks that CollectionUtils.toCollection returns the values stored under one key of a source
 * backed by a Guava multimap. A null key works like any other key, and an absent key gives an
 * empty collection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.applovin.exoplayer2.common.a.ap;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.SetMultimap;

import java.util.Collection;
import java.util.Set;

import org.junit.Test;

public class CollectionUtilsTest {

    @Test
    public void givesTheValuesUnderTheKeyIncludingNullKey() {
        SetMultimap<String, Integer> multimap = HashMultimap.create();
        multimap.put("gift", 1);
        multimap.put("gift", 2);
        multimap.put(null, 3);
        // The multimap's get is adapted by method reference, so each lookup goes straight to the
        // multimap.
        ap<String, Integer> source = multimap::get;
        // Results are copied into sets because a HashMultimap keeps its values in no fixed order.
        assertEquals(Set.of(1, 2), Set.copyOf(CollectionUtils.toCollection(source, "gift")));
        assertEquals(Set.of(3), Set.copyOf(CollectionUtils.toCollection(source, null)));
        Collection<?> none = CollectionUtils.toCollection(source, "none");
        assertTrue(none.isEmpty());
    }
}
