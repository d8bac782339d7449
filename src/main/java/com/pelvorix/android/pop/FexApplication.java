/*
 * Keeps the running Application in a static field and sets up the shared ImageLoader with its
 * default configuration. getInstance returns null until onCreate has run, and AppPreferences and
 * PopPreferences rely on it.
 */
package com.pelvorix.android.pop;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class FexApplication extends Application {

    private static FexApplication instance;

    public static FexApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
