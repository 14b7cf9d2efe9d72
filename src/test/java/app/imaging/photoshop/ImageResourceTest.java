package app.imaging.photoshop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.collections2.ResizableList;

import org.junit.Test;

/**
 * Splitting a Photoshop resource section, as an EPS file's thumbnail block is read: the last block
 * of the section is kept, and a name of even length takes its length byte and one pad byte.
 */
public class ImageResourceTest {

    @Test
    public void lastBlockAndEvenLengthNameAreRead() {
        byte[] data = {1, 2, 3};
        ResizableList<ImageResource> written = ImageResource.parse(new ImageResource((short) 1036, data).toBytes());
        assertEquals(1, written.size());
        assertEquals(1036, written.get5(0).getResourceId());
        assertArrayEquals(data, written.get5(0).getData());

        // id 1033, the name "Test" padded to six bytes, size 3, the data and its pad byte
        byte[] named = {'8', 'B', 'I', 'M', 0x04, 0x09, 4, 'T', 'e', 's', 't', 0, 0, 0, 0, 3, 1, 2, 3, 0};
        ResizableList<ImageResource> parsed = ImageResource.parse(named);
        assertEquals(1, parsed.size());
        assertEquals(1033, parsed.get5(0).getResourceId());
        assertArrayEquals(data, parsed.get5(0).getData());
    }
}
