/*
 * Extends ReadContext with a tile's coding settings, such as sizes, layer count, step, ROI shift,
 * byte offsets and bands, all held as plain fields. Its one piece of logic, getPosition, turns a
 * ScaleConfig neighbor's DPI into a Point3, but only after setCacheEnabled(true) has been called.
 * When both neighbors are set, the left one wins over the right.
 */
package app.stream.codec;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point3;

public class TileComponent extends ReadContext {

  private long tileIndex;

  private long[] offsets;

  private GlyphId[] bands;

  private long totalBytes;

  private long stepSize;

  /**
   * Created with the object and never reassigned by any member, so getCodingParams always returns
   * this same instance.
   */
  private CodeBlockInfo codingParams = new CodeBlockInfo();

  /**
   * Both neighbors start null; getPosition reads the left one first and uses the right one only as
   * a fallback.
   */
  private ScaleConfig leftNeighbor = null;

  private ScaleConfig rightNeighbor = null;

  private long bandHeight;

  private long quantStep;

  private long guardBits;

  private long bandWidth;

  private long precinctSize;

  private long roiShift;

  private boolean reversible;

  /**
   * Off by default, which makes getPosition return null until setCacheEnabled(true) is called.
   */
  private boolean cacheEnabled = false;

  private long precinctWidth;

  private long codeBlockWidth;

  private long tileWidth;

  private long lengthLimit;

  private long blockStart;

  private long numLayers;

  private long codeBlockHeight;

  public boolean isReversible() {
    return this.reversible;
  }

  public void setBands(GlyphId[] value) {
    this.bands = value;
  }

  public long getNumLayers() {
    return this.numLayers;
  }

  public long getStepSize() {
    return this.stepSize;
  }

  public CodeBlockInfo getCodingParams() {
    return this.codingParams;
  }

  public void setRoiShift(long value) {
    this.roiShift = value;
  }

  public void setRightNeighbor(ScaleConfig value) {
    this.rightNeighbor = value;
  }

  @Override public Point3 getPosition() {
    // With the flag off the method yields null rather than an empty point, so callers have to
    // null-check the result.
    if (this.cacheEnabled) {
      Point3 rec = new Point3();
      ScaleConfig p = null;
      // Prefers the left neighbor. For example, with left null and a right neighbor of 300
      // horizontal and 150 vertical DPI, the result is a point at (300, 150).
      ScaleConfig source = this.leftNeighbor;
      if (source != null) {
        p = source;
      }
      else {
        ScaleConfig sourceNull = this.rightNeighbor;
        if (sourceNull == null) {
          // When neither neighbor is set, the newly created point comes back without its
          // coordinates set.
          return rec;
        }
        p = sourceNull;
      }
      // Horizontal DPI maps to X and vertical DPI maps to Y.
      rec.setX(p.getHorizontalDpi());
      rec.setY(p.getVerticalDpi());
      return rec;
    }
    return null;
  }

  public void setStepSize(long value) {
    this.stepSize = value;
  }

  public void setPrecinctWidth(long value) {
    this.precinctWidth = value;
  }

  public void setBandHeight(long value) {
    this.bandHeight = value;
  }

  public void setGuardBits(long value) {
    this.guardBits = value;
  }

  public long[] getOffsets() {
    return this.offsets;
  }

  public long getBandHeight() {
    return this.bandHeight;
  }

  public long getCodeBlockHeight() {
    return this.codeBlockHeight;
  }

  public GlyphId[] getBands() {
    return this.bands;
  }

  public void setLeftNeighbor(ScaleConfig value) {
    this.leftNeighbor = value;
  }

  public void setOffsets(long[] value) {
    this.offsets = value;
  }

  public void setCacheEnabled(boolean value) {
    this.cacheEnabled = value;
  }

  public long getLengthLimit() {
    return this.lengthLimit;
  }

  public void setLengthLimit(long value) {
    this.lengthLimit = value;
  }

  public void setBlockStart(long value) {
    this.blockStart = value;
  }

  public long getTotalBytes() {
    return this.totalBytes;
  }

  public void setBandWidth(long value) {
    this.bandWidth = value;
  }

  public long getBlockStart() {
    return this.blockStart;
  }

  public void setPrecinctSize(long value) {
    this.precinctSize = value;
  }

  public void setCodeBlockHeight(long value) {
    this.codeBlockHeight = value;
  }

  public void setCodeBlockWidth(long value) {
    this.codeBlockWidth = value;
  }

  public void setNumLayers(long value) {
    this.numLayers = value;
  }

  public long getRoiShift() {
    return this.roiShift;
  }

  public void setQuantStep(long value) {
    this.quantStep = value;
  }

  public void setTileWidth(long value) {
    this.tileWidth = value;
  }

  public void setTotalBytes(long value) {
    this.totalBytes = value;
  }

  public void setTileIndex(long value) {
    this.tileIndex = value;
  }
}
