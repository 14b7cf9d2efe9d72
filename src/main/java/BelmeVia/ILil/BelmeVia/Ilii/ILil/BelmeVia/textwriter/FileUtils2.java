/*
 * File system helpers on paths. Streams are FileStreams; the mode codes are those of FileStream:
 * mode 1 create new, 2 create, 3 open, 4 open or create, 5 truncate, 6 append; access 1 read,
 * 2 write, 3 both; share 0 none, 1 read, 2 write, 3 both. closeFile and close remove a finished
 * temporary file by its path.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter;

import app.file.FileStream;
import app.file.LineReader;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class FileUtils2 {

    private FileUtils2() {}

    /** True when path names an existing file (not a directory). */
    public static boolean exists(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean fileExists(String path) { return exists(path); }
    public static boolean isFile(String path) { return exists(path); }

    public static FileStream open(String path, int mode, int access, int share) {
        return new FileStream(path, mode, access, share);
    }

    /** Opens an existing file for reading. */
    public static FileStream open(String path) { return new FileStream(path, 3, 1, 1); }
    public static FileStream openFile(String path) { return open(path); }
    public static FileStream openStream(String path) { return open(path); }

    /** Creates or truncates the file for reading and writing. */
    public static FileStream openFileStream(String path) { return new FileStream(path, 2, 3, 0); }
    public static FileStream openResource(String path) { return openFileStream(path); }

    /** A reader of the text in the file. */
    public static LineReader openReader(String path) { return new LineReader(path); }

    /** Opens the file for writing with the given mode, e.g. 2 to create or truncate it. */
    public static FileStream openWriter(String path, int mode) { return new FileStream(path, mode, 2, 0); }

    /** Deletes the file; a missing file is no error. */
    public static void deleteFile(String path) {
        if (path != null) new File(path).delete();
    }

    public static void closeFile(String path) { deleteFile(path); }
    public static void close(String path) { deleteFile(path); }

    public static void copyFile(String source, String target, boolean overwrite) {
        try {
            if (overwrite) Files.copy(new File(source).toPath(), new File(target).toPath(), StandardCopyOption.REPLACE_EXISTING);
            else Files.copy(new File(source).toPath(), new File(target).toPath());
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public static byte[] readAllBytes(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
