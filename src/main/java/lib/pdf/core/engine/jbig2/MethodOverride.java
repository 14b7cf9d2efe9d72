/*
 * Filter code 7, JBIG2Decode. The decoding is handed to Apache PDFBox's JBIG2Decode filter
 * (org.apache.pdfbox:pdfbox with the org.apache.pdfbox:jbig2-imageio reader). The first argument is
 * the image dictionary, which gives Width and Height; the decode parameters at the given index may
 * name a JBIG2Globals stream, whose decoded bytes are passed on. Both streams are rewound first.
 */
package lib.pdf.core.engine.jbig2;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfObject;
import lib.pdf.core.engine.filters.Filter2;
import lib.pdf.core.engine.filters.FilterChain;
import pdf.stream.PdfStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.filter.FilterFactory;

public final class MethodOverride implements Filter2 {

    @Override
    public int getInnerException() {
        return 7;
    }

    @Override
    public void apply(AsyncStream in, AsyncStream out, int paramIndex, Object... args) {
        // A null or empty argument list is rejected before anything else is read, and a first
        // argument that is not a dictionary gets a different exception.
        if (args == null || args.length == 0) {
            throw new NullArgumentException("parameters");
        }
        if (!(args[0] instanceof PdfDictionary)) {
            throw new OutOfRangeException("parameters");
        }
        PdfDictionary dict = (PdfDictionary) args[0];
        in.seek(0L, 0);
        out.seek(0L, 0);

        // This dictionary stands in for the image stream's own dictionary: PDFBox's decoder takes
        // Width, Height and DecodeParms from it.
        COSDictionary parameters = new COSDictionary();
        // PDFBox reads DecodeParms only beside a single Filter name.
        parameters.setItem(COSName.FILTER, COSName.JBIG2_DECODE);
        parameters.setInt(COSName.WIDTH, dict.getValueOf("Width").asNumber().intValue());
        parameters.setInt(COSName.HEIGHT, dict.getValueOf("Height").asNumber().intValue());
        COSDictionary parms = new COSDictionary();
        // The decode parameters at paramIndex can be null, and then no globals are looked up.
        PdfDictionary decodeParams = FilterChain.getDecodeParams(dict, paramIndex);
        COSStream globalsStream = null;
        PdfObject globals = decodeParams == null ? null : decodeParams.getValueOf("JBIG2Globals");
        // Only a JBIG2Globals entry that resolves to a stream is used; any other value leaves
        // parms empty.
        if (globals != null && globals.asStream() != null) {
            PdfStream stream = globals.asStream().getContent();
            try {
                globalsStream = new COSStream();
                // The output stream must be closed before parms holds the globals, so that their
                // content is complete.
                try (OutputStream target = globalsStream.createOutputStream()) {
                    target.write(readAll(stream.getDecodedData()));
                }
                parms.setItem(COSName.JBIG2_GLOBALS, globalsStream);
            } catch (IOException e) {
                throw new UncheckedIOException("JBIG2 globals could not be read", e);
            } finally {
                // The decoded globals content is disposed whether or not the copy succeeded.
                stream.dispose();
            }
        }
        // DecodeParms is set even when empty, so the decoder always finds a parameters dictionary.
        parameters.setItem(COSName.DECODE_PARMS, parms);

        ByteArrayOutputStream decoded = new ByteArrayOutputStream();
        try {
            // The whole encoded input is held in memory. Filter index 0 selects the single Filter
            // name set above, and with it DecodeParms.
            FilterFactory.INSTANCE.getFilter(COSName.JBIG2_DECODE)
                    .decode(new ByteArrayInputStream(readAll(in)), decoded, parameters, 0);
        } catch (IOException e) {
            throw new UncheckedIOException("JBIG2 data could not be decoded", e);
        } finally {
            // The globals stream is closed once decoding ends, on success or failure; it is null
            // when no globals were given.
            IOUtils.closeQuietly(globalsStream);
        }
        byte[] bytes = decoded.toByteArray();
        // The output was rewound, so the decoded bytes are written from position 0.
        out.write(bytes, 0, bytes.length);
    }

    private static byte[] readAll(AsyncStream source) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        // A read that returns zero or less ends the loop and is taken as the end of the stream.
        while ((read = source.read(buffer, 0, buffer.length)) > 0) {
            all.write(buffer, 0, read);
        }
        return all.toByteArray();
    }
}
