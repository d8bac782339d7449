package com.pelvorix.android.util;

import java.util.HashMap;

/**
 * The arguments a view is opened with (the launch intent's extras).
 */
public class TypedMap extends HashMap<String, Object> {

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String def) {
        Object value = get(key);
        return value == null ? def : value.toString();
    }

    /** True for Boolean.TRUE and for the text "true". */
    public boolean getBoolean(String key) {
        Object value = get(key);
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }
}
