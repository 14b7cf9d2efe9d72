/*
 * Reads a record's 12-byte header into an Element2 and declares the decode step that RecordReader
 * calls, after the header, on the handler chosen by tag.
 */
package app.codec.registry;

import app.bits.fields.Element2;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.arrays.TypeUtil;
import emf.plus.types.EmfPlusRecordType;
import image.png.util.BitFlags;

public abstract class RecordDecoder {
    public static boolean readHeader(Element2 field, ByteStream stream) {
        BinaryReader reader = new BinaryReader(stream);
        short recordType = reader.readInt16();
        boolean isEmfPlusRecord = false;
        // The tag is set only for type values this check accepts, but flags and both ints are
        // always read, so the stream advances 12 bytes either way.
        if (BitFlags.hasValue(TypeUtil.typeOf(EmfPlusRecordType.class), recordType)) {
            field.setTag(recordType);
            isEmfPlusRecord = true;
        }

        field.setFlags(reader.readInt16());
        field.setWidth(reader.readInt32());
        field.setHeight(reader.readInt32());
        return isEmfPlusRecord;
    }

    public abstract boolean decode(Element2[] fields, ByteStream stream);
}
