/*
 * Base for the resizers: it stores source and destination sizes, the sink that receives output
 * pixels and the memory scope whose collectIfLowMemory subclasses call after each tile,
 * precomputes the dst/src scale and its inverse, and converts tile rectangles through them. The
 * create factory picks the concrete resizer from a numeric type.
 */
package app.image.resize;

import app.cache.array.MemoryScope;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import app.arrays.TypeUtil;
import psd.error.ArgumentOutOfRangeException;

public abstract class Resizer extends DisposableResource implements TextShaper {
  private final TextShaper sink;
  private final MemoryScope tileSource;
  private final int srcWidth;
  private final int srcHeight;
  private final int dstWidth;
  private final int dstHeight;
  private final double scaleX;
  private final double scaleY;
  private final double inverseScaleX;
  private final double inverseScaleY;

  protected Resizer(
      int srcWidth, int srcHeight, int dstWidth, int dstHeight, TextShaper sink, MemoryScope tileSource) {
    this.sink = sink;
    this.tileSource = tileSource;
    this.srcWidth = srcWidth;
    this.srcHeight = srcHeight;
    this.dstWidth = dstWidth;
    this.dstHeight = dstHeight;
    // Double division, so a zero source size gives infinity or NaN rather than an exception.
    this.scaleX = dstWidth / (double) srcWidth;
    this.scaleY = dstHeight / (double) srcHeight;
    this.inverseScaleX = 1.0D / this.scaleX;
    this.inverseScaleY = 1.0D / this.scaleY;
  }

  /**
   * Types 1 to 5 share BitReader, which receives the type itself; 6 to 10 each map to one class;
   * any other value throws ArgumentOutOfRangeException.
   */
  public static Resizer create(
      int resizeType,
      int srcWidth,
      int srcHeight,
      int dstWidth,
      int dstHeight,
      TextShaper sink,
      MemoryScope tileSource) {
    Resizer resizer;

    switch (resizeType) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
        resizer = new BitReader(resizeType, srcWidth, srcHeight, dstWidth, dstHeight, sink, tileSource);
        break;
      case 6:
        resizer = new BicubicResampler(srcWidth, srcHeight, dstWidth, dstHeight, sink, tileSource);
        break;
      case 7:
        resizer = new MacroblockInfo(srcWidth, srcHeight, dstWidth, dstHeight, sink, tileSource);
        break;
      case 8:
        resizer = new CopyResizer(srcWidth, srcHeight, dstWidth, dstHeight, sink, tileSource);
        break;
      case 9:
        resizer = new BilinearResizer(srcWidth, srcHeight, dstWidth, dstHeight, sink, tileSource);
        break;
      case 10:
        resizer = new AreaAverageResizer(srcWidth, srcHeight, dstWidth, dstHeight, sink, tileSource);
        break;
      default:
        throw new ArgumentOutOfRangeException("resizeType", "The resize type is not supported.");
    }

    return resizer;
  }

  public double getInverseScaleX() {
    return this.inverseScaleX;
  }

  protected final MemoryScope getTileSource() {
    return this.tileSource;
  }

  public double getScaleY() {
    return this.scaleY;
  }

  public double getInverseScaleY() {
    return this.inverseScaleY;
  }

  public int getSrcHeight() {
    return this.srcHeight;
  }

  public int getDstHeight() {
    return this.dstHeight;
  }

  /**
   * Scales each edge by scaleX or scaleY with a 0.5 offset, then nudges it so pixel centres mapped
   * back through the inverse scale fall inside the input edges; right and bottom are pushed
   * outward only while below dstWidth and dstHeight. The result is in destination pixels.
   */
  public Rect2 mapToSource(Rect2 rect) {
    int srcRight = TypeUtil.getStringList(rect.getRight() * this.scaleX + 0.5D);
    int srcLeft = TypeUtil.getStringList(rect.getLeft() * this.scaleX + 0.5D);
    // Left moves right when its centre maps before rect's left, e.g. inverseScaleX 2, srcLeft 1,
    // left 4: 1.5 * 2 = 3 < 4, so srcLeft becomes 2.
    if ((int) ((srcLeft + 0.5D) * this.inverseScaleX) < rect.getLeft()) {
      ++srcLeft;
    }

    // It moves back when the previous centre maps exactly onto rect's left, so that edge pixel is
    // kept.
    if (srcLeft > 0 && (int) ((srcLeft - 0.5D) * this.inverseScaleX) == rect.getLeft()) {
      --srcLeft;
    }

    // Right is pulled in when the last included centre lands on or past rect's right, and pushed
    // out when the next centre still falls inside.
    if ((int) ((srcRight - 0.5D) * this.inverseScaleX) >= rect.getRight()) {
      --srcRight;
    }

    if (srcRight < this.dstWidth && (int) ((srcRight + 0.5D) * this.inverseScaleX) < rect.getRight()) {
      ++srcRight;
    }

    int srcBottom = TypeUtil.getStringList(rect.getBottom() * this.scaleY + 0.5D);
    int srcTop = TypeUtil.getStringList(rect.getTop() * this.scaleY + 0.5D);
    if ((int) ((srcTop + 0.5D) * this.inverseScaleY) < rect.getTop()) {
      ++srcTop;
    }

    if (srcTop > 0 && (int) ((srcTop - 0.5D) * this.inverseScaleY) == rect.getTop()) {
      --srcTop;
    }

    if ((int) ((srcBottom - 0.5D) * this.inverseScaleY) >= rect.getBottom()) {
      --srcBottom;
    }

    if (srcBottom < this.dstHeight && (int) ((srcBottom + 0.5D) * this.inverseScaleY) < rect.getBottom()) {
      ++srcBottom;
    }

    return new Rect2(srcLeft, srcTop, srcRight - srcLeft, srcBottom - srcTop);
  }

  public int getDstWidth() {
    return this.dstWidth;
  }

  public int getSrcWidth() {
    return this.srcWidth;
  }

  public TextShaper getSink() {
    return this.sink;
  }

  public double getScaleX() {
    return this.scaleX;
  }
}
