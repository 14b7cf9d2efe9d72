/*
 * A ViewNode whose only state is an owned Rect2 canvas. paintTo passes that canvas to the caller's
 * rectangle's copyTo, and getCanvas returns the same instance.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class PathBrush extends ViewNode {
    private Rect2 canvas = new Rect2();

    public PathBrush() {
        super(43);
    }

    public PathBrush(TableDirectory table) {
        super(table);
    }

    public final void paintTo(Rect2 target) {
        target.copyTo(this.canvas);
    }

    public final Rect2 getCanvas() {
        return this.canvas;
    }
}
