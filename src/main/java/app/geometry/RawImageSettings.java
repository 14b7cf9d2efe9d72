/*
 * Renderer contract that adds readable and writable raw-layout properties: sample depth, height,
 * row stride, byte offset, a format area and a layout matrix. Each property has a getter and a
 * setter, and the interface imposes no order on setting them.
 */
package app.geometry;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Area2;
import drawing.paint.Matrix;

public abstract interface RawImageSettings extends Renderer
{
  public abstract void setBitsPerSample(int bitsPerSample);

  public abstract int getBitsPerSample();

  public abstract void setHeight(int height);

  public abstract int getHeight();

  public abstract Area2 getFormat();

  public abstract int getRowStride();

  public abstract void setFormat(Area2 format);

  public abstract void setRowStride(int rowStride);

  public abstract void setLayout(Matrix layout);

  public abstract void setOffset(int offset);

  public abstract Matrix getLayout();

  public abstract int getOffset();
}
