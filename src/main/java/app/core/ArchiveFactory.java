package app.core;

import com.pelvorix.io.archive.rar.RarArchive;
import com.pelvorix.io.archive.sevenzip.reader.SevenZipArchive;
import com.pelvorix.io.archive.zip.ZipArchive;

import java.io.IOException;

/** Picks the engine for an archive by its name: rar, 7z, else zip. Entries are read by open(). */
public class ArchiveFactory {

    public static Archive open(String path, String encoding, boolean readOnly) throws IOException {
        return open(path, encoding, readOnly, null);
    }

    /** The engines only read, whatever readOnly says; forceLibrary is null or an ArchiveEngines name. */
    public static Archive open(String path, String encoding, boolean readOnly, String forceLibrary) throws IOException {
        String name = path.toLowerCase();
        if (ArchiveEngines.SEVEN_ZIP.equals(forceLibrary) || name.endsWith(".7z")) {
            return new SevenZipArchive(path, encoding, null);
        }
        if (name.endsWith(".rar")) {
            return new RarArchive(path, encoding);
        }
        return new ZipArchive(path, encoding);
    }
}
