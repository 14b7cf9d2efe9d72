/*
 * Builds PSD headers in memory and feeds them to PsdHeader.readStrict.
 */
package app.psd.document;

import static org.junit.Assert.assertNull;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.file.MemoryStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

/**
 * The null-returning header reader gives null, not an exception, for a header it does not accept.
 */
public class PsdHeaderTest {

    private static SubStream header(int version, int bitsPerChannel, int colorMode) {
        // ByteBuffer writes big-endian: 4 signature bytes, a 2-byte version, 6 reserved bytes,
        // then 3 channels, two 4-byte sizes of 2, the depth and the mode, so 4+2+6+2+4+4+2+2 = 26.
        ByteBuffer b = ByteBuffer.allocate(26);
        b.put("8BPS".getBytes(StandardCharsets.US_ASCII)).putShort((short) version).put(new byte[6]);
        b.putShort((short) 3).putInt(2).putInt(2).putShort((short) bitsPerChannel).putShort((short) colorMode);
        return new SubStream(new MemoryStream(b.array()));
    }

    @Test
    public void unknownVersionGivesNull() {
        // Depth 8 and mode 3 are left plain, so the version alone leads to null.
        assertNull(PsdHeader.readStrict(header(3, 8, 3)));
    }

    @Test
    public void sixteenBitIndexedGivesNull() {
        // Version 1, but depth 16 with mode 2.
        assertNull(PsdHeader.readStrict(header(1, 16, 2)));
    }
}
