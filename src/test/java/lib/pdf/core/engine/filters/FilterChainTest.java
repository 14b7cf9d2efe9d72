/*
 * Checks that a filter chain holding one flate filter inflates a zlib-deflated content stream back
 * to the exact original bytes.
 */
package lib.pdf.core.engine.filters;

import static org.junit.Assert.assertArrayEquals;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import deflate.FlateFilter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;

/**
 * A stream whose Filter entry is an array is decoded by each filter of the chain in turn.
 */
public class FilterChainTest {

    @Test
    public void chainDecodesTheWholeStream() throws Exception {
        byte[] content = "BT /F1 12 Tf (Hello) Tj ET".getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the deflater in try-with-resources finishes the compressed stream before out is
        // read; reading earlier could yield incomplete data.
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(out)) {
            deflater.write(content);
        }
        byte[] compressed = out.toByteArray();
        ByteArrayBuffer decoded = new ByteArrayBuffer();
        // The input buffer wraps the whole compressed array; the cast on null selects the overload
        // whose last parameter is Object.
        new FilterChain(new FlateFilter()).apply(new ByteArrayBuffer(compressed, 0, compressed.length), decoded, 0,
                (Object) null);
        // The whole content must come back, not a prefix.
        assertArrayEquals(content, decoded.toByteArray());
    }
}
