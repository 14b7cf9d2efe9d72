/*
 * Box-filter resizer: each destination pixel is the integer mean of a block of source pixels sized
 * by the per-column and per-row counts built in the constructor. A tile shorter than the source is
 * one strip of a top-to-bottom stream whose rows are added into per-column channel sums, a
 * destination row being emitted once all its source rows have arrived. A full-height tile is
 * averaged in one pass. A zero count makes a pixel or row repeat its neighbour.
 */
package app.image.resize;

import app.cache.array.MemoryScope;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import app.arrays.TypeUtil;

import java.util.Arrays;

public class AreaAverageResizer extends Resizer {
  private int rowIndex;
  private final TextShaper sink2;
  private int[] rowBuffer;
  private int[] redSums;
  private int[] greenSums;
  private int[] xCounts;
  private int nextRowLimit;
  private int[] alphaSums;
  private int[] blueSums;
  private final int srcWidth2;
  private final int srcHeight2;
  private final int dstWidth2;
  private final int dstHeight2;
  private int[] yCounts;

  public AreaAverageResizer(
      int srcWidth, int srcHeight, int dstWidth, int dstHeight, TextShaper sink, MemoryScope tileSource) {
    super(srcWidth, srcHeight, dstWidth, dstHeight, sink, tileSource);
    this.srcWidth2 = srcWidth;
    this.srcHeight2 = srcHeight;
    this.dstWidth2 = dstWidth;
    this.dstHeight2 = dstHeight;
    double xInv = 1 / (dstWidth / (double) srcWidth);
    double yInv = 1 / (dstHeight / (double) srcHeight);
    int[] xCounts = new int[dstWidth];
    double nextX = xInv;
    int xPrevTotal = 0;

    int nextXRound;
    int i;
    // Each count is the difference of successive converted multiples of xInv, so the counts
    // telescope to the converted xInv * dstWidth and tell how many source columns each destination
    // column averages.
    for (i = 0; i < dstWidth; ++i) {
      nextXRound = TypeUtil.getStringList(nextX);
      xCounts[i] = nextXRound - xPrevTotal;
      nextX = xInv * (i + 2);
      xPrevTotal = nextXRound;
    }

    // A leading zero would leave column 0 averaging nothing; it becomes 1 and one is taken back
    // from the last column whose count is 1, keeping the total when such a column exists.
    if (xCounts[0] == 0) {
      xCounts[0] = 1;

      for (i = dstWidth - 1; i > 0; --i) {
        if (xCounts[i] == 1) {
          xCounts[i] = 0;
          break;
        }
      }
    }

    int[] yCounts = new int[dstHeight];
    double nextY = yInv;
    int yPrevTotal = 0;

    int nextYRound;
    // Rows get the same counting and leading-zero fix as columns.
    for (i = 0; i < dstHeight; ++i) {
      nextYRound = TypeUtil.getStringList(nextY);
      yCounts[i] = nextYRound - yPrevTotal;
      nextY = yInv * (i + 2);
      yPrevTotal = nextYRound;
    }

    if (yCounts[0] == 0) {
      yCounts[0] = 1;

      for (i = dstHeight - 1; i > 0; --i) {
        if (yCounts[i] == 1) {
          yCounts[i] = 0;
          break;
        }
      }
    }

    this.xCounts = xCounts;
    this.yCounts = yCounts;
    this.sink2 = sink;
  }

  /**
   * Sums span the full source width and are allocated on first use, then zeroed so each
   * destination row starts from empty totals.
   */
  private void resetSums() {
    if (alphaSums == null) {
      alphaSums = new int[srcWidth2];
      redSums = new int[srcWidth2];
      greenSums = new int[srcWidth2];
      blueSums = new int[srcWidth2];
    } else {
      Arrays.fill(alphaSums, 0);
      Arrays.fill(redSums, 0);
      Arrays.fill(greenSums, 0);
      Arrays.fill(blueSums, 0);
    }
  }

  @SuppressWarnings("IntegerDivisionInFloatingPointContext")
  private void emitAverageRow() {
    int dstWidth = this.dstWidth2;
    int[] alphaSums = this.alphaSums;
    int[] redSums = this.redSums;
    int[] greenSums = this.greenSums;
    int[] blueSums = this.blueSums;
    int[] row = this.rowBuffer;
    int[] yCounts = this.yCounts;

    // Rows that cover no source rows are emitted right after the current one.
    while (true) {
      // For a row with source rows, each column adds xCount consecutive column totals and divides
      // by xCount * yCount, e.g. alpha totals 1020 over 2 columns and 2 rows give 255; a
      // zero-count column copies its left neighbour.
      int yCount = yCounts[this.rowIndex];
      if (yCount > 0) {
        int srcX = 0;

        for (int dstX = 0; dstX < dstWidth; ++dstX) {
          int xCount = xCounts[dstX];
          int avgA = 0;
          int avgR = 0;
          int avgG = 0;
          int avgB = 0;
          int countLimit = xCount;

          for (int ii = srcX; countLimit >= 1; --countLimit) {
            avgA += alphaSums[ii];
            avgR += redSums[ii];
            avgG += greenSums[ii];
            avgB += blueSums[ii];
            ii = ii + 1;
          }

          if (xCount > 0) {
            avgA /= xCount * yCount;
            avgR /= xCount * yCount;
            avgG /= xCount * yCount;
            avgB /= xCount * yCount;
            row[dstX] = ((byte) avgA & 0xff) << 24 | ((byte) avgR & 0xff) << 16 | ((byte) avgG & 0xff) << 8
                | (byte) avgB & 0xff;
          } else if (dstX > 0) {
            row[dstX] = row[dstX - 1];
          }

          srcX += xCount;
        }
      }

      this.sink2.shape(new Rect2(0, this.rowIndex, this.dstWidth2, 1), row, new Point2(0, this.rowIndex), new Point2(this.dstWidth2, this.rowIndex + 1));
      // After the last row the method returns without clearing the sums; otherwise they are
      // cleared for the next destination row.
      ++this.rowIndex;
      if (yCounts.length <= this.rowIndex) {
        return;
      }

      if (yCounts[this.rowIndex] > 0) {
        break;
      }
    }

    this.resetSums();
  }

