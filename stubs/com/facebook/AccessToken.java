/*
 * Stand-in for the Facebook SDK's AccessToken (Facebook sign-in is not on this host; its side is
 * standin.FacebookHost): a token the login dialog issued, and the current one.
 */
package com.facebook;

public final class AccessToken {

    private static AccessToken current;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
