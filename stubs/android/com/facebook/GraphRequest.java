// Stand-in for the Facebook SDK's GraphRequest: a "me" request answered on the main thread with the
// signed-in user's JSON that the access token carries.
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

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /**
     * The parameters are ignored, and the callback always gets the whole stored user JSON, not
     * only the fields asked for.
     */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onCompleted(new JSONObject(accessToken.userJson), new GraphResponse());
                } catch (JSONException e) {
                    throw new FacebookException(e.getMessage());
                }
            }
        });
    }
}
