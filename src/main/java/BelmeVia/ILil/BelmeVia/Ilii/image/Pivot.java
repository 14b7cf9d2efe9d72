/*
 * Node2 that also carries an integer index, stored without range checks.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

public class Pivot extends Node2

{

    private int index;

    public final void setIndex(int value) {
        this.index = value;
    }

    public final int getIndex() {
        return this.index;
    }
}
