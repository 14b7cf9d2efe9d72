/*
 * Root XPath node over an ElementState: it always reports itself as root and returns itself as
 * self, and selectNamed ignores the name and returns the base's root node.
 */
package xpath.expr;

final class ContextNode extends XPathNodeBase
{

    public ContextNode(ElementState base)
    {
        super(base);
    }

    @Override
    public final boolean isRootNode()
    {
        return true;
    }

    @Override
    public final XPathNodeBase getSelf()
    {
        return this;
    }

    @Override
    public final XPathNodeBase selectNamed(String name)
    {
        return this.getBase().getRootNode();
    }
}
