/*
 * Opens FileStream on paths in a temporary folder with different mode arguments and checks the
 * resulting file length or exception.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The file modes the save uses: mode 2 (create) writes a file anew, replacing one already there;
 * mode 3 (open) needs the file to exist.
 */
public class FileStreamTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void createReplacesAnExistingFile() throws Exception {
        File file = folder.newFile("saved.pdf");
        // The file already holds 100 bytes, so a final length of 3 shows the old content was cut
        // off, not overwritten in place.
        Files.write(file.toPath(), new byte[100]);
        FileStream stream = new FileStream(file.getPath(), 2);
        stream.write(new byte[] {'%', 'P', 'D'}, 0, 3);
        // The length is read only after dispose, once the stream is done with the file.
        stream.dispose();
        assertEquals(3, file.length());
    }

    @Test
    public void openNeedsAnExistingFile() {
        try {
            new FileStream(new File(folder.getRoot(), "missing.png").getPath(), 3);
            fail("a missing file was opened");
        } catch (MissingFileException expected) {
        }
    }

    @Test
    public void openOrCreateReadsAMissingFileThroughABuffer() {
        // Mode 4 on a missing file must not throw, and the new stream reports length 0.
        FileStream stream = new FileStream(new File(folder.getRoot(), "new.png").getPath(), 4, 1, 0, 4096);
        assertEquals(0, stream.getLength());
        stream.dispose();
    }
}
