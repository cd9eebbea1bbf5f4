package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The application context and a main-thread Handler for code that has no Context of its own.
 * The Application hands its context in with init() when it is created.
 */
public class AppContextHolder {

    private static final AppContextHolder instance = new AppContextHolder();
    private Context context;
    private Handler mainHandler;

    private AppContextHolder() {

    }

    public static AppContextHolder getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
