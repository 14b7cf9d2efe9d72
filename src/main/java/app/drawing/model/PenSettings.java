/*
 * Holds a name, a float width, an enabled flag and an integer threshold, and converts them into a
 * FontDescriptor whose style bits come from the flag and the threshold.
 */
package app.drawing.model;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor;
import app.image.convert.ReflectiveToString;

public class PenSettings {

    /** Sets. */
    private float width;

    /** Gets. Sets. */
    private boolean enabled;

    /** Gets. Sets. */
    private int threshold;

    /** Gets. Sets. */
    private String name;

    public final void setThreshold (int value) {
        threshold = value;
    }

    public final String getName () {
        return name;
    }

    /**
     Sets.
    */
    public final void setWidth (float value) {
        width = value;
    }

    /**
     Sets.
    */
    public final void setEnabled (boolean value) {
        enabled = value;
    }

    /**
     Sets.
    */
    public final void setName (String value) {
        name = value;
    }

    /**
     Converts this instance to a font style object.
    */
    public final FontDescriptor toStyle () {
        // Style bits are combined with OR: enabled adds 2 and a threshold above 600 adds 1.
        // Enabled with threshold 700 gives 3, while a threshold of exactly 600 adds nothing.
        int fs = 0;
        if (enabled)
            fs |= 2;
        if (threshold > 600)
            fs |= 1;
        // Name and width pass straight through as the descriptor's first two arguments, followed
        // by the computed style bits.
        return new FontDescriptor (name, width, fs, 0);
    }

    public final int getThreshold () {
        return threshold;
    }

    public final boolean isEnabled () {
        return enabled;
    }

    /**
     Overriden.
    */
    @Override
    public String toString () {
        return ReflectiveToString.toDisplayString (this);
    }
}
