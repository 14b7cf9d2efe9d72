/*
 * Decompresses a bitstream built from LZ-style literals and back-references, optionally run-length
 * decoded afterwards. decompress reads a leading flag bit, two 8-bit symbol readers, a 24-bit
 * output size and a main symbol reader whose width comes from StemWidthCalculator. It then calls
 * decodeBytes, which rebuilds bytes into a scratch array that starts with a fixed 7168-byte
 * history. decodeBytes sends each produced byte either straight to the result or through
 * updateState. DecoderState carries the run-length state between bytes, and decompress resets it
 * on every call.
 */
package font.table;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.assertion.Assert;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;

class CompressedStreamDecoder {
  private SymbolReader controlReader;
  private SymbolReader extraReader;
  private SymbolReader symbolReader;
  private StemWidthCalculator stemWidths;
  private int outputSize;
  private DecoderState state = new DecoderState();

  private byte[] decodeBytes(boolean preserveState) {
    byte lastByte;
    byte bitOrder;

    int n;
    int numSegments;

    int num2;
    int segmentLength;

    byte i;
    byte isLiteral;

    // The first 7168 bytes are a fixed history that back-references may reach into; output bytes
    // start after it.
    int idx = outputSize + 7168;
    byte[] scratch = new byte[idx];

    // Prefill the history with all (row, column) pairs, then four copies of each byte value.
    int prefix32 = 0;
    // 32 rows * 96 columns * 2 bytes = 6144 bytes, and 256 values * 4 copies = 1024 more, which
    // fills exactly the 7168-byte history.
    for (int row = 0; row < 32; ++row) {
      for (int col = 0; col < 96; ++col) {
        lastByte = (byte) row;
        scratch[(prefix32++)] = lastByte;
        bitOrder = (byte) col;
        scratch[(prefix32++)] = bitOrder;
      }
    }

    for (int stepValue = 0; prefix32 < (7168) && stepValue < 256; ++stepValue) {
      lastByte = (byte) stepValue;
      bitOrder = lastByte;
      isLiteral = lastByte;
      scratch[(prefix32++)] = lastByte;
      scratch[(prefix32++)] = bitOrder;
      scratch[(prefix32++)] = isLiteral;
      scratch[(prefix32++)] = lastByte;
    }
    ByteArrayBuffer destBuffer = new ByteArrayBuffer(outputSize);
    {
      try {
        n = 7168;

        byte[] localMem = scratch;
        int localCount = n;
        int limit = n + outputSize;

        while (localCount < limit)

        {
          int markerValue = symbolReader.nextValue();
          // Values below 256 are literals; the three stemWidths offsets repeat the byte 2, 4 or 6
          // positions back; any other value starts a back-reference.
          if (markerValue < 256) {
            i = app.collect.Types.lowBits((short) markerValue, 7);
          } else {
            StemWidthCalculator currentWidth = stemWidths;
            if (markerValue == currentWidth.firstOffset) {
              i = localMem[localCount - 2];
            } else if (markerValue == currentWidth.secondOffset) {
              i = localMem[localCount - 4];
            } else if (markerValue == currentWidth.thirdOffset) {
              i = localMem[localCount - 6];
            } else {
              int[] tmp2 = new int[]{0};
              tmp2[0] = 0;

              boolean firstPass = markerValue >= 0;
              numSegments = 0;
              // The length comes in 2-bit groups; bit 2 set means another group follows.
              do {
                if (firstPass) {
                  // For example, marker 267 gives 267 - 256 = 11, so 11 / 8 + 1 = 2 distance bytes
                  // follow, and 11 % 8 = 3 is the first length group; bit 2 of 3 is clear, so the
                  // length is 3 + 2 = 5.
                  markerValue = markerValue - 256;
                  tmp2[0] = (markerValue / 8) + 1;
                  Assert.check(tmp2[0] > 0 && tmp2[0] <= stemWidths.segmentCount);
                  markerValue = markerValue % 8;
                  firstPass = false;
                } else {
                  markerValue = controlReader.nextValue();
                }

                numSegments <<= 2;
                numSegments |= markerValue & ~0x04;

              } while ((markerValue & 0x04) != 0);

              num2 = numSegments + 2;
              segmentLength = 0;
              for (int u = tmp2[0]; u > 0; --u) {
                // Each extra value is OR-ed in after shifting the running distance left by 3 (8 -
                // 5), and the final distance is one more than the assembled value.
                segmentLength <<= 8 - 5;
                segmentLength |= extraReader.nextValue();
              }
              segmentLength++;

              // Distances of 0x200 or more copy one extra byte.
              if (segmentLength >= 0x200) {
                num2++;
              }

              // Copying starts distance + length - 1 bytes before the current position, so with
              // distance 10 and length 5 the source begins 14 bytes back and ends before the write
              // position.
              int ptr = localCount - segmentLength - num2 + 1;
              // Rejects references that reach before the start of the history or that would write
              // past outputSize.
              if (segmentLength <= 0 || ptr < 0 || num2 > limit - localCount) {
                throw new FontFormatException("Invalid back-reference in compressed stream.");
              }

              for (int index = 0; index < num2; ++index) {
                byte item = localMem[ptr + index];

                localMem[localCount++] = item;

                if (preserveState) {
                  updateState(state, item, destBuffer);
                } else {
                  destBuffer.write(item);
                }
              }
              // The copied bytes have already been emitted, so the single-byte write below is
              // skipped.
              continue;

            }
          }

          localMem[localCount++] = i;

          if (preserveState) {
            updateState(state, i, destBuffer);
          } else {
            destBuffer.write(i);
          }
        }
        destBuffer.flush();
        return destBuffer.toByteArray();
      } finally {
        destBuffer.dispose();
      }
    }
  }

