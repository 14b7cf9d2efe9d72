/*
 * Node built from an existing node that holds x, y and size ints and its own Rect2.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class PositionedState extends ViewNode {
    private int x;
    private int y;
    private Rect2 graphicsState;
    private int size;

    public PositionedState(TableDirectory node) {
        super(node);

        // Made here so copyStateTo has a target; the state is copied in, not shared with the
        // caller's Rect2.
        graphicsState = new Rect2();
    }

	public final int getSize() {
		return size;
	}

	public final void setSize(int value) {
		size = value;
	}

	public final void copyStateTo(Rect2 graphicsState) {
        graphicsState.copyTo(this.graphicsState);
    }

	public final void setY(int value) {
		y = value;
	}

	public final int getY() {
		return y;
	}

	public final void setX(int value) {
		x = value;
}

	public final int getX() {
		return x;
    }
}
