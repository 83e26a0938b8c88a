package com.seltalix.android.appservice;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps the application context that the helpers read.
 */
public class MyApplication extends Application {

    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }
}
