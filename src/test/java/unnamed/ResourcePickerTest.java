/*
 * Draws ids fifty times, checking that each belongs to the array it came from, and expects
 * IllegalArgumentException when the array is empty.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class ResourcePickerTest {

    private static boolean contains(int[] ids, int id) {
        return Arrays.stream(ids).anyMatch(i -> i == id);
    }

    @Test
    public void picksIdsFromTheGivenSets() {
        // Repeating the draw gives an id from outside the set more chances to show up.
        for (int i = 0; i < 50; i++) {
            assertTrue(contains(ResourcePicker.textIds, ResourcePicker.getText()));
            assertTrue(contains(ResourcePicker.imageIdsB, ResourcePicker.getImage(ResourcePicker.imageIdsB)));
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void emptySetIsRejected() {
        ResourcePicker.getImage(new int[0]);
    }
}
