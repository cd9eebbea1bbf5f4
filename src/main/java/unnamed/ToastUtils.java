package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts shown with the application context, for code that has no Context of its own.
 */
public class ToastUtils {

    private static Toast lastLong;

    public static void showShort(CharSequence text) {
        Toast.makeText(AppContextHolder.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String text) {
        cancel();
        lastLong = Toast.makeText(context, text, Toast.LENGTH_LONG);
        lastLong.show();
    }

    /** Takes back the last long toast, if it is still up. */
    public static void cancel() {
        if (lastLong != null) {
            lastLong.cancel();
            lastLong = null;
        }
    }
}
