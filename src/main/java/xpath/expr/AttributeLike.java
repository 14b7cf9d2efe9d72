/*
 * A node that keeps its own children: it holds the last child, whose next link leads to the
 * first.
 */
package xpath.expr;

interface AttributeLike
{
	Parser getParent();

	void setParent(Parser parent);
}
