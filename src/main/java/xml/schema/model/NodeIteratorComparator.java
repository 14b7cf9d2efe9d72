/*
 * Singleton Comparator that orders NodeIterators by the document position of their current nodes,
 * mapping comparePosition results to comparison signs.
 */
package xml.schema.model;

import java.util.Comparator;

final class NodeIteratorComparator implements Comparator {
    public static NodeIteratorComparator INSTANCE = new NodeIteratorComparator();

    private NodeIteratorComparator() {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        NodeIterator f1 = (o1 instanceof NodeIterator) ? (NodeIterator) o1 : null;
        NodeIterator f2 = (o2 instanceof NodeIterator) ? (NodeIterator) o2 : null;
        // Non-iterator or null arguments sort first; if both are missing, it still returns -1.
        if (f1 == null)
            return -1;
        if (f2 == null)
            return 1;
        int result = f1.getCurrent().comparePosition(f2.getCurrent());
        switch (result) {
            case 1:
                return -1;
            case 2:
                return 0;
            default: return 1;
        }
    }
}
