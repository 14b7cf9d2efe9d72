/*
 * Image state holding an int captured from a static default of Integer.MAX_VALUE when each
 * instance is built.
 */
package image.png.settings;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;

public class ValueLimit extends ImageState {
    /**
     * Static fields are initialized before any instance exists, so this reads Integer.MAX_VALUE
     * even though defaultValue is declared below.
     */
    private int value = defaultValue;

    private static int defaultValue = Integer.MAX_VALUE;

    /**
     * Returns the shared default value.
     */
    public static int getDefaultValue() {
        return defaultValue;
    }

    /**
     * Returns the value taken from the default when this instance was created.
     */
    public final int getValue() {
        return this.value;
    }
}
