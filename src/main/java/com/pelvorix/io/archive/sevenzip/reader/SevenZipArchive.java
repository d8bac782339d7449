/*
 * Reads 7z archives with commons-compress for the shared Archive base. readEntries first probes
 * encryption, then opens the file with the password and passes every entry to addEntry, keeping
 * the entry for getInputStream. Because 7z reports a missing password only when data is decoded,
 * isEncrypted opens a separate copy without a password and reads one byte. Names ending in ".rar"
 * are handed to RarArchive. getInputStream needs readEntries to have run.
 */
package com.pelvorix.io.archive.sevenzip.reader;

import app.core.Archive;

import com.pelvorix.io.archive.rar.RarArchive;
import com.pelvorix.io.model.ArchiveEntryFile;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.PasswordRequiredException;

import java.io.IOException;
import java.io.InputStream;

/** 7z through commons-compress (names are stored in Unicode, so charset is not needed). */
public class SevenZipArchive extends Archive {
    private SevenZFile file;

    public SevenZipArchive(String filePath, String charset, String password) {
        super(filePath, charset);
        this.password = password;
    }

    @Override
    protected void readEntries() throws Exception {
        close();
        // Entries are encrypted all alike; their methods show only once read.
        boolean encrypted = isEncrypted();
        // A null password is passed on as null, not as an empty char array.
        file = SevenZFile.builder().setFile(filePath).setPassword(password == null ? null : password.toCharArray()).get();
        for (SevenZArchiveEntry e : file.getEntries()) {
            // An entry is marked encrypted only when the archive is and the entry has data;
            // folders and empty files have no stream.
            addEntry(e.getName(), e.isDirectory(), e.getSize(), e.getHasLastModifiedDate() ? e.getLastModifiedDate().getTime() : 0, encrypted && e.hasStream(), e);
        }
    }

    @Override
    public boolean isEncrypted() {
        // 7-Zip reads rar too; here that is junrar's part.
        if (filePath.toLowerCase().endsWith(".rar")) {
            // A RarArchive is built just for this test and answers it.
            return new RarArchive(filePath, encoding).isEncrypted();
        }
        try {
            SevenZFile f = SevenZFile.builder().setFile(filePath).get();
            try {
                for (SevenZArchiveEntry e : f.getEntries()) {
                    if (e.hasStream()) {
                        // Reading one byte forces decoding, which raises PasswordRequiredException
                        // when a password is needed. An archive with no data entries gives false.
                        f.getInputStream(e).read();
                        break;
                    }
                }
                return false;
            } finally {
                f.close();
            }
        } catch (PasswordRequiredException e) {
            return true;
        } catch (IOException e) {
            // Other read errors, such as a file that is not a 7z archive, count as not encrypted.
            return false;
        }
    }

    @Override
    public InputStream getInputStream(ArchiveEntryFile entry) throws Exception {
        // Uses the SevenZFile opened by readEntries with its password.
        return file.getInputStream((SevenZArchiveEntry) entry.header);
    }

    @Override
    public void close() throws IOException {
        if (file != null) {
            file.close();
        }
    }
}
