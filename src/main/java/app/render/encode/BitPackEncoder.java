/*
 * Packs pixels into a one-bit-per-pixel bitmap, most significant bit first, setting a bit for
 * every pixel that is not light and opaque. Writing may start mid-byte at bitOffset, and bits
 * outside the filled range keep their old values.
 */
package app.render.encode;

import app.array2.MathOps;
import app.codec.reader.PixelCopier;

public class BitPackEncoder implements PixelCopier
{
    private static final int[] bitSet = new int[8];
    private static final int[] bitClear = new int[8];

    static
    {
        for (int i = 0; i < 8; ++i)
        {
            // Index 0 maps to mask 0x80 and index 7 to 0x01.
            int bit = 1 << 7 - i % 8;
            bitSet[i] = bit;
            bitClear[i] = ~bit;
        }
    }

    @Override
    public void copyPixels(int width, int[] source, int sourceOffset, int length, byte[] dest, int destOffset, int bitOffset)
    {
        while (length > 0)
        {
            // e is the end bit in this byte. With bitOffset 5 and length 10, bits 5..7 are filled
            // and the byte advances. The next pass fills bits 0..6 and stays on that byte.
            int e = MathOps.minInt(8 - bitOffset, length) + bitOffset;
            // Adding 256 and masking reads the signed byte as 0..255.
            int v = dest[destOffset] + 256 & 255;

            for (int i = bitOffset; i < e; ++i)
            {
                int pv = source[sourceOffset++];
                // opaque pixels brighter than 127 in every channel clear their bit, all others set it
                boolean isLt = (pv >> 16 & 255) > 127 && (pv >> 8 & 255) > 127 && (pv & 255) > 127 && (pv >>> 24) > 127;
                v = isLt ? v & bitClear[i] : v | bitSet[i];
            }

            length -= e - bitOffset;
            dest[destOffset] = (byte)v;

            if (e % 8 == 0)
            {
                ++destOffset;
            }

            bitOffset = 0;
        }
    }
}
