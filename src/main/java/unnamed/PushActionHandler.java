package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Routes a push's action (the app's deep link) to the activity of this app that handles it; a
 * link no activity handles opens the app at its launcher activity.
 */
public class PushActionHandler {

    private static final PushActionHandler instance = new PushActionHandler();

    public static PushActionHandler get() {
        return instance;
    }

    public void handleMessage(Context context, String action) {
        Intent intent = null;
        if (!TextUtils.isEmpty(action)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action)).setPackage(context.getPackageName());
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent = null;
            }
        }
        if (intent == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        if (intent == null) {
            ErrorLogger.e("PushActionHandler", "no activity for " + action);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
