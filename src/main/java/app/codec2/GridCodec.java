/*
 * Consumes a fixed 5 by 5 block of 25 ints and returns a fresh, empty MarkerNode, keeping the
 * reader aligned for whatever follows.
 */
package app.codec2;

import app.anim.MarkerNode;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public final class GridCodec
{
    public static MarkerNode read(BinaryReader reader)
    {
        MarkerNode node = new MarkerNode();
        int width = 5;
        int height = 5;
        // The grid values are consumed from the stream but not kept.
        int[][] grid = new int[height][];
        for (int row = 0; row < height; row++)
        {
            // Rows are filled in order, left to right, so the 25 reads are row-major.
            int[] values = new int[width];
            for (int column = 0; column < width; column++)
            {
                values[column] = reader.readInt32();
            }
            grid[row] = values;
        }

        return node;
    }
}
