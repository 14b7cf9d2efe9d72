/*
 * Implements AbstractDimensions with several int fields, an int coordinate array and an optional
 * Message child. Its copy is the only method with real logic: it duplicates both the array
 * and the child, so a copy shares no mutable state through them.
 */
package app.codec.model;

import app.color.Message;
import app.render.emf.Duplicable;

public final class Shape2 extends AbstractDimensions {

    private int length;
    private int width;
    private int depth;
    private int penWidth;
    private int offsetY;

    private int[] coords;

    private Message child;

    public final int getWidth() {
        return this.width;
    }

    @Override
    public final Duplicable copy() {
        // The cast needs super.copy to return a Shape2; the assignments on i replace whatever
        // references the inherited copy carried.
        Shape2 i = (Shape2) super.copy();
        int[] coords = this.coords;
        // clone gives a new int array, so edits to the copy's coords leave the original alone; a
        // null array stays null.
        i.coords = coords != null ? coords.clone() : null;
        Message child = this.child;
        // The child copies itself through its own copy; null stays null.
        i.child = child != null ? (Message) child.copy() : null;
        return i;
    }

    public final void setCoords(int[] value) {
        this.coords = value;
    }

    public final int getLength() {
        return this.length;
    }

    @Override
    public final int getHeight() {
        return this.offsetY;
    }

    @Override
    public final void setHeight(int value) {
        this.length = value;
    }

    public final void setChild(Message value) {
        this.child = value;
    }

    public final void setDepth(int value) {
        this.depth = value;
    }

    public final int[] getCoords() {
        return this.coords;
    }

    public final int getPenWidth() {
        return this.penWidth;
    }

    public final Message getChild() {
        return this.child;
    }

    public final void setPenWidth(int value) {
        this.penWidth = value;
    }

    public final void setWidth11(int value) {
        this.width = value;
    }

    @Override
    public final void setWidth(int value) {
        this.offsetY = value;
    }

    public final int getDepth() {
        return this.depth;
    }
}
