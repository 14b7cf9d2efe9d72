/*
 * Arithmetic on n-bit samples, where values wrap modulo 2^n. The constructor derives the stride,
 * the mask and the limits from n. mapPair adds with wraparound, toCode sign-extends the low n
 * bits, and mapValue clamps into [0, mask].
 */
package app.jpeg.segment;

import app.array2.MathOps;

/**
 Represents a modular image codec for encoding and decoding image data with modular arithmetic.
 */
public class ModularImageCodec extends ImageCodecBase {

  /**
   Constructs a {@code ModularImageCodec} for samples of {@code n} bits and adjusts internal parameters.
   */
  public ModularImageCodec(int n) {
    setBitDepth(0);
    setColumnStride(n);
    setMcuStride(n);
    // For n = 8 the row stride is 256 and the sample width mask is 255.
    setRowStride(1 << getColumnStride());
    setSampleWidth(getRowStride() - 1);
    // For n = 8 the offset is (8 + 8) * 2 = 32. For n = 12 it is (12 + 12) * 2 = 48.
    setOffset((n + MathOps.maxInt(8, n)) * 2);
    setCount(64);
  }

  /**
   Maps a pair of integers to their sum under modular arithmetic.
   */
  @Override
  public int mapPair(int b, int c) {
    // Masking makes the sum wrap. With n = 8, 250 + 10 = 260 becomes 260 & 255 = 4.
    return (b + c) & getSampleWidth();
  }

  /**
   Maps a value to its code representation for encoding.
   */
  @Override
  public int toCode(int a) {
    return wrapSigned(a);
  }

  /**
   Checks whether two values are equal.
   */
  @Override
  public boolean isWithin(int a, int b) {
    return a == b;
  }

  /**
   Sign-extends a value from the low {@code getColumnStride()} bits.
   */
  public int wrapSigned(int a) {
    // Shifting left then arithmetically right copies bit n-1 upward. With n = 8, 0xFF gives -1 and
    // 0x7F gives 127.
    return (a << (32 - getColumnStride())) >> (32 - getColumnStride());
  }

  /**
   Clamps a value to the range from zero to the sample width mask.
   */
  @Override
  public int mapValue(int x) {
    if ((getSampleWidth() & x) == x) {
      return x;
    }
    // For an out-of-range value, a negative x makes ~(x >> 31) zero and so returns 0. A too-large
    // positive x returns the mask. With n = 8, -5 gives 0 and 300 gives 255.
    return ~(x >> 31) & getSampleWidth();
  }
}
