/*
 * Covers escaping in names, a text string with characters outside Latin-1, and a hex string token
 * read through the string's encoder.
 */
package app.codec.number;

import static org.junit.Assert.assertEquals;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import app.layout.FontSource;
import pdf.factory.PdfObjectFactory;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * How names and text strings are written into a PDF, and read back.
 */
public class PdfObjectsTest {

    @Test
    public void nameEscapesDelimitersAndWhiteSpace() {
        assertEquals("/Im0", PdfName2.encodeName(new PdfName2("Im0")));
        // The parentheses, the slash and the space each become # and the two hex digits of their
        // byte: #28, #29, #2F and #20.
        assertEquals("/A#28B#29#2FC#20D", PdfName2.encodeName(new PdfName2("A(B)/C D")));
    }

    @Test
    public void unicodeTextIsMarkedUtf16() {
        CosDocument document = (CosDocument) new FontSource().getCryptoContext().getDocument();
        String words = "Gr\u00fc\u00dfe \u20ac";
        // The text holds ü, ß and the euro sign, which has no Latin-1 byte; the value is expected
        // as the byte order mark followed by UTF-16BE bytes, while getDisplayText gives the text
        // back.
        PdfString2 text = new PdfString2(document, words, 6);
        // one character a byte: the mark FE FF, then the UTF-16BE bytes
        assertEquals("\u00fe\u00ff" + new String(words.getBytes(StandardCharsets.UTF_16BE), StandardCharsets.ISO_8859_1), text.getValue());
        assertEquals(words, text.getDisplayText());
    }

    @Test
    public void hexStringIsReadFromItsDigits() {
        CosDocument document = (CosDocument) new FontSource().getCryptoContext().getDocument();
        PdfString2 text = new PdfString2(document);
        // The space between the hex digits is skipped when the token is read.
        byte[] token = "<48656C 6C6F>".getBytes(StandardCharsets.ISO_8859_1);
        text.getEncoder().writeTokens(PdfObjectFactory.createReader(new ByteArrayBuffer(token)), new PdfObject[] {text});
        assertEquals("Hello", text.getValue());
    }
}
