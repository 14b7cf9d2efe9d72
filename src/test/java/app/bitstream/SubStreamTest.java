package app.bitstream;

import static org.junit.Assert.assertEquals;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;

import org.junit.Test;

/**
 * A window that reaches past the end of its source reports only the bytes the source really had.
 */
public class SubStreamTest {

    @Test
    public void readStopsWhereTheSourceEnds() {
        SubStream window = new SubStream(new ByteArrayBuffer(new byte[] {1, 2, 3, 4, 5}), 10);
        byte[] buffer = new byte[8];

        assertEquals(5, window.read(buffer, 0, 8));
        assertEquals(5, window.getPosition());
    }
}
