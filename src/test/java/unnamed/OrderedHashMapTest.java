/*
 * Checks that OrderedHashMap keeps insertion order through growth, in-place value updates,
 * copying, removal and clear. The entries helper collects key=value strings in the order of the
 * map's index walk, which ends at -1, so every assert compares the whole order at once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class OrderedHashMapTest {

    private static List<String> entries(com.google.common.collect.i<String> map) {
        List<String> out = new ArrayList<>();
        for (int x = map.d(); x != -1; x = map.l(x)) {
            out.add(map.f(x) + "=" + map.g(x));
        }
        return out;
    }

    @Test
    public void iteratesInInsertionOrderAcrossGrowth() {
        OrderedHashMap<String> map = new OrderedHashMap<>();
        List<String> expected = new ArrayList<>();
        for (int n = 10; n >= 1; n--) {
            map.put("k" + n, n);
            // The expected order is insertion order, k10 first, not sorted key order.
            expected.add("k" + n + "=" + n);
        }
        map.put("k5", 50); // a new count keeps the key's place
        // k5 was the sixth insert, so its expected entry sits at index 5 and only its value
        // changes.
        expected.set(5, "k5=50");
        assertEquals(expected, entries(map));
        // A map copied from this one keeps the same order.
        assertEquals(expected, entries(new OrderedHashMap<>(map)));
    }

    @Test
    public void removalKeepsTheOrderOfTheRest() {
        OrderedHashMap<String> map = new OrderedHashMap<>();
        map.put("a", 1);
        map.put("b", 2);
        map.put("c", 3);
        map.put("d", 4);
        map.remove("b"); // the last slot moves into b's place
        // After both removals only c and d remain, still in insertion order, and a new key goes to
        // the end.
        map.remove("a");
        assertEquals(List.of("c=3", "d=4"), entries(map));
        map.put("e", 5);
        assertEquals(List.of("c=3", "d=4", "e=5"), entries(map));
        // After clear the map is empty, and a later put starts a fresh order.
        map.clear();
        assertEquals(List.of(), entries(map));
        map.put("f", 6);
        assertEquals(List.of("f=6"), entries(map));
    }
}
