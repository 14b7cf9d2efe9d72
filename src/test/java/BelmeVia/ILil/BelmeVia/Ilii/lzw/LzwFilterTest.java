package BelmeVia.ILil.BelmeVia.Ilii.lzw;

import static org.junit.Assert.assertArrayEquals;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;

import org.junit.Test;

/**
 * LZWDecode data: each code after the first adds the previous sequence plus one byte as the next
 * table entry, starting at code 258, whether or not the data opens with a clear code.
 */
public class LzwFilterTest {

    @Test
    public void dataWithoutLeadingClearCodeDecodes() {
        // 9-bit codes 65 (A), 66 (B), 258 (the entry AB), 257 (end of data)
        byte[] encoded = pack(65, 66, 258, 257);
        ByteArrayBuffer decoded = new ByteArrayBuffer();
        new LzwFilter().apply(new ByteArrayBuffer(encoded, 0, encoded.length), decoded, 0);
        assertArrayEquals(new byte[] {'A', 'B', 'A', 'B'}, decoded.toByteArray());
    }

    /** Packs 9-bit codes, most significant bit first, as LZWDecode reads them. */
    private static byte[] pack(int... codes) {
        byte[] out = new byte[(codes.length * 9 + 7) / 8];
        int bit = 0;
        for (int code : codes) {
            for (int i = 8; i >= 0; i--, bit++) {
                if ((code >> i & 1) != 0) {
                    out[bit / 8] |= (byte) (0x80 >> (bit % 8));
                }
            }
        }
        return out;
    }
}
