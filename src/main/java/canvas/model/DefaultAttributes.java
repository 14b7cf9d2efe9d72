/*
 * Sorted list whose comparator is picked at construction. The no-argument form passes true, which
 * selects NameComparator.
 */
package canvas.model;

import app.collections.SortedList;

public class DefaultAttributes
    extends SortedList {

  public DefaultAttributes() {
    this(true);
  }

  public DefaultAttributes(boolean preserveSeq) {
    super(preserveSeq ? NameComparator.INSTANCE : StringOrderComparator.INSTANCE);
  }

  /**
   * The stored values in key order; the same as getValues.
   */
  public app.collections.IndexedList getEntries() {
    return getValues();
  }

  /**
   * The value stored under the key, or null; the same as getValue2.
   */
  public Object getEntry(String key) {
    return getValue2(key);
  }
}
