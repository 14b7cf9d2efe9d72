/*
 * Converts a parsed EMF+ path record into a ShapePath of converted points plus one type byte per
 * unit.
 */
package app.drawing.convert;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.BaseUnit;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.IdHolder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Nibbles;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.PaddedBlock;
import app.array2.ObjectArray;
import app.geom.path.ShapePath;
import app.points.PointConverter;

public class PathConverter {

    public static ShapePath toPathData(PaddedBlock rp) {

        BaseUnit[] bts = rp.getItems();
        byte[] types = new byte[bts.length];

        int i = 0;
        for (BaseUnit bt : bts) {
            // A unit that is not Nibbles is cast to IdHolder, so any other unit type throws
            // ClassCastException. Only the low byte of each packed value is kept.
            if (bt instanceof Nibbles)
                types[i] = (byte) ((Nibbles) bts[i]).getPacked();
            else
                types[i] = (byte) ((IdHolder) bts[i]).getId();
            i++;
        }
        ObjectArray pts = rp.getHeader3();
        // Bit 0x800 of the flags sets the first boolean passed to convertArray.
        boolean f = (rp.getFlags() & 0x800) > 0;

        return new ShapePath(PointConverter.convertArray(pts, f, false), types);
    }
}
