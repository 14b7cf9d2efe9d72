/*
 * Holds a two-dimensional int array, stored by reference through its only accessor.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class IntGrid extends DataRecord {
    private int[][] cells;

    public final void setCells(int[][] cells) {
        this.cells = cells;
    }
}
