/*
 * An interface whose one method writes a backup choice into the given AutoBackupConfig.
 */
package com.pelvorix.android.ui.autobackup.activity;

public interface BackupConfigProvider {
    void fillConfig(AutoBackupConfig config);
}
