package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Pair;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.Target2;

final class ImageDataReader {
    private final int flags;

    public ImageDataReader(int f) {
        flags = f;
    }

    public final Pair read(BinaryReader reader) {
        Pair obj = new Pair();
        if ((flags & 0x1) > 0) {
            Rect2 rect = new Rect2();
            rect.setX(reader.readInt32());
            rect.setPath(PathReader.read(reader));
            obj.setFirst(rect);
        }
        if ((flags & 0x2) > 0) {
            Target2 target = new Target2();
            target.setId(reader.readInt32());
            target.setPath(PathReader.read(reader));
            obj.setSecond(target);
        }
        return obj;
    }
}
