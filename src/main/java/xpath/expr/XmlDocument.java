/*
 * A document holds its own children: it keeps the last child, whose next link leads to the first.
 */
package xpath.expr;

interface XmlDocument
{
	Parser getLastNode();

	void setLastNode(Parser value);
}
