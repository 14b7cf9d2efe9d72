/*
 * Static directory operations on top of java.io.File: create, delete, test existence, and list
 * child files or directories. Listings pass a PatternFilter to File.list, which turns a wildcard
 * search pattern into a regex and keeps only files or only directories. Each match is then joined
 * to the given path with Alignment.combinePath. Deletion either recurses through children with
 * deleteRecursive or removes a single empty directory through deleteEmptyDirectory, which reports
 * every failure as an exception.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter;

import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import app.errors.io.FontContext;
import app.errors2.IoException;
import app.array2.StringUtils2;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Directory {
    /**
     * Works depth first, deleting children before their parent, since File.delete only removes
     * empty directories; delete results are ignored, so a partial deletion is not reported.
     */
    private static void deleteRecursive(File fileOrDir) {
        File[] children = fileOrDir.isDirectory() ? fileOrDir.listFiles() : null;
        if (children != null)
            for (File child : children) {
                if (child.isDirectory() && !Files.isSymbolicLink(child.toPath())) {
                    deleteRecursive(child);
                } else {
                    child.delete();
                }
            }
        fileOrDir.delete();
    }

    public static DirectoryInfo createDirectory(String path) {
        if (path == null) {
            throw new ArgumentNullException("path");
        } else if (path.length() == 0) {
            throw new ArgumentException("Path is empty");
        } else if (StringUtils2.trim(path).length() == 0) {
            throw new ArgumentException("Only blank characters in path");
        }

        File dir = new File(path);
        // mkdirs returns false when the directory already exists, so the second test accepts an
        // existing directory; only a path that is neither created nor already a directory throws.
        if (!(dir.mkdirs() || dir.isDirectory() && dir.exists())) {
            throw new IoException("DirectoryInfo was not created");
        }
        return new DirectoryInfo(path, true);
    }

    public static DirectoryInfo getParent2(String path) {
        if (path == null) {
            throw new ArgumentNullException("path");
        }
        // Root paths have no parent and return null.
        boolean isRoot = ("/".equals(path) ||
                (path.length() == 3 && StringUtils2.endsWithComparison(path, ":\\", (short) 0)));
        if (isRoot) {
            return null;
        } else {
            String parent = Alignment.getParentPath(path);
            // A null or empty parent falls back to the current working directory.
            if (parent == null || parent.length() == 0) {
                parent = Directory.getCurrentDirectory();
            }
            return new DirectoryInfo(parent);
        }
    }

    public static String getCurrentDirectory() {
        File file = new File(".");
        // The absolute path of "." ends in the dot entry, so its parent is the working directory
        // itself, e.g. "/work/." gives "/work".
        return new File(file.getAbsolutePath()).getParent();
    }

    public static String[] getDirectories(String path, String searchPattern) {
        if (path == null) {
            throw new ArgumentNullException("path");
        }
        File directory = new File(path);
        // false makes the filter keep directories only.
        final PatternFilter filter = new PatternFilter(searchPattern, false);
        String[] files = new String[0];
        // File.list returns null when the path is not a readable directory, and the empty array is
        // then returned instead.
        String[] children = directory.list(filter);
        if (children != null) {
            files = new String[children.length];
            for (int i = 0, len = children.length; i < len; i++) {
                files[i] = Alignment.combinePath(path, children[i]);
            }
        }
        return files;
    }

    public static void delete(String path, boolean recursive) {
        File file = new File(path);
        // Recursive deletion is silent, while the non-recursive path throws when the directory is
        // missing, is not a directory, or cannot be deleted.
        if (recursive) {
            Directory.deleteRecursive(file);
        } else {
            Directory.deleteEmptyDirectory(path);
        }
    }

    public static boolean exists(String path) {
        // Null, empty or security-blocked paths count as absent instead of throwing.
        if (path == null || path.length() == 0) {
            return false;
        }
        try {
            return new File(path).isDirectory();
        } catch (SecurityException e) {
            return false;
        }
    }

    public static String[] getDirectories(String path) {
        return getDirectories(path, "*");
    }

    public static String[] getFiles(String path, String searchPattern) {
        if (path == null) {
            throw new ArgumentNullException("path");
        }
        File directory = new File(path);
        // true makes the filter keep regular files only.
        final PatternFilter filter = new PatternFilter(searchPattern, true);
        String[] files = new String[0];
        String[] children = directory.list(filter);
        if (children != null) {
            files = new String[children.length];
            for (int i = 0, len = children.length; i < len; i++) {
                files[i] = Alignment.combinePath(path, children[i]);
            }
        }
        return files;
    }

    public static void deleteEmptyDirectory(String path) {
        if (path == null || StringUtils2.trim(path).equals(StringUtils2.Empty)) {
            throw new ArgumentNullException("path");
        }
        File dir = new File(path);
        if (!(dir.exists())) {
            // A missing path throws FontContext; a non-directory or a failed delete, for example
            // of a non-empty directory, throws IoException.
            throw new FontContext("Directory was not found");
        }
        if (dir.isDirectory()) {
            boolean result = dir.delete();
            if (!result) {
                throw new IoException("Directory was not deleted");
            }
        } else {
            throw new IoException("Target path is not directory");
        }
    }

    public static String[] getFiles(String path) {
        if (path == null) {
            throw new ArgumentNullException("path");
        }
        return getFiles(path, "*.*");
    }

    /**
     * FilenameFilter that accepts entries of one kind, files when matchFiles is true and
     * directories otherwise, whose name matches a wildcard pattern.
     */
    static final class PatternFilter implements FilenameFilter {
        private Pattern pattern;
        private boolean matchFiles;

        public PatternFilter(String searchPattern, boolean matchFiles) {
            // Other patterns have their dots escaped, '*' turned into '.*' and '?' into '.', so
            // "*.txt" compiles to ^.*\.txt$ and, being case-insensitive, matches "A.TXT".
            if ("*.*".equals(searchPattern)) {
                this.pattern = Pattern.compile("^.*$");
            } else {
                // Translate the wildcard pattern into a case-insensitive regex
                this.pattern = Pattern.compile("^" +
                        searchPattern
                                .replaceAll("[\\\\\\[\\](){}+^$|]", "\\\\$0")
                                .replace(".", "\\.")
                                .replace("*", ".*")
                                .replace("?", ".") + "$",
                        Pattern.CASE_INSENSITIVE);
            }
            this.matchFiles = matchFiles;
        }

        @Override
        public final boolean accept(File dir, String searchPattern) {
            // The second parameter holds the entry name, so the full path is rebuilt to ask
            // whether the entry is a file or a directory.
            String path = Alignment.combinePath(dir.getAbsolutePath(), searchPattern);
            File file = new File(path);
            boolean isAccept = ((this.matchFiles && file.isFile()) ||
                    (!this.matchFiles && file.isDirectory()));
            if (isAccept) {
                Pattern filePattern;
                if (file.isFile() && !StringUtils2.contains(searchPattern, ".")) {
                    // A file name without an extension also matches patterns ending in "." or ".*"
                    String pattern = this.pattern.pattern();
                    // For an extensionless file, ^.*\..*$ becomes ^.*.*$ and ^.*\.$ becomes ^.*$,
                    // and both then match "README".
                    if (pattern.endsWith("\\..*$")) {
                        pattern = StringUtils2.replace(pattern, "\\..*$", ".*$");
                    }
                    if (pattern.endsWith("\\.$")) {
                        pattern = StringUtils2.replace(pattern, "\\.$", "$");
                    }
                    filePattern = java.util.regex.Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
                } else {
                    filePattern = this.pattern;
                    // Otherwise the name from File.getName is matched against the compiled
                    // pattern.
                    searchPattern = file.getName();
                }
                Matcher matcher = filePattern.matcher(searchPattern);
                // find acts as a full match because every compiled pattern keeps its ^ and $
                // anchors.
                isAccept = matcher.find();
            }
            return isAccept;
        }
    }
}
