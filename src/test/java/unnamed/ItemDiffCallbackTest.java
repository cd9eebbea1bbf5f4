/*
 * Drives ItemDiffCallback through DiffUtil and records each update callback as a short string, so
 * each test compares the exact edit script. Items count as the same item when they have the same
 * class, and equals decides whether their content changed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ItemDiffCallbackTest {

    /**
     * Only the old list is wrapped in an ItemList; insert and remove record their position but not
     * their count.
     */
    private static List<String> diff(List<Object> before, List<Object> after) {
        ItemList<Object> old = new ItemList<>();
        old.addAll(before);
        List<String> ops = new ArrayList<>();
        DiffUtil.calculateDiff(new ItemDiffCallback<>(old, after)).dispatchUpdatesTo(new ListUpdateCallback() {
            public void onInserted(int position, int count) { ops.add("insert " + position); }
            public void onRemoved(int position, int count) { ops.add("remove " + position); }
            public void onMoved(int from, int to) { ops.add("move " + from + ">" + to); }
            public void onChanged(int position, int count, Object payload) { ops.add("change " + position); }
        });
        return ops;
    }

    @Test
    public void sameClassIsTheSameItemAndEqualsDecidesContent() {
        // "b" and "c" are both Strings, so they are the same item with unequal content: one change
        // at position 1.
        assertEquals(List.of("change 1"), diff(List.of("a", "b"), List.of("a", "c")));
        assertEquals(List.of(), diff(List.of("a", 1), List.of("a", 1)));
    }

    @Test
    public void itemOfAnotherClassIsInsertedOrRemoved() {
        // 7 is an Integer and "a" a String, so 7 cannot match and is inserted at 0; a Long at
        // index 1 is likewise removed.
        assertEquals(List.of("insert 0"), diff(List.of("a"), List.of(7, "a")));
        assertEquals(List.of("remove 1"), diff(List.of("a", 7L), List.of("a")));
    }
}
