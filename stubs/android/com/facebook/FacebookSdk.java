// Stand-in for the Facebook SDK's FacebookSdk: initialisation only remembers the application context.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    /** System property holding the signed-in user's Graph "me" JSON; unset or empty means the user cancels. */
    public static final String USER_PROPERTY = "facebook.user";

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        if (context != null) {
            applicationContext = context.getApplicationContext();
        }
    }
}
