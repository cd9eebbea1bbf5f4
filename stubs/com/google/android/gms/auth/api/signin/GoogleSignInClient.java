/*
 * Stand-in for Play services' GoogleSignInClient (Google sign-in runs in Google Play services, which is
 * not on this host; see GoogleSignIn): makes the sign-in screen's intent and signs out.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return GoogleSignIn.signInIntent(context, options.scopes, options.serverClientId, null);
    }

    public Task<Void> signOut() {
        GoogleSignIn.playServices.signedIn = null;
        return Tasks.forResult(null);
    }
}
