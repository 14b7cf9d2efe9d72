/*
 * Visitor that passes each element node on to every visitor in the factory's children collection,
 * in that collection's order. It reads factory.children on each call, so the visitors present at
 * call time are the ones reached.
 */
package BelmeVia.ILil.BelmeVia.Ilii.visitor;

final class ChildVisitor extends NodeVisitor
{
    /** Node factory. */
    private NodeFactory factory;

    /**
     * Initializes a new instance of ChildVisitor class
     * with the specified node factory parameter.
     * @param factory The specified NodeFactory.
     */
    ChildVisitor(NodeFactory factory)
    {
        super();
        this.factory = factory;
    }

    /**
     * Passes the node to each child visitor.
     * @param pdfNode element node.
     */
    @Override
    public final void accept(alphaPresent pdfNode)
    {
        for (NodeVisitor nodeVisitor : this.factory.items)
        {
            nodeVisitor.accept(pdfNode);
        }
    }
}
