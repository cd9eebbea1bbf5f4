/*
 * Checks EdgeStyle.of. Mode 0 gives the shared INTERPOLATED instance, mode 1 gives a style whose
 * edges equal the input at full thickness, and any other mode is rejected. For the interpolated
 * style it pins both edges and the thickness at the midpoint, where the thickness is about half,
 * and full thickness at 1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EdgeStyleTest {

    @Test
    public void interpolatedEdgesNarrowTheIndicatorMidway() {
        EdgeStyle style = EdgeStyle.of(0);
        assertSame(EdgeStyle.INTERPOLATED, style);
        // At 0.5 the two edges sit the same distance in from 0 and from 1: 0.015625 = 1 -
        // 0.984375.
        assertEquals(0.015625f, style.getLeftEdge(0.5f), 1e-4f);
        assertEquals(0.984375f, style.getRightEdge(0.5f), 1e-4f);
        assertEquals(0.508f, style.getThickness(0.5f), 1e-3f);
        assertEquals(1f, style.getThickness(1f), 1e-4f);
    }

    @Test
    public void identityEdgesFollowTheInput() {
        EdgeStyle style = EdgeStyle.of(1);
        assertEquals(0.3f, style.getLeftEdge(0.3f), 0f);
        assertEquals(0.3f, style.getRightEdge(0.3f), 0f);
        assertEquals(1f, style.getThickness(0.3f), 0f);
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownModeThrows() {
        EdgeStyle.of(2);
    }
}
