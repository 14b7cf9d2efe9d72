/*
 * Wraps another XmlCursor and forwards every navigation and query call to it, keeping the
 * NodeHolder it was built from. Calls that take a second cursor unwrap it first when it is also a
 * WrappedNode, so the two inner cursors are handled directly. Copying duplicates the inner cursor
 * but shares the holder, so a copy moves independently of the original. A static flag, set once
 * when the class is initialised, decides which inner cursor the public constructor builds.
 */
package xml.schema.model;

import app.collect.Types;

class WrappedNode extends XmlCursor implements HasExpression
{
    private NodeHolder context;
    private XmlCursor delegate;
    // Decides whether the delegate is built over the holder's owner or created by the holder
    private static boolean usesWrapperClone;

    /**
     * Used by copy(). The holder reference is shared, but the delegate is copied, so moving the
     * copy does not reposition this cursor.
     */
    private WrappedNode(WrappedNode other)
    {
        context = other.context;
        delegate = other.delegate.copy();
    }

    public WrappedNode(NodeHolder holder) {
        context = holder;
        // The flag is fixed by the static initializer before any instance can be built, so every
        // WrappedNode uses the same strategy.
        if (usesWrapperClone) {
            delegate = new WrapperClone(holder.getOwner());
        } else {
            delegate = holder.createNode();
        }
    }

    @Override
    public boolean moveToFirstAttribute() {
        return delegate.moveToFirstAttribute();
    }

    @Override
    public NodeImpl getExpression() {
        // The cast requires the delegate to implement HasExpression; a delegate that does not
        // causes a ClassCastException here.
        return ((HasExpression)delegate).getExpression();
    }

    @Override
    public int getNodeType() {
        return delegate.getNodeType();
    }

    @Override
    public String describe() {
        return delegate.describe();
    }

    @Override
    public int comparePosition(XmlCursor other)
    {
        // With unwrapping, the delegate always receives the other wrapper's inner cursor and never
        // a WrappedNode; a cursor of any other type is passed as given.
        WrappedNode wrapped = null;
        if(other instanceof WrappedNode) {
            wrapped = (WrappedNode)other;
        }
        if(wrapped != null) {
            return delegate.comparePosition(wrapped.delegate);
        } else {
            return delegate.comparePosition(other);
        }
    }

    @Override
    public String getLocalName() {
        return delegate.getLocalName();
    }

    @Override
    public boolean moveToFirstNamespace(int scope) {
        return delegate.moveToFirstNamespace(scope);
    }

    @Override
    public boolean isAncestorOf(XmlCursor other)
    {
        // Same unwrapping as comparePosition, so the ancestry test runs between the two inner
        // cursors.
        WrappedNode wrapped = null;
        if(other instanceof WrappedNode) {
            wrapped = (WrappedNode)other;
        }
        if(wrapped != null) {
            return delegate.isAncestorOf(wrapped.delegate);
        } else {
            return delegate.isAncestorOf(other);
        }
    }

    @Override
    public boolean isSameNode(XmlCursor other)
    {
        // Same unwrapping, so two wrappers over equivalent inner cursors are compared by those
        // inner cursors.
        WrappedNode wrapped = null;
        if(other instanceof WrappedNode) {
            wrapped = (WrappedNode)other;
        }
        if(wrapped != null) {
            return delegate.isSameNode(wrapped.delegate);
        } else {
            return delegate.isSameNode(other);
        }
    }

    @Override
    public String getXmlLang() {
        return delegate.getXmlLang();
    }

    @Override
    public String getNamespaceURI() {
        return delegate.getNamespaceURI();
    }

    @Override
    public boolean moveToNextSibling() {
        return delegate.moveToNextSibling();
    }

    @Override
    public String getName() {
        return delegate.getName();
    }

    @Override
    public boolean moveToAttribute(String uri, String name) {
        return delegate.moveToAttribute(uri, name);
    }

    @Override
    public boolean moveToPreviousSibling() {
        return delegate.moveToPreviousSibling();
    }

    @Override
    public boolean hasChildren() {
        return delegate.hasChildren();
    }

    @Override
    public boolean moveToNextAttribute() {
        return delegate.moveToNextAttribute();
    }

    @Override
    public boolean moveTo(XmlCursor other)
    {
        // Same unwrapping, so the delegate is positioned from the other wrapper's inner cursor.
        WrappedNode wrapped = null;
        if(other instanceof WrappedNode) {
            wrapped = (WrappedNode)other;
        }
        if(wrapped != null) {
            return delegate.moveTo(wrapped.delegate);
        } else {
            return delegate.moveTo(other);
        }
    }

    @Override
    public boolean moveToNextNamespace(int scope) {
        return delegate.moveToNextNamespace(scope);
    }

    @Override
    public XmlCursor copy() {
        return new WrappedNode(this);
    }

    @Override
    public boolean moveToFirstChild() {
        return delegate.moveToFirstChild();
    }

    @Override
    public boolean moveToId(String id) {
        return delegate.moveToId(id);
    }

    @Override
    public void moveToRoot() {
        delegate.moveToRoot();
    }

    @Override
    public boolean moveToParent() {
        return delegate.moveToParent();
    }

    @Override
    public boolean moveToNamespace(String name) {
        return delegate.moveToNamespace(name);
    }

    static {
        // True only when Types.describe reports the same kind for WrappedNode and for
        // DocumentImpl. In that case the delegate is a WrapperClone over the holder's owner;
        // otherwise it is the holder's createNode result.
        usesWrapperClone = (Types.describe(WrappedNode.class).getTypeFlags() == Types.describe(DocumentImpl.class).getTypeFlags());
    }

}
