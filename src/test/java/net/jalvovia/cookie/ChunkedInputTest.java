/*
 * Checks that a chunked body whose size line carries a long extension still yields its data.
 */
package net.jalvovia.cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class ChunkedInputTest {

    @Test
    public void aLongChunkExtensionIsSkipped() {
        // A 5-byte chunk with an extension, then the zero-size last chunk and an empty trailer.
        byte[] body = "5;name=a-rather-long-extension-value\r\nhello\r\n0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        ChunkedInput input = new ChunkedInput(body, 0, body.length, new FieldAnnotation(10));
        byte[] out = new byte[16];
        int n = input.copyAvailable(out, 0, out.length);
        assertEquals("hello", new String(out, 0, n, StandardCharsets.ISO_8859_1));
        // After the last chunk no data is left pending.
        assertFalse(input.hasPendingData());
    }
}
