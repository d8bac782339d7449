package com.pelvorix.android.pop.app.log;

/**
 * A choice of the file log's filters: a file type (type, see LogFileTypes) or an app
 * (packageName set).
 */
public class LogChooseFileTypeItem {
    public int type;
    public String packageName;
    public String name;
    public boolean checked;

    public LogChooseFileTypeItem(int type, String packageName, String name) {
        this.type = type;
        this.packageName = packageName;
        this.name = name;
    }
}
