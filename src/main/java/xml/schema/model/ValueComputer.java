/*
 * Computes a value from an XPathContext.
 */
package xml.schema.model;

import xpath.expr.XPathContext;

public interface ValueComputer
{
	Object evaluate(XPathContext context);
}
