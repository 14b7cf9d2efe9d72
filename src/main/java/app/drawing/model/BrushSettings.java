/*
 * Carries brush attributes: an integer texture, an integer weight and opacity, a visibility
 * flag, a name and two long time values. All are stored without checks through plain accessors,
 * and the text form is built by ReflectiveToString.
 */
package app.drawing.model;

import app.image.convert.ReflectiveToString;

public class BrushSettings {

    /** Sets. */
    private int texture;

    /** Sets. */
    private int weight;

    /** Gets. Sets. */
    private int opacity;

    /** Gets. Sets. */
    private boolean visible;

    /** Gets. Sets. */
    private String name;

    /** Gets. Sets. */
    private long startTime;

    /** Sets. */
    private long lastUsed;

    public final void setTexture (int value) {
        texture = value;
    }

    public final void setWeight (int value) {
        weight = value;
    }

    public final boolean isVisible () {
        return visible;
    }

    /**
     Sets.
    */
    public final void setStartTime (long value) {
        // startTime and lastUsed are separate longs, and no ordering between them is enforced.
        startTime = value;
    }

    public final void setVisible (boolean value) {
        visible = value;
    }

    public final void setName (String value) {
        name = value;
    }

    public final void setLastUsed (long value) {
        lastUsed = value;
    }

    public final long getStartTime () {
        return startTime;
    }

    /**
     * Any int is stored; no clamp to a percentage or byte range is applied.
     */
    public final void setOpacity (int value) {
        opacity = value;
    }

    public final int getOpacity () {
        return opacity;
    }

    @Override
    public String toString () {
        return ReflectiveToString.toDisplayString (this);
    }

    public final String getName () {
        return name;
    }
}
