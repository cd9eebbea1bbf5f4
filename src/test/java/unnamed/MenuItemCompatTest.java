/*
 * Checks that the compat helpers set the tooltip text and content description on an ActionMenuItem
 * and each return the item they were given, so the values can be read straight back through the
 * item's own getters.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.appcompat.view.menu.ActionMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuItemCompatTest {

    @Test
    public void setsTooltipAndDescriptionOnTheItem() {
        ActionMenuItem item = new ActionMenuItem(RuntimeEnvironment.getApplication(), 0, 1, 0, 0, "Gift");
        assertSame(item, MenuItemCompat.setTooltipText(item, "Send a gift"));
        assertSame(item, MenuItemCompat.setContentDescription(item, "gift button"));
        assertEquals("Send a gift", item.getTooltipText());
        assertEquals("gift button", item.getContentDescription());
    }
}
