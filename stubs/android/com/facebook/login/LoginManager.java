// Stand-in for the Facebook SDK's LoginManager: signs in the user that the facebook.user system
// property holds. As the real one does, it answers after logInWithReadPermissions returns, on the
// main thread, to the callback registered by then: onSuccess with the user, or onCancel when no
// user is set.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final String userJson = System.getProperty(FacebookSdk.USER_PROPERTY, "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (userJson.isEmpty()) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(new LoginResult(new AccessToken(userJson)));
                }
            }
        });
    }

    public void logOut() {
    }
}
