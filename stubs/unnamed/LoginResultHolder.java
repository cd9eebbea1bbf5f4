package unnamed;

import com.facebook.AccessToken;

/**
 * Stand-in for the Facebook Login SDK's LoginResult, under the app's name (Facebook sign-in is not on
 * this host; see standin.FacebookHost): the token a login got.
 */
public class LoginResultHolder {

    private final AccessToken accessToken;

    public LoginResultHolder(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
