/*
 * Path helpers for the file and directory classes: joining, the parent directory, the file name,
 * the absolute form, and separators made uniform. Paths are plain strings in the form of the
 * machine, so separator is the machine's name separator.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter;

import java.io.File;

public final class Alignment {

    public static final char separator = File.separatorChar;

    /** The other character accepted between path parts, '/' here. */
    public static final char altSeparatorChar = '/';

    private Alignment() {
    }

    private static boolean isSeparator(char c) {
        return c == '/' || c == '\\';
    }

    /**
     * Joins two paths with one separator. A rooted second path is returned as it is, and an empty
     * part gives the other part.
     */
    public static String combinePath(String path1, String path2) {
        if (path1 == null || path2 == null)
            throw new psd.error.ArgumentNullException(path1 == null ? "path1" : "path2");
        if (path2.length() == 0)
            return path1;
        if (path1.length() == 0 || new File(path2).isAbsolute() || isSeparator(path2.charAt(0)))
            return path2;
        char last = path1.charAt(path1.length() - 1);
        if (isSeparator(last) || last == ':')
            return path1 + path2;
        return path1 + separator + path2;
    }

    /** As combinePath: the name UserDirs joins its folder paths by. */
    public static String join(String path1, String path2) {
        return combinePath(path1, path2);
    }

    /** The directory part of a path, or null when the path has none (a root or a bare name). */
    public static String getParentPath(String path) {
        if (path == null)
            return null;
        return new File(normalizePath(path)).getParent();
    }

    /** The absolute, normalized form of a path. */
    public static String getFullPath(String path) {
        if (path == null)
            throw new psd.error.ArgumentNullException("path");
        return new File(normalizePath(path)).getAbsoluteFile().toPath().normalize().toString();
    }

    /** The path with every '/' and '\' turned into the machine's separator. */
    public static String normalizePath(String path) {
        if (path == null)
            return null;
        return path.replace('/', separator).replace('\\', separator);
    }

    /**
     * A new, unused file path in the machine's temporary directory, for a store that may spill to
     * disk; the file itself is not created.
     */
    public static String createDefault() {
        return combinePath(System.getProperty("java.io.tmpdir"), "tmp" + java.util.UUID.randomUUID() + ".tmp");
    }

    /** The last component of a path: the file name with its extension. */
    public static String setX(String path) {
        if (path == null)
            return null;
        for (int i = path.length() - 1; i >= 0; i--) {
            char c = path.charAt(i);
            if (isSeparator(c) || c == ':')
                return path.substring(i + 1);
        }
        return path;
    }
}
