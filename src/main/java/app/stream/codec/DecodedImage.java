/*
 * A decoded JPEG 2000 image: its bounds, the component count (stride), the colour mode, one
 * ScanState per component holding its samples, and an optional ICC profile in data.
 * applyColorTransform turns sYCC components into RGB in place.
 */
package app.stream.codec;

import app.cache.array.Allocators;
import app.collections2.ResizableList;
import gif.encode.frame.LabelFrame;

/**
 * Holds an image's bounds, sizes, colour mode, raw byte buffer and per-component sample state, and
 * converts the first three components from YCbCr to RGB in place. applyColorTransform checks the
 * stride, reads the endPos and limit of components 0 to 2 to pick one of three layouts, and calls
 * convertSubsampled with 0, 1 or 2. convertSubsampled checks that the sample arrays are long
 * enough, converts every sample through convertYccToRgb into three new full-size arrays, swaps
 * them into the components and, for modes 0 and 1, gives the two chroma components Y's dimensions.
 * Any other layout throws LabelFrame and leaves colorMode unchanged.
 */
public class DecodedImage {

  /**
   * Converts one sample, returning each channel through a one-element array. Cb and Cr are centred
   * by subtracting offset, Y is used as given, and each channel is clamped to 0..maxValue. Example
   * with 8 bits (offset 128, max 255), y=100, cb=128, cr=200: the cr term is 72, so R=100+100=200,
   * G=100-51=49 and B=100.
   */
  private static void convertYccToRgb(int offset, int maxValue, int y, int cb, int cr, int[] rOut, int[] gOut, int[] bOut) {
    int cbOffset = cb - offset;
    double crFp = (float) (cr - offset);
    // R = Y + 1.402 * cr
    rOut[0] = ((int) (1.402 * crFp)) + y;
    if (rOut[0] < 0) {
      rOut[0] = 0;
    } else if (rOut[0] > maxValue) {
      rOut[0] = maxValue;
    }
    // G = Y - 0.344 * cb - 0.714 * cr
    double cbFp = (float) cbOffset;
    // The int cast truncates toward zero before Y is combined, so a term of -0.6 contributes 0,
    // not -1.
    gOut[0] = y - ((int) (0.344 * cbFp + crFp * 0.714));
    if (gOut[0] < 0) {
      gOut[0] = 0;
    } else if (gOut[0] > maxValue) {
      gOut[0] = maxValue;
    }
    // B = Y + 1.772 * cb
    bOut[0] = y + ((int) (cbFp * 1.772));
    if (bOut[0] < 0) {
      bOut[0] = 0;
    } else if (bOut[0] > maxValue) {
      bOut[0] = maxValue;
    }
  }

