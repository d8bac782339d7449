/*
 * Base for archive readers. open() resets the state, seeds the "/" root and calls the subclass's
 * readEntries. readEntries reports each entry through addEntry, which builds a map keyed by path
 * and links every entry into its parent's children. getEntry and getRootEntry only read that map,
 * so open must run first. extract walks folders recursively and copies files in 16 KiB blocks,
 * checking after each read whether stop() has been called. checkPassword swaps in a candidate
 * password, reads one encrypted file and restores the earlier password.
 */
package app.core;

import com.pelvorix.io.model.ArchiveEntryFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * An archive file read through one engine (ArchiveFactory picks it): its entries form a tree of
 * ArchiveEntryFile under "/".
 */
public abstract class Archive {
    protected final String filePath;
    protected final String encoding;
    protected String password;
    /**
     * Keys start with "/" and have no trailing slash, for example "/a/b.txt"; the root is "/".
     */
    private final Map<String, ArchiveEntryFile> entries = new HashMap<String, ArchiveEntryFile>();
    /**
     * Declared volatile so that stop() called on another thread is seen by the copy loop.
     */
    private volatile boolean stopped;

    protected Archive(String filePath, String encoding) {
        this.filePath = filePath;
        this.encoding = encoding;
    }

    /** Lists the entries through addEntry. */
    protected abstract void readEntries() throws Exception;

    public abstract boolean isEncrypted();

    public abstract InputStream getInputStream(ArchiveEntryFile entry) throws Exception;

    public abstract void close() throws IOException;

    public String getFilePath() {
        return filePath;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void open() throws Exception {
        // Clearing the flag lets an archive that was stopped be opened and extracted again.
        stopped = false;
        entries.clear();
        entries.put("/", new ArchiveEntryFile(this, "/", true, 0, 0, false, null));
        readEntries();
    }

    /** Adds an entry, and the folders above it that the archive does not list itself. */
    protected void addEntry(String name, boolean dir, long size, long time, boolean encrypted, Object header) {
        // For example, "dir\\sub\\" becomes "/dir/sub/" and then "/dir/sub". The loop keeps the
        // single "/" for an empty name.
        String path = "/" + name.replace('\\', '/');
        while (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        ArchiveEntryFile entry = new ArchiveEntryFile(this, path, dir, size, time, encrypted, header);
        // When a path repeats, the new entry replaces the old one and takes over its children. A
        // folder made implicitly and listed later thus keeps what was already under it.
        ArchiveEntryFile old = entries.put(path, entry);
        if (old != null) {
            entry.children.addAll(old.children);
        }
        // For "/a" the parent path is "", which maps to "/". For "/a/b" it is "/a".
        String parentPath = path.substring(0, path.lastIndexOf('/'));
        ArchiveEntryFile parent = entries.get(parentPath.length() == 0 ? "/" : parentPath);
        if (parent == null) {
            // The recursion strips the leading "/", which addEntry adds back. It makes the missing
            // folder with size 0 and this entry's time, and it also makes that folder's own
            // missing parents.
            addEntry(parentPath.substring(1), true, 0, time, false, null);
            parent = entries.get(parentPath);
        }
        // Dropping the replaced entry keeps a repeated path from showing twice under its parent.
        parent.children.remove(old);
        parent.children.add(entry);
    }

    /** Returns null if the archive has no such entry. */
    public ArchiveEntryFile getEntry(String entryPath) throws IOException {
        return entries.get(entryPath);
    }

    public File getRootEntry() {
        return entries.get("/");
    }

    /** Opens with the given password and reads the start of the first encrypted file; closes again. */
    public boolean checkPassword(String pass) {
        String old = password;
        password = pass;
        try {
            open();
            // Only the first encrypted file found is read, and a wrong password counts only if
            // opening or reading it throws. An archive with no encrypted files passes whenever
            // open succeeds.
            for (ArchiveEntryFile entry : entries.values()) {
                if (entry.isEncrypted() && !entry.isDirectory()) {
                    InputStream in = getInputStream(entry);
                    try {
                        in.read(new byte[16384]);
                    } finally {
                        in.close();
                    }
                    break;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // The earlier password is restored whatever the outcome, and an error while closing is
            // ignored.
            password = old;
            try {
                close();
            } catch (IOException e) {
            }
        }
    }

    /** Writes an entry, a folder with all it holds, to dest. task (may be null) hears each block. */
    public void extract(ArchiveEntryFile entry, File dest, TransferTask task) throws Exception {
        if (entry.isDirectory()) {
            dest.mkdirs();
            // Each child is an ArchiveEntryFile, and the recursion mirrors the folder tree under
            // dest.
            for (File child : entry.listFiles()) {
                extract((ArchiveEntryFile) child, new File(dest, child.getName()), task);
            }
            return;
        }
        dest.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(dest);
        try {
            copy(entry, out, task);
        } finally {
            out.close();
        }
    }

    private void copy(ArchiveEntryFile entry, OutputStream out, TransferTask task) throws Exception {
        InputStream in = getInputStream(entry);
        try {
            byte[] buf = new byte[16384];
            int n;
            // The copy ends when read returns -1 or 0.
            while ((n = in.read(buf)) > 0) {
                // The block just read is discarded, and the exception passes up through extract.
                // The file written so far stays, with its stream closed by the finally block.
                if (stopped) {
                    throw new InterruptedIOException();
                }
                out.write(buf, 0, n);
                if (task != null) {
                    // Progress is reported per block, keyed by the entry's path, with n as the
                    // number of bytes written.
                    task.addDone(entry.getPath(), n);
                }
            }
        } finally {
            in.close();
        }
    }

    /** Makes a running extract() give up. */
    public void stop() {
        // The flag stays set until the next open().
        stopped = true;
    }

    public void clearCache() {
        // This also removes the "/" root, so getEntry and getRootEntry return null until open runs
        // again.
        entries.clear();
    }
}
