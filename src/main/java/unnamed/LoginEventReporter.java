package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics events of the login screens, sent through EventCenter.
 */
public class LoginEventReporter {

    public static void loginEmailVerifyShowEvent() {
        EventCenter.getInstance().sendEvent("login_email_verify_show");
    }

    public static void loginEmailVerifyClickEvent(String type) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
        } catch (JSONException ignored) {
        }
        EventCenter.getInstance().sendEvent("login_email_verify_click", params);
    }
}
