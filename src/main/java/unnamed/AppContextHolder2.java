package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The application context and a main-thread Handler for code that has no Context of its own.
 * The Application hands its context in with init() when it is created.
 */
public class AppContextHolder2 {

    private static final AppContextHolder2 instance = new AppContextHolder2();
    private Context context;
    private Handler mainHandler;

    private AppContextHolder2() {

    }

    public static AppContextHolder2 getInstance() {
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
