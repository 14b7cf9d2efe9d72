/*
 * Stores a growable sequence of bits in an int array and exposes it as a stream whose position and
 * length count bits, not bytes. Every write ends in writeRaw, which splits a value across a word
 * boundary when needed, clears any bits it overwrites, extends bitLength and moves the cursor
 * through advance. Every read ends in readRaw, which clips to bitLength and moves the cursor
 * through advanceSimple. Reads and writes share one cursor, the pair wordIndex and bitIndex, so
 * each call continues from where the last one stopped. Bits fill each word from its most
 * significant bit downward.
 */
package app.bitstream;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.BufferHelper;
import app.arrays.Node2;
import app.arrays.ConvertUtil;
import app.arrays.ElementHandle;
import app.arrays.InvalidStateException;
import app.arrays.NullArgumentException;
import app.arrays.ObjectDisposedException;
import app.arrays.OutOfRangeException;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;

/**
 * A class for manipulating a bit-level stream.
 * <p />
 * The bits are kept in 32-bit words.
 * <p />
 * This class is <em>not</em> thread-safe.
 */
public class BitBuffer extends AsyncStream {
  /**
   * Masks with the lowest n bits set, indexed by n.
   * <p />
   * For example index 3 holds 0x7 (binary "111").
   */
  private static int[] masks = new int[] {
    0, 0x1, 0x3, 0x7, 0xF, 0x1F, 0x3F, 0x7F, 0xFF, 0x1FF,
    0x3FF, 0x7FF, 0xFFF, 0x1FFF, 0x3FFF, 0x7FFF,
    0xFFFF, 0x1FFFF, 0x3FFFF, 0x7FFFF, 0xFFFFF,
    0x1FFFFF, 0x3FFFFF, 0x7FFFFF, 0xFFFFFF, 0x1FFFFFF,
    0x3FFFFFF, 0x7FFFFFF, 0xFFFFFFF, 0x1FFFFFFF, 0x3FFFFFFF, 0x7FFFFFFF,
    0xFFFFFFFF
  };

  /**
   * The 32-bit words holding the bits.
   * <p />
   * When the storage is full, it is doubled and the data is copied over.
   */
  private int[] words = new int[1];

  /**
   * The index within the current 32 bit buffer that data is contained in.
   */
  private int bitIndex;

  /**
   * The index value pointing to the current buffer in the buffer list.
   */
  private int wordIndex;

  /**
   * The length of the stream in bits.
   */
  private int bitLength;

  /**
   * A tracker value indicating whether the stream is disposed or not.
   */
  private boolean isOpen = true;

  /**
   * Default ctor.
   */
  public BitBuffer() {
  }

  /**
   * Ctor. Writes the whole content of the given stream to this instance; the position of the given stream is restored afterwards.
   *
   * @param bits The stream to write.
   */
  public BitBuffer(AsyncStream bits) {
    this();

    // The null check comes before any call on the source stream.
    if (bits == null) throw new NullArgumentException("bits", "ArgumentNull_BitBuffer");

    // The buffer size and the read size come from the source's getLength, cast to int; a bit
    // buffer source counts bits, so its whole bytes and leftover bits are copied separately.
    long len = bits.getLength();
    boolean isBits = bits instanceof BitBuffer;
    byte[] buff = new byte[(int)(isBits ? len >> 3 : len)];
    int tailBits = isBits ? (int)(len & 7) : 0;
    byte[] tail = new byte[1];
    long pos = bits.getPosition();
    // The source is rewound so the copy starts from its first element wherever its cursor was, and
    // its saved position is put back once the read is done.
    bits.setPosition(0);

    bits.read(buff, 0, buff.length);
    if (tailBits > 0) ((BitBuffer)bits).readBitsInto(tail, 0, tailBits);

    bits.setPosition(pos);
    // Writing happens after the restore, so this buffer's own cursor ends just past the copied
    // bits, e.g. a 3-byte source leaves position 24.
    write(buff, 0, buff.length);
    if (tailBits > 0) writeBits(tail[0], 0, tailBits);
  }

