package app.codec2;

import app.anim.ValueNotice2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public final class EmptyRecordCodec2 {

    public static ValueNotice2 read(BinaryReader reader) {
        ValueNotice2 value = new ValueNotice2();
        reader.readSingle();
        reader.readSingle();
        return value;
    }

}
