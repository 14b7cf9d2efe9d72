/*
 * Holds an index, count, ratio and nested ObjectArray on Node2, and exposes flags 11, 13, 14 and
 * 15 as separate booleans. Every setter stores its argument as is, so index and count are not
 * checked against nested and may hold any int.
 */
package app.bits.fields;

import app.array2.ObjectArray;

public class MixedField extends Node2 {
  private int index;
  private ObjectArray nested;
  /**
   * ratio stays 0 until setRatio runs.
   */
  private float ratio;
  private int count;

  public MixedField(Element2 dependentField) {
    super(dependentField);
  }

  public final boolean isFlagSet15() {
    return hasFlag(15);
  }

  public final ObjectArray getNested() {
    return nested;
  }

  public final void setRatio(float value) {
    ratio = value;
  }

  public final int getCount() {
    return count;
  }

  public final float getRatio() {
    return ratio;
  }

  public final int getIndex() {
    return index;
  }
  
  public final void setNested(ObjectArray value) {
    nested = value;
  }

  public final boolean isFlagSet14() {
    return hasFlag(14);
  }

  public final void setCount(int value) {
    count = value;
  }
  
  public final void setIndex(int value) {
    index = value;
  }
  
  public final boolean isFlagSet13() {
    return hasFlag(13);
  }

  public final boolean isFlagSet11() {
    return hasFlag(11);
  }
}
