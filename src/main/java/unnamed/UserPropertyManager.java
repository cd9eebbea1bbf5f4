package unnamed;

import org.json.JSONObject;

import java.util.Map;

/**
 * Hands the user properties that the server keeps for this user to analytics.
 */
public class UserPropertyManager {

    private static final UserPropertyManager instance = new UserPropertyManager();

    public static UserPropertyManager getInstance() {
        return instance;
    }

    public void updateUserPropertys(Map<String, Object> properties) {
        EventCenter.getInstance().userSet(new JSONObject(properties));
    }
}
