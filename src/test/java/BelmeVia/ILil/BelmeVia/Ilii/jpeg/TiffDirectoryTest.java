/*
 * Checks that tag lookups on a TIFF directory track its entries. A value set through a typed
 * setter is read back by tag number, then is gone once the entries are emptied or a related
 * setting is cleared.
 */
package BelmeVia.ILil.BelmeVia.Ilii.jpeg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import image.jpeg.TiffDataType;

import org.junit.Test;

/**
 * getLongArray follows the directory's entries: once a tag is gone, it is no longer reported.
 */
public class TiffDirectoryTest {

    @Test
    public void clearedOrRemovedTagIsNoLongerReported() {
        TiffDirectory directory = new TiffDirectory(1);
        directory.setStripOffsets(new long[] {8});
        assertArrayEquals(new long[] {8}, directory.getLongArray(273));
        directory.setEntries(new TiffDataType[0]);
        assertNull(directory.getLongArray(273));

        directory.setBitsPerSample(new int[] {4});
        // 48 values make three tables of 2^4 entries, matching the 4 bits per sample set just
        // before.
        directory.setColorMap(new int[48]);
        assertArrayEquals(new long[48], directory.getLongArray(320));
        directory.setColorSpace(null);
        assertNull(directory.getLongArray(320));
    }
}
