// Stand-in for the Facebook SDK's FacebookSdk, a sign-in service. The signed-in user comes from a
// setting: the system property facebook.user, holding the user's Graph "me" JSON.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static final String USER_PROPERTY = "facebook.user";

    public static void sdkInitialize(Context context) {
    }
}
