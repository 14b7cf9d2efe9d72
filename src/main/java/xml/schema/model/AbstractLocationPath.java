/*
 * Abstract base that only holds a package-visible PathExpr in expression; its constructor does
 * nothing else.
 */
package xml.schema.model;

public abstract class AbstractLocationPath extends Color2
{
	protected AbstractLocationPath()
	{

	}

	PathExpr expression;
}
