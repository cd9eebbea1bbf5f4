package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * What Facebook sign-in asks for: the read permissions of the login and the Graph /me fields.
 */
public class SocialLoginConfig {

    private static final SocialLoginConfig instance = new SocialLoginConfig();

    public static SocialLoginConfig getInstance() {
        return instance;
    }

    public List<String> getReadPermissions() {
        return Arrays.asList("email", "public_profile", "user_birthday", "user_gender");
    }

    public String getFacebookFields() {
        return "id,name,email,gender,birthday";
    }
}
