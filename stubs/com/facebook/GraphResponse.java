/*
 * Stand-in for the Facebook SDK's GraphResponse (the Graph API is not on this host; see
 * standin.FacebookHost): the answer's JSON object, null for a Graph error.
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
