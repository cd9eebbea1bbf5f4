/*
 * Tests WindowStatusBarHelper and OppoNotchStrategy under Robolectric. The cases are filling a
 * dialog's screen into the cutout, detecting an Oppo-style notch from a system property and a
 * package-manager feature, and picking the plain implementation on a device with no notch hints.
 * Notch results come back through a callback that records each hasNotch and height pair as a
 * string in reported.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WindowStatusBarHelperTest {

    private Activity activity;
    private final List<Object> reported = new ArrayList<>();

    @Before
    public void setUp() {
        // Resetting the static instance makes getInstance build a new helper under this test's
        // device setup, rather than reuse one made under another test's setup.
        WindowStatusBarHelper.instance = null;
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void makeOppoNotchDevice() {
        // Before these two hints are set, the strategy reports no notch and a height of 0. Once
        // both are set, it reports the status bar height.
        ShadowSystemProperties.override("ro.build.version.opporom", "V5.0");
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
    }

    private int flags(Window window) {
        return window.getAttributes().flags;
    }

    @Test
    public void setFullScreenFillsTheScreenIntoTheCutout() {
        Dialog dialog = new Dialog(activity);
        dialog.show();
        WindowStatusBarHelper.getInstance().setFullScreen(dialog);
        WindowStatusBarHelper.setFullScreen(null); // no dialog: nothing to do

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.height);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, params.layoutInDisplayCutoutMode);
        // API 35 without a DisplayCutout: no notch
        assertEquals(0, WindowStatusBarHelper.getInstance().getCutoutHeight(dialog.getWindow()));
    }

    @Test
    public void oppoStrategyFindsTheNotchAndItsHeight() {
        Window window = activity.getWindow();
        OppoNotchStrategy strategy = new OppoNotchStrategy();
        // A null window is accepted and gives no notch.
        assertFalse(strategy.hasNotch(null));
        assertEquals(0, strategy.getNotchHeight(window));

        makeOppoNotchDevice();
        int statusBar = WindowStatusBarHelper.getStatusBarHeight(window);
        assertTrue(statusBar > 0);
        // The notch height equals the status bar height; the positive check above keeps this from
        // passing on two zeros.
        assertEquals(statusBar, strategy.getNotchHeight(window));
        // applyPortrait reports once through the callback, and it also makes the window full
        // screen with short-edges cutout mode.
        strategy.applyPortrait(activity, (hasNotch, height) -> reported.add(hasNotch + " " + height));
        assertEquals(List.of("true " + statusBar), reported);
        assertTrue((flags(window) & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                window.getAttributes().layoutInDisplayCutoutMode);
    }

    @Test
    @Config(qualifiers = "land")
    public void plainDeviceHasNoNotchGoesImmersiveInLandscapeAndKeepsItsFirstChoice() {
        Window window = activity.getWindow();
        WindowStatusBarHelper helper = WindowStatusBarHelper.getInstance();
        // In landscape, with no notch hints, the helper reports false and 0, and it hides the
        // navigation bar through the decor view's system UI flags.
        helper.applyFlags(activity, (hasNotch, height) -> reported.add(hasNotch + " " + height));
        assertEquals(List.of("false 0"), reported);
        assertTrue((window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        // the device later looks like a Xiaomi: the first choice stays
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
        // Calling createImpl again after the property change leaves impl as the
        // DefaultStatusBarImpl chosen first.
        helper.createImpl();
        assertTrue(helper.impl instanceof DefaultStatusBarImpl);
    }
}
