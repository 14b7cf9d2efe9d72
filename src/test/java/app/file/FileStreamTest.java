package app.file;

import static org.junit.Assert.assertEquals;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.FileUtils2;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A file opened with mode, access and share, as FileUtils2.openFileStream opens the spill files,
 * is created and written in the given mode.
 */
public class FileStreamTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void openFileStreamCreatesAFileForWriting() {
        File file = new File(folder.getRoot(), "spill.tmp");
        FileStream stream = FileUtils2.openFileStream(file.getPath());
        stream.write(new byte[] {1, 2, 3}, 0, 3);
        stream.dispose();
        assertEquals(3, file.length());
    }
}
