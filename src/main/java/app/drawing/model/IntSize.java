/*
 * Stores a mutable integer width and height with no range checks, so zero or negative sizes are
 * kept as given. Its text form comes from ReflectiveToString rather than a hand-written format.
 */
package app.drawing.model;

import app.image.convert.ReflectiveToString;

/**
 An integer size.
*/
public class IntSize {

    /** Gets. Sets. */
    private int width;

    /** Gets. Sets. */
    private int height;

    /**
     Gets.
    */
    public final int getHeight () {
        return height;
    }

    /**
     Gets.
    */
    public final int getWidth () {
        return width;
    }

    /**
     Sets.
    */
    public final void setWidth (int value) {
        width = value;
    }

    /**
     Sets.
    */
    public final void setHeight (int value) {
        height = value;
    }

    @Override
    public String toString () {
        return ReflectiveToString.toDisplayString (this);
    }
}
