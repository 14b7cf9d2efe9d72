package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.codec.params.TripleIntRecord;

public class ThreeIntReader {
    public static TripleIntRecord read(BinaryReader reader) {
        TripleIntRecord obj = new TripleIntRecord();
        obj.setSecond(reader.readInt32());
        obj.setThird(reader.readInt32());
        obj.setFirst(reader.readInt32());
        return obj;
    }
}
