/*
 * Exercises writing PDF date strings into a PdfString2 and reading them back as Attributes plus a
 * TimeSpan offset, including out-of-range fields, an hours-only offset and a malformed date.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.arrays.Attributes;
import app.arrays.TimeSpan;
import app.codec.number.CosDocument;
import app.codec.number.PdfString2;
import app.layout.FontSource;
import imaging.exceptions.ImageArgumentException;

import org.junit.Test;

/**
 * Dates such as a document's creation date are written as D:YYYYMMDDHHmmSS with the zone offset
 * as +HH'mm', and read back with out-of-range fields capped.
 */
public class PdfDateTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own document.
     */
    private final CosDocument document = (CosDocument) new FontSource().getCryptoContext().getDocument();

    @Test
    public void dateIsWrittenWithItsOffset() {
        PdfString2 text = new PdfString2(document);
        PdfDate date = new PdfDate(new Attributes(2026, 12, 8, 14, 5, 9), text);
        // Negating 5 h 30 min gives the minus sign. Setting the offset rewrites the text already
        // bound to the date, as the next line reads back.
        date.setOffset(new TimeSpan(5, 30, 0).negate());
        assertEquals("D:20261208140509-05'30'", text.getValue());
    }

    @Test
    public void fieldsOutOfRangeAreCapped() {
        // Month 13, day 99, hour 25, minute 75 and second 61 are all out of range. They come back
        // as 12, 31, 23, 59 and 59.
        PdfDate date = new PdfDate(new PdfString2(document, "D:20261399257561+01'00'"));
        Attributes value = date.getValue();
        assertEquals(2026, value.getYear());
        assertEquals(12, value.getMonth());
        assertEquals(31, value.getDay());
        assertEquals(23, value.getHour());
        assertEquals(59, value.getMinute());
        assertEquals(59, value.getSecond());
        assertEquals(1, date.getOffset().getHours());
    }

    @Test
    public void offsetWithHoursOnlyIsRead() {
        PdfDate date = new PdfDate(new PdfString2(document, "D:20261208140509+05'"));
        assertEquals(5, date.getOffset().getHours());
        assertEquals(0, date.getOffset().getMinutes());
    }

    @Test
    public void unreadableDateIsRejected() {
        try {
            new PdfDate(new PdfString2(document, "D:20xx")).getValue();
            fail("an unreadable date was read");
        } catch (ImageArgumentException e) {
            // The message is passed to assertTrue so that a failure shows the text actually
            // thrown. Only its start is compared.
            assertTrue(e.getMessage(), e.getMessage().startsWith("Date has invalid format"));
        }
    }
}
