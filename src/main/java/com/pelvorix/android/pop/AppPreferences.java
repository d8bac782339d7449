/*
 * Lazily created singleton over the private "app_preferences" SharedPreferences file that reads
 * and writes ints. Writes use apply, so disk is written later. The first getInstance must come
 * after FexApplication.onCreate, or the context it uses is null.
 */
package com.pelvorix.android.pop;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private static AppPreferences instance;

    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences(FexApplication.getInstance());
        }
        return instance;
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
