/*
 * Entity that bundles a Dimensions reference, a short code, an IntArrayList and a double weight.
 * All four are plain fields with no validation, and they default to null, 0 and 0.0 until set.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

import imaging.geometry2.Dimensions;
import app.util.primitive.IntArrayList;

public class Record extends Entity
{
    /**
     * Read and written only through setOwner2 and getOwner2.
     */
    private Dimensions owner4;
    private short code;
    private IntArrayList target;
    private double weight;

    public final void setOwner2 (Dimensions owner)
    {
        this.owner4 = owner;
    }

    public final short getCode ()
    {
        return code;
    }

    public final Dimensions getOwner2 ()
    {
        return owner4;
    }

    public final IntArrayList getTarget ()
    {
        return target;
    }

    public final double getWeight ()
    {
        return weight;
    }

    public final void setWeight (double weight)
    {
        this.weight = weight;
    }

    public final void setTarget (IntArrayList target)
    {
        this.target = target;
    }

    public final void setCode (short code)
    {
        this.code = code;
    }
}
