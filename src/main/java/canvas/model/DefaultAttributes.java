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
}
