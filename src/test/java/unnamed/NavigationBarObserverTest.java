/*
 * Tests the singleton observer of the navigation-bar gesture setting: it registers only once a ROM
 * version system property is present, and each onChange reads force_fsg_nav_bar from global
 * settings and passes a Boolean to the added listeners.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavigationBarObserverTest {

    @Test
    public void registersOnlyOnMiuiAndReportsTheGestureSetting() {
        Application app = RuntimeEnvironment.getApplication();
        NavigationBarObserver observer = NavigationBarObserver.getInstance();
        List<Boolean> shown = new ArrayList<>();
        observer.addListener(shown::add);

        // a ROM with no such setting registers nothing
        observer.registerObserver(app);
        assertFalse(observer.registered);

        // Overriding the version property is what lets the second registration succeed.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
        observer.registerObserver(app);
        assertTrue(observer.registered);

        // A stored 1 is reported as false and a stored 0 as true, so listeners receive the inverse
        // of the flag, which is why the recorded list reads false then true.
        Settings.Global.putInt(app.getContentResolver(), "force_fsg_nav_bar", 1);
        observer.onChange(false);
        Settings.Global.putInt(app.getContentResolver(), "force_fsg_nav_bar", 0);
        observer.onChange(false);
        assertEquals(List.of(false, true), shown);
    }
}
