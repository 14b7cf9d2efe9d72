/*
 * Like PageStateHolderA but with type code 27: it owns one Point2 that applyTo passes to the
 * target's copyInto.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;

public final class PageStateHolderB extends TableDirectory {
    private Point2 pageState = new Point2();

    public PageStateHolderB() {
        super(27);
    }

    public PageStateHolderB(TableDirectory node) {
        super(node);
    }

	public final void applyTo(Point2 target) {
		target.copyInto(pageState);
}

	public final Point2 getPageState() {
		return pageState;
	}
}
