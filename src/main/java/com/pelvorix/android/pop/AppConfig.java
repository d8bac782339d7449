/*
 * Gives the application object as the app-wide Context; it is null until FexApplication.onCreate
 * runs.
 */
package com.pelvorix.android.pop;

import android.content.Context;

public class AppConfig {

    public static Context getContext() {
        return FexApplication.getInstance();
    }
}
