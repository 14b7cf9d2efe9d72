/*
 * Decodes a fixed 5x5 grid of 32-bit integers into an IntGrid. It consumes exactly 25 values with
 * no length prefix in the stream.
 */
package app.codec.mapping;

public class ColorMatrixReader
{
    // Reads a 5x5 matrix of 32-bit integers, row by row.
    public static BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.IntGrid readColorMatrix(BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader reader)
    {
        BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.IntGrid data = new BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.IntGrid();
        int[][] values = new int[5][];
        for (int i = 0; i < 5; i++)
        {
            // Each row gets its own new array, so rows never share storage.
            int[] buffer = new int[5];
            for (int x = 0; x < 5; x++)
            {
                buffer[x] = reader.readInt32();
            }
            values[i] = buffer;
        }
        data.setCells(values);
        return data;
    }
}
