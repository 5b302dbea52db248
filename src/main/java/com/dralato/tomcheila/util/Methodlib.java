package com.dralato.tomcheila.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.dralato.tomcheila.login.LoginCategoryActivity;

/**
 * Helpers shared by the screens: logging, toasts, the connection check, encryption of the fields
 * sent at sign-up and the sign-out that follows an expired session.
 */
public class Methodlib {

    public static void getLog(String tag, String message) {
        Log.d(tag, message);
    }

    public static void showErrorToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The text encrypted with AESCrypt under the given key, or null when encryption fails.
     */
    public static String getEncrypTedString(String key, String text) {
        try {
            return new AESCrypt(key).encrypt(text).trim();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Signs the user out: the stored session and progress are cleared and the login choice opens
     * as the only screen.
     */
    public static void serviceTokenExpiredOrAny(Context context) {
        new PreferenceUtil(context).clearAllPreferenceDetail();
        Intent intent = new Intent(context, LoginCategoryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
