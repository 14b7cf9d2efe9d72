/*
 * Hands out an XmlNode through getNodeValue to callers that need one.
 */
package xpath.expr;

public interface ValueProvider
{

	public abstract XmlNode getNodeValue();
}