  /**
   * Closes the stream and resets the position.
   */
  @Override
  public void closeStream() {
    // Only the cursor is reset, and words and bitLength keep their contents. With isOpen false,
    // most public methods throw ObjectDisposedException, and nothing in this class sets it back to
    // true.
    isOpen = false;
    wordIndex = 0;
    bitIndex = 0;
  }

  /**
   * Writes the buffer to the stream at the current position, continuing until all bits are written.
   *
   * @param bits The bits to write.
   * @param bitIndex The 0-based point within the first byte to begin writing.
   * @param count The amount of bits to write from the first byte.
   */
  public void writeBits(byte bits, int bitIndex, int count) {
    if (!isOpen) throw new ObjectDisposedException("ObjectDisposed_BitStreamClosed");

    if (bitIndex < 0) throw new ArgumentOutOfRangeException("bitIndex", "ArgumentOutOfRange_NegativeParameter");
    if (count < 0) throw new ArgumentOutOfRangeException("count", "ArgumentOutOfRange_NegativeParameter");
    // bitIndex plus count may not pass the end of the byte: with bitIndex 3 at most 5 bits are
    // allowed, so count 6 is rejected.
    if (count > (8 - bitIndex)) throw new OutOfRangeException("Argument_InvalidCountOrBitIndex_Byte");

    // Widens the byte without sign extension, so a negative byte contributes only its eight bits.
    writeRaw(bits & 0XFF, bitIndex, count);
  }

  public void writeFullByte(byte value) {
    // Takes all eight bits, so the byte's most significant bit becomes the next bit of the stream.
    writeBits(value, 0, 8);
  }

  @Override
  public void writeByte(byte value) {
    writeFullByte(value);
  }

  /**
   * Writes the buffer to the stream at the current position, continuing until all bits are written.
   *
   * @param value The bits to write.
   * @param bitIndex The 0-based point within the first byte to begin writing.
   * @param count The amount of bits to write from the first byte.
   */
  private void writeRaw(int value, int bitIndex, int count) {
    // Each pass writes as many of the remaining bits as fit in the current word. When they don't
    // all fit, the high part goes here, the cursor moves into the next word and the loop runs
    // again with count reduced to what is left.
    while (true) {
      final int wordIndex = this.wordIndex;
      final int localindex = this.bitIndex;
      // Absolute bit position of the cursor: word index times 32 plus the offset inside the word.
      final int finalIndex = (wordIndex << 5) + localindex;
      // Index of the word that holds the current end of the stream.
      final int innerword = bitLength >> 5;

      // Mask off the required bits from the input value.
      value = value & (masks[count] << (bitIndex & 0x1F));

      // Number of bits still free in the current word, from the cursor down to bit 0.
      final int shiftleft = 32 - localindex;
      // shift puts the top selected bit of value at word bit 31 - localindex. With localindex 0,
      // bitIndex 0 and count 8, shift is 24, so a byte lands in the top eight bits; at localindex
      // 28 the same byte gives -4, so only its high four bits fit.
      final int shift = shiftleft - (bitIndex + count);
      int shifted;

      if (shift < 0) {
        // The right shift keeps just the part that fits in this word. The lower bits are written
        // on the next pass, where masking with the reduced count keeps exactly those.
        shifted = value >> Math.abs(shift);
      } else {
        shifted = value << (shift & 0x1F);
      }

      // True when the cursor lies before bitLength, meaning the write replaces stored bits instead
      // of appending.
      final boolean isModification = bitLength >= finalIndex + 1;

      // Existing bits are overwritten, so the target bits are cleared first.
      if (isModification) {
        // Mask off.
        final int invShiftleft = shiftleft - count;
        int anded;

        // Builds a run of count ones aligned with shifted; when the bits run past the end of the
        // word, the run is cut to the part inside this word.
        if (invShiftleft < 0) {
          anded = masks[count] >> Math.abs(invShiftleft);
        } else {
          anded = masks[count] << (invShiftleft & 0x1F);
        }

        // Clearing first is needed because the new bits are merged with OR below; without it, old
        // ones would survive under new zeros.
        words[wordIndex] = words[wordIndex] & ~anded;

        // Writing past the current end in the last word extends the length.
        if (innerword == wordIndex) {
          int longerBound;

          // The new end is the cursor plus the bits placed in this word, capped at the word's free
          // bits, and the length grows only if that end passes bitLength. Example: overwriting 4
          // bits at position 30 of a 32-bit stream gives bound 32, so the length stays 32.
          if (shiftleft >= count) {
            longerBound = finalIndex + count;
          } else { // Sliding into the next buffer
            longerBound = finalIndex + shiftleft;
          }

          if (longerBound > bitLength) {
            extendLength(longerBound - bitLength);
          }
        }
      } else {
        // When appending, the length grows by exactly the bits placed in this word.
        if (shiftleft >= count) {
          extendLength(count);
        } else {
          extendLength(shiftleft);
        }
      }

      // OR merges the new bits into the word without touching the bits around them.
      words[wordIndex] = words[wordIndex] | shifted;

      // extendLength has already run by this point, so advance sees the new bitLength when it
      // decides whether to grow words.
      if (shiftleft >= count) {
        advance(count);
        break;
      } else {
        advance(shiftleft);
        // The bits still to write are the low ones of value and go into the next word.
        count -= shiftleft;
      }
    }
  }

