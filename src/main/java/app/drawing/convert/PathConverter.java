/*
 * Converts a parsed EMF+ path record into a ShapePath of converted points plus one type byte per
 * unit.
 */
package app.drawing.convert;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.BaseUnit;
import app.params.MethodOverride;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Nibbles;
import app.params.ValueNode;
import app.array2.ObjectArray;
import app.geom.path.ShapePath;
import app.points.PointConverter;

public class PathConverter {

    public static ShapePath toPathData(ValueNode rp) {

        BaseUnit[] bts = rp.getUnits();
        byte[] types = new byte[bts.length];

        int i = 0;
        for (BaseUnit bt : bts) {
            // A unit that is not Nibbles is cast to MethodOverride, so any other unit type throws
            // ClassCastException. Only the low byte of each packed value is kept.
            if (bt instanceof Nibbles)
                types[i] = (byte) ((Nibbles) bts[i]).getPacked();
            else
                types[i] = (byte) ((MethodOverride) bts[i]).getPacked();
            i++;
        }
        ObjectArray pts = rp.getArray();
        // Bit 0x800 of the flags sets the first boolean passed to convertArray.
        boolean f = (rp.getFlags() & 0x800) > 0;

        return new ShapePath(PointConverter.convertArray(pts, f, false), types);
    }
}