  @Override
  public void shape(Rect2 tileRect, int[] tile, Point2 pos, Point2 size) {
    int srcHeight = this.srcHeight2;
    int srcWidth = this.srcWidth2;
    int dstHeight = this.dstHeight2;
    int[] yCounts = this.yCounts;
    int bufferIndex;
    int watchY;
    int y;
    int[] alphaSums;
    int[] redSums;
    int[] greenSums;
    int[] blueSums;
    // The strip starting at row 0 sets up the sums, row buffer and first limit, so it must arrive
    // before the others.
    if (tileRect.getHeight() < srcHeight) {
      if (pos.getY() == 0) {
        this.resetSums();
        this.rowBuffer = new int[this.dstWidth2];
        this.nextRowLimit = yCounts[0];
      }

      watchY = size.getY();
      y = pos.getY();

      for (bufferIndex = 0; y < watchY; ++y) {
        // nextRowLimit is the source row at which the current destination row is complete;
        // reaching it emits the row and extends the limit by the next count.
        if (y >= this.nextRowLimit) {
          this.emitAverageRow();
          if (dstHeight <= this.rowIndex) {
            return;
          }

          this.nextRowLimit += yCounts[this.rowIndex];
        }

        alphaSums = this.alphaSums;
        redSums = this.redSums;
        greenSums = this.greenSums;
        blueSums = this.blueSums;
        int x = 0;
        int ii = bufferIndex;

        // Tile rows are read as srcWidth-long rows starting at index 0.
        for (int bi = bufferIndex + this.srcWidth2; ii < bi; ++ii) {
          int c = tile[ii];
          alphaSums[x] += c >> 24 & 0xff;
          redSums[x] += (byte) (c >> 16) & 0xff;
          greenSums[x] += (byte) (c >> 8) & 0xff;
          blueSums[x] += (byte) c & 0xff;
          ++x;
        }

        bufferIndex += srcWidth;
      }

      // The strip ending at the last source row emits the final destination row, since no later
      // row will reach the limit.
      if (watchY == srcHeight && this.rowIndex < dstHeight) {
        this.emitAverageRow();
      }
    } else {
      // Full-height tile: locals are reused, watchY holding the source row stride and y the
      // destination width.
      watchY = this.srcWidth2;
      y = this.dstWidth2;
      dstHeight = this.dstHeight2;
      int[] xCounts = this.xCounts;
      yCounts = this.yCounts;
      int[] row = new int[y];
      int curY = 0;
      int srcY = 0;

      for (; srcY < dstHeight; ++srcY) {
        int yCount = yCounts[srcY];
        int xNum = 0;

        for (int dstX = 0; dstX < y; ++dstX) {
          int xCount = xCounts[dstX];
          srcWidth = curY;
          int avgA = 0;
          int avgR = 0;
          int avgG = 0;
          int avgB = 0;
          int jj = curY;

          // Sums the yCount by xCount block whose top-left index is curY + xNum; srcWidth ends at
          // the row below it, which becomes the next curY.
          for (int j = 1; j <= yCount; ++j) {
            int ii = jj + xNum;

            for (int i = 1; i <= xCount; ++ii) {
              int color = tile[ii];
              avgA += (byte) (color >>> 24) & 0xff;
              avgR += (byte) (color >> 16) & 0xff;
              avgG += (byte) (color >> 8) & 0xff;
              avgB += (byte) color & 0xff;
              ++i;
            }

            jj += watchY;
            srcWidth = jj;
          }

          // A row with yCount 0 leaves the reused row array untouched, so it repeats the previous
          // row's pixels.
          if (yCount > 0 && xCount > 0) {
            avgA /= xCount * yCount;
            avgR /= xCount * yCount;
            avgG /= xCount * yCount;
            avgB /= xCount * yCount;
            row[dstX] = ((byte) avgA & 0xff) << 24 | ((byte) avgR & 0xff) << 16 | ((byte) avgG & 0xff) << 8
                | (byte) avgB & 0xff;
          } else if (xCount <= 0 && dstX > 0) {
            row[dstX] = row[dstX - 1];
          }

          xNum += xCount;
        }

        curY = srcWidth;
        Rect2 dstRect = new Rect2(0, srcY, y, 1);
        this.sink2.shape(dstRect, row, new Point2(0, srcY), new Point2(y, srcY + 1));
      }
    }

    this.getTileSource().collectIfLowMemory();
  }
}
