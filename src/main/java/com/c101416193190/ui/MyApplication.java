/*
 * Keeps the running Application in a static field so that code without a Context can reach it.
 */
package com.c101416193190.ui;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getAppContext() {
        return instance;
    }
}
