/*
 * Reads rar archives with junrar for the shared Archive base. readEntries reopens the file with
 * the current password and passes every header to addEntry, keeping the header so getInputStream
 * can later stream that entry from the same open archive. isEncrypted opens its own instance and
 * closes it again, so it works whether or not readEntries has run. getInputStream needs
 * readEntries first, because the rar field is null until then.
 */
package com.pelvorix.io.archive.rar;

import app.core.Archive;

import com.github.junrar.exception.RarException;
import com.github.junrar.exception.UnsupportedRarEncryptedException;
import com.github.junrar.rarfile.FileHeader;
import com.pelvorix.io.model.ArchiveEntryFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** Rar through junrar. */
public class RarArchive extends Archive {
    private com.github.junrar.Archive rar;

    public RarArchive(String filePath, String encoding) {
        super(filePath, encoding);
    }

    @Override
    protected void readEntries() throws Exception {
        // Releases the handle from an earlier call before readEntries opens the file again.
        close();
        try {
            rar = new com.github.junrar.Archive(new File(filePath), password);
        } catch (UnsupportedRarEncryptedException e) {
            // The name the browser looks for in the message.
            throw new IOException("rarEncryptedException", e);
        } catch (RarException e) {
            throw new IOException("Not a readable rar file", e);
        }
        for (FileHeader h : rar.getFileHeaders()) {
            // A header without a modification time is recorded with time 0.
            addEntry(h.getFileName(), h.isDirectory(), h.getFullUnpackSize(), h.getMTime() == null ? 0 : h.getMTime().getTime(), h.isEncrypted(), h);
        }
    }

    @Override
    public boolean isEncrypted() {
        try {
            com.github.junrar.Archive rarArchive = new com.github.junrar.Archive(new File(filePath));
            try {
                // An archive whose headers themselves are encrypted throws
                // UnsupportedRarEncryptedException and counts as encrypted; any other error counts
                // as not encrypted.
                return rarArchive.isPasswordProtected();
            } finally {
                rarArchive.close();
            }
        } catch (UnsupportedRarEncryptedException e) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public InputStream getInputStream(ArchiveEntryFile entry) throws Exception {
        // The password is set again on every read, so one set after the entries were listed still
        // applies.
        rar.setPassword(password);
        return rar.getInputStream((FileHeader) entry.header);
    }

    @Override
    public void close() throws IOException {
        if (rar != null) {
            rar.close();
        }
    }
}
