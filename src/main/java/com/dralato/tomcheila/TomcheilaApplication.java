package com.dralato.tomcheila;

import android.app.Application;

import com.dralato.tomcheila.retrofit.RetroClient;

/**
 * Builds the REST adapter once when the app starts, before any screen calls getServiceApi().
 */
public class TomcheilaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        RetroClient.createServiceAdapter();
    }
}
