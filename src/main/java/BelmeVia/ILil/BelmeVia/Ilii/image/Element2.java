/*
 * Abstract DisposableResource subtype that records an owning Scene and a parent Node2. Both
 * are plain references that stay null until their setters are called.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;

public abstract class Element2 extends DisposableResource {
    private Scene owner;

    private Node2 parent;


    public final void setParent(Node2 parent) {
        this.parent = parent;
    }

    public final void setOwner(Scene owner) {
        this.owner = owner;
    }

    public final Node2 getParent() {
        return parent;
    }

    public final Scene getOwner() {
        return owner;
    }
}
