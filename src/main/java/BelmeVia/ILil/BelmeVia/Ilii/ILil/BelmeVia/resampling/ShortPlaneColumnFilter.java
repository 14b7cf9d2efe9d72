/*
 * Contract for a filter applied at one column/row position of a short grid; the downsamplers in
 * ResamplerMap rewrite the grid in place.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.resampling;

import app.array.ArrayAccessor;

public interface ShortPlaneColumnFilter {

    void apply(ArrayAccessor<Short> grid, int columnIndex, int rowIndex);
}
