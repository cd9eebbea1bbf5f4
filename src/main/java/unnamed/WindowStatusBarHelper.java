/*
 * Picks a per-device strategy for the status bar and display cutout, then applies it to windows
 * and activities. A lazily built singleton holds one WindowStatusImpl, chosen once by createImpl
 * from the SDK level and OsVersionChecks' manufacturer tests and reused afterwards. The public
 * entry points create the strategy on demand, then hand it the work: notch height,
 * orientation-specific flags or callback-driven setup. The private variants wait to make the same
 * calls until the activity's decor view is attached to its window. Dialogs go through a separate
 * static full-screen setup that does not use the strategy.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WindowStatusBarHelper {

    /**
     * Shared singleton, created by the first getInstance call.
     */
    public static WindowStatusBarHelper instance = null;
    public WindowStatusImpl impl;
    /**
     * These two fields are written only by checkFallback; once useFallback is true, the cached
     * false result is returned without consulting the strategy.
     */
    public boolean useFallback;
    public boolean fallbackResult;

    /**
     * Read once, when the class is loaded.
     */
    public static final int sdkInt = Build.VERSION.SDK_INT;

    private WindowStatusBarHelper(){
        impl = null;
    }

    /**
     * 获取实例
     */
    public static WindowStatusBarHelper getInstance() {
        // Each getInstance call resets the shared flag to true, which overrides any earlier
        // setFallbackEnabled(false).
        StatusBarStatics.fallbackEnabled = true;
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating one.
        if (null == instance) {
            synchronized(WindowStatusBarHelper.class) {
                if (null == instance) {
                    instance = new WindowStatusBarHelper();
                }
            }
        }
        return instance;
    }

    private WindowStatusBarHelper setFallbackEnabled(boolean enabled){
        StatusBarStatics.fallbackEnabled = enabled;
        return this;
    }

    /**
     * 设置为沉浸模式
     */
    public static void setFullScreen(Dialog dialog) {
        if (null == dialog) {
            return;
        }
        Window window = dialog.getWindow();
        if (null != window) {
            // FLAG_FULLSCREEN hides the status bar over this dialog window.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.getDecorView().setBackgroundColor(Color.WHITE);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            // From API 28 the window may extend into short-edge cutout areas, and the layout flags
            // let content draw behind the system bars with stable insets.
            if (Build.VERSION.SDK_INT >= 28) {
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(params);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            }
            // Covers the path below API 28, where only the width and height changed; on 28 and
            // above it repeats the earlier setAttributes.
            window.setAttributes(params);
        }
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Window window) {
        Context context = window.getContext();
        return StatusBarStatics.getStatusBarHeight(context);
    }

    /**
     * 创建的实现类
     */
    public final void createImpl() {
        // The strategy is chosen only once. Below API 26 it is always the legacy one. On API 26
        // and 27 the checks run in the order Xiaomi, Meizu, Samsung, Oppo with notch, Oppo,
        // falling back to legacy. From API 28, Xiaomi gets the notch strategy and everything else
        // the default. For example, SDK 27 on a device matching both Oppo checks gets
        // OppoNotchStrategy, because that check runs first.
        if (impl != null) {
            return;
        }
        if (sdkInt < 26) {
            impl = new LegacyStatusBarImpl();
            return;
        }
        // Runs before any manufacturer query below; the path below API 26 never calls it.
        OsVersionChecks.init();
        if (sdkInt < 28) {
            if (OsVersionChecks.isXiaomi()) {
                impl = new XiaomiStatusBarImpl();
                return;
            }
            if (OsVersionChecks.isMeizu()) {
                impl = new MeizuStatusBarImpl();
                return;
            }
            if (OsVersionChecks.isSamsung()) {
                impl = new SamsungStatusBarImpl();
                return;
            }
            if (OsVersionChecks.isOppoNotch()) {
                impl = new OppoNotchStrategy();
                return;
            }
            if (OsVersionChecks.isOppo()) {
                impl = new OppoStatusBarImpl();
                return;
            }
            impl = new LegacyStatusBarImpl();
        } else {
            if (OsVersionChecks.isXiaomi()) {
                impl = new NotchStatusBarImpl();
                return;
            }
            impl = new DefaultStatusBarImpl();
        }
    }

    /**
     * 是否有刘海
     */
    private boolean checkFallback(Window window) {
        // While useFallback is false, each call asks the strategy again; only a failed creation
        // latches false for later calls.
        if (!useFallback) {
            if (impl == null) {
                createImpl();
            }
            if (impl == null) {
                useFallback = true;
                fallbackResult = false;
            } else {
                fallbackResult = impl.hasNotch(window);
            }
        }
        return fallbackResult;
    }

    /**
     * 获取Notch高度
     */
    public final int getCutoutHeight(Window window) {
        // Returns 0 when no strategy is available, otherwise the strategy's notch height for this
        // window.
        if (impl == null) {
            createImpl();
        }
        if (impl == null) {
            return 0;
        }
        return impl.getNotchHeight(window);
    }

    public final void applyFlags(Activity activity, StatusBarCallback callback) {
        if (impl == null) {
            activity.getWindow();
            createImpl();
        }
        if (impl == null) {
            return;
        }
        // Orientation is read on every call: a portrait configuration gets applyPortrait, and
        // anything else, including undefined, gets applyLandscape.
        if (isPortrait(activity)) {
            impl.applyPortrait(activity, callback);
        } else {
            impl.applyLandscape(activity, callback);
        }
    }

    public final void applyWithCallback(Activity activity, StatusBarCallback callback) {
        if (impl == null) {
            activity.getWindow();
            createImpl();
        }
        if (impl != null) {
            impl.applyWithCallback(activity, callback);
        }
    }

    private void applyActivity(Activity activity) {
        if (impl == null) {
            activity.getWindow();
            createImpl();
        }
        if (impl != null) {
            impl.apply(activity);
        }
    }

    private void restoreActivity(Activity activity) {
        if (impl == null) {
            activity.getWindow();
            createImpl();
        }
        if (impl != null) {
            impl.restore(activity);
        }
    }

    /**
     * These private wrappers pass a null callback through to the strategy.
     */
    private void applyWithoutCallback(Activity activity) {
        applyWithCallback(activity, null);
    }

    private void applyDefault(Activity activity) {
        applyWithCallback(activity, null);
    }

    private void applyDefaultFlags(Activity activity) {
        applyFlags(activity, null);
    }

    private void applyFlagsWithoutCallback(Activity activity) {
        applyFlags(activity, null);
    }

    // The following defer the call until the decor view is attached to its window
    private void applyOnAttach(Activity activity) {
        // The listener is never removed, so each later re-attach of the decor view applies the
        // strategy again, and registering twice applies twice.
        activity.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public final void onViewAttachedToWindow(View view) {
                WindowStatusBarHelper.this.applyWithCallback(activity, null);
            }

            @Override
            public final void onViewDetachedFromWindow(View view) {}
        });
    }

    private void applyOnAttachWithCallback(Activity activity, StatusBarCallback callback) {
        activity.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public final void onViewAttachedToWindow(View view) {
                // The callback is captured when the listener is registered and used only once the
                // view attaches.
                WindowStatusBarHelper.this.applyWithCallback(activity, callback);
            }

            @Override
            public final void onViewDetachedFromWindow(View view) {}
        });
    }

    private void applyFlagsOnAttach(Activity activity) {
        activity.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public final void onViewAttachedToWindow(View view) {
                // Going through applyFlags at attach time means the orientation is checked when
                // the view attaches, not when the listener is added.
                WindowStatusBarHelper.this.applyFlags(activity, null);
            }

            @Override
            public final void onViewDetachedFromWindow(View view) {}
        });
    }

    private void applyFlagsOnAttachWithCallback(Activity activity, StatusBarCallback callback) {
        activity.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public final void onViewAttachedToWindow(View view) {
                WindowStatusBarHelper.this.applyFlags(activity, callback);
            }

            @Override
            public final void onViewDetachedFromWindow(View view) {}
        });
    }

    private static boolean isPortrait(Activity activity) {
        // Only ORIENTATION_PORTRAIT counts; landscape, square and undefined configurations all
        // return false.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
