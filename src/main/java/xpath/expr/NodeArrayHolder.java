/*
 * Takes the node array from a ParseFailure when constructed and returns that same array on
 * request.
 */
package xpath.expr;

class NodeArrayHolder
{

    public NodeArrayHolder(ParseFailure parseFailure, int count)
    {
        nodes = parseFailure.toNodeArray();
    }

    public final NodeEntry[] getNodes()
    {
        return nodes;
    }

    private NodeEntry nodes[];
}
