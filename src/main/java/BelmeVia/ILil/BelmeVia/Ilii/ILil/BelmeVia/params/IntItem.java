/*
 * Extends Item with an int array that is separate from the inherited float array; setValues is
 * overloaded by parameter type.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public final class IntItem extends Item {
    private int[] values;

    public final void setValues(final int[] values) {
        this.values = values;
    }

    /**
     * A distinct name is needed because Item's getValues already returns float[].
     */
    public final int[] getIntValues() {
        return this.values;
    }
}
