/*
 * Orders result objects by the document order of their NodeIterators' current nodes through one
 * shared instance, mapping the comparison's codes onto the usual negative, zero and positive
 * results.
 */
package xpath.expr;

import java.util.Comparator;

final class ResultOrderComparator implements Comparator {

  private ResultOrderComparator() {
  }

  @Override
  public final int compare(Object o1, Object o2) {
    NodeIterator first = o1 instanceof NodeIterator ? (NodeIterator) o1 : null;
    NodeIterator second = o2 instanceof NodeIterator ? (NodeIterator) o2 : null;
    // A non-iterator first argument always sorts first, even when the second is also a
    // non-iterator.
    if (first == null)
      return -1;
    if (second == null)
      return 1;
    // Code 1 gives -1 and code 2 gives 0; any other code, such as 3, gives 1.
    switch (first.getCurrent().compareDocumentOrder(second.getCurrent())) {
    case 1:
      return -1;
    case 2:
      return 0;
    }
    return 1;
  }

  public static ResultOrderComparator INSTANCE = new ResultOrderComparator();

}
