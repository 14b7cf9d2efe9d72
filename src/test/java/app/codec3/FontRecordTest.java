/*
 * A face name longer than the 32-byte field is cut to its first 32 characters, and writeTo touches
 * no byte past the record.
 */
package app.codec3;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FontRecordTest {
    @Test
    public void aLongFaceNameIsCutToItsThirtyTwoByteField() {
        FontRecord record = new FontRecord();
        record.faceName = "Liberation Sans Narrow Bold Italic Condensed";
        // One extra byte holding 7 sits past the record as a guard that writeTo must leave alone.
        byte[] buffer = new byte[record.getRecordSize() + 1];
        buffer[buffer.length - 1] = 7;

        assertEquals(record.getRecordSize(), record.writeTo(buffer, 0));
        assertEquals(7, buffer[buffer.length - 1]);
        FontRecord read = new FontRecord();
        read.readFrom(buffer, 0);
        assertEquals("Liberation Sans Narrow Bold Ital", read.faceName);
    }
}
