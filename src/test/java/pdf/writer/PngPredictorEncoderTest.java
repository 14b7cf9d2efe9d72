package pdf.writer;

import static org.junit.Assert.assertArrayEquals;

import app.file.ByteSink;
import org.junit.Test;

public class PngPredictorEncoderTest {

    @Test
    public void oneBitRowsHoldEightPixelsAByte() {
        // 16 one-bit pixels a row take 2 bytes; each row is led by its filter byte, 0 for None.
        byte[] image = {(byte) 0xAA, 0x55, 0x0F, (byte) 0xF0};
        ByteSink rows = new PngPredictorEncoder(10, 1, 16, 1).encode(new ByteSink(image));
        assertArrayEquals(new byte[] {0, (byte) 0xAA, 0x55, 0, 0x0F, (byte) 0xF0}, rows.toByteArray());
    }
}
