/*
 * Static helpers that build the analytics event for each login-screen action and send it through
 * EventCenter. Actions with a value wrap it in a JSONObject, mostly under the key "type", except
 * the profile-form event, which sends five named flags. JSON errors are swallowed, so an event is
 * always sent even when a field is missing.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics events of the login screens, sent through EventCenter.
 */
public class LoginEventReporter {

    /** The login screen, type 4: a sign-in service could not be opened. */
    public static void loginHomeShowEvent(int type) {
        // The type number travels under "type", like every sendType event.
        sendType("login_home_show", type);
    }

    public static void loginFbAuthShow() {
        EventCenter.getInstance().sendEvent("login_fb_auth_show");
    }

    /** 1 granted, 0 cancelled. */
    public static void loginFbAuthClick(int type) {
        // Same "type" field, here with 1 for granted and 0 for cancelled.
        sendType("login_fb_auth_click", type);
    }

    public static void loginFbError(String message) {
        JSONObject params = new JSONObject();
        // A failed put is ignored, and the event still goes out without "msg".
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

    /**
     * Shared by the numeric-type events: one "type" field, and the event is sent even if the put
     * fails.
     */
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

    /**
     * Unlike sendType, this event's "type" is a string, not a number.
     */
    public static void loginEmailVerifyClickEvent(String type) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
        } catch (JSONException ignored) {
        }
        EventCenter.getInstance().sendEvent("login_email_verify_click", params);
    }

    /** The profile form shows; each flag is 1 when its field came filled from the sign-in. */
    public static void loginProfileInfoShowEvent(int avatar, int name, int birthday, int gender, int accountType) {
        JSONObject params = new JSONObject();
        try {
            // The puts are chained, so if one throws, the later fields are skipped and the event
            // goes out partial.
            params.put("avatar", avatar).put("name", name).put("birthday", birthday).put("gender", gender)
                    .put("account_type", accountType);
        } catch (JSONException ignored) {
        }
        EventCenter.getInstance().sendEvent("login_profile_show", params);
    }

    /**
     * Sends 1 or 0 under "type", depending on whether a photo was already present.
     */
    public static void loginProfilePhotoClick(int hasPhoto) {
        sendProfileClick("login_profile_photo_click", hasPhoto);
    }

    public static void loginProfileSexClick(int hasGender) {
        sendProfileClick("login_profile_sex_click", hasGender);
    }

    public static void loginProfileNicknameClick(int hasName) {
        sendProfileClick("login_profile_nickname_click", hasName);
    }

    public static void loginProfileBirthdayClick(int hasBirthday) {
        sendProfileClick("login_profile_birthday_click", hasBirthday);
    }

    /**
     * Same shape as sendType, with the filled flag under "type".
     */
    private static void sendProfileClick(String event, int filled) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", filled);
        } catch (JSONException ignored) {
        }
        EventCenter.getInstance().sendEvent(event, params);
    }
}
