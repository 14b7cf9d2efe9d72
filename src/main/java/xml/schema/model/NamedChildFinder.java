/*
 * Matches a name step against a node and its direct children. selectByName tests the node itself
 * first and then its children in order, and hands the first hit to continueWith. continueWith
 * advances the position, records the node on the context, and uses the match count to stop with no
 * result, finish with a new node, or keep iterating. advance and matches report whether the match
 * count lies between the node's start and count bounds, compared as DotNetDecimal values.
 */
package xml.schema.model;

import app.arrays.DotNetDecimal;
import app.arrays.StringHelper;

final class NamedChildFinder extends MatchIterator implements Cloneable
{
    private XmlNodes node;

    public NamedChildFinder(XmlNodes node, MatcherFactory nodeContext)
    {
        super(nodeContext);
        this.node = node;
    }

    private MatchIterator continueWith(XmlNodes match)
    {
        setPosition(getPosition() + 1);
        context.current = match;
        // A match count above the node's count gives EMPTY, and an equal count sets a fresh
        // NodeFactory node as the result. A lower count keeps this iterator: with count 3, counts
        // 1 and 2 return this, 3 finishes, and 4 gives EMPTY.
        if(DotNetDecimal.greaterThan(DotNetDecimal.fromInt32(getPosition()),node.getCount()))
        {
            return MatchIterator.EMPTY;
        }
        if(DotNetDecimal.valuesEqual(DotNetDecimal.fromInt32(getPosition()),node.getCount()))
        {
            return context.createMatcher(Particle.EMPTY);
        } else
        {
            return this;
        }
    }

    @Override
    public final boolean matches()
    {
        return advance();
    }

    @Override
    final boolean advance()
    {
        return  DotNetDecimal.lessThanOrEqual(node.getStart(),DotNetDecimal.fromInt32(getPosition())) &&
                DotNetDecimal.greaterThanOrEqual(node.getCount(),DotNetDecimal.fromInt32(getPosition()));
    }

    @Override
    public final MatchIterator selectByName(String namespace, String localName)
    {
        XmlNodes child;
        // The node itself qualifies only when it is not detached, while children are checked
        // without that test; both the namespace and local name comparisons are null-safe.
        if(StringHelper.equalsNullSafe(node.getQualifiedName().getNamespace(),namespace) && StringHelper.equalsNullSafe(node.getQualifiedName().getName(),localName) && ((!node.isDetached())))
        {
            return continueWith(node);
        }
        for(int i = 0; i < node.getChildren().size(); i++)
        {
            child = (XmlNodes) node.getChildren().get(i);
            if(StringHelper.equalsNullSafe(child.getQualifiedName().getNamespace(),namespace) && StringHelper.equalsNullSafe(child.getQualifiedName().getName(),localName))
            {
                return continueWith(child);
            }
        }
        return MatchIterator.EMPTY;
    }
}