  /**
   * Advances the bit index by the specified number of bits.
   * <p />
   * At 32 bits the next word is entered; when the word storage is full it is doubled.
   *
   * @param offset The number of bits to skip.
   */
  private void advance(int offset) {
    bitIndex += offset;

    if (bitIndex == 32) {
      wordIndex++;
      bitIndex = 0;

      // Grows once the stored bits fill every slot: with one word and bitLength 32, 32 >> 5 is 1,
      // so the array doubles to 2 before the cursor can index the new word.
      if (words.length == bitLength >> 5) {
        int[] temp = new int[words.length << 1];
        final int len = words.length;
        SystemArray sa = SystemArray.wrapVector(words);

        if (len < temp.length) {
          // The copy length is in bytes, four per int, so len << 2 copies every old word, and the
          // rest of temp stays zero.
          BufferHelper.copy(sa, 0, SystemArray.wrapVector(temp), 0, len << 2);
        } else {
          BufferHelper.copy(sa, 0, SystemArray.wrapVector(temp), 0, temp.length << 2);
        }

        words = temp;
      }
    } else if (bitIndex > 32) {
      // writeRaw and readRaw only advance by at most the bits left in the word, so this throw
      // marks a call that breaks that rule.
      throw new InvalidStateException("InvalidOperation_BitIndexGreaterThan32");
    }
  }

  /**
   * Advances the bit index by the specified number of bits without growing the word storage.
   *
   * @param offset The number of bits to skip.
   */
  private void advanceSimple(int offset) {
    // Used by reads, which add no data, so the cursor may move to the next word without the array
    // growing.
    bitIndex += offset;

    if (bitIndex == 32) {
      wordIndex++;
      bitIndex = 0;
    } else if (bitIndex > 32) {
      throw new InvalidStateException("InvalidOperation_BitIndexGreaterThan32");
    }
  }