  /**
   * Mode 0 reads one chroma sample per 2x2 block, mode 1 one per horizontal pair, and mode 2 one
   * per sample. Y's bit depth, width and height come from getSize, getStartPos and getLastPos, and
   * that bit depth is used for all three components.
   */
  private void convertSubsampled(int mode) {
    // gets component data
    ScanState yCompo = this.components.get(0);
    ScanState cbCompo = this.components.get(1);
    ScanState crCompo = this.components.get(2);
    int yBitDepth = (int) yCompo.getSize();
    // Half the range centres the chroma; for 8 bits the offset is 128 and yMaxValue is 255.
    int yOffset = 1 << (yBitDepth - 1);
    int yWidth = (int) yCompo.getStartPos();
    int yHeight = (int) yCompo.getLastPos();
    int yLen = yWidth * yHeight;
    int[] yDataOld = yCompo.getValues();
    int[] cbDataOld = cbCompo.getValues();
    int[] crDataOld = crCompo.getValues();
    int yMaxValue = (1 << yBitDepth) - 1;
    // checks that the component data covers every sample the conversion reads
    long cols = yWidth > 0 ? (yWidth + 1L) / 2 : 0L;
    long rows = yHeight > 0 ? (yHeight + 1L) / 2 : 0L;
    long yNeeded;
    long cNeeded;
    if (mode == 0) {
      cNeeded = rows * cols;
      yNeeded = rows * cols == 0 ? 0L : (long) yHeight * yWidth;
    } else if (mode == 1) {
      cNeeded = (yHeight > 0 ? (long) yHeight : 0L) * cols;
      yNeeded = cNeeded == 0 ? 0L : (long) yHeight * yWidth;
    } else {
      yNeeded = Math.max(yLen, 0);
      cNeeded = yNeeded;
    }
    // Checking before allocating makes short input throw LabelFrame before any output is written,
    // with the components left unchanged.
    checkLength(yDataOld, yNeeded);
    checkLength(cbDataOld, cNeeded);
    checkLength(crDataOld, cNeeded);
    // allocates memory for converted data
    int[] yDataNew = (int[]) Allocators.getAllocator(0).allocateSingle(int.class, yLen);
    int[] cbDataNew = (int[]) Allocators.getAllocator(0).allocateSingle(int.class, yLen);
    int[] crDataNew = (int[]) Allocators.getAllocator(0).allocateSingle(int.class, yLen);
    if (mode == 0) {
      int yTmpIndex = 0;
      int yIndex = 0;
      int cbTmpIndex = 0;
      int rIndex = 0;
      int crTmpIndex = 0;
      int gIndex = 0;
      int tempIndex = 0;
      int bIndex = 0;
      int cbIndex = 0;
      int crIndex = 0;
      // Each pass writes two output rows: the current row through yIndex, rIndex, gIndex and
      // bIndex, and the next row through the Tmp and temp indices.
      for (int v = 0; v < yHeight; v += 2) {
        // point the next-row indices one row below the current ones
        yTmpIndex = yIndex + yWidth;
        cbTmpIndex = rIndex + yWidth;
        crTmpIndex = gIndex + yWidth;
        tempIndex = bIndex + yWidth;
        for (int u = 0; u < yWidth; u += 2) {
          int[] r = { 0 };
          int[] g = { 0 };
          int[] b = { 0 };
          // each chroma sample is applied to two samples of the current row
          // and two samples of the next row
          convertYccToRgb(yOffset, yMaxValue, yDataOld[yIndex++], cbDataOld[cbIndex], crDataOld[crIndex], r, g, b);
          yDataNew[rIndex++] = r[0]; // save R
          cbDataNew[gIndex++] = g[0]; // save G
          crDataNew[bIndex++] = b[0]; // save B
          // With an odd width the last column pair has only one sample, but the chroma indices
          // still advance once.
          if (u + 1 < yWidth) {
            convertYccToRgb(yOffset, yMaxValue, yDataOld[yIndex++], cbDataOld[cbIndex], crDataOld[crIndex], r, g, b);
            yDataNew[rIndex++] = r[0]; // save R
            cbDataNew[gIndex++] = g[0]; // save G
            crDataNew[bIndex++] = b[0]; // save B
          }
          // With an odd height the last pass has no next row, so only the current row is written.
          if (v + 1 < yHeight) {
            convertYccToRgb(yOffset, yMaxValue, yDataOld[yTmpIndex++], cbDataOld[cbIndex], crDataOld[crIndex], r, g, b);
            yDataNew[cbTmpIndex++] = r[0];
            cbDataNew[crTmpIndex++] = g[0];
            crDataNew[tempIndex++] = b[0];
            if (u + 1 < yWidth) {
              convertYccToRgb(yOffset, yMaxValue, yDataOld[yTmpIndex++], cbDataOld[cbIndex], crDataOld[crIndex], r, g, b);
              yDataNew[cbTmpIndex++] = r[0];
              cbDataNew[crTmpIndex++] = g[0];
              crDataNew[tempIndex++] = b[0];
            }
          }
          cbIndex++;
          crIndex++;
        }
        // After the inner loop, the current-row indices stand at the start of the row the next-row
        // indices already filled, so adding yWidth moves them to the row after it.
        yIndex += yWidth;
        rIndex += yWidth;
        gIndex += yWidth;
        bIndex += yWidth;
      }
    } else if (mode == 1) {
      int yIndex = 0;
      int rIndex = 0;
      int gIndex = 0;
      int bIndex = 0;
      int cbIndex = 0;
      int crIndex = 0;
      for (int y = 0; y < yHeight; y++) {
        for (int x = 0; x < yWidth; x += 2) {
          int[] r = { 0 };
          int[] g = { 0 };
          int[] b = { 0 };
          // one chroma sample for two horizontal samples
          convertYccToRgb(yOffset, yMaxValue, yDataOld[yIndex++], cbDataOld[cbIndex], crDataOld[crIndex], r, g, b);
          yDataNew[rIndex++] = r[0]; // save R
          cbDataNew[gIndex++] = g[0]; // save G
          crDataNew[bIndex++] = b[0]; // save B
          if (x + 1 < yWidth) {
            convertYccToRgb(yOffset, yMaxValue, yDataOld[yIndex++], cbDataOld[cbIndex], crDataOld[crIndex], r, g, b);
            yDataNew[rIndex++] = r[0]; // save R
            cbDataNew[gIndex++] = g[0]; // save G
            crDataNew[bIndex++] = b[0]; // save B
          }
          cbIndex++;
          crIndex++;
        }
      }
    } else {
      int x = 0;
      int posLocalY1 = 0;
      int posLocalCb1 = 0;
      int posLocalCr1 = 0;
      int posLocalY2 = 0;
      int posLocalCb2 = 0;
      int posLocalCr2 = 0;
      // Mode 2 has one chroma sample per Y sample, so every array is walked in step.
      for (x = 0; x < yLen; x++) {
        // Y
        int y1 = yDataOld[posLocalY1++];
        // CB
        int cb = cbDataOld[posLocalCb1++];
        // CR
        int cr = crDataOld[posLocalCr1++];
        int[] r = { 0 };
        int[] g = { 0 };
        int[] b = { 0 };
        convertYccToRgb(yOffset, yMaxValue, y1, cb, cr, r, g, b);
        yDataNew[posLocalY2++] = r[0]; // save R at same position
        cbDataNew[posLocalCb2++] = g[0]; // save G at same position
        crDataNew[posLocalCr2++] = b[0]; // save B at same position
      }
    }
    // save converted components
    yCompo.setValues(yDataNew);
    cbCompo.setValues(cbDataNew);
    crCompo.setValues(crDataNew);
    // Adjust output sampling parameters for cb and cr
    if (mode != 2) {
      cbCompo.setStartPos(yWidth & 0xFFFFFFFFL);
      cbCompo.setLastPos(yHeight & 0xFFFFFFFFL);
      crCompo.setStartPos(yWidth & 0xFFFFFFFFL);
      crCompo.setLastPos(yHeight & 0xFFFFFFFFL);
      cbCompo.setEndPos(yCompo.getEndPos());
      crCompo.setEndPos(yCompo.getEndPos());
      cbCompo.setLimit(yCompo.getLimit());
      crCompo.setLimit(yCompo.getLimit());
    }
  }

