/*
 * CCITT fax (Group 3 and Group 4) decoder for the CCITTFaxDecode filter. The decoding itself is
 * handed to Apache PDFBox's CCITTFaxDecode filter (org.apache.pdfbox:pdfbox); this class gives it
 * the parameters of the PDF DecodeParms dictionary. applyStyleName decodes the whole input, and
 * read then returns the decoded bytes one at a time, -1 after the last. The output follows the PDF
 * convention: 0 bits are black unless blackIs1 is set.
 */
package app.pdf.core.platform.compress;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.filter.FilterFactory;

public final class DictLookup {

    private final AsyncStream input;
    private final int k;
    private final boolean endOfLine;
    private final boolean encodedByteAlign;
    private final int columns;
    private final int rows;
    private final boolean endOfBlock;
    private final boolean blackIs1;
    private byte[] decoded;
    private int position;

    /**
     * k below 0 is pure two-dimensional coding (Group 4), 0 one-dimensional and above 0 mixed
     * (Group 3). rows is the number of scan lines to decode.
     */
    public DictLookup(AsyncStream input, int k, boolean endOfLine, boolean encodedByteAlign, int columns, int rows,
            boolean endOfBlock, boolean blackIs1) {
        this.input = input;
        this.k = k;
        this.endOfLine = endOfLine;
        this.encodedByteAlign = encodedByteAlign;
        this.columns = columns;
        this.rows = rows;
        this.endOfBlock = endOfBlock;
        this.blackIs1 = blackIs1;
    }

    /** Decodes all of the input from its current position. */
    public void applyStyleName() {
        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = input.read(buffer, 0, buffer.length)) > 0) {
            encoded.write(buffer, 0, read);
        }
        COSDictionary parms = new COSDictionary();
        parms.setInt(COSName.K, k);
        parms.setInt(COSName.COLUMNS, columns);
        parms.setInt(COSName.ROWS, rows);
        parms.setBoolean(COSName.ENCODED_BYTE_ALIGN, encodedByteAlign);
        parms.setBoolean(COSName.BLACK_IS_1, blackIs1);
        parms.setBoolean(COSName.getPDFName("EndOfLine"), endOfLine);
        parms.setBoolean(COSName.getPDFName("EndOfBlock"), endOfBlock);
        COSDictionary parameters = new COSDictionary();
        // PDFBox reads DecodeParms only beside a single Filter name.
        parameters.setItem(COSName.FILTER, COSName.CCITTFAX_DECODE);
        parameters.setItem(COSName.DECODE_PARMS, parms);
        parameters.setInt(COSName.HEIGHT, rows);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            FilterFactory.INSTANCE.getFilter(COSName.CCITTFAX_DECODE)
                    .decode(new ByteArrayInputStream(encoded.toByteArray()), out, parameters, 0);
        } catch (IOException e) {
            throw new UncheckedIOException("CCITT fax data could not be decoded", e);
        }
        decoded = out.toByteArray();
        position = 0;
    }

    /** The next decoded byte, or -1 when all have been read. */
    public int read() {
        if (decoded == null) {
            applyStyleName();
        }
        return position < decoded.length ? decoded[position++] & 0xFF : -1;
    }
}
