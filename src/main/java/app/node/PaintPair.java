/*
 * Holds two paint objects, a Rect2 fill and a Size stroke, each created once and only passed to
 * copy calls, never replaced.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;

public final class PaintPair extends ViewNode {
    public PaintPair() {
        super(44);
    }

    public PaintPair(TableDirectory table) {
        super(table);
    }

    /**
     * Never reassigned, so a reference from getFillPaint stays tied to this node after applyFillTo
     * runs.
     */
    private Rect2 fillPaint = new Rect2();

    public final void applyStrokeTo(Size size) {
        size.copyTo(this.strokePaint);
    }

    public final void applyFillTo(Rect2 rect) {
        rect.copyTo(this.fillPaint);
    }

    public final Rect2 getFillPaint() {
        return fillPaint;
    }

    private Size strokePaint = new Size();

    public final Size getStrokePaint() {
        return strokePaint;
    }
}
