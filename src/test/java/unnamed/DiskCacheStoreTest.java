/*
 * Tests DiskCacheStore under Robolectric, a disk cache named "gifts" that saves objects and lists
 * and reads them back into a given class. It covers round trips, missing keys, least-recently-used
 * eviction once the size limit is lowered, and a failed write that keeps the earlier value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiskCacheStoreTest {

    /**
     * A plain class with a name and a price, enough to check that fields survive a save and a
     * read.
     */
    static class Gift {
        String name;
        int price;

        Gift(String name, int price) {
            this.name = name;
            this.price = price;
        }
    }

    private final DiskCacheStore store = new DiskCacheStore("gifts", RuntimeEnvironment.getApplication());

    @Test
    public void savesAndReadsObjectsAndLists() {
        assertTrue(store.saveCache("gift:rose", new Gift("rose", 10)));
        assertEquals(10, store.getObjCache("gift:rose", Gift.class).price);
        assertTrue(store.saveCache("gift list", List.of(new Gift("a", 1), new Gift("b", 2))));
        // The element class is passed in because a list's element type is not kept at run time.
        List<Gift> gifts = store.getCacheList("gift list", Gift.class);
        assertEquals("b", gifts.get(1).name);
    }

    @Test
    public void missingKeyGivesNullOrEmptyList() {
        assertNull(store.getObjCache("none", Gift.class));
        assertTrue(store.getCacheList("none", Gift.class).isEmpty());
    }

    @Test
    public void leastRecentlyUsedEntryIsEvicted() {
        // A small limit, so the third save pushes the cache over it.
        store.diskCache.setMaxSize(60);
        store.saveCache("a", new Gift("a", 1));
        store.saveCache("b", new Gift("b", 2));
        // Reading a marks it as recently used, so the eviction falls on b.
        store.getObjCache("a", Gift.class);
        store.saveCache("c", new Gift("c", 3));
        assertNull(store.getObjCache("b", Gift.class));
        assertEquals(1, store.getObjCache("a", Gift.class).price);
        assertEquals(3, store.getObjCache("c", Gift.class).price);
    }

    @Test
    public void failedWriteIsAbortedAndLeavesNoEntry() {
        store.saveCache("bad", new Gift("old", 1));
        store.saveCache("bad", Object.class); // Gson cannot write a Class
        // The failed write is abandoned, so reads still see the first value.
        assertEquals(1, store.getObjCache("bad", Gift.class).price);
    }
}
