/*
 * Keeps layout numbers for a page state: four edge values, padding, margin, spacing and offset,
 * plus a Packet frame and a Rect2 cursor. Each int is written only through its setter and read
 * back unchanged, so callers decide the order. None of the values is checked or related to another
 * here. The state is built only from a TableDirectory, so every int begins at zero.
 */
package app.node;

import app.color.Packet;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public final class LayoutState extends AbstractPageState {
    private int left;
    private int top;
    private int right;
    private int bottom;
    /**
     * Stays null until setFrame is called, so getFrame can return null before that.
     */
    private Packet frame;
    private int padding;
    private int margin;
    private int spacing;
    private int offset;
    /**
     * Created with the object and never replaced, so getCursor always returns the same non-null
     * instance that applyCursorTo passes along.
     */
    private Rect2 cursor = new Rect2();

    public LayoutState(TableDirectory table) {
        super(table);
    }

    public final void setMargin(int margin) {
        this.margin = margin;
    }

    public final void setTop(int top) {
        this.top = top;
    }

    public final int getTop() {
        return this.top;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final Rect2 getCursor() {
        return this.cursor;
    }

    public final int getBottom() {
        return this.bottom;
    }

    public final int getPadding() {
        return this.padding;
    }

    public final int getSpacing() {
        return this.spacing;
    }

    /**
     * Calls copyTo on the given target with the owned cursor as argument; a null target throws
     * NullPointerException, and the cursor reference itself never changes.
     */
    public final void applyCursorTo(Rect2 target) {
        target.copyTo(this.cursor);
    }

    public final void setLeft(int left) {
        this.left = left;
    }

    public final void setFrame(Packet frame) {
        this.frame = frame;
    }

    public final void setRight(int right) {
        this.right = right;
    }

    public final int getMargin() {
        return this.margin;
    }

    public final int getLeft() {
        return this.left;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final Packet getFrame() {
        return this.frame;
    }

    public final void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public final int getRight() {
        return this.right;
    }

    public final void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public final void setPadding(int padding) {
        this.padding = padding;
    }
}
