package com.pelvorix.android.pop;

import android.app.Application;

public class FexApplication extends Application {

    private static FexApplication instance;

    public static FexApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