  /**
   * Reads bits from the stream at the current position.
   * <p />
   * At the end of the stream fewer bits than requested are read.
   *
   * @param value Contains the bits that were read.
   * @param shift The amount to shift the read bits to the left.
   * @param requested The amount of bits to read.
   * @return The amount of bits read.
   */
  private int readRaw(final int[] value, final int[] shift, final int[] requested) {
    final int wordIndex = this.wordIndex;
    final int localindex = this.bitIndex;
    final int finalIndex = (wordIndex << 5) + localindex;
    // value, shift and requested are one-element arrays used as in/out holders.
    int count = requested[0];

    // Clips the request to the bits left before bitLength; at the end of the stream count becomes
    // 0 and the result is 0.
    if (bitLength < finalIndex + count) {
      count = bitLength - finalIndex;
    }

    // Let's check when double word value is involved.
    // Double words will slide over the current local buffer and interfere with the next one, so we use a different code path.
    final int word = words[wordIndex];
    // Bits left in the word after the requested ones; a negative value means the read crosses into
    // the next word.
    final int bitfields = 32 - (localindex + count);
    final int[] rest = new int[1];
    final int[] restShift = new int[1];
    final int bitgroup;

    if (bitfields < 0) {
      final int abs = Math.abs(bitfields);
      // The low count - abs bits of word are what remains of this word, and shifting them up by
      // abs leaves room for the next word's bits. Example: localindex 28 and count 8 give abs 4,
      // so word & 0xF moves to bits 4..7.
      int masked = (word & (masks[count] >> abs)) << abs;

      advanceSimple(count - abs); // Take the bits left in this word, then read the rest from the next one.
      // The recursive call reads the other abs bits right-aligned with no shift, and the two parts
      // are then ORed together.
      readRaw(rest, restShift, new int[] { abs });

      bitgroup = masked | rest[0]; // Calculate double-word bitfields.
    } else {
      // Masks the count bits under the cursor and moves them down to bit 0; the unsigned shift
      // keeps a set bit 31 from spreading. Example: localindex 0 and count 8 give bitfields 24, so
      // the top byte of word comes back.
      bitgroup = (word & (masks[count] << (bitfields & 0x1F))) >>> bitfields;

      advanceSimple(count);
    }

    // The bits arrive right-aligned and are moved left by shift[0]: with shift 3, five bits end up
    // at bits 3..7.
    value[0] = bitgroup << (shift[0] & 0X1F);

    // Returns the clipped count, so callers learn how many bits were really there.
    return count;
  }

  /**
   * Increases the length of the bit buffer.
   *
   * @param count The amount of bits to add.
   */
  private void extendLength(final int count) {
    // The only place bitLength increases.
    bitLength += count;
  }

  /**
   * Not supported.
   *
   * @param value The value to set.
   */
  @Override
  public void setLength(final long value) {
    throw new UnsupportedOperationException("NotSupported_SetLength");
  }

  @Override
  public boolean canSeek() {
    return true;
  }

  /**
   * Reads whole bytes from the stream into the buffer.
   *
   * @param buffer The buffer to fill.
   * @param offset The first index in the buffer to fill.
   * @param count The amount of bytes to read.
   * @return The amount of bits read.
   */
  @Override
  public int read(final byte[] buffer, final int offset, final int count) {
    if (!isOpen) {
      throw new ObjectDisposedException("ObjectDisposed_BitStreamClosed");
    }

    if (buffer == null) {
      throw new NullArgumentException("bits", "ArgumentNull_BitBuffer");
    }

    if (offset < 0) {
      throw new ArgumentOutOfRangeException("offset", "ArgumentOutOfRange_NegativeParameter");
    }

    if (count < 0) {
      throw new ArgumentOutOfRangeException("count", "ArgumentOutOfRange_NegativeParameter");
    }

    if (count > buffer.length - offset) {
      throw new OutOfRangeException("Argument_InvalidCountOrOffset");
    }

    final int end = offset + count;
    int total = 0;

    // Each element is read as eight bits from the bit cursor, so the bytes need not sit on byte
    // boundaries in the stream.
    for (int i = offset; i < end; i++) {
      final byte[] readByte = new byte[] { buffer[i] };
      final int receivedBits = readByteInto(readByte);

      // total counts bits, so reading 3 full bytes returns 24, and a read near the end returns
      // fewer.
      total += receivedBits;
      buffer[i] = readByte[0];
    }

    return total;
  }

