/*
 * Exposes the nodes produced by a NodeIterator as a list of XmlNode, reading the iterator lazily.
 * nodeAt advances a private clone of the iterator and caches every node it passes, so earlier
 * positions are answered from the cache. Cursors walk their own clone of the original iterator
 * until nodeAt has run through to the end; after that they read the cache. Every iterator item is
 * cast to ValueProvider and unwrapped with getNode.
 */
package xpath.expr;

import java.util.Iterator;
import app.collections.Cursor2;
import app.collections.GrowableList;
import psd.error.NotSupportedException;
import psd.error.SystemException;

final class ChildNodeSet extends NodeList2
{
    private NodeIterator nodeSet;
    private boolean exhausted;
    private NodeIterator context;
    private GrowableList cache;

    /**
     * A null document fails at once. The given iterator is kept unmoved as context, and indexed
     * access works on a clone so the two never disturb each other.
     */
    public ChildNodeSet(XmlDocumentImpl doc, NodeIterator nodeSet)
    {
        if (doc == null)
        {
            throw new SystemException("huh?");
        }
        this.context = nodeSet;
        this.nodeSet = nodeSet.copy();
        this.cache = new GrowableList();
    }

    @Override
    public final Cursor2 iterator_2()
    {
        if (this.exhausted)
        {
            return this.cache.iterator_2();
        }

        return new ChildIterator(this.context);
    }

    @Override
    public final Iterator iterator()
    {
        return this.iterator_2();
    }

    @Override
    public final int childCount()
    {
        return this.nodeSet.getCount();
    }

    @Override
    public final XmlNode nodeAt(int index)
    {
        if (index < 0)
        {
            return null;
        }

        if (index < this.cache.size())
        {
            return (XmlNode)this.cache.get(index);
        }

        // Advance the underlying iterator until the requested position is cached.
        for (int i = index + 1; nodeSet.getPosition() < i;)
        {

            // Reaching the end marks the set exhausted, after which cursor serves the now-complete
            // cache.
            if (!nodeSet.moveNext())
            {
                this.exhausted = true;
                return (XmlNode)null;
            }

            ValueProvider nb = (ValueProvider)nodeSet.getCurrent();

            this.cache.add(nb.getNodeValue());
        }

        // For index 2 with an empty cache and the clone at position 0, three moveNext calls cache
        // three nodes and reach position 3, so cache item 2 is returned.
        return (XmlNode)this.cache.get(index);
    }

    static final class ChildIterator implements Cursor2
    {

        private NodeIterator start;
        private NodeIterator current;

        public ChildIterator(NodeIterator ni)
        {
            this.start = ni;
            this.reset();
        }

        /**
         * hasNext advances the clone and next only reads its current item, so each next must
         * follow exactly one hasNext.
         */
        @Override
        public final boolean hasNext()
        {
            return this.current.moveNext();
        }

        @Override
        public final Object next()
        {
            ValueProvider nb = (ValueProvider)this.current.getCurrent();
            return nb.getNodeValue();
        }

        @Override
        public final void remove()
        {
            throw new NotSupportedException();
        }

        /**
         * Cloning start lets a cursor restart from the beginning without moving the shared context
         * iterator.
         */
        public final void reset()
        {
            this.current = this.start.copy();
        }
    }
}
