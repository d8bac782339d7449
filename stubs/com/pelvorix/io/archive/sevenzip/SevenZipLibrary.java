// Stand-in for the native 7-Zip library (every format and cipher), which is not bundled: the
// Java engines (zip4j, junrar, commons-compress) read the archives, so LIB_FULL is never available.
package com.pelvorix.io.archive.sevenzip;

import android.content.Context;

public class SevenZipLibrary {
    public static final int LIB_FULL = 2;

    public static boolean isSupported(Context context, int lib) {
        return false;
    }
}
