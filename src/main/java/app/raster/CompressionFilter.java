/*
 * Compresses a range of a paged input into an output stream and returns the number of bytes
 * written. createCompressor picks the filter by id, 0 raw and 1 zlib, and throws for any other id.
 */
package app.raster;

import app.file.ByteStream;
import app.stream.RawFilter;
import app.stream.ZlibStream;
import pdf.writer.PagedByteStream;
import psd.error.InvalidOperationException;

public final class CompressionFilter {
    public static int compress(PagedByteStream input, int offset, int limit, ByteStream slice, int filterId) {
        int savedPosition = (int) slice.position2();
        ByteStream compressor = createCompressor(filterId, slice, 0);
        try {
            if (compressor instanceof RawFilter) {
                // RawFilter takes no PagedByteStream, so the range is written from the input's bytes.
                compressor.write(input.toByteArray(), offset, limit);
            } else {
                ((ZlibStream) compressor).process(input, offset, limit);
            }
        } finally {
            // The compressor is disposed in the finally block even when processing throws.
            compressor.dispose();
        }
        // Bytes written are measured by position: if the output was at 100 before and 160 after,
        // the result is 60.
        return ((int) slice.position2()) - savedPosition;
    }

    private static ByteStream createCompressor(int filterId, ByteStream output, int level) {
        ByteStream stream;
        switch (filterId) {
            case 0:
                stream = new RawFilter(output, level, true);
                break;
            case 1:
                stream = new ZlibStream(output, level, true);
                break;
            default:
                throw new InvalidOperationException("Unknown compression method specified.");
        }
        return stream;
    }
}
