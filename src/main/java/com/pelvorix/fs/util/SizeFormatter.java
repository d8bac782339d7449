/*
 * Turns a byte count into text with a binary unit, dividing by 1024 until the value is under 1024
 * or the unit reaches TB.
 */
package com.pelvorix.fs.util;

import java.util.Locale;

public class SizeFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** 0 gives "0 B", 1536 gives "1.50 KB". */
    public static String formatSize(long size) {
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        if (unit == 0) {
            // Plain bytes print the exact count without decimals: 1023 gives "1023 B".
            return size + " B";
        }
        return String.format(Locale.US, "%.2f %s", value, UNITS[unit]);
    }
}
