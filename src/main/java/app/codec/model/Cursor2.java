/*
 * Implements AbstractDimensions with two int fields and a Point2 buffer whose single instance
 * lives as long as the cursor.
 */
package app.codec.model;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import app.render.emf.Duplicable;

public final class Cursor2 extends AbstractDimensions {
    private int length;

    private int width;
    private Point2 buffer = new Point2();

    @Override
    public final Duplicable copy() {
        return super.copy();
    }

    @Override
    public final int getWidth() {
        return this.length;
    }

    @Override
    public final int getHeight() {
        return this.width;
    }

    @Override
    public final void setHeight(int value) {
        this.length = value;
    }

    public final Point2 getBuffer() {
        return this.buffer;
    }

    @Override
    public final void setWidth(int value) {
        this.width = value;
    }

    /**
     * Sets the pen width, which the buffer holds as its x; 0 asks for the thinnest line.
     */
    public final void setLineWidth(int value) {
        this.buffer.setX(value);
    }

    /**
     * Calls the target's copyInto with this cursor's own buffer; getBuffer returns that same
     * instance, so edits made through it affect the cursor.
     */
    public final void drainBufferInto(Point2 target) {
        target.copyInto(this.buffer);
    }
}
