/*
 * Node holding many plain int settings plus a Rect2, a Matrix and a Packet, each read and written
 * through simple accessors. All ints start at 0. Only the Rect2 is created here. Its reference
 * never changes, and copyStateTo overwrites its contents from another Rect2.
 */
package app.node;

import app.color.Packet;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class PageState extends AbstractPageState {
    private int scaleX;
    private int originX;
    private int originY;
    private int opacity;
    /**
     * getGraphicsState returns this instance itself, so changes a caller makes through it change
     * this node's state.
     */
    private Rect2 graphicsState;

    /**
     * Null until setFont is called.
     */
    private Matrix font;

    private int fontSize;
    private int blendMode;
    private int colorIndex;
    private int lineCap;
    private int rotation;
    private int strokeWidth;
    private int dashPhase;

    /**
     * Null until setCodec is called.
     */
    private Packet codec;

    public PageState(TableDirectory node) {
        super(node);

        // Created per node so copyStateTo always has a target to fill.
        graphicsState = new Rect2();
    }

	public final void setCodec(Packet value) {
        codec = value;
    }

	public final int getScaleX() {
        return scaleX;
    }

	public final int getOriginX() {
        return originX;
    }

	public final int getOpacity() {
        return opacity;
    }

	public final Rect2 getGraphicsState() {
        return graphicsState;
    }

	public final void setBlendMode(int value) {
        blendMode = value;
    }

	public final void setDashPhase(int value) {
        dashPhase = value;
    }

	public final int getDashPhase() {
        return dashPhase;
    }

	public final int getBlendMode() {
        return blendMode;
    }

	public final int getStrokeWidth() {
        return strokeWidth;
    }

	public final void setFont(Matrix value) {
        font = value;
    }

	public final void copyStateTo(Rect2 graphicsState) {
        // Copies from the argument into this node's own Rect2 instead of keeping the argument, so
        // later changes to the argument do not reach this node.
        graphicsState.copyTo(this.graphicsState);
    }

	public final void setColorIndex(int value) {
        colorIndex = value;
    }

	public final Packet getCodec() {
        return codec;
    }

	public final Matrix getFont() {
        return font;
    }

	public final void setRotation(int value) {
        rotation = value;
    }

	public final int getColorIndex() {
        return colorIndex;
    }

	public final void setOpacity(int value) {
        opacity = value;
    }

	public final int getLineCap() {
        return lineCap;
    }

	public final void setScaleX(int value) {
        scaleX = value;
	}

	public final void setOriginY(int value) {
        originY = value;
    }

	public final int getFontSize() {
        return fontSize;
    }

	public final int getOriginY() {
		return originY;
    }

	public final int getRotation() {
        return rotation;
    }

	public final void setOriginX(int value) {
        originX = value;
    }

	public final void setLineCap(int value) {
        lineCap = value;
	}

	public final void setFontSize(int value) {
        fontSize = value;
    }

	public final void setStrokeWidth(int value) {
        strokeWidth = value;
    }
}
