/*
 * Builds a JpegSegmentStream over a 3-byte strip and reads it until it returns nothing more. The
 * last two bytes must be 0xFF 0xD9, the JPEG end-of-image marker.
 */
package app.jpeg.segment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import app.file.MemoryStream;
import java.io.ByteArrayOutputStream;
import org.junit.Test;

/**
 * The rebuilt JPEG stream of a strip ends after its end marker.
 */
public class JpegSegmentStreamTest {

    @Test
    public void theStreamEndsAfterTheEndMarker() {
        byte[] strip = {1, 2, 3};
        JpegSegmentStream stream = new JpegSegmentStream(new SubStream(new MemoryStream(strip)), new TiffDirectory(1),
                8, 8, 0, strip.length, new long[3][]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16];
        int n;
        int calls = 0;
        // The call count caps the loop at 100 reads, so a stream that never returns 0 or less
        // fails the assertion below instead of hanging the test.
        while ((n = stream.read(buffer, 0, buffer.length)) > 0 && ++calls < 100) {
            out.write(buffer, 0, n);
        }
        assertTrue("the stream did not end", calls < 100);
        byte[] bytes = out.toByteArray();
        assertEquals(0xFF, bytes[bytes.length - 2] & 0xFF);
        assertEquals(0xD9, bytes[bytes.length - 1] & 0xFF);
    }
}
