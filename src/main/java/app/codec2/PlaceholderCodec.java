/*
 * Moves the reader past three 32-bit integers and returns a new ConcreteLeaf that holds none of
 * them.
 */
package app.codec2;

import app.anim.ConcreteLeaf;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public final class PlaceholderCodec
{
    public static ConcreteLeaf read(BinaryReader reader)
    {
        ConcreteLeaf leaf = new ConcreteLeaf();
        // Three values are skipped.
        reader.readInt32();
        reader.readInt32();
        reader.readInt32();
        return leaf;
    }
}
