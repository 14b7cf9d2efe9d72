package app.codec2;

import app.anim.ValueNotice;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public final class EmptyCodec {
    public static ValueNotice read(BinaryReader reader) {
        ValueNotice valueNotice = new ValueNotice();
        // Two values are present in the stream but not kept.
        reader.readInt32();
        reader.readInt32();
        return valueNotice;
    }
}
