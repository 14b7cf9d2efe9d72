/*
 * Defines an abstract tree navigator whose subclasses supply the single-step moves (moveToParent,
 * moveToFirstChild, moveToNextSibling, moveToNextAttribute, moveToFirstAttribute) and node
 * identity and naming. The concrete methods here build ancestor tests, document-order comparison,
 * xml:lang lookup and name searches on top of those moves. isAncestorOf treats repeated
 * moveToParent as the climb toward the root. Most helpers work on a copy() so the caller's
 * position is kept, but moveToAttribute and moveToNamespace move the navigator they are called on.
 * selectChildren wraps a NodeIterator that walks by moveToNextSibling and filters by node type,
 * and select hands the navigator and a context to a bound XPath expression.
 */
package app.doc.xml.lib.common.core.xpath;

import app.arrays.StringHelper;
import app.arrays.UnsupportedMethodException;
import app.arrays.ValueProvider;
import app.doc.xml.lib.common.core.collections.Enumerable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import app.collections.generic.IDictionaryIterator;
import app.collections.generic.ResettableIterable;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class alphaPresent extends Labeled implements ValueProvider, Context2 {
    /**
     * Lazily yields nodes reached by moveToNextSibling whose getNodeType equals nodeType. hasNext
     * does all the advancing and next only returns the node found, so callers must call hasNext
     * before each next.
     */
    static final class NodeIterator implements ResettableIterable<Object>, IDictionaryIterator<Object> {
        @Override
        public final void reset() {
            throw new UnsupportedMethodException();
        }

        // -2 not iterated yet, -1 finished or disposed, 0 not started, 1 positioned on a match
        int state;

        /**
         * initialNodeType and origin keep the starting values so typedIterator can build a fresh
         * iterator once this one is in use.
         */
        int initialNodeType;

        alphaPresent source;

        int nodeType;

        private alphaPresent cursor;

        private alphaPresent previous;

        private Object current;

        alphaPresent origin;

        private NodeIterator() {
        }

        @Override
        public final void dispose() {
            state = -1;
        }

        @Override
        public final boolean hasNext() {
            // State is set to -1 before anything else, so every early return leaves the iterator
            // finished; only a successful match sets it back to 1.
            int previousState = this.state;
            this.state = -1;

            // On the first call, source is stepped with moveToFirstChild and then moveToParent, and
            // cursor is a copy stepped once more by moveToFirstChild. If that first
            // moveToFirstChild fails, nothing is yielded.
            if (previousState == 0) {
                this.source = source.copy();
                if (!source.moveToFirstChild()) {
                    return false;
                }
                this.source.moveToParent();
                cursor = source.copy();
                cursor.moveToFirstChild();
                previous = null;
            } else if (previousState == 1) {
                if (!cursor.moveToNextSibling()) {
                    this.state = -1;
                    return false;
                }
            } else {
                return false;
            }

            // node type 9 accepts every node
            while (this.nodeType != 9 && cursor.getNodeType() != this.nodeType) {
                if (!cursor.moveToNextSibling()) {
                    this.state = -1;
                    return false;
                }
            }

            // The first match gets its own copy, and later matches reposition that same copy with
            // moveTo. Every next() therefore returns one object moved along, so a caller that
            // keeps a result must copy it.
            alphaPresent xPathNavigator = this.previous;
            if (xPathNavigator == null) {
                this.previous = cursor.copy();
            } else {
                xPathNavigator.moveTo(this.cursor);
            }

            this.current = this.previous;
            this.state = 1;
            return true;
        }

        @Override
        public final IDictionaryIterator<Object> typedIterator() {
            // Only the first call on a never-iterated instance (state -2) returns this instance,
            // switched to state 0. Any later call builds a new iterator that starts over from
            // origin with initialNodeType, and its state defaults to 0.
            AtomicInteger state = new AtomicInteger(this.state);
            if (state.compareAndSet(-2, 0)) {
                this.state = state.intValue();
                return this;
            }
            NodeIterator xPathNodeIterator = new NodeIterator();
            xPathNodeIterator.source = this.origin;
            xPathNodeIterator.nodeType = this.initialNodeType;
            return xPathNodeIterator;
        }

        @Override
        public final Iterator iterator() {
            return typedIterator();
        }

        @Override
        public final Object next() {
            return current;
        }

        @Override
        public final void remove() {
            throw new UnsupportedMethodException();
        }
    }

    /**
     * Counts how many items of an Enumerable have been consumed; position is that count, and
     * current() returns the item produced by the last successful advance.
     */
    static final class PositionedCursor extends BlockCore {
        private ResettableIterator iterator;

        private Enumerable items;

        private int position;

        /**
         * Replays position advances from a fresh iterator, so a copy reaches its place by walking
         * again. A copy at position 3 calls typedIterator anew and advances three times; if the
         * sequence is shorter, position stops at its length.
         */
        public PositionedCursor(Enumerable iterator, int position) {
            items = iterator;
            for (int i = 0; i < position; i++)
                moveToFirstChild();
        }

        @Override
        public final boolean moveToFirstChild() {
            // The iterator is created on the first advance, so constructing with position 0 never
            // calls typedIterator.
            if (iterator == null)
                this.iterator = items.typedIterator();
            if (!this.iterator.hasNext())
                return false;
            position++;
            return true;
        }

        @Override
        public final alphaPresent current() {
            // Zero means nothing has been consumed yet, so there is no current item.
            if (position == 0)
                return null;
            return (alphaPresent) iterator.next();
        }

        @Override
        public final BlockCore copy() {
            return new PositionedCursor(items, position);
        }

        @Override
        public final int getPosition() {
            return position;
        }
    }

    private static char[] TEXT_ESCAPES = new char[]{'&', '<', '>'};
    private static char[] ATTR_ESCAPES = new char[]{'"', '&', '<', '>', '\r', '\n'};

    protected alphaPresent() {
    }

    public boolean moveToFirstNamespace() {
        return moveToFirstNamespace(0);
    }

    public abstract boolean moveToFirstAttribute();

    public abstract int getNodeType();

    public XPath compile(String xpath) {
        return XPath.compile(xpath);
    }

    /**
     * Returns 2 for the same node and 0 when this is an ancestor of other. It returns 1 when other
     * is an ancestor of this, and 3 when moveToRoot leaves the two copies on different nodes.
     * Otherwise it compares the two branches just below their shared ancestor.
     */
    public int comparePosition(alphaPresent other) {
        if (isSameNode(other)) {
            return 2;
        }

        if (isAncestorOf(other)) {
            return 0;
        }

        if (other.isAncestorOf(this)) {
            return 1;
        }

        alphaPresent navigator1 = copy();
        alphaPresent navigator2 = other.copy();
        navigator1.moveToRoot();
        navigator2.moveToRoot();

        if (!navigator1.isSameNode(navigator2)) {
            return 3;
        }

        navigator1.moveTo(this);
        navigator2.moveTo(other);
        // A depth is the number of moveToParent steps a node needs before moveToParent fails.
        // navigator1 is reset to this before navigator2 is counted.
        int depth1 = 0;
        while (navigator1.moveToParent()) {
            ++depth1;
        }

        navigator1.moveTo(this);
        int depth2 = 0;
        while (navigator2.moveToParent()) {
            ++depth2;
        }

        navigator2.moveTo(other);
        // The deeper side is levelled first. With depth1 5 and depth2 3, navigator1 climbs two
        // steps and commonDepth becomes 3; then both climb together, lowering commonDepth, until
        // they meet at the shared ancestor.
        int commonDepth;
        for (commonDepth = depth1; commonDepth > depth2; --commonDepth)
            navigator1.moveToParent();
        for (int i = depth2; i > commonDepth; --i) {
            navigator2.moveToParent();
        }

        while (!navigator1.isSameNode(navigator2)) {
            navigator1.moveToParent();
            navigator2.moveToParent();
            --commonDepth;
        }

        // Each navigator is brought back to its ancestor one level below the shared one, so the
        // tests below compare two nodes directly under the same ancestor.
        navigator1.moveTo(this);
        int belowCommon = commonDepth + 1;
        while (depth1 > belowCommon) {
            navigator1.moveToParent();
            --depth1;
        }

        navigator2.moveTo(other);
        while (depth2 > belowCommon) {
            navigator2.moveToParent();
            --depth2;
        }

        // A type 3 node comes before any non-type-3 node, and two type 3 nodes are ordered by
        // looping on moveToNextNamespace. If this side has type 2 and the other does not, this side
        // comes first. Otherwise the attribute or sibling scan decides: reaching navigator2 gives
        // 0, and exhausting the scan gives 1.
        if (navigator1.getNodeType() == 3) {
            if (navigator2.getNodeType() != 3) {
                return 0;
            }

            while (navigator1.moveToNextNamespace())
                if (navigator1.isSameNode(navigator2)) {
                    return 0;
                }
            return 1;
        }

        if (navigator2.getNodeType() == 3) {
            return 1;
        }

        if (navigator1.getNodeType() == 2) {
            if (navigator2.getNodeType() != 2) {
                return 0;
            }

            while (navigator1.moveToNextAttribute())
                if (navigator1.isSameNode(navigator2)) {
                    return 0;
                }
            return 1;
        }

        while (navigator1.moveToNextSibling())
            if (navigator1.isSameNode(navigator2)) {
                return 0;
            }
        return 1;
    }

    public abstract String getLocalName();

    public abstract boolean moveToNextNamespace(int scope);

    public boolean moveToNextNamespace() {
        return moveToNextNamespace(0);
    }

    /**
     * Climbs a copy of descendant with moveToParent and reports whether any step lands on this
     * node. The starting node itself is never compared, so a node is not its own ancestor, and null
     * gives false.
     */
    public boolean isAncestorOf(alphaPresent descendant) {
        if (descendant != null) {
            alphaPresent navigator = descendant.copy();
            while (navigator.moveToParent())
                if (isSameNode(navigator)) {
                    return true;
                }
        }
        return false;
    }

    public abstract boolean isSameNode(alphaPresent other);

    /**
     * Type 2 and 3 nodes take one moveToParent step first. Each level upward is then searched for
     * an attribute named lang in the XML namespace, returning describe() of the navigator that
     * moveToAttribute left on it, or empty when no level has one.
     */
    public String getXmlLang() {
        alphaPresent navigator = copy();
        switch (navigator.getNodeType()) {
            case 2:
            case 3:
                navigator.moveToParent();
                break;
        }

        do {
            if (navigator.moveToAttribute("lang", "http://www.w3.org/XML/1998/namespace")) {
                return navigator.describe();
            }
        } while (navigator.moveToParent());

        return StringHelper.EMPTY;
    }

    public abstract String getNamespaceURI();

    public abstract boolean moveToNextSibling();

    public abstract String getName();

    /**
     * Moves this navigator. On success it stays on the matching attribute; if attributes were
     * visited without a match it takes one moveToParent step, and with no attributes it never
     * moves.
     */
    public boolean moveToAttribute(String name, String namespace) {
        if (moveToFirstAttribute()) {
            do {
                if (StringHelper.equalsNullSafe(getLocalName(), name) && StringHelper.equalsNullSafe(getNamespaceURI(), namespace)) {
                    return true;
                }
            } while (moveToNextAttribute());

            moveToParent();
        }

        return false;
    }

    /**
     * Returns false for type 3 and 2 nodes and when moveToParent fails. After a successful
     * moveToParent it also calls moveToFirstChild, and returns true whatever that call returns.
     */
    public boolean moveToFirstSibling() {
        switch (getNodeType()) {
            case 3:
            case 2:
                return false;
        }

        if (!moveToParent()) {
            return false;
        }

        moveToFirstChild();
        return true;
    }

    @Override
    public String enterStyle(String descendant) {
        // Works on a copy: a node not of type 1 first takes one moveToParent step. The result is
        // describe() of the node moveToNamespace stops on, or null when nothing matches.
        alphaPresent navigator = copy();
        if (navigator.getNodeType() != 1) {
            navigator.moveToParent();
        }

        if (navigator.moveToNamespace(descendant)) {
            return navigator.describe();
        }

        return null;
    }

    /**
     * State -2 lets the first typedIterator call reuse this very instance instead of building a
     * second iterator.
     */
    public BlockCore selectChildren(int nodeType) {
        NodeIterator iterator = new NodeIterator();
        iterator.source = this;
        iterator.nodeType = nodeType;
        iterator.origin = this;
        iterator.initialNodeType = nodeType;
        iterator.state = -2;
        xml.schema.model.PositionedCursor cursor = new xml.schema.model.PositionedCursor(iterator, 0);

        return new EndStreamCursor(cursor, null);
    }

    public boolean hasChildren() {
        // Returns false without moving when moveToFirstChild fails; otherwise it also makes one
        // moveToParent step.
        if (!moveToFirstChild())
            return false;
        moveToParent();
        return true;
    }

    public abstract boolean moveToNextAttribute();

    public abstract boolean moveTo(alphaPresent other);

    public BlockCore select(XPath expr) {
        return selectWith(expr, null);
    }

    public abstract boolean moveToFirstNamespace(int scope);

    final BlockCore selectWith(XPath expr, Context2 context) {
        // The cast accepts only BoundExpr instances; another XPath type throws ClassCastException.
        // A null context falls back to the expression's own default, which is what select relies
        // on.
        BoundExpr boundExpr = (BoundExpr) expr;
        if (context == null) {
            context = boundExpr.defaultContext();
        }

        return boundExpr.evaluateWith(new NodeContext(this, context));
    }

    public abstract alphaPresent copy();

    @Override
    public String toString() {
        return describe();
    }

    public abstract boolean moveToFirstChild();

    public abstract boolean moveToNamed(String name);

    /**
     * Repeats moveToParent until it fails, leaving the navigator on the last node that step
     * reaches; comparePosition uses this to test for a shared root.
     */
    public void moveToRoot() {
        while (moveToParent())
            ;
    }

    public abstract boolean moveToParent();

    /**
     * Like moveToAttribute but walks the namespace nodes and tests only the local name (the
     * prefix). It starts when moveToFirstNamespace(0) holds and keeps testing while
     * moveToNextNamespace(0) holds, and the moveToParent afterward runs only when no name matched.
     */
    public boolean moveToNamespace(String localName) {
        if (moveToFirstNamespace()) {
            do {
                if (StringHelper.equalsNullSafe(getLocalName(), localName)) {
                    return true;
                }
            } while (moveToNextNamespace());

            moveToParent();
        }

        return false;
    }

}
