package com.pelvorix.android.pop.view.utils;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelvorix.android.pop.StorageConfig;
import com.pelvorix.android.pop.app.update.AppUpdateService;
import com.pelvorix.android.util.AppTypeChecker;
import com.pelvorix.fs.FileInfo;
import com.pelvorix.fs.FileType;

import app.core.LoadResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The app manager's categories ("app://user", "app://apk", ...): the view mode each shows in and
 * what each lists.
 */
public class FileCategoryResolver {
    public static final int MODE_FILE_LIST = 1;
    public static final int MODE_APP_LIST = 6;
    public static final int MODE_UPDATE_LIST = 7;
    private static final long LARGE_APP_SIZE = 100L << 20;
    private static final long UNUSED_TIME = 30L * 24 * 3600 * 1000;

    public static int getViewMode(Context context, String path) {
        if (AppTypeChecker.isUpdateApp(path)) {
            return MODE_UPDATE_LIST;
        }
        return AppTypeChecker.isApkFile(path) ? MODE_FILE_LIST : MODE_APP_LIST;
    }

    /**
     * The APK files on the storage, or the installed apps of the category, by name;
     * result.hasError when the update service cannot answer.
     */
    public static List<FileInfo> listFiles(Context context, String path, LoadResult result) {
        List<FileInfo> files = new ArrayList<FileInfo>();
        if (AppTypeChecker.isApkFile(path)) {
            findApkFiles(new File(StorageConfig.getStoragePath()), files);
        } else {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            Collection<String> names = null;
            if (AppTypeChecker.isUpdateApp(path)) {
                List<String> installed = new ArrayList<String>();
                for (PackageInfo info : packages) {
                    installed.add(info.packageName);
                }
                try {
                    names = AppUpdateService.findUpdates(installed);
                } catch (IOException e) {
                    result.hasError = true;
                    return files;
                }
            } else if (AppTypeChecker.isUnusedApp(path)) {
                long now = System.currentTimeMillis();
                UsageStatsManager usage = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                names = usage.queryAndAggregateUsageStats(now - UNUSED_TIME, now).keySet();
            }
            for (PackageInfo info : packages) {
                ApplicationInfo app = info.applicationInfo;
                boolean system = (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                boolean listed;
                if (AppTypeChecker.isUpdateApp(path)) {
                    listed = names.contains(info.packageName);
                } else if (AppTypeChecker.isSystemApp(path)) {
                    listed = system;
                } else if (AppTypeChecker.isOtherApp(path)) {
                    listed = (app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
                } else if (AppTypeChecker.isLargeApp(path)) {
                    listed = !system && new File(app.sourceDir).length() >= LARGE_APP_SIZE;
                } else if (AppTypeChecker.isUnusedApp(path)) {
                    listed = !system && !names.contains(info.packageName);
                } else {
                    listed = !system;
                }
                if (listed) {
                    files.add(new AppEntry(app.sourceDir, pm.getApplicationLabel(app).toString()));
                }
            }
        }
        Collections.sort(files, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo a, FileInfo b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return files;
    }

    private static void findApkFiles(File dir, List<FileInfo> files) {
        File[] list = dir.listFiles();
        if (list == null) {
            return;
        }
        for (File f : list) {
            if (f.isDirectory()) {
                findApkFiles(f, files);
            } else if (f.getName().toLowerCase().endsWith(".apk")) {
                files.add(new FileInfo(f));
            }
        }
    }

    /** An installed app: its APK, shown under the app's name. */
    static class AppEntry extends FileInfo {
        AppEntry(String path, String label) {
            super(path, FileType.FILE);
            this.name = label;
        }
    }
}
