/*
 * Stand-in for the Facebook Login SDK's LoginButton (Facebook sign-in is not on this host; see
 * standin.FacebookHost): a button that logs in with its read permissions, whose answer goes to the
 * callback registered through a callback manager.
 */
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.FacebookCallbackAdapter;
import unnamed.FacebookCallbackManager;
import unnamed.FacebookRequestCodes;
import unnamed.LoginResultHolder;

public class LoginButton extends Button {

    private List<String> permissions = Collections.emptyList();

    public LoginButton(Context context) {
        this(context, null);
    }

    /** Inflated from a layout. */
    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> LoginManager.getInstance().logInWithReadPermissions((Activity) getContext(), permissions));
    }

    public void setPermissions(String... permissions) {
        this.permissions = Arrays.asList(permissions);
    }

    public void registerCallback(FacebookCallbackManager callbackManager, FacebookCallbackAdapter<LoginResultHolder> callback) {
        callbackManager.registerCallback(FacebookRequestCodes.LOGIN,
                (resultCode, data) -> LoginManager.getInstance().onActivityResult(resultCode, data, callback));
    }
}
