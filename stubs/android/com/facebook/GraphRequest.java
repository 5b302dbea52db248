// Stand-in for the Facebook SDK's GraphRequest: a "me" request answered on the main thread with the
// signed-in user's JSON (taken from the facebook.user system property), limited to the "fields" asked for.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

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
        this.parameters = parameters != null ? parameters : new Bundle();
    }

    public void executeAsync() {
        final String userJson = System.getProperty(FacebookSdk.USER_PROPERTY);
        final String fields = parameters.getString("fields");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(userJson, fields);
            }
        });
    }

    private void deliver(String userJson, String fields) {
        JSONObject result = null;
        String error = null;
        if (accessToken == null) {
            error = "no access token";
        } else if (userJson == null || userJson.trim().isEmpty()) {
            error = "no signed-in user";
        } else {
            try {
                result = pick(new JSONObject(userJson), fields);
            } catch (JSONException e) {
                error = "bad user JSON: " + e.getMessage();
            }
        }
        if (callback != null) {
            callback.onCompleted(result, new GraphResponse(result, error));
        }
    }

    private static JSONObject pick(JSONObject me, String fields) throws JSONException {
        if (fields == null || fields.trim().isEmpty()) {
            return me;
        }
        JSONObject picked = new JSONObject();
        for (String field : fields.split(",")) {
            String name = field.trim();
            if (!name.isEmpty() && me.has(name)) {
                picked.put(name, me.get(name));
            }
        }
        return picked;
    }
}
