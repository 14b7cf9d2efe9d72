/*
 * Checks that ResourceTable numbers byte arrays from 1 and tells them apart by content even when
 * their hashes are equal.
 */
package app.doc.elements;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ResourceTableTest {
    @Test
    public void imagesWithEqualHashKeepTheirOwnIds() {
        ResourceTable table = new ResourceTable(null);
        // Both arrays have the hash code 992.
        byte[] first = {0, 31};
        byte[] second = {1, 0};
        assertEquals(1, table.getOrAddId(first));
        assertEquals(2, table.getOrAddId(second));
        // A new array with the same contents as first gets id 1 back, so lookup goes by content
        // and not by reference.
        assertEquals(1, table.getOrAddId(new byte[] {0, 31}));
        assertArrayEquals(second, table.getBytes(2));
    }
}
