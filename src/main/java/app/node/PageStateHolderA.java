/*
 * Node of type 54 when new that owns one Point2. applyTo passes that Point2 to the target's
 * copyInto, and getPageState returns the same instance.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;

public final class PageStateHolderA extends TableDirectory {
    private Point2 pageState = new Point2();

    public PageStateHolderA() {
        super(54);
    }

    public PageStateHolderA(TableDirectory node) {
        super(node);
    }

	public final void applyTo(Point2 target) {
		target.copyInto(pageState);
	}

	public final Point2 getPageState() {
		return pageState;
	}
}
