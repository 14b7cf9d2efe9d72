/*
 * Keeps one owned point for a typed object; visitCell passes that point to the argument's copyInto
 * instead of replacing it, so the reference from getCell stays valid.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;

public final class CellNode extends AbstractTypedObject {
    private Point2 cell = new Point2();

    public CellNode() {
        super(26);
    }

    public CellNode(final TableDirectory node2) {
        super(node2);
    }

    public final void visitCell(final Point2 point2) {
        point2.copyInto(cell);
    }

    public final Point2 getCell() {
        return cell;
    }
}
