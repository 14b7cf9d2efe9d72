/*
 * Shape2 subclass holding a DoublePoint array and a byte array. The setters store the given
 * references directly, so edits made by the caller show through the getters.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

import imaging.geometry2.DoublePoint;

public class ByteHolder extends Shape2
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
