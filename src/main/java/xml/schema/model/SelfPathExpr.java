/*
 * Returns an iterator over a single position: the context's current node, copied and moved to its
 * end. It is treated as constant, and toString renders as an empty string.
 */
package xml.schema.model;

final class SelfPathExpr extends BooleanOperator
{
    public final Object evaluate(XNodeIterator context)
    {
    	// an iterator that has not started yet is copied and advanced once
    	if(context.position() == 0)
    	{
    		context = (XNodeIterator)context.copy();
    		context.hasNext();
    	}
    	// The cursor is copied so that moveToRoot does not move the node still held by the context
    	// iterator.
    	XmlCursor cursor = context.next().copy();
    	cursor.moveToRoot();
        return new FilterPathExpr(cursor, context.getContext());
    }

    public final String toString()
    {
        return "";
    }

	final boolean isConstant() { return true; }

	final boolean test() { return false; }
}
