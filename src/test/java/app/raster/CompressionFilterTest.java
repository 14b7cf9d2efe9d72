/*
 * Compresses a slice of a PagedByteStream with CompressionFilter and checks that the output
 * inflates back to that slice.
 */
package app.raster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.file.ByteSink;
import java.util.zip.Inflater;
import org.junit.Test;
import pdf.writer.PagedByteStream;

public class CompressionFilterTest {

    @Test
    public void rawFilterDeflatesTheRange() throws Exception {
        byte[] data = "0123456789abcdef".getBytes("US-ASCII");
        ByteSink out = new ByteSink();
        // Start 3 and length 9 pick "3456789ab", and the returned count must equal the bytes in
        // the sink.
        int written = CompressionFilter.compress(new PagedByteStream(data), 3, 9, out, 0);
        byte[] compressed = out.toArray();
        assertEquals(compressed.length, written);
        // A nowrap Inflater takes no zlib header or checksum, so the output must be bare deflate
        // data.
        Inflater inflater = new Inflater(true);
        inflater.setInput(compressed);
        byte[] result = new byte[9];
        assertEquals(9, inflater.inflate(result));
        assertArrayEquals("3456789ab".getBytes("US-ASCII"), result);
    }
}
