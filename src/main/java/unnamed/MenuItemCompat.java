/*
 * Static wrappers that set a menu item's tooltip text or content description through the
 * SupportMenuItem setter and return the item that setter returns; null text is passed through
 * unchanged.
 */
package unnamed;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.internal.view.SupportMenuItem;

public final class MenuItemCompat {

    @NonNull
    public static MenuItem setTooltipText(SupportMenuItem item, @SuppressWarnings("NullableProblems") @Nullable CharSequence tooltipText) {
        return item.setTooltipText(tooltipText);
    }

    @NonNull
    public static MenuItem setContentDescription(SupportMenuItem item, @SuppressWarnings("NullableProblems") @Nullable CharSequence contentDescription) {
        return item.setContentDescription(contentDescription);
    }
}