  /**
   * Reads the buffer from the stream at the current position, continuing until all bits are read.
   *
   * @param value Contains the bits that were read.
   * @param bitIndex The 0-based point within the first byte to begin reading.
   * @param count The amount of bits to read.
   */
  public int readBitsInto(byte[] value, int bitIndex, int count) {
    if (!isOpen) {
      throw new ObjectDisposedException("1");
    }

    if (bitIndex < 0) {
      throw new ArgumentOutOfRangeException("bitIndex", "");
    }

    if (count < 0) {
      throw new ArgumentOutOfRangeException("count", "");
    }

    // bitIndex plus count must fit in a byte, the same rule as for writeBits.
    if (count > (8 - bitIndex)) {
      throw new OutOfRangeException("");
    }

    final int[] bits = new int[1];
    // With bitIndex 2, count 3 and stream bits 101, the bits come back as 5, are shifted to 20
    // (binary 10100), and are then cut to a byte.
    final int readcount = readRaw(bits, new int[] { bitIndex }, new int[] { count });

    value[0] = (byte)bits[0];

    return readcount;
  }

  /**
   * Reads up to 32 bits from the stream at the current position.
   *
   * @param value Contains the bits that were read.
   * @param bitIndex The 0-based point within the value to begin reading.
   * @param count The amount of bits to read.
   * @return The amount of bits read.
   */
  public int readIntBits(int[] value, int bitIndex, int count) {
    if (!isOpen) {
      throw new ObjectDisposedException("ObjectDisposed_BitStreamClosed");
    }

    if (bitIndex < 0) {
      throw new ArgumentOutOfRangeException("bitIndex", "ArgumentOutOfRange_NegativeParameter");
    }

    if (count < 0) {
      throw new ArgumentOutOfRangeException("count", "ArgumentOutOfRange_NegativeParameter");
    }

    // bitIndex plus count must fit in 32 bits: bitIndex 8 allows at most 24.
    if (count > (32 - bitIndex)) {
      throw new OutOfRangeException("Argument_InvalidCountOrBitIndex_UInt32");
    }

    final int[] bits = new int[1];
    final int readcount = readRaw(bits, new int[] { bitIndex }, new int[] { count });

    value[0] = bits[0];

    return readcount;
  }

  /**
   * Reads one byte (8 bits) from the stream at the current position.
   *
   * @param value Contains the bits that were read.
   * @return The amount of bits read.
   */
  public int readByteInto(byte[] value) {
    // Reads eight bits into value[0]; if fewer remain, they end up right-aligned.
    return readBitsInto(value, 0, 8);
  }

  @Override
  public int readByte() {
    byte[] buff = new byte[] { 0 };

    int res = readByteInto(buff);
    byte nb = buff[0];

    // No bits left means end of stream; any other result is returned unsigned in 0..255, so -1
    // never collides with data.
    if (res == 0) return -1;

    return nb & 0XFF;
  }

  /**
   * Not supported.
   *
   * @param buffer
   * @param offset
   * @param count
   * @param callback
   * @param state
   * @return
   */
  @Override
  public ElementHandle beginWrite(final byte[] buffer, final int offset, final int count, final Node2 callback, final Object state) {
    throw new UnsupportedOperationException("NotSupported_AsyncOps");
  }

  /**
   * Not supported.
   *
   * @param result
   */
  @Override
  public void endWrite(final ElementHandle result) {
    throw new UnsupportedOperationException("NotSupported_AsyncOps");
  }

  /**
   * Not supported.
   *
   * @param buffer
   * @param offset
   * @param count
   * @param callback
   * @param state
   * @return
   */
  @Override
  public ElementHandle beginRead(final byte[] buffer, final int offset, final int count, final Node2 callback, final Object state) {
    throw new UnsupportedOperationException("NotSupported_AsyncOps");
  }

  /**
   * Not supported.
   *
   * @param result
   * @return
   */
  @Override
  public int endRead(final ElementHandle result) {
    throw new UnsupportedOperationException("NotSupported_AsyncOps");
  }

