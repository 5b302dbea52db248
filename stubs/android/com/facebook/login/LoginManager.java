// Stand-in for the Facebook SDK's LoginManager: signs in the user described by the facebook.user
// system property (Graph "me" JSON). The answer is posted to the main thread after
// logInWithReadPermissions returns and goes to the callback registered by then:
// onSuccess when the property is set, onCancel when it is unset or empty, onError when it is not JSON.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {
    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final String userJson = System.getProperty(FacebookSdk.USER_PROPERTY);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(userJson);
            }
        });
    }

    public void logOut() {
        // Nothing is kept between sign-ins.
    }

    private void deliver(String userJson) {
        FacebookCallback<LoginResult> target = callback;
        if (target == null) {
            return;
        }
        if (userJson == null || userJson.trim().isEmpty()) {
            target.onCancel();
            return;
        }
        String userId;
        try {
            userId = new JSONObject(userJson).optString("id", null);
        } catch (JSONException e) {
            target.onError(new FacebookException("facebook.user is not a JSON object", e));
            return;
        }
        target.onSuccess(new LoginResult(new AccessToken("token-" + userId, userId)));
    }
}
