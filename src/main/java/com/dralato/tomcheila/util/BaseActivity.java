/*
 * Gives each screen that extends it a PreferenceUtil and its support fragment manager, both set in
 * onCreate, plus two toast helpers that differ only in how long the message shows.
 */
package com.dralato.tomcheila.util;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

/**
 * Base of the app's screens: gives each one its stored preferences, its support fragment manager
 * and toast helpers.
 */
public class BaseActivity extends FragmentActivity {

    protected PreferenceUtil preferenceUtil;
    protected FragmentManager fragmentManager;
    protected FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields stay null until this runs, so a subclass must call super.onCreate before it
        // uses either of them.
        preferenceUtil = new PreferenceUtil(this);
        fragmentManager = getSupportFragmentManager();
    }

    protected void showToastPrompt(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
