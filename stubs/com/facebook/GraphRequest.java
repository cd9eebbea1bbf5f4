/*
 * Stand-in for the Facebook SDK's GraphRequest (the Graph API is not on this host; its side is
 * standin.FacebookHost): a /me request with its fields, run off the main thread, its callback on it.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import standin.FacebookHost;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            JSONObject me = FacebookHost.facebook.me(accessToken == null ? null : accessToken.getToken(),
                    parameters.getString("fields"));
            main.post(() -> callback.onCompleted(me, new GraphResponse(me)));
        }).start();
    }
}
