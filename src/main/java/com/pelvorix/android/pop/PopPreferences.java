package com.pelvorix.android.pop;

import android.content.Context;
import android.content.SharedPreferences;

public class PopPreferences {

    private static PopPreferences instance;

    private final SharedPreferences prefs;

    private PopPreferences(Context context) {
        prefs = context.getSharedPreferences("pop_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized PopPreferences getInstance() {
        if (instance == null) {
            instance = new PopPreferences(FexApplication.getInstance());
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean isFirstUnlockDialogShow() {
        return !prefs.getBoolean("unlock_dialog_shown", false);
    }

    public void setUnlockDialogShown() {
        putBoolean("unlock_dialog_shown", true);
    }
}
