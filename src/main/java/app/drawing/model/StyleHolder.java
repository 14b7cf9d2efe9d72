/*
 * Holds one mutable FieldOptions reference with no copying or validation, so callers share
 * whatever instance they set.
 */
package app.drawing.model;

import app.lib.imaging.drawing.graphics.FieldOptions;

public class StyleHolder {

    /** Gets. Sets. */
    private FieldOptions style;

    public final FieldOptions getStyle () {
        return style;
    }

    public final void setStyle (FieldOptions value) {
        style = value;
    }
}
