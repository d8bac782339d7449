/*
 * Reads zip archives with zip4j for the shared Archive base. readEntries opens the file with the
 * current password and the chosen charset, rejects a non-zip file, and passes every header to
 * addEntry, keeping it for getInputStream. isEncrypted opens its own ZipFile without a password.
 * getInputStream resets the password on the open file, so readEntries must have run first.
 */
package com.pelvorix.io.archive.zip;

import app.core.Archive;

import com.pelvorix.io.model.ArchiveEntryFile;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/** Zip (with or without a password) through zip4j. */
public class ZipArchive extends Archive {
    private ZipFile zip;

    public ZipArchive(String filePath, String encoding) {
        super(filePath, encoding);
    }

    @Override
    protected void readEntries() throws Exception {
        close();
        zip = new ZipFile(filePath, password == null ? null : password.toCharArray());
        // An encoding name that is null or that the platform does not support is skipped, and
        // zip4j's default charset is used.
        if (encoding != null && Charset.isSupported(encoding)) {
            zip.setCharset(Charset.forName(encoding));
        }
        // The check runs before listing, so a file that is not a zip fails here with a
        // ZipException.
        if (!zip.isValidZipFile()) {
            throw new ZipException("Not a zip file");
        }
        for (FileHeader h : zip.getFileHeaders()) {
            addEntry(h.getFileName(), h.isDirectory(), h.getUncompressedSize(), h.getLastModifiedTimeEpoch(), h.isEncrypted(), h);
        }
    }

    @Override
    public boolean isEncrypted() {
        try {
            // A ZipException while checking counts as not encrypted.
            return new ZipFile(filePath).isEncrypted();
        } catch (ZipException e) {
            return false;
        }
    }

    @Override
    public InputStream getInputStream(ArchiveEntryFile entry) throws Exception {
        // The password is set on every read, so one given after listing applies; null clears it.
        zip.setPassword(password == null ? null : password.toCharArray());
        return zip.getInputStream((FileHeader) entry.header);
    }

    @Override
    public void close() throws IOException {
        if (zip != null) {
            zip.close();
        }
    }
}
