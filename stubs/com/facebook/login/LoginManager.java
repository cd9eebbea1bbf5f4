/*
 * Stand-in for the Facebook Login SDK's LoginManager (Facebook sign-in is not on this host; its side is
 * standin.FacebookHost): opens the login dialog for result under the Login request code, and turns the
 * dialog's answer into the callback's success (with the current token, and the profile fetched after it)
 * or cancel.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

import standin.FacebookHost;
import unnamed.FacebookCallbackAdapter;
import unnamed.FacebookRequestCodes;
import unnamed.LoginResultHolder;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(FacebookHost.ACTION_LOGIN)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), FacebookRequestCodes.LOGIN);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    public void onActivityResult(int resultCode, Intent data, FacebookCallbackAdapter<LoginResultHolder> callback) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onCancel();
            return;
        }
        AccessToken token = new AccessToken(data.getStringExtra("access_token"));
        AccessToken.setCurrentAccessToken(token);
        Profile.fetchProfileForCurrentAccessToken();
        callback.onSuccess(new LoginResultHolder(token));
    }
}
