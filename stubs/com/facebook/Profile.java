/*
 * Stand-in for the Facebook SDK's Profile (Facebook sign-in is not on this host; see
 * standin.FacebookHost): the current user's profile, fetched with Graph /me after a login, and told to
 * the profile trackers when it changes.
 */
package com.facebook;

import android.os.Bundle;

import unnamed.ProfileChangeTracker;

public final class Profile {

    private static Profile current;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        if (old != profile) {
            ProfileChangeTracker.dispatch(old, profile);
        }
    }

    public static void fetchProfileForCurrentAccessToken() {
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), (object, response) -> {
            if (object != null) {
                setCurrentProfile(new Profile(object.optString("id"), object.optString("name")));
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,middle_name,last_name,name,link");
        request.setParameters(parameters);
        request.executeAsync();
    }
}
