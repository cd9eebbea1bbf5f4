package standin;

import android.app.Activity;
import android.app.Instrumentation.ActivityResult;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Facebook's side of sign-in, which is not on this host: the login dialog that the Facebook
 * SDK (stood in under com.facebook) opens for result, and the Graph API's {@code /me}. It holds the users
 * and the tokens it issued. The dialog grants nothing by itself: it answers "cancelled" unless a test's
 * own call has chosen the user who approves the next login ({@link #approveNext}).
 */
public final class FacebookHost {

    public static final FacebookHost facebook = new FacebookHost();
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    /** Graph fields that need a permission beyond public_profile. */
    private static final Map<String, String> FIELD_PERMISSIONS = Map.of("email", "email", "birthday", "user_birthday",
            "gender", "user_gender");

    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private final Map<String, String> tokenUsers = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> tokenPermissions = new ConcurrentHashMap<>();
    private String approving;
    private final Set<String> declined = new HashSet<>();

    /** A user with its Graph fields (at least "id"). */
    public void addUser(JSONObject fields) throws JSONException {
        users.put(fields.getString("id"), fields);
    }

    /** This user approves the next login, granting the asked permissions but the declined ones. */
    public void approveNext(String userId, String... declinedPermissions) {
        approving = userId;
        declined.clear();
        declined.addAll(Arrays.asList(declinedPermissions));
    }

    /** What the login dialog started with this intent returns to the activity. */
    public ActivityResult answer(Intent request) {
        String userId = approving;
        approving = null;
        if (userId == null || !users.containsKey(userId) || !ACTION_LOGIN.equals(request.getAction())) {
            return new ActivityResult(Activity.RESULT_CANCELED, null);
        }
        ArrayList<String> granted = new ArrayList<>(request.getStringArrayListExtra("permissions"));
        granted.removeAll(declined);
        String token = "EAA" + UUID.randomUUID().toString().replace("-", "");
        tokenUsers.put(token, userId);
        tokenPermissions.put(token, new HashSet<>(granted));
        return new ActivityResult(Activity.RESULT_OK, new Intent().putExtra("access_token", token));
    }

    /**
     * Graph {@code GET /me?fields=}: the asked fields the user has and the token's permissions allow (id and
     * name when none are asked); null, as a Graph error gives, for an unknown token.
     */
    public JSONObject me(String token, String fields) {
        String userId = token == null ? null : tokenUsers.get(token);
        if (userId == null) {
            return null;
        }
        JSONObject user = users.get(userId);
        Set<String> permissions = tokenPermissions.get(token);
        JSONObject answer = new JSONObject();
        List<String> asked = Arrays.asList((fields == null ? "id,name" : fields).split(","));
        for (String field : asked) {
            String permission = FIELD_PERMISSIONS.get(field);
            if (user.has(field) && (permission == null || permissions.contains(permission))) {
                try {
                    answer.put(field, user.get(field));
                } catch (JSONException ignored) {
                }
            }
        }
        return answer;
    }
}
