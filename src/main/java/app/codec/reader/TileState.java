/*
 * Holds per-tile layout state in two groups. The constructor fixes the source, context, lanes,
 * stride, density, mode, fixed stride, factor, margin and band index. Callers later fill in angle,
 * zoom, offset, spacing, row count, weight, indices and segments through setters. The stride
 * actually used depends on mode and on the source size.
 */
package app.codec.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor;
import app.array2.Convert;
import app.collections2.ResizableList;

public class TileState {
  private String name;
  private double angle;
  private double zoom;
  private int index;
  private int[] indices;
  private int margin;
  private ResizableList<SourceRegion> segments;
  private int spacing;
  private int offset;
  private int bandIndex;
  private int rowCount;
  private FontDescriptor source;
  private Color2 context;
  private double weight;
  private int lanes;
  private int stride;
  private double density;
  private int mode;
  private int fixedStride;
  private float factor;

  /**
   * Derives a tile with a new name and index from other's configuration. Every setter-filled field
   * starts at its default (zero or null) instead of being carried over.
   */
  public TileState(TileState other, int newIndex, String newName) {
    this(newName, newIndex, other.source, other.copyContext(), other.lanes, other.stride, other.density,
        other.mode, other.fixedStride, other.factor, other.margin, other.bandIndex);
  }

  public TileState(String name, int index, FontDescriptor source, Color2 context, int lanes, int stride,
      double density, int mode, int fixedStride, float factor, int margin, int bandIndex) {
    this.name = name;
    this.source = source;
    // Stores the result of copy() rather than the caller's object, and copyContext hands out
    // copy() results too.
    this.context = context.copy();
    this.lanes = lanes;
    this.stride = stride;
    this.density = density;
    this.index = index;
    this.mode = mode;
    this.fixedStride = fixedStride;
    this.factor = factor;

    this.margin = margin;
    this.bandIndex = bandIndex;
  }

  public final Color2 copyContext() {
    return context.copy();
  }

  public final void setWeight(double weight) {
    this.weight = weight;
  }

  public final void setIndex(int newIndex) {
    this.index = newIndex;
  }

  public final String getName() {
    return name;
  }

  public final double getAngle() {
    return angle;
  }

  public final void setZoom(double newZoom) {
    this.zoom = newZoom;
  }

  public final int getIndex() {
    return index;
  }

  /**
   * Stores the array reference as given; getIndices returns that same reference.
   */
  public final void setIndices(int[] newIndices) {
    this.indices = newIndices;
  }

  public final void setSegments(ResizableList<SourceRegion> newRuns) {
    this.segments = newRuns;
  }

  public final int getMargin() {
    return margin;
  }

  public final void setAngle(double newAngle) {
    this.angle = newAngle;
  }

  public final void setOffset(int newOffset) {
    this.offset = newOffset;
  }

  public final int getSpacing() {
    return spacing;
  }

  public final int getOffset() {
    return offset;
  }

  public final int getBandIndex() {
    return bandIndex;
  }

  public final ResizableList<SourceRegion> getSegments() {
    return segments;
  }

  public final FontDescriptor getSource() {
    return source;
  }

  /**
   * Mode 0 derives the stride from the source size; any other mode uses fixedStride. getStride
   * returns the constructor's stride, whatever the mode.
   */
  public final int effectiveStride() {
    if (mode == 0) {
      return computeStride();
    }
    return fixedStride;
  }

  public final int getRowCount() {
    return rowCount;
  }

  public final double getWeight() {
    return weight;
  }

  public final void setRowCount(int newRowCount) {
    this.rowCount = newRowCount;
  }

  public final int[] getIndices() {
    return indices;
  }

  /**
   * Example: source size 12 and factor 1.5 give 18.0, converted to 18.
   */
  public final int computeStride() {
    return Convert.toInt32FromSingle(source.getSize() * factor);
  }

  public final double getZoom() {
    return zoom;
  }

  public final void setSpacing(int newSpacing) {
    this.spacing = newSpacing;
  }

  public final int getStride() {
    return stride;
  }

  public final double getDensity() {
    return density;
  }
}
