/*
 * Runs Directory.delete and the Directory pattern listings against real files, folders and a
 * symbolic link in a temporary folder.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DirectoryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Reduces full paths to bare names and sorts them, so the comparison does not depend on
     * listing order.
     */
    private static String[] names(String[] paths) {
        String[] names = new String[paths.length];
        for (int i = 0; i < paths.length; i++) {
            names[i] = new File(paths[i]).getName();
        }
        Arrays.sort(names);
        return names;
    }

    @Test
    public void recursiveDeleteLeavesLinkedDirectoryAlone() throws Exception {
        Path outside = folder.newFolder("outside").toPath();
        Files.write(outside.resolve("keep.txt"), new byte[] {1});
        Path tree = folder.newFolder("tree").toPath();
        // The link points out of the tree; a delete that followed it would remove keep.txt.
        Files.createSymbolicLink(tree.resolve("link"), outside);

        Directory.delete(tree.toString(), true);

        assertFalse(Files.exists(tree));
        assertTrue(Files.exists(outside.resolve("keep.txt")));
    }

    @Test
    public void listingMatchesPatternsAsWritten() throws Exception {
        Path dir = folder.newFolder("list").toPath();
        Files.createDirectory(dir.resolve("plain"));
        Files.createDirectory(dir.resolve("a(1)"));
        Files.write(dir.resolve("README"), new byte[0]);
        Files.write(dir.resolve("x+y.txt"), new byte[0]);
        String all = new StringBuilder("*.").append('*').toString();

        // *.* also matches the directory names that have no dot, and leaves out both files.
        assertArrayEquals(new String[] {"a(1)", "plain"}, names(Directory.getDirectories(dir.toString(), all)));
        // Parentheses here, and the plus sign below, match themselves rather than acting as
        // pattern syntax.
        assertArrayEquals(new String[] {"a(1)"}, names(Directory.getDirectories(dir.toString(), "a(1)")));
        assertArrayEquals(new String[] {"x+y.txt"}, names(Directory.getFiles(dir.toString(), "x+y.txt")));
        // Matching ignores case, and .* at the end matches a name with no extension.
        assertArrayEquals(new String[] {"README"}, names(Directory.getFiles(dir.toString(), "readme.*")));
    }
}
