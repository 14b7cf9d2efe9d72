/*
 * Iterator over at most one node. moveNext reports true only while the position is 0. next returns
 * null before the first move and bitPos afterwards. copy goes through the constructor that passes
 * true to the base.
 */
package xml.schema.model;

class FilterPathExpr extends LookaheadIterator
{
	protected FilterPathExpr(FilterPathExpr other)
	{
		super(other, true);
	}

	public FilterPathExpr(XmlCursor start, Context2 context)
	{
		super(start, context);
	}

	public FilterPathExpr(XNodeIterator nav)
	{
		super(nav);
	}

	public boolean moveNext()
	{
		return position() == 0;
	}

	public XmlCursor next()
	{
		if(position() == 0) return null;
        return bitPos;
	}

	public BlockCore copy()
	{
		return new FilterPathExpr(this);
	}
}
