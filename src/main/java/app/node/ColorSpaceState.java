/*
 * Node of type 72 when new, holding x, y, height and depth ints, a TableSection and its own Rect2.
 * copyStateTo fills the Rect2 from another one.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.codec.model.TableSection;

public final class ColorSpaceState extends ViewNode {
    private int x;
    private int y;
	/**
	 * Created with the node and never replaced, so getGraphicsState always returns the same
	 * instance that copyStateTo writes into.
	 */
	private Rect2 graphicsState = new Rect2();
	/**
	 * Null until setColorSpace is called.
	 */
	private TableSection colorSpace;
    private int height;
    private int depth;

    public ColorSpaceState() {
        super(72);
    }

    public ColorSpaceState(TableDirectory node) {
		super(node);
}

	public final void copyStateTo(Rect2 graphicsState) {
        graphicsState.copyTo(this.graphicsState);
    }

	public final int getY() {
        return y;
    }

	public final Rect2 getGraphicsState() {
        return graphicsState;
    }

	public final TableSection getColorSpace() {
        return colorSpace;
}

    public final void setX(int value) {
        x = value;
    }

	public final void setColorSpace(TableSection value) {
        colorSpace = value;
    }

	public final int getHeight() {
        return height;
    }

	public final void setDepth(int value) {
        depth = value;
    }

	public final int getX() {
        return x;
    }

	public final void setHeight(int value) {
        height = value;
    }

    public final void setY(int value) {
        y = value;
}

    public final int getDepth() {
        return depth;
    }
}
