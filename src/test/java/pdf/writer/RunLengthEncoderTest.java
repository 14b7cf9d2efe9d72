package pdf.writer;

import static org.junit.Assert.assertArrayEquals;

import app.file.ByteSink;
import org.junit.Test;

public class RunLengthEncoderTest {

    @Test
    public void streamEndsWithTheEndOfDataByte() {
        ByteSink out = new ByteSink();
        new RunLengthEncoder(out).write(new byte[] {7, 7, 7, 1}, 0, 4);
        // A run of three 7s (257 - 3), a one-byte literal (header 0), then end of data, 128.
        assertArrayEquals(new byte[] {(byte) 254, 7, 0, 1, (byte) 128}, out.toByteArray());
    }
}
