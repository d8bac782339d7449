package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.pelvorix.android.pop.app.log.LogChooseFileTypeItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * What the file log keeps while it is open: the installed apps its app-source filter offers.
 */
public class LogPageResources {
    private static List<ApplicationInfo> apps;

    // A new list of the installed system apps, or of the other (user) apps, sorted by name.
    public static synchronized ArrayList<LogChooseFileTypeItem> createAppItems(Context context, boolean system) {
        PackageManager pm = context.getPackageManager();
        if (apps == null) {
            apps = pm.getInstalledApplications(0);
        }
        ArrayList<LogChooseFileTypeItem> items = new ArrayList<LogChooseFileTypeItem>();
        for (ApplicationInfo app : apps) {
            if (((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) == system) {
                items.add(new LogChooseFileTypeItem(0, app.packageName, String.valueOf(app.loadLabel(pm))));
            }
        }
        Collections.sort(items, new Comparator<LogChooseFileTypeItem>() {
            @Override
            public int compare(LogChooseFileTypeItem a, LogChooseFileTypeItem b) {
                return a.name.compareToIgnoreCase(b.name);
            }
        });
        return items;
    }

    public static synchronized void release(Context context) {
        apps = null;
    }
}
