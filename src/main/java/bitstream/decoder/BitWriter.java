/*
 * Packs bit codes into a byte buffer, most significant bit first, and hands whole bytes to a
 * RowWriter. writeBits ORs into the buffer, so every byte must start at zero, and flushBuffer
 * clears the buffer again after each write while keeping any partly filled byte.
 */
package bitstream.decoder;

import app.geometry.BitReverseTable;
import app.cache.array.Allocators;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RowWriter;

import java.util.Arrays;

public class BitWriter extends BitBuffer {
  public BitWriter(RowWriter row, int size) {
    out = row;
    buffer = (byte[]) Allocators.getAllocator(0).allocate(byte.class, size);
    capacity = buffer.length;
  }

  private void flushBuffer() {
    int count = byteIndex;
    if (count > 0) {
      out.write(buffer, count);
      if (bitsLeft == 8) {
        Arrays.fill(buffer, (byte) 0);
      }
      else {
        // keep the partially written byte at the start of the buffer
        buffer[0] = buffer[byteIndex];
        Arrays.fill(buffer, 1, buffer.length, (byte) 0);
      }
      byteIndex = 0;
    }
  }

  public void finish() {
    flushBuffer();
    out.flush();
  }

  public void writeBits(ContextTable table) {
    int nbits = table.getValue();
    int bits = table.getShift();
    int free;
    do {
      free = bitsLeft;
      if (nbits <= free) break;
      // Bits that do not fit go out high part first: with 2 bits free and a 5-bit code, bits >> 3
      // fills the current byte and the remaining 3 bits start the next byte.
      buffer[byteIndex] |= (bits >> (nbits - free) & 0xFF);
      nbits -= free;
      ++byteIndex;
      bitsLeft = 8;
    } while (true);

    // shift by (free - nbits); afterwards free holds nbits
    buffer[byteIndex] |= (byte)((bits & BitReverseTable.reversed[nbits]) << (free - (free = nbits))) & 0xFF;
    if ((bitsLeft -= free) == 0) {
      ++byteIndex;
      bitsLeft = 8;
    }

    // Flushing while three bytes still remain leaves room for the next code to spill into the
    // following bytes.
    if (byteIndex + 3 > capacity) {
      flushBuffer();
    }
  }

  /**
   * Call this before finish to send a partly filled byte, because flushBuffer writes only the
   * whole bytes below byteIndex.
   */
  public void padByte() {
    if (bitsLeft != 8) {
      ++byteIndex;
      bitsLeft = 8;
    }
  }

  private int bitsLeft = 8;
  private final RowWriter out;
  private final byte[] buffer;
  private final int capacity;
}
