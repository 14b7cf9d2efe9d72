/*
 * A BaseIterator that forwards cursor access and advancing to an inner NodeIterator.
 */
package xpath.expr;

final class DelegatingParseNode extends BaseIterator
{
    private NodeIterator inner;
    
    public DelegatingParseNode (NodeIterator iterator, StringTransform transform)
    {
        super (transform);
        inner = iterator;
    }
    
    private DelegatingParseNode (DelegatingParseNode source)
    {
        super (source);
        // The inner iterator is copied rather than shared, so advancing one copy leaves the
        // other's position alone.
        inner = source.inner.copy ();
    }
    
    @Override
    public final NodeCursor current ()
    {
        return inner.current ();
    }
    
    @Override
    public final NodeIterator copy ()
    {
        return new DelegatingParseNode (this);
    }
    
    @Override
    public final boolean advance ()
    {
        // The inner iterator's moveNext result becomes this iterator's advance result.
        return inner.moveNext ();
    }
}