  /**
   * Run-length state machine whose modes are compared through extractBits(…, 6). In mode 0 a byte
   * that differs from prevByte is written; a byte that matches it is an escape and switches to
   * STATE_RUN. In STATE_RUN the next byte is a count: a zero count writes prevByte once, and any
   * other count switches to STATE_SKIP. In STATE_SKIP the next byte is written the counted number
   * of times. Any other mode, such as the STATE_COPY set by decompress, only records the byte as
   * prevByte and switches to mode 0.
   */
  private static void updateState(
      DecoderState state, byte currentByte, ByteArrayBuffer destination) {
    if (app.collect.Types.extractBits(Byte.valueOf(state.mode), 6)
        == app.collect.Types.extractBits(Byte.valueOf((byte) 0), 6)) {
      if (app.collect.Types.extractBits(Byte.valueOf(currentByte), 6)
          == app.collect.Types.extractBits(Byte.valueOf(state.prevByte), 6)) {
        state.mode = DecoderState.STATE_RUN;
      } else {
        destination.write(currentByte);
      }
    } else if (app.collect.Types.extractBits(Byte.valueOf(state.mode), 6)
        == app.collect.Types.extractBits(Byte.valueOf(DecoderState.STATE_RUN), 6)) {
      state.repeatCount = currentByte;
      if (app.collect.Types.extractBits(Byte.valueOf(currentByte), 6) == 0) {
        destination.write(state.prevByte);
        state.mode = 0;
      } else {
        state.mode = DecoderState.STATE_SKIP;
      }
    } else if (app.collect.Types.extractBits(Byte.valueOf(state.mode), 6)
        == app.collect.Types.extractBits(Byte.valueOf(DecoderState.STATE_SKIP), 6)) {
      for (int i = app.collect.Types.extractBits(state.repeatCount, 6); i > 0; --i) {
        destination.write(currentByte);
      }

      state.mode = 0;
    } else {
      state.prevByte = currentByte;
      state.mode = 0;
    }
  }

  public final byte[] decompress(byte[] source) {
    Assert.check(source != null);
    BitReader bitReader = new BitReader(source);
    boolean shouldDecodeFromScratch = bitReader.readBit();
    state = new DecoderState();
    state.mode = DecoderState.STATE_COPY;

    extraReader = new SymbolReader(bitReader, 8);
    controlReader = new SymbolReader(bitReader, 8);
    outputSize = bitReader.readBits(24);
    stemWidths = new StemWidthCalculator(outputSize);
    symbolReader = new SymbolReader(bitReader, stemWidths.fourthOffset);

    return decodeBytes(shouldDecodeFromScratch);
  }

  /**
   * Mutable run-length state; clone and copy both return a new instance with the same three
   * fields, and equals compares those fields.
   */
  static final class DecoderState extends app.collect.Ref<DecoderState> 
        {
    public static byte STATE_SKIP = 0x02;
    public static byte STATE_COPY = 'd';
    public static byte STATE_RUN = 0x01;
    public byte repeatCount;
    public byte prevByte;
    public byte mode;

    public DecoderState() {}

    private DecoderState duplicate() {
      DecoderState clone = new DecoderState();
      copyTo(clone);
      return clone;
    }

    public final void copyTo(DecoderState state) {
      state.prevByte = this.prevByte;
      state.repeatCount = this.repeatCount;
      state.mode = this.mode;
    }

    @Override
    public final Object clone() {
      return this.duplicate();
    }

    @Override
    public final boolean equals(Object other) {
      if (app.arrays.ObjectHelper.referenceEquals(null, other)) {
        return false;
      }
      if (app.arrays.ObjectHelper.referenceEquals(this, other)) {
        return true;
      }
      if (!(other instanceof DecoderState)) {
        return false;
      }
      DecoderState state = (DecoderState) other;

      return state.prevByte == this.prevByte
          && state.repeatCount == this.repeatCount
          && state.mode == this.mode;
    }

    @Override
    public final Object copy() {
      return this.duplicate();
    }
  }
}
