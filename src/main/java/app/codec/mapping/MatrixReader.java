/*
 * Reads two consecutive 32-bit ints into an IntRange, the first as min and the second as max,
 * without checking their order.
 */
package app.codec.mapping;

public class MatrixReader
{
    public static BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.IntRange readMatrix(BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader reader)
    {
        BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.IntRange frame = new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.IntRange();
        frame.setMin(reader.readInt32());
        frame.setMax(reader.readInt32());
        return frame;
    }
}
