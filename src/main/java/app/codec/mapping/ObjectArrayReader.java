package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.MutablePointI;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.arrays.TypeUtil;
import app.array2.ObjectArray;

public class ObjectArrayReader {
    /**
     * Reads length points, two ints each, into an array built through ObjectArray.
     */
    public static MutablePointI[] readArray(int length, BinaryReader reader) {
        MutablePointI[] arr = (MutablePointI[]) ObjectArray.getArray(ObjectArray.createVector(TypeUtil.elementType(MutablePointI.class), length));
        for (int idx = 0; idx < arr.length; idx++) {
            (new MutablePointI(reader.readInt32(), reader.readInt32())).copyTo(arr[idx]);
        }
        return arr;
    }
}
