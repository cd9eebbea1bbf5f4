/*
 * Returns random resource ids chosen uniformly from fixed tables: getText draws from textIds, and
 * getImage draws from whichever image table the caller passes. All picks share one Random.
 */
package unnamed;

import java.util.Random;

public class ResourcePicker {
    public static final Random random = new Random();
    /**
     * Each of the four tables holds ten entries.
     */
    public static final int[] textIds = new int[]{
            2131886669,
            2131886671,
            2131886672,
            2131886673,
            2131886674,
            2131886675,
            2131886676,
            2131886677,
            2131886678,
            2131886670};
    public static final int[] imageIdsA = new int[]{
            2131232266,
            2131232277,
            2131232288,
            2131232290,
            2131232291,
            2131232292,
            2131232293,
            2131232294,
            2131232295,
            2131232267};

    public static final int[] imageIdsB = new int[]{
            2131232268,
            2131232269,
            2131232270,
            2131232271,
            2131232272,
            2131232273,
            2131232274,
            2131232275,
            2131232276,
            2131232278};

    public static final int[] imageIdsC = new int[]{
            2131232279,
            2131232280,
            2131232281,
            2131232282,
            2131232283,
            2131232284,
            2131232285,
            2131232286,
            2131232287,
            2131232289};

    /**
     * nextInt(length) yields 0 to length-1, so with ten entries each is chosen with probability
     * 1/10; an empty array makes nextInt throw IllegalArgumentException.
     */
    public static int getImage(int[] resourceIds) {
        return resourceIds[random.nextInt(resourceIds.length)];
    }

    public static int getText() {
        return textIds[random.nextInt(textIds.length)];
    }
}
