/*
 * Shape2 subclass that pairs a DoublePoint array with a byte array. Both are stored by reference,
 * so the caller and this object share the same arrays.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

import imaging.geometry2.DoublePoint;

public class ByteBlock extends Shape2
{
    private DoublePoint[] items;

	private byte[] data;
    public final byte[] getData ()
    {
        return this.data;
    }

    public final void setItems (DoublePoint[] items)
    {
        this.items = items;
    }

    public final DoublePoint[] getItems ()
    {
        return items;
    }

    public final void setData (byte[] data)
    {
        this.data = data;
    }


}
