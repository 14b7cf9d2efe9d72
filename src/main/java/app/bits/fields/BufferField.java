/*
 * Groups an owned FloatRect buffer with an index, length, offset, string label and byte array,
 * plus flag 15 through isFlagSet15. The setters store their arguments unchanged: length and offset
 * are not checked against data, and data and label stay null until set.
 */
package app.bits.fields;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.FloatRect;

public class BufferField extends Node2 {
  private FloatRect buffer = new FloatRect();

  private int index;
  private   int length;
  private int offset;

  private   String label;
  /**
   * Stored by reference: the array passed to setData is not copied, so the caller's later changes
   * to it show through.
   */
  private   byte[] data;

  public BufferField(Element2 dependentField) {
    super(dependentField);
  }

  public final void setIndex(int value) {
    index = value;
  }

  public final String getLabel() {
    return label;
  }

  public final void setOffset(int value) {
    offset = value;
  }

  public final int getIndex() {
    return index;
  }

  public final void setData(byte[] value) {
    data = value;
  }

  public final FloatRect getBuffer() {
    return buffer;
  }

  public final void setLabel(String value) {
    label = value;
  }

  public final boolean isFlagSet15() {
    return hasFlag(15);
  }

  public final void copyBufferTo(FloatRect value) {
    value.copyTo(buffer);
  }

  public final void setLength(int value) {
    length = value;
  }

  public final int getOffset() {
    return offset;
  }
  
  public final int getLength() {
    return length;
  }
}
