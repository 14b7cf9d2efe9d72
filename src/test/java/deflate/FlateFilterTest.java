/*
 * Checks FlateFilter in both directions, and ZlibFilter as well. The output of transform goes to
 * java.util.zip.Inflater to show it is standard zlib data. apply gets JDK-deflated rows with a
 * DecodeParms dictionary that asks for a PNG predictor. ZlibFilter is checked both on JDK-deflated
 * data and on its own encoding of the same rows. The deflate helper makes zlib-wrapped data
 * through DeflaterOutputStream.
 */
package deflate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import app.codec.number.CosDocument;
import app.codec.number.NumberValue;
import app.codec.number.WrappedDictionary;
import app.geometry.matrix.ZlibFilter;
import app.layout.FontSource;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

import org.junit.Test;

/**
 * FlateDecode streams: what the library compresses is plain zlib data, and what it reads is
 * inflated with the PNG predictor of the stream's DecodeParms undone.
 */
public class FlateFilterTest {

    @Test
    public void compressedDataIsZlib() throws Exception {
        byte[] content = "q 300 0 0 400 0 0 cm /Im0 Do Q".getBytes(StandardCharsets.US_ASCII);
        byte[] compressed = new FlateFilter().transform(content);
        Inflater inflater = new Inflater();
        inflater.setInput(compressed);
        // The buffer is exactly the content length, so a complete inflate returns that count.
        byte[] inflated = new byte[content.length];
        assertEquals(content.length, inflater.inflate(inflated));
        assertArrayEquals(content, inflated);
    }

    @Test
    public void pngPredictorIsUndone() throws Exception {
        // The dictionaries need a document, taken here from a new FontSource's crypto context.
        CosDocument document = (CosDocument) new FontSource().getCryptoContext().getDocument();
        WrappedDictionary parameters = new WrappedDictionary(document);
        // Predictor values of 10 and above select PNG prediction, with each row's first byte
        // naming its filter type; Columns 3 gives three data bytes per row.
        parameters.putValue("Predictor", new NumberValue(12.0));
        parameters.putValue("Columns", new NumberValue(3.0));
        WrappedDictionary stream = new WrappedDictionary(document);
        stream.putValue("DecodeParms", parameters);
        // two rows of three bytes, each after its PNG filter type: 2 (up) adds the row above
        byte[] compressed = deflate(new byte[] {2, 1, 2, 3, 2, 1, 1, 1});
        ByteArrayBuffer decoded = new ByteArrayBuffer();
        new FlateFilter().apply(new ByteArrayBuffer(compressed, 0, compressed.length), decoded, 0, stream);
        // Row one is 1 2 3, since up adds nothing above the first row; row two is 1 1 1 plus 1 2
        // 3, giving 2 3 4.
        assertArrayEquals(new byte[] {1, 2, 3, 2, 3, 4}, decoded.toByteArray());
    }

    @Test
    public void zlibChannelDataIsInflatedAfterItsHeader() throws Exception {
        // three rows of four bytes, as a zlib stream (two header bytes, then deflate data)
        byte[] rows = new byte[12];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = (byte) (i * 7);
        }
        byte[] inflated = new byte[rows.length];
        // Size(4, 3) matches the three rows of four bytes; inflating must give back exactly those
        // rows.
        new ZlibFilter(deflate(rows), new Size(4, 3), 8).reverseFilter(inflated);
        assertArrayEquals(rows, inflated);

        // Round trip: setData encodes the rows and getData returns the encoded bytes, which a
        // fresh filter must inflate back to the same rows.
        ZlibFilter encoder = new ZlibFilter(null, new Size(4, 3), 8);
        encoder.setData(rows);
        inflated = new byte[rows.length];
        new ZlibFilter(encoder.getData(), new Size(4, 3), 8).reverseFilter(inflated);
        assertArrayEquals(rows, inflated);
    }

    private static byte[] deflate(byte[] bytes) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the stream in try-with-resources finishes the deflate data, so out holds a
        // complete zlib stream only after the block ends.
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(out)) {
            deflater.write(bytes);
        }
        return out.toByteArray();
    }
}
