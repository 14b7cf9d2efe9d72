/*
 * Node of type 63 when new that owns one Rect2. copyStateTo copies another Rect2 into it, and
 * getGraphicsState returns it.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class ResourceHolder extends ViewNode {
    private Rect2 graphicsState = new Rect2();

    public ResourceHolder() {
        super(63);
	}

	public ResourceHolder(TableDirectory node) {
        super(node);
    }

	public final Rect2 getGraphicsState() {
        return graphicsState;
    }

	public final void copyStateTo(Rect2 graphicsState) {
        graphicsState.copyTo(this.graphicsState);
    }
}
