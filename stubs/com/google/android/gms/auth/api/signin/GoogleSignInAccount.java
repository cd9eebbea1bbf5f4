/*
 * Stand-in for Play services' GoogleSignInAccount (Google sign-in runs in Google Play services, which is
 * not on this host; see GoogleSignIn): a Google account on the device, and once signed in, the scopes it
 * granted and its ID token.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.net.Uri;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Set;

public class GoogleSignInAccount {

    private final String id, email, displayName, givenName, familyName;
    private final Uri photoUrl;
    private final String idToken;
    private final Set<Scope> grantedScopes;

    /** A Google account on the device, as a test adds it to the Play services stand-in. */
    public GoogleSignInAccount(String id, String email, String displayName, String givenName, String familyName, Uri photoUrl) {
        this(id, email, displayName, givenName, familyName, photoUrl, null, Collections.emptySet());
    }

    private GoogleSignInAccount(String id, String email, String displayName, String givenName, String familyName,
                                Uri photoUrl, String idToken, Set<Scope> grantedScopes) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.givenName = givenName;
        this.familyName = familyName;
        this.photoUrl = photoUrl;
        this.idToken = idToken;
        this.grantedScopes = grantedScopes;
    }

    GoogleSignInAccount signedIn(String idToken, Set<Scope> grantedScopes) {
        return new GoogleSignInAccount(id, email, displayName, givenName, familyName, photoUrl, idToken, grantedScopes);
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public String getIdToken() {
        return idToken;
    }

    /** Only asked for with requestServerAuthCode, which no caller does. */
    public String getServerAuthCode() {
        return null;
    }

    public Account getAccount() {
        return email == null ? null : new Account(email, "com.google");
    }

    public Set<Scope> getGrantedScopes() {
        return grantedScopes;
    }
}
