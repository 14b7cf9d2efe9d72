/*
 * Mutable holder for four float edges and an int kind, read and written only through final
 * accessors with no validation, so nothing keeps left below right or top below bottom.
 */
package app.model3;

public class BoundingBox {

	private float left;
	/**
	 * Kind is an opaque int; no value range is checked here.
	 */
	private int kind;
	private float right;
	private float top;
	private float bottom;

	public final float getTop() {
		return top;
	}

	public final float getBottom() {
		return bottom;
	}

	public final int getKind() {
		return kind;
	}

	public final float getRight() {
		return right;
	}

	public final float getLeft() {
		return left;
	}

	public final void setKind(int value) {
		kind = value;
	}

	public final void setTop(float value) {
		top = value;
	}

	public final void setBottom(float value) {
		bottom = value;
	}

	public final void setRight(float value) {
		right = value;
	}

	public final void setLeft(float value) {
		left = value;
	}
}
