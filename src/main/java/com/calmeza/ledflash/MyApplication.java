package com.calmeza.ledflash;

import android.app.Application;

/**
 * Keeps the application context for the parts that are reached without one: the shared music
 * player and the pager's tab titles.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }
}
