/*
 * Computes a value from an XPathContext.
 */
package xml.schema.model;

public interface ValueComputer
{
	Object evaluate(XPathContext context);
}