  /**
   * The current bit (NOT word) position of the stream.
   *
   * @return
   */
  @Override
  public long getPosition() {
    if (!isOpen) throw new ObjectDisposedException("ObjectDisposed_BitStreamClosed");

    final int word = wordIndex;

    // Rebuilds the bit position from the cursor: word 2, bit 5 gives 69.
    return bitIndex + (word << 5);
  }

  /**
   * The bit length of the stream.
   *
   * @return
   */
  @Override
  public long getLength() {
    if (!isOpen) throw new ObjectDisposedException("ObjectDisposed_BitStreamClosed");

    return bitLength;
  }

  /**
   * Sets the bit position; it must lie inside the stream.
   *
   * @param value The new position.
   */
  @Override
  public void setPosition(final long value) {
    if (!isOpen) {
      throw new ObjectDisposedException("ObjectDisposed_BitStreamClosed");
    }

    if (value < 0) {
      throw new ArgumentOutOfRangeException("value", "ArgumentOutOfRange_NegativePosition");
    }

    final int target = (int) value;

    // Only positions up to bitLength are accepted, so the end position itself is allowed and an
    // empty stream accepts only 0.
    if (bitLength < target) {
      throw new ArgumentOutOfRangeException("value", "ArgumentOutOfRange_InvalidPosition");
    }

    // Splits the bit position into a word index (divided by 32) and the offset in that word, e.g.
    // 69 gives word 2, bit 5.
    wordIndex = target >> 5;

    final int offset = target & 0x1F;

    if (offset > 0) {
      bitIndex = offset;
    } else {
      bitIndex = 0;
    }
  }

  /**
   * Moves the position; the origin is 0 for the start, 1 for the current position and 2 for the end.
   * <p />
   * The result is kept inside the stream.
   *
   * @param offset The bits to move.
   * @param origin The point to move from.
   * @return The new position.
   */
  @Override
  public long seek(final long offset, final int origin) {
    long value;

    // On a 40-bit stream, seek(-1, 2) asks for position 39.
    switch (origin) {
      case 0: {
        value = offset;
        break;
      }
      case 1: {
        value = getPosition() + offset;
        break;
      }
      case 2: {
        value = getLength() + offset;
        break;
      }
      default: throw new ArgumentOutOfRangeException("origin");
    }

    if (value >= getLength()) value = getLength() - 1;
    if (value < 0) value = 0;

    setPosition(value);

    return getPosition();
  }

  /**
   * Returns whether this stream can be read.
   * <p />
   * This will return <em>true</em> unless the stream is closed.
   *
   * @return
   */
  @Override
  public boolean canRead() {
    return isOpen;
  }

  /**
   * Returns whether this stream can be written.
   * <p />
   * This will return <em>true</em> unless the stream is closed.
   *
   * @return
   */
  @Override
  public boolean canWrite() {
    return isOpen;
  }

  /**
   * A helper that reads as many bits as the array holds and returns the amount.
   *
   * @param bits Contains all the bits that were read.
   * @return The amount of bits read in.
   */
  public int readAllBits(boolean[] bits) {
    if (!isOpen) throw new ObjectDisposedException("ObjectDisposed_BitStreamClosed");

    if (bits == null) {
      throw new NullArgumentException("bits", "ArgumentNull_BitBuffer");
    }

    // Fills the array from index 0; near the end of the stream fewer bits than its length are
    // read, and the return value tells how many.
    return readBoolBits(bits, 0, bits.length);
  }

  @Override
  public void write(final byte[] buffer, final int offset, final int length) {
    if (!isOpen) {
      throw new ObjectDisposedException("ObjectDisposed_BitStreamClosed");
    }

    if (buffer == null) {
      throw new NullArgumentException("bits", "ArgumentNull_BitBuffer");
    }

    if (offset < 0) {
      throw new ArgumentOutOfRangeException("offset", "ArgumentOutOfRange_NegativeParameter");
    }

    if (length < 0) {
      throw new ArgumentOutOfRangeException("count", "ArgumentOutOfRange_NegativeParameter");
    }

    if (length > buffer.length - offset) {
      throw new OutOfRangeException("Argument_InvalidCountOrOffset");
    }

    final int count = offset + length;

    // Each byte is written whole, most significant bit first, at the bit cursor, so a 2-byte
    // buffer adds 16 bits.
    for (int i = offset; i < count; i++) {
      writeFullByte(buffer[i]);
    }
  }

