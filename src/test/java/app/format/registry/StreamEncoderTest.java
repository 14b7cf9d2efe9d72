/*
 * Checks that StreamEncoder.writeLineWidth stores its argument as a one-element unsigned short
 * array under tag 296, found by scanning every entry that getEntries(-1) returns.
 */
package app.format.registry;

import static org.junit.Assert.assertArrayEquals;

import app.tiff.value.UshortArrayValue;
import image.jpeg.TiffDataType;
import org.junit.Test;

public class StreamEncoderTest {
    @Test
    public void writeLineWidthStoresTheGivenValueUnderTag296() {
        StreamEncoder encoder = new StreamEncoder();
        encoder.writeLineWidth(3);
        int[] stored = null;
        for (TiffDataType entry : encoder.getEntries(-1)) {
            if (entry.getTagId() == 296) {
                stored = ((UshortArrayValue) entry).getShortValues();
            }
        }
        assertArrayEquals(new int[] {3}, stored);
    }
}
