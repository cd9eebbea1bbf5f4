/*
 * InstanceRegistry keeps one KeyedInstance per id: asking again for room-1 with level 5 returns
 * the first object, which still has level 2 from the one-argument call, while room-2 gets its own
 * instance with level 4.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class InstanceRegistryTest {

    @Test
    public void keepsOneInstancePerIdWithTheFirstLogLevel() {
        KeyedInstance first = InstanceRegistry.getInstance("room-1");
        assertSame(first, InstanceRegistry.getInstance("room-1", 5));
        assertEquals(2, first.logLevel);
        KeyedInstance other = InstanceRegistry.getInstance("room-2", 4);
        assertNotSame(first, other);
        assertEquals("room-2", other.id);
        assertEquals(4, other.logLevel);
    }
}
