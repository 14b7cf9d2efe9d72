/*
 * Contract for an operation on a short grid at one column and row position.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.resampling;

import app.array.ArrayAccessor;

public interface ShortPlaneRowFilter {

    void apply(ArrayAccessor<Short> grid, int columnIndex, int rowIndex);
}
