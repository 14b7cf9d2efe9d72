/*
 * Mutable per-block context record: four byte scalars plus several probability and context arrays,
 * all reached through package-private accessors. Setters store the caller's array itself, not a
 * copy, so later writes by either side are shared. Only coefProbs starts null; every other array
 * is allocated, zero-filled, on construction.
 */
package app.codec.engine.adapters;

public class ContextTables {
  private byte predMode;
  private byte uvMode;
  private byte[] yProbs = new byte[3];
  private byte[] uvProbs = new byte[4];
  private byte[] modeProbs = new byte[3];
  private byte segmentId;
  private byte quantIndex;
  private byte[][][][] coefProbTable = new byte[4][][][];
  private byte[][] coefProbs;
  private byte[] nzContext;

  final byte[] getYProbs() {
    return this.yProbs;
  }

  final void setPredMode(byte value) {
    this.predMode = value;
  }

  final void setUvMode(byte value) {
    this.uvMode = value;
  }

  final byte getSegmentIdValue() {
    return this.segmentId;
  }

  final byte[][][][] getCoefProbTable() {
    return this.coefProbTable;
  }

  final byte[][] getCoefProbsValue() {
    return this.coefProbs;
  }

  final void setCoefProbs(byte[][] value) {
    this.coefProbs = value;
  }

  final byte getUvMode() {
    return this.uvMode;
  }

  final byte[] getNzContext() {
    return this.nzContext;
  }

  final byte getPredMode() {
    return this.predMode;
  }

  final void setUvProbs(byte[] value) {
    this.uvProbs = value;
  }

  final void setModeProbsValue(byte[] value) {
    this.modeProbs = value;
  }

  final byte[] getModeProbs() {
    return this.modeProbs;
  }

  final void setSegmentId(byte value) {
    this.segmentId = value;
  }

  /**
   * Builds the 4×16×3 table of 11-byte rows, 2112 bytes in all, and the 16-byte nzContext.
   */
  ContextTables() {
    for(int i = 0; i < 4; ++i) {
      this.coefProbTable[i] = new byte[16][][];

      for(int j = 0; j < 16; ++j) {
        this.coefProbTable[i][j] = new byte[3][];

        for(int k = 0; k < 3; ++k) {
          this.coefProbTable[i][j][k] = new byte[11];
        }
      }
    }

    this.nzContext = new byte[16];
  }

  final byte[] getUvProbsValue() {
    return this.uvProbs;
  }

  final byte getQuantIndex() {
    return this.quantIndex;
  }

  final void setNzContext(byte[] value) {
    this.nzContext = value;
  }

  final void setQuantIndex(byte value) {
    this.quantIndex = value;
  }
}
