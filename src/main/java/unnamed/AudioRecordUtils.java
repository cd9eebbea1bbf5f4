package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;

import com.fennevo.live.app.VideoChatApp;

public class AudioRecordUtils {

    /** Whether the app may record audio (RECORD_AUDIO granted). */
    public static boolean canRecord() {
        return VideoChatApp.get().checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }
}
