package com.pelvorix.io.archive.sevenzip.reader;

import app.core.Archive;

import com.pelvorix.io.archive.rar.RarArchive;
import com.pelvorix.io.model.ArchiveEntryFile;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.archivers.sevenz.SevenZMethod;
import org.apache.commons.compress.archivers.sevenz.SevenZMethodConfiguration;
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
        file = SevenZFile.builder().setFile(filePath).setPassword(password == null ? null : password.toCharArray()).get();
        for (SevenZArchiveEntry e : file.getEntries()) {
            addEntry(e.getName(), e.isDirectory(), e.getSize(), e.getHasLastModifiedDate() ? e.getLastModifiedDate().getTime() : 0, isEncrypted(e), e);
        }
    }

    private static boolean isEncrypted(SevenZArchiveEntry e) {
        if (e.hasStream()) {
            for (SevenZMethodConfiguration m : e.getContentMethods()) {
                if (m.getMethod() == SevenZMethod.AES256SHA256) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isEncrypted() {
        // 7-Zip reads rar too; here that is junrar's part.
        if (filePath.toLowerCase().endsWith(".rar")) {
            return new RarArchive(filePath, encoding).isEncrypted();
        }
        try {
            SevenZFile f = SevenZFile.builder().setFile(filePath).get();
            try {
                for (SevenZArchiveEntry e : f.getEntries()) {
                    if (isEncrypted(e)) {
                        return true;
                    }
                }
                return false;
            } finally {
                f.close();
            }
        } catch (PasswordRequiredException e) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public InputStream getInputStream(ArchiveEntryFile entry) throws Exception {
        return file.getInputStream((SevenZArchiveEntry) entry.header);
    }

    @Override
    public void close() throws IOException {
        if (file != null) {
            file.close();
        }
    }
}