  /**
   * Reads bits into a part of the <code>bits</code> array, one bit per element.
   *
   * @param bits The <code>bool</code> array to read to.
   * @param bitIndex The first index in the array to fill.
   * @param count The amount of bits to read.
   * @return The amount of bits read.
   */
  public int readBoolBits(final boolean[] bits, final int bitIndex, final int count) {
    if (!isOpen) {
      throw new ObjectDisposedException("ObjectDisposed_BitStreamClosed");
    }

    if (bits == null) {
      throw new NullArgumentException("bits", "ArgumentNull_BitBuffer");
    }

    if (bitIndex < 0) {
      throw new ArgumentOutOfRangeException("offset", "ArgumentOutOfRange_NegativeParameter");
    }

    if (count < 0) {
      throw new ArgumentOutOfRangeException("count", "ArgumentOutOfRange_NegativeParameter");
    }

    if (count > bits.length - bitIndex) {
      throw new OutOfRangeException("Argument_InvalidCountOrOffset");
    }

    final int num = count + bitIndex;
    int index = 0;

    // Each element takes one bit in stream order, and index sums the bits actually read.
    for (int i = bitIndex; i < num; i++) {
      final boolean[] value = new boolean[] { bits[i] };
      final int numwritten = readBit(value);
      index += numwritten;
      bits[i] = value[0];
    }

    return index;
  }

  /**
   * Reads one bit from the stream at the current position.
   *
   * @param value Contains the bit that was read.
   * @return The amount of bits that was read. Will return a value of 1 or 0.
   */
  public int readBit(boolean[] value) {
    if (!isOpen) {
      throw new ObjectDisposedException("ObjectDisposed_BitStreamClosed");
    }

    final int[] bits = new int[1];
    // Reads a single bit right-aligned, so bits[0] is 0 or 1 before conversion.
    final int readcount = readRaw(bits, new int[] { 0 }, new int[] { 1 });

    value[0] = ConvertUtil.toBoolean(bits[0]);
    return readcount;
  }

  /**
   * A helper that reads bits from the current position and packs them into a byte[].
   *
   * @param bitLength The number of bits to read.
   * @return A byte[] containing the bits read.
   */
  public byte[] toByteArray(int bitLength) {
    // The parameter hides the field: it is the number of bits to read from the cursor, not the
    // stream length.
    if ((bitLength % 8) == 0) { // Typically data is in byte alignment, so we skip a lot of work if we do this in whole bytes.
      // Fill our array with every bit until the last.
      byte[] output = new byte[bitLength / 8];

      // In the byte-aligned case, bytes come out in stream order, with the first bit read as each
      // byte's high bit.
      read(output, 0, output.length);

      return output;
    }

    // One extra byte holds the leftover bits, e.g. 10 bits give 2 bytes.
    byte[] output = new byte[bitLength / 8 + 1];
    boolean[] bits = new boolean[bitLength];

    readAllBits(bits);

    int bufferFill = 0;
    int position = 0; // The very beginning.

    // Build in reverse, we're going back down to 0.
    for (int i = bitLength - 1; i >= 0; i--) {
      boolean shouldSet = bits[i];

      if (shouldSet) {
        output[bufferFill] |= (byte)(1 << position);
      }

      position++;

      if (position == 8) {
        // Jump up to the next buffer.
        bufferFill++;
        position = 0;
      }
    }

    return output;
  }

  @Override
  public void flush() {
    // The bits are held only in memory, so there is nothing to write out; they and the cursor stay.
  }
}
