package unnamed;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

import me.leolin.shortcutbadger.Badger;
import me.leolin.shortcutbadger.ShortcutBadgeException;

/**
 * Sends a badge count to a particular launcher.
 */
public interface ShortcutBadgeExecutor extends Badger {

    /**
     * Updates the badge count shown by the launcher.
     *
     * @param context       The context.
     * @param componentName The component whose badge is updated.
     * @param badgeCount    The badge count.
     * @throws ShortcutBadgeException When the badge could not be set
     */
    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;

    /**
     * @return The package names of the launchers supported by the implementation.
     */
    List<String> getSupportLaunchers();
}
