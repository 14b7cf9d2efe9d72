/*
 * Base for tree nodes that own an ordered Element2 child list. Both add methods set the child's
 * parent to this node and its owner to this node's owner, and record Node2 children in lastNode.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

import app.collections2.ResizableList;

public abstract class Node2 extends Element2

{

    private boolean visible;

    // Last added child that is itself a node
    private Node2 lastNode;

    private final ResizableList<Element2> children = new ResizableList<Element2>();

    public final void setVisible(boolean value) {
        this.visible = value;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final void setLastNode(Node2 value) {
        this.lastNode = value;
    }

    /**
     * Puts the child at the front when the list already has items, and otherwise falls back to
     * appendChild. For example, with children [a, b], inserting c gives [c, a, b], and lastNode
     * becomes c if c is a Node2.
     */
    public final void insertChild(Element2 node) {
        int index = this.children.size() > 0 ? 0 : -1;
        if (index < 0)
            this.appendChild(node);
        else {
            node.setParent(this);
            node.setOwner(getOwner());
            if (node instanceof Node2) {
                this.lastNode = (Node2) node;
            }
            children.insert(index, node);
        }
    }

    public final Node2 getLastNode() {
        return this.lastNode;
    }

    public final void appendChild(Element2 item) {
        item.setParent(this);
        item.setOwner(getOwner());
        if (item instanceof Node2) {
            this.lastNode = (Node2) item;
        }
        this.children.add(item);
    }

    @Override
    protected void releaseResources() {
        int n = children.size();
        // Each child is closed and detached before its slot is nulled, so no child keeps a parent
        // or owner link into the released tree; null slots are skipped.
        for (int i = 0; i < n; i++) {
            Element2 child = children.get(i);
            if (child != null) {
                child.close();
                child.setParent(null);
                child.setOwner(null);
            }
            children.set(i, null);
        }
        lastNode = null;
        setOwner(null);
        setParent(null);
        children.clear();
        super.releaseResources();
    }

    public final ResizableList<Element2> getChildren() {
        return children;
    }
}
