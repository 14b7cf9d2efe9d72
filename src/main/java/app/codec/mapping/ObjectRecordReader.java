package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.EntryTable;
import font.io.RecordArrayReader;

public class ObjectRecordReader {
    /**
     * Reads an int count and then exactly that many records through RecordArrayReader; the count
     * must be set first because it sizes the record read.
     */
    public static EntryTable read(BinaryReader reader) {
        EntryTable obj = new EntryTable();
        obj.setCount(reader.readInt32());
        obj.setEntries(RecordArrayReader.readRecords(obj.getCount(), reader));
        return obj;
    }
}
