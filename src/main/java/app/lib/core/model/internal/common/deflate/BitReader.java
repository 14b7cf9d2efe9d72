/*
 * Pulls bit fields from a byte source, least significant bit first, keeping one partly used byte
 * in bitBuffer and the number of its bits already consumed in bitCount. A bitCount of -1 means no
 * byte is buffered. reset and read set it back to -1, so byte-aligned reads can interleave with
 * bit reads and the next readBits starts on a fresh byte.
 */
package app.lib.core.model.internal.common.deflate;

import app.errors.io.EndOfStreamException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class BitReader
{
     private final SubStream input;
     private int bitBuffer;
     private int bitCount;
     /**
      * Entry len-1 keeps the low len bits. The last entry is -1, which becomes all ones after
      * promotion to int, so it keeps a full byte.
      */
     public static final byte[] BIT_MASKS = {
     1, 3, 7, 15, 31, 63, 127, -1
     };

     public BitReader(SubStream ins)
     {
       this.input = ins;
       this.bitCount = -1;
     }

     public void reset()
     {
       this.bitCount = -1;
     }

     // Reads bits least significant first, fetching a new byte when the current one is used up.
     public int readBits(int bitCount) {
       int len, b = 0;
       int bitOffs = 0;

       while (bitCount > 0) {
         if ((this.bitCount < 0) || (8 <= this.bitCount)) {
           // A value of -1 from the source is treated as end of input.
           this.bitBuffer = this.input.getAvailable();
           this.bitCount = 0;
           if (this.bitBuffer == -1) {
             throw new EndOfStreamException();
           }
         }
         // Takes only the bits left in the current byte when the request crosses a byte boundary.
         // For example, with bitCount = 6 and 5 bits wanted, 6+5-8 = 3, so len = 2 here, and the
         // remaining 3 bits come from the next byte, placed at bitOffs 2.
         if (this.bitCount + bitCount - 8 > 0)
           len = 8 - this.bitCount;
         else
           len = bitCount;
         b |= ((this.bitBuffer & 0xFF) & BIT_MASKS[(len - 1)]) << bitOffs;
         bitOffs += len;
         if ((this.bitCount += len) < 8) {
           // The shift moves unread bits down to bit 0 for the next pass. Once 8 bits are used, no
           // shift is needed, because the next pass fetches a new byte.
           this.bitBuffer >>= len;
         }
         bitCount -= len;
       }
       return b;
     }

     public int read(byte[] b, int off, int len)
     {
       reset();
       return this.input.read(b, off, len);
     }
}
