/*
 * What validation found out about the node a reader stands on; readers that do not validate
 * have none.
 */
package xpath.expr;

public interface ContentDecoder
{
}
