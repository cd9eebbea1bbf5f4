package unnamed;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Widens a view's touch area through a TouchDelegate on its parent.
 */
public class TouchAreaUtil {

    /** Widens the view's touch area by 10 dp on every side. */
    public static void expandTouchArea(View view) {
        expandTouchArea(view, 10);
    }

    /** Widens the view's touch area by the given dp on every side, once it is laid out. */
    public static void expandTouchArea(View view, int dp) {
        View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        int extra = DensityUtils.dp2px(dp);
        parent.post(() -> {
            Rect bounds = new Rect();
            view.getHitRect(bounds);
            bounds.inset(-extra, -extra);
            parent.setTouchDelegate(new TouchDelegate(bounds, view));
        });
    }
}
