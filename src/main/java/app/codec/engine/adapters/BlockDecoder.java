/*
 * Owns the fixed-size working buffers for one decoding unit: a 6×4 grid of 16-entry short arrays
 * (384 shorts), 16 DC shorts, a 6×4 byte flag grid, 672 residual bytes and a 9-byte header, plus a
 * mode and a segment array set from outside. The getters return the live arrays, not copies, so
 * callers read and write them in place. After dispose every array getter returns null.
 */
package app.codec.engine.adapters;

import java.util.Arrays;
import app.array2.Disposable;

public class BlockDecoder implements Disposable {
  private int mode;
  private BlockRef[] segments;
  private byte[] header = new byte[9];
  private short[][][] blockCoeffs = new short[6][][];
  private short[] dcValues;
  private byte[][] ctxFlags;
  private byte[] residuals;

  /**
   * Nulls the inner rows before dropping each outer reference, so code still holding the array
   * from getBlockCoeffs or getCtxFlags sees empty rows too; the null guards let dispose run twice
   * without failing.
   */
  @Override
  public void dispose() {
    if (this.blockCoeffs != null) {
      for(int i = 0; i < this.blockCoeffs.length; ++i) {
        if (this.blockCoeffs[i] != null) {
          Arrays.fill(this.blockCoeffs[i], (Object)null);
        }
      }

      Arrays.fill(this.blockCoeffs, (Object)null);
      this.blockCoeffs = null;
    }

    this.dcValues = null;
    this.residuals = null;
    this.header = null;
    if (this.ctxFlags != null) {
      Arrays.fill(this.ctxFlags, (Object)null);
      this.ctxFlags = null;
    }

    this.segments = null;
  }

  public byte[] getHeader() {
    return this.header;
  }

  BlockDecoder() {
    for(int i = 0; i < this.blockCoeffs.length; ++i) {
      this.blockCoeffs[i] = new short[4][];

      for(int j = 0; j < this.blockCoeffs[i].length; ++j) {
        this.blockCoeffs[i][j] = new short[16];
      }
    }

    this.dcValues = new short[16];
    this.ctxFlags = new byte[6][4];
    this.residuals = new byte[672];
  }

  final int getMode() {
    return this.mode;
  }

  final short[] getDcValues() {
    return this.dcValues;
  }

  final BlockRef[] getSegments() {
    return this.segments;
  }

  final short[][][] getBlockCoeffs() {
    return this.blockCoeffs;
  }

  final byte[][] getCtxFlags() {
    return this.ctxFlags;
  }

  final byte[] getResiduals() {
    return this.residuals;
  }

  final void setMode(int mode) {
    this.mode = mode;
  }

  final void setSegments(BlockRef[] segments) {
    this.segments = segments;
  }
}
