/*
 * Holds four plain settings with accessors, and static helpers that turn 16 DC values into the DC
 * slot of each sub-block. The helpers index blocks as [row][column][coefficient] over a 4×4 grid,
 * writing only element 0 of each row, which fits the first four rows of the array BlockDecoder
 * allocates.
 */
package app.codec.engine.adapters;

import app.jpeg.tile.FrameBuffer;

public class Transform {
  private int quantDelta;
  private byte filterLevel;
  private byte sharpness;
  private boolean skipInner;

  static void predictLuma(FrameBuffer frame, int index, BlockRef ref, int x, int y) {
    throw new NullPointerException();
  }

  static void predictChroma(FrameBuffer frame, int[] offsets, BlockRef ref, int x, int y, boolean hasEdge) {
    throw new NullPointerException();
  }

  // Inverse Walsh-Hadamard transform of the 16 DC values; each result becomes the DC of one
  // sub-block and the input values are cleared.
  static void applyInverseWht(short[][][] blocks, short[] coeffs) {
    int b1 = 0;

    int a1;
    int i;
    int base;
    int c1;
    int d1;
    // First pass runs butterflies down each column i (entries i, 4+i, 8+i, 12+i) and stores the
    // results back into coeffs as shorts.
    for(i = 0; i < 4; ++i) {
      a1 = coeffs[0 + i] + coeffs[12 + i];
      b1 = coeffs[4 + i] + coeffs[8 + i];
      c1 = coeffs[4 + i] - coeffs[8 + i];
      d1 = coeffs[0 + i] - coeffs[12 + i];
      coeffs[0 + i] = (short)(a1 + b1);
      coeffs[4 + i] = (short)(d1 + c1);
      coeffs[8 + i] = (short)(a1 - b1);
      coeffs[12 + i] = (short)(d1 - c1);
    }

    // Adding 3 to both a1 and d1 puts +3 into all four outputs, so the >>3 rounds; if only
    // coeffs[0]=8, each row starts with 8 and every DC becomes (8+3)>>3=1, as in distributeDc.
    for(i = 0; i < 4; ++i) {
      base = i << 2;
      a1 = coeffs[base] + (coeffs[base + 3] + 3);
      b1 = coeffs[base + 1] + coeffs[base + 2];
      c1 = coeffs[base + 1] - coeffs[base + 2];
      d1 = coeffs[base] - coeffs[base + 3] + 3;
      // Each row clears its own four entries, so all 16 inputs are zero on return.
      coeffs[base] = 0;
      coeffs[base + 1] = 0;
      coeffs[base + 2] = 0;
      coeffs[base + 3] = 0;
      blocks[i][0][0] = (short)(a1 + b1 >> 3);
      blocks[i][1][0] = (short)(d1 + c1 >> 3);
      blocks[i][2][0] = (short)(a1 - b1 >> 3);
      blocks[i][3][0] = (short)(d1 - c1 >> 3);
    }

  }

  // Shortcut when only the first DC value is set: every sub-block gets the same DC.
  static void distributeDc(short[][][] blocks, short[] coeffs) {
    // Adds 3 before the arithmetic shift: 13 gives 2, and -13 gives -2 (floor of -10/8).
    short dc = (short)(coeffs[0] + 3 >> 3);
    coeffs[0] = 0;

    for(int i = 0; i < 4; ++i) {
      blocks[i][0][0] = dc;
      blocks[i][1][0] = dc;
      blocks[i][2][0] = dc;
      blocks[i][3][0] = dc;
    }

  }

  public void setSharpness(byte value) {
    this.sharpness = value;
  }

  public byte getFilterLevel() {
    return this.filterLevel;
  }

  public void setQuantDelta(int value) {
    this.quantDelta = value;
  }

  public void setSkipInner(boolean value) {
    this.skipInner = value;
  }

  public byte getSharpness() {
    return this.sharpness;
  }

  public int getQuantDelta() {
    return this.quantDelta;
  }

  public void setFilterLevel(byte value) {
    this.filterLevel = value;
  }

  public boolean isSkipInner() {
    return this.skipInner;
  }
}
