package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics events of the login screens, sent through EventCenter.
 */
public class LoginEventReporter {

    /** The login screen, type 4: a sign-in service could not be opened. */
    public static void loginHomeShowEvent(int type) {
        sendType("login_home_show", type);
    }

    public static void loginFbAuthShow() {
        EventCenter.getInstance().sendEvent("login_fb_auth_show");
    }

    /** 1 granted, 0 cancelled. */
    public static void loginFbAuthClick(int type) {
        sendType("login_fb_auth_click", type);
    }

    public static void loginFbError(String message) {
        JSONObject params = new JSONObject();
        try {
            params.put("msg", message);
        } catch (JSONException ignored) {
        }
        EventCenter.getInstance().sendEvent("login_fb_error", params);
    }

    public static void loginGoogleAuthShow() {
        EventCenter.getInstance().sendEvent("login_google_auth_show");
    }

    /** 1 granted, 0 failed or cancelled. */
    public static void loginGoogleAuthClick(int type) {
        sendType("login_google_auth_click", type);
    }

    private static void sendType(String event, int type) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
        } catch (JSONException ignored) {
        }
        EventCenter.getInstance().sendEvent(event, params);
    }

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