  /**
   * A needed count of zero or less skips the check, so an empty image passes even with null
   * arrays.
   */
  private static void checkLength(int[] values, long needed) {
    if (needed > 0 && (values == null || values.length < needed)) {
      throw new LabelFrame("Component data too short for sycc to rgb convertion");
    }
  }

  private ResizableList<ScanState> components = new ResizableList<>();

  private int colorMode;

  private long rowBytes;

  private long height;

  private long outputSize;

  private long dataSize;

  private byte[] data;

  private long width;

  private long stride;

  public long getOutputSize() {
    return this.outputSize;
  }

  public long getHeight() {
    return this.height;
  }

  public long getWidth() {
    return this.width;
  }

  public void setColorMode(int value) {
    this.colorMode = value;
  }

  public void setRowBytes(long value) {
    this.rowBytes = value;
  }

  public void setComponents(ResizableList<ScanState> value) {
    this.components = value;
  }

  public void setHeight(long value) {
    this.height = value;
  }

  public long getDataSize() {
    return this.dataSize;
  }

  public long getStride() {
    return this.stride;
  }

  public void setStride(long value) {
    this.stride = value;
  }

  public void setWidth(long value) {
    this.width = value;
  }

  public ResizableList<ScanState> getComponents() {
    return this.components;
  }

  public byte[] getData() {
    return this.data;
  }

  public void applyColorTransform() {
    // The stride is read as an unsigned 32-bit count. With fewer than three components nothing can
    // be converted, so only colorMode is set.
    if ((this.stride & 0xFFFFFFFFL) < 3) {
      this.colorMode = 2;
      return;
    }
    ScanState component0 = this.components.get(0);
    ScanState component1 = this.components.get(1);
    ScanState component2 = this.components.get(2);
    // The masks read endPos and limit as unsigned 32-bit values.
    long size0 = component0.getEndPos() & 0xFFFFFFFFL;
    long size1 = component1.getEndPos() & 0xFFFFFFFFL;
    long size2 = component2.getEndPos() & 0xFFFFFFFFL;
    long precision0 = component0.getLimit() & 0xFFFFFFFFL;
    long precision1 = component1.getLimit() & 0xFFFFFFFFL;
    long precision2 = component2.getLimit() & 0xFFFFFFFFL;
    // Y must have endPos and limit of 1. Chroma with 2 and 2 selects mode 0, 2 and 1 selects mode
    // 1, and 1 and 1 selects mode 2.
    if (size0 == 1 && size1 == 2 && size2 == 2 && precision0 == 1 && precision1 == 2 && precision2 == 2) {
      this.convertSubsampled(0);
    } else if (size0 == 1 && size1 == 2 && size2 == 2 && precision0 == 1 && precision1 == 1 && precision2 == 1) {
      this.convertSubsampled(1);
    } else if (size0 == 1 && size1 == 1 && size2 == 1 && precision0 == 1 && precision1 == 1 && precision2 == 1) {
      this.convertSubsampled(2);
    } else {
      throw new LabelFrame("Colors from sycc to rgb convertion error");
    }
    // Reached only after a conversion has finished without throwing.
    this.colorMode = 1;
  }

  public long getRowBytes() {
    return this.rowBytes;
  }

  public void setOutputSize(long value) {
    this.outputSize = value;
  }

  public int getColorMode() {
    return this.colorMode;
  }

  public void setData(byte[] value) {
    this.data = value;
  }

  public void setDataSize(long value) {
    this.dataSize = value;
  }
}
