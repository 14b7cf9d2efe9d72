/*
 * Orders objects by their position in the document, so sorted node lists come out in document
 * order; one shared instance is exposed through INSTANCE. Objects that are not NodeCursor
 * instances sort before everything else.
 */
package xpath.expr;

import java.util.Comparator;

/**
 * Provides way to compare two objects by their position in document.
 * The class is usually used to compare two objects which implement
 * the <code>NodeCursor</code> interface.
 *
 * @see xpath.expr.NodeCursor
 */
final class NodeComparator implements Comparator{

    /// The singleton instance of the class.
    public static NodeComparator INSTANCE = new NodeComparator();

    private NodeComparator() {
    }

    /**
     * Compares two objects and determines its logical order.
     *
     * @param a                         First object.
     * @param b                         Second object.
     *
     * @return                          <code>-1</code> if object a appears before b. <code>0</code> if object a
     *                                  equals b. <code>1</code> if object a appears after b.
     */
    @Override
    public final int compare(Object a, Object b){
        NodeCursor cursor1 = (a instanceof  NodeCursor) ? (NodeCursor) a : null,
                cursor2 = (b instanceof  NodeCursor) ? (NodeCursor) b : null;

        // This check comes first, so when neither object is a cursor the result is still -1; two
        // such objects never compare as equal.
        if(cursor1 == null){
            return -1;
        }

        if(cursor2 == null){
            return 1;
        }

        // The result from compareDocumentOrder is mapped as follows: 1 means a comes after b, 2
        // means the same position, and any other value means a comes before b.
        switch(cursor1.compareDocumentOrder(cursor2)){
            case 1:
                return 1;

            case 2:
                return 0;

            default:
                return -1;
        }
    }
}
