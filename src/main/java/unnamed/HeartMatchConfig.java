package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fennevo.live.data.source.http.response.HeartMatchCountResponse;

/**
 * The heart-match limits last received from the server; the home page shows them.
 */
public class HeartMatchConfig {
    private static final MutableLiveData<HeartMatchCountResponse> config = new MutableLiveData<>();

    public static void setConfig(HeartMatchCountResponse response) {
        config.setValue(response);
    }

    public static LiveData<HeartMatchCountResponse> getConfig() {
        return config;
    }
}
