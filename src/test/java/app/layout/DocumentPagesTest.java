/*
 * Covers page numbering, the page tree and disposal on FontSource documents. Asking for page 0 or
 * page 2 of a one-page document raises IndexOutOfRangeError. After two pages are added, the tree
 * has a filled first slot and a count of 2. Saving after dispose raises ObjectDisposedException
 * and creates no file.
 */
package app.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import app.arrays.IndexOutOfRangeError;
import app.arrays.ObjectDisposedException;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.PdfArray;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Pages are numbered from 1 to the page count, and a disposed document can no longer be saved.
 */
public class DocumentPagesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pageNumbersRunFromOneToTheCount() {
        PageCollection pages = new FontSource().getPages();
        pages.addPage();
        for (int number : new int[] {0, 2}) {
            try {
                pages.getPage(number);
                // Both 0 and one past the count must be rejected; reaching fail means a page was
                // returned for that number.
                fail("page " + number + " of 1 was given");
            } catch (IndexOutOfRangeError expected) {
            }
        }
    }

    @Test
    public void pageZeroIsNotRemoved() {
        FontSource document = new FontSource();
        document.getPages().addPage();
        document.getPages().addPage();
        PdfArray tree = document.getCryptoContext().getPages();
        assertFalse(tree.isNullAt(0));
        assertEquals(2, tree.getCount().intValue());
    }

    @Test
    public void disposedDocumentIsNotSaved() {
        FontSource document = new FontSource();
        document.getPages().addPage();
        document.dispose();
        // TemporaryFolder gives a fresh directory for each test, so the file can only exist if the
        // disposed document was written.
        File file = new File(folder.getRoot(), "disposed.pdf");
        try {
            document.saveWithMetadata(file.getPath());
            fail("a disposed document was saved");
        } catch (ObjectDisposedException expected) {
        }
        assertFalse(file.exists());
    }
}
