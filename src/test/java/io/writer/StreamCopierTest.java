/*
 * Checks that copying a byte-array stream starts at its current position.
 */
package io.writer;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class StreamCopierTest {

    @Test
    public void aByteArrayStreamIsReadFromWhereItStands() {
        // The stream covers bytes 1, 2, 3; one read uses up 1, so 2 and 3 remain.
        ByteArrayInputStream in = new ByteArrayInputStream(new byte[] {9, 1, 2, 3, 9}, 1, 3);
        in.read();

        assertArrayEquals(new byte[] {2, 3}, StreamCopier.readBytes(in).toByteArray());
    }
}
