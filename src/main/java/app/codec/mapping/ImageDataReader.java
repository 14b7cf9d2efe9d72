/*
 * Fills a Pair with up to two optional parts, chosen by the flags given at construction. Bit 0x1
 * reads an id and a path into the first slot, and bit 0x2 reads an index and a path into the
 * second. With both bits set the first part is read first; with neither, nothing is read and the
 * pair stays empty.
 */
package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Pair;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.LinkNode;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Target2;

final class ImageDataReader {
    private final int flags;

    public ImageDataReader(int f) {
        flags = f;
    }

    public final Pair read(BinaryReader reader) {
        Pair obj = new Pair();
        if ((flags & 0x1) > 0) {
            LinkNode rect = new LinkNode();
            rect.setId(reader.readInt32());
            rect.setTarget(PathReader.read(reader));
            obj.setFirst(rect);
        }
        if ((flags & 0x2) > 0) {
            Target2 target = new Target2();
            target.setIndex(reader.readInt32());
            target.setBlock(PathReader.read(reader));
            obj.setSecond(target);
        }
        return obj;
    }
}
