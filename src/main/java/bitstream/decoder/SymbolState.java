/*
 * Two-symbol state whose phase alternates between 0 and 1, holding the white and black values of
 * Color2 and a pair of limits, both in the order the flag picks (white first when it is set).
 */
package bitstream.decoder;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;

public class SymbolState {
  public SymbolState(int size, boolean flag) {
    if (flag) {
      stateValues = new int[] { Color2.white(), Color2.black() };
      limits = new int[] { 25500, 0 };
    } else {
      stateValues = new int[] { Color2.black(), Color2.white() };
      limits = new int[] { 0, 25500 };
    }
    buffer = new int[size + 1];
  }

  /**
   * Returns the phase, which is 0 or 1, not the count field that advance increments.
   */
  public int getCount() {
    return phase;
  }

  public int getLimit() {
    return limits[phase];
  }

  public int peekNextPhase() {
    int next = phase + 1;
    // Reports the phase that follows 1 as 0 without changing phase.
    return next > 1 ? 0 : next;
  }

  public void reset() {
    phase = 0;
  }

  public int[] getBuffer() {
    return buffer;
  }

  public void advance() {
    ++count;
    if (++phase == 2) {
      phase = 0;
    }
  }

  protected int phase;
  protected int count;
  protected final int[] stateValues;
  private final int[] limits;
  protected int[] buffer;
}
