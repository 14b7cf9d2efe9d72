/*
 * Filters a base iterator by an XPath predicate, yielding only the base nodes the predicate
 * accepts. moveNext advances the base and tests each node in a way chosen by the predicate's
 * return type. Once the base runs out, the iterator stays exhausted. Copies keep the same
 * predicate and state and hold the result of base.copy().
 */
package xml.schema.model;

import app.arrays.ObjectHelper;

/** 
 * A class for predicate searching, XPath support class.
 * 
*/
final class PredicateIterator extends BaseIterator {

    private Expression predicate;

    private BaseIterator base;

    /**
     * Holds the predicate's return type code rather than a node position; moveNext switches on it
     * to choose the test.
     */
    private int position;

    private boolean exhausted;

    private PredicateIterator(PredicateIterator other) {
        super(other);
        this.base = (BaseIterator)other.base.copy();
        this.predicate = other.predicate;
        this.position = other.position;
        this.exhausted = other.exhausted;
    }

    public PredicateIterator(BaseIterator base, Expression p)
    {
        super(base.getResolver());
        this.base = base;
        this.predicate = p;
        this.position = p.getReturnType();
    }

    @Override
    public final boolean moveNext()
    {
        if (exhausted)
        {
            return false;
        }

        while (base.advance())
        {
            switch (position)
            {
            case 0:
                // numeric predicate selects by position
                if (predicate.evaluateNumber(base) == base.getPosition())
                {
                    return true;
                }
                continue;
            case 5:
                // For return type 5, a Double result keeps the node only when it equals the base
                // position; for example, 2.0 keeps the second node. Any other result is converted
                // with ScriptConversions.toBoolean.
                Object obj = predicate.evaluate(base);
                if (obj instanceof Double ? ((Double)obj).doubleValue() != base.getPosition() : !ScriptConversions.toBoolean(obj))
                {
                    continue;
                }

                return true;
            }

            // Every other return type tests the node with matchesNode.
            if (predicate.matchesNode(base))
            {
                return true;
            }
        }

        // Once this is set, moveNext returns false at once without advancing the base again.
        exhausted = true;
        return false;
    }

    @Override
    public final NavigatorNode getNodeTest()
    {
        // Before the first successful move there is no current node, so there is no node test.
        if (getCurrentPosition() == 0)
        {
            return null;
        }

        return base.getNodeTest();
    }

    @Override
    public final BlockCore copy()
    {
        return new PredicateIterator(this);
    }

    @Override
    public final boolean isNodeSet()
    {
        return base.isNodeSet();
    }

    @Override
    public final String toString()
    {
        return ObjectHelper.typeOf(base).getSimpleName();
    }

}
