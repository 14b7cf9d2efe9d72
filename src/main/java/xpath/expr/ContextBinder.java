/*
 * Binds an expression, unwrapped once at construction, to an evaluation context and a label.
 * render and setContext both replace the stored context, and resolve evaluates the expression as a
 * node set against the iterator it is given.
 */
package xpath.expr;

final class ContextBinder extends XmlReader
{
	private PropertyBase listener;
	private StringTransform context;
	private AbstractXPathExpression owner;
	private String label;

	public ContextBinder (String label, AbstractXPathExpression expression)
	{
		owner = expression.unwrap ();
		this.label = label;
	}

	@Override
	public final void render (XPathContext xpathContext)
	{
		context = xpathContext;
	}

	final StringTransform getContext ()
	{
		return context;
	}

	public final void setContext (StringTransform transform)
	{
		context = transform;
	}

	public final NodeIterator resolve (BaseIterator iterator)
	{
		BaseIterator result = owner.evaluateNodeSet (iterator);
		PropertyBase current = listener;
		if (current != null)
		{
			throw null;
		}
		return result;
	}
}
