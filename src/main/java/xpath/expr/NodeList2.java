/*
 * Abstract indexed sequence of nodes. Subclasses supply nodeAt, childCount and typed iteration,
 * and child simply forwards to nodeAt.
 */
package xpath.expr;

import app.collections.Cursor2;
import app.collections.TypedIterable;

/**
 * Holds a sequence of Node objects.
 */
public abstract class NodeList2 implements TypedIterable {

    /**
     * Gets the node at the given index.
     *
     * @param i                         Index.
     *
     * @return                          Node at the given index.
     */
    public abstract XmlNode nodeAt(int i);

    public XmlNode child(int i)
    {
        // Same index rules as nodeAt, because it adds no checks of its own.
        return nodeAt(i);
    }


    @Override
    public abstract Cursor2 iterator_2();

    public abstract int childCount();

    /**
     * The nodes in order, under the names other readers of the list use.
     */
    public java.util.Iterator getIterator()
    {
        return iterator_2();
    }

    public java.util.Iterator<XmlNode> nodeIterator()
    {
        return iterator_2();
    }

    /**
     * Hidden constructor.
     */
    protected NodeList2(){}
}
