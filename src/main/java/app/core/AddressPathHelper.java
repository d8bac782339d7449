/*
 * Splits a path into address bar segments, appending to both lists rather than clearing them.
 * Paths on external storage start from the storage root, labelled as internal storage. Other paths
 * start from "/". For example, with storage "/storage/emulated/0", the path
 * "/storage/emulated/0/DCIM" yields the paths storage and storage/DCIM, named with the storage
 * label and "DCIM".
 */
package app.core;

import android.content.Context;
import android.os.Environment;

import com.file.android.filemanager.R;

import java.util.ArrayList;

/**
 * Splits a path into the address bar's segments: the path up to each segment and its name.
 */
public class AddressPathHelper {

    public static void splitPath(Context context, String path, ArrayList<String> outPaths,
            ArrayList<String> outNames) {
        String root = "/";
        String rootName = "/";
        String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The added "/" keeps a sibling such as "/storage/emulated/01" from counting as under
        // storage.
        if (path.equals(storage) || path.startsWith(storage + "/")) {
            root = storage;
            rootName = context.getString(R.string.auto_backup_internal_storage);
        }
        outPaths.add(root);
        outNames.add(rootName);
        String current = root;
        for (String name : path.substring(root.length()).split("/")) {
            if (name.isEmpty()) {
                continue;
            }
            // When the root is "/", this avoids building "//data".
            current = current.endsWith("/") ? current + name : current + "/" + name;
            outPaths.add(current);
            outNames.add(name);
        }
    }
}
