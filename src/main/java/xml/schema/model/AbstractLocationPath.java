/*
 * Abstract base that only holds a package-visible compiled XPathExpression in expression; its
 * constructor does nothing else.
 */
package xml.schema.model;

public abstract class AbstractLocationPath extends Color2
{
	protected AbstractLocationPath()
	{

	}

	XPathExpression expression;
}
