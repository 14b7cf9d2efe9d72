/*
 * Abstract link between BaseNode and LeafNode that declares no members.
 */
package app.nodes;

public abstract class MidNode extends BaseNode
{
}
