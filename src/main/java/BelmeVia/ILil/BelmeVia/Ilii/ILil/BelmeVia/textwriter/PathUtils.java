/*
 * Path string helpers beside Directory and FileUtils2: joining a directory and a name, the
 * directory part and extension of a path, whether a path is absolute, and the system's temporary
 * directory.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter;

import java.io.File;

public final class PathUtils {

    private PathUtils() {
    }

    /** second under first; second alone when it is absolute or first is empty. */
    public static String combine(String first, String second) {
        if (first == null || first.isEmpty() || isPathRooted(second))
            return second;
        return new File(first, second).getPath();
    }

    /** The directory part of path, or null when it has none. */
    public static String getDirectoryName(String path) {
        return path == null ? null : new File(path).getParent();
    }

    public static boolean isPathRooted(String path) {
        return path != null && new File(path).isAbsolute();
    }

    /** The extension of the file name in path with its period, e.g. ".afm", or "" when it has none. */
    public static String getExtension(String path) {
        if (path == null)
            return null;
        int dot = path.lastIndexOf('.');
        return dot <= Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) ? "" : path.substring(dot);
    }

    /** The system's temporary directory. */
    public static String getTempPath() {
        return System.getProperty("java.io.tmpdir");
    }
}
