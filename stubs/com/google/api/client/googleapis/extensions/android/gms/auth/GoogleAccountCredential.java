/*
 * Stand-in for google-api-client-android's GoogleAccountCredential. The real one gets its OAuth tokens
 * from Google Play services (GoogleAuthUtil), which is not on this host; this one asks the Play services
 * stand-in (GoogleSignIn.playServices) for a token of the selected account for its scopes, and sends it
 * as a bearer token with each request. With no signed-in account, or a scope the account never granted,
 * the request fails with an IOException as the real one does.
 */
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

public class GoogleAccountCredential implements HttpRequestInitializer {

    private final Collection<String> scopes;
    private Account selectedAccount;

    private GoogleAccountCredential(Collection<String> scopes) {
        this.scopes = scopes;
    }

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential(new ArrayList<>(scopes));
    }

    public GoogleAccountCredential setSelectedAccount(Account selectedAccount) {
        this.selectedAccount = selectedAccount;
        return this;
    }

    @Override
    public void initialize(HttpRequest request) throws IOException {
        request.getHeaders().setAuthorization("Bearer " + GoogleSignIn.playServices.token(selectedAccount, scopes));
    }
}
