/*
 * Turns alternating run lengths into pixel values for a window of a two-symbol image. appendRun
 * records each run and writes its in-window part, setRun fills whole rows up to a target row, and
 * decode binds a new output and region, resumes a pending fill and replays runs already recorded
 * for the current row. decode must bind an output before runs can fill pixels.
 */
package bitstream.decoder;

import app.array2.MathOps;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public class ZeroRunDecoder extends SymbolState {
  public ZeroRunDecoder(Rect2 area, int width, int startRow, boolean flag) {
    super(width, flag);
    this.width = width;
    top = area.getTop();
    left = area.getLeft();
    right = area.getRight();
    row = startRow;
    fillValue = stateValues[0];
  }

  private void fillRun() {
    if (row < targetRow) {
      int sourceTop = source.getTop();
      int span = (targetRow - sourceTop) * (right - left);
      int outStart = outPos;
      // Example: with a window width of 4, source top 0, target row 2 and outPos 0, span is 8, so
      // eight fill values are written if the output has room.
      int count = MathOps.minInt(span - outStart, output.length - outStart);
      for (int k = 0; k < count; ++k) {
        output[outPos++] = fillValue;
      }

      int filled = outPos;
      int rightEdge = right;
      int leftEdge = left;
      row = filled / (rightEdge - leftEdge) + sourceTop;
      pos = filled % (rightEdge - leftEdge) + source.getLeft();
      // Landing exactly at the start of the target row is turned back into the end of the previous
      // row, so isFull then reports true.
      if ((pos == 0) && (targetRow == row)) {
        --row;
        pos = width;
        fillValue = stateValues[0];
      }
    }
  }

  public void nextBlock() {
    ++row;
    pos = 0;
    phase = 0;
    // A new zeroed buffer drops the run lengths of the previous row.
    buffer = new int[buffer.length];
    count = 0;
  }

  public boolean isFull() {
    return pos >= width;
  }

  public void setRun(int count, int value) {
    buffer[this.count] += width - pos;
    fillValue = value;
    targetRow = count;
    fillRun();
  }

  public boolean hasRemaining() {
    return outPos < output.length;
  }

  public void decode(int[] output, Rect2 area) {
    this.output = output;
    area.copyTo(source);
    outPos = 0;
    fillRun();
    // Replays the runs recorded for the current row, where sum tracks each run's end column and
    // only the part past the region's left edge is written. Example: buffer {3,2}, pos 5 and left
    // 1 write two of stateValues[0] and then two of stateValues[1].
    if ((row == area.getTop()) && (pos > area.getLeft())) {
      int bound = area.getLeft();
      int remaining = output.length - outPos;
      int idx = 0;
      int sum = 0;
      int sym = 0;
      int consumed = 0;
      do {
        if (idx >= buffer.length) {
          break;
        }
        int value = buffer[idx];
        sum += value;
        if ((value > 0) && (sum > bound)) {
          int run = MathOps.minInt(sum - bound, remaining);
          int v = stateValues[sym];
          for (int k = 0; k < run; ++k) {
            output[outPos++] = v;
          }
          remaining -= run;
          if (remaining <= 0) {
            break;
          }

          bound = sum;
        }

        sym = sym + 1;
        if (sym == 2) sym = 0;
        consumed += value;
        if (consumed != pos) ++idx; else break;
      } while (true);
    }
  }

  public void appendRun(int run) {
    buffer[count] += MathOps.minInt(run, width - pos);
    if (run > 0) {
      if (row >= top) {
        // Clips the run to the window: with left 2, right 6, pos 0 and run 4, span is 2, and a run
        // that lies wholly outside gives a non-positive span and writes nothing.
        int span = MathOps.minInt(pos + run, right) - MathOps.maxInt(pos, left);
        int fill = MathOps.minInt(output.length - outPos, span);
        if (fill > 0) {
          int v = stateValues[phase];
          for (int end = outPos + fill; outPos < end; ++outPos) output[outPos] = v;
        }
      }

      pos += run;
    }
  }

  public boolean isAligned() {
    return pos == 0;
  }

  public int getRow() {
    return row;
  }

  private int pos;
  private int[] output;
  private int outPos;
  private Rect2 source = new Rect2();
  private int fillValue;
  private final int width;
  private final int top;
  private final int left;
  private final int right;
  private int row;
  private int targetRow;
}
