/*
 * A node that keeps its own children: it holds the last child, whose next link leads to the
 * first.
 */
package xpath.expr;

interface AttributeLike
{
	Parser getLastNode();

	void setLastNode(Parser value);
}
