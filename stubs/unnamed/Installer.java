package unnamed;

import android.app.Application;

/**
 * Stand-in for DoKit's install call (the debug-tools panel; the served library needs packages that
 * Maven Central does not have). Installing records the product id of the app that installed it.
 */
public class Installer {

    private static Application installedApp;
    private static String productId;

    public static void install(Application app, String productId) {
        installedApp = app;
        Installer.productId = productId;
    }

    /** The product id DoKit was installed with, or null before the install. */
    public static String productId() {
        return installedApp != null ? productId : null;
    }
}
