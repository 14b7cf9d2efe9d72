/*
 * Holds a nested ObjectArray and an int count beside the Node2 state, and reports flag 14 through
 * isEnabled. count is not derived from nested, because the two are set independently.
 */
package app.bits.fields;

import app.array2.ObjectArray;

public class ObjectIntField extends Node2 {
  private ObjectArray nested;
  private int count;

  public ObjectIntField(Element2 dependentField) {
    super(dependentField);
  }

  public final void setCount(int value) {
    count = value;
  }

  public final int getCount() {
    return count;
  }
  
  public final ObjectArray getNested() {
    return nested;
  }

  public final boolean isEnabled() {
    return hasFlag(14);
  }

  public final void setNested(ObjectArray value) {
    nested = value;
  }
}
