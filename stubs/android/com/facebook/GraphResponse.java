// Stand-in for the Facebook SDK's GraphResponse: the answer to a GraphRequest, or the reason it failed.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;
    private final String error;

    GraphResponse(JSONObject jsonObject, String error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    @Override
    public String toString() {
        if (error != null) {
            return "GraphResponse{error: " + error + "}";
        }
        return "GraphResponse{ok: " + jsonObject + "}";
    }
}
