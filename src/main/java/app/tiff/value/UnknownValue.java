/*
 * Represents a tag entry whose type is not decoded. It keeps the reader, the raw type number, the
 * count and one extra number. Every operation that reads, sets or writes a value throws
 * NotImplementedException. Only getCount, getDataType, createEmpty and toString work; toString
 * prints the tag and type names and shows both numbers as unsigned.
 */
package app.tiff.value;

import image.jpeg.TiffDataType;
import image.png.util.BitFlags;
import psd.error.NotImplementedException;
import app.array2.MessageFormat;
import app.array2.UnsignedLongs;
import app.io.binary.BinaryEncoder;
import app.io.binary.BinaryReader;
import app.tiff.tags.FieldTypeTag;
import app.tiff.tags.TiffTag;

public final class UnknownValue extends TiffDataType {
    private final BinaryReader source;
    private final long count;
    private final int type;
    /**
     * Used only for display in toString; no other member of the class reads it.
     */
    private final long undefinedValue;

    public UnknownValue(BinaryReader source, int type, int tagId, long count, long undefinedValue) {
        super(tagId);
        this.source = source;
        this.count = count;
        this.type = type;
        this.undefinedValue = undefinedValue;
    }

    @Override
    public final Object getValue() {
        throw new NotImplementedException();
    }

    @Override
    public final long getCount() {
        return this.count;
    }

    @Override
    protected final void readValues(BinaryReader dataStream, long dataOffset, long count) {
        throw new NotImplementedException();
    }

    @Override
    protected final TiffDataType createEmpty() {
        // Passes along the same reader, type, count and extra value, since none of them can be set
        // afterwards.
        return new UnknownValue(this.source, this.type, this.getTagId(), this.count, this.undefinedValue);
    }

    @Override
    public final void setValue(Object value) {
        throw new NotImplementedException();
    }

    @Override
    public final int getDataType() {
        // The mask keeps the low 16 bits, so the reported type always falls in 0 to 65535.
        return this.type & 0xffff;
    }

    @Override
    public final long writeExternalData(BinaryEncoder dataStream) {
        throw new NotImplementedException();
    }

    @Override
    public final long getLength() {
        throw new NotImplementedException();
    }

    @Override
    public final String toString() {
        // Names come from BitFlags.nameOfSingle over TiffTag and FieldTypeTag, and the count and
        // extra value are printed unsigned so large numbers do not appear negative.
        return MessageFormat.concatStrings("Tag: ", BitFlags.nameOfSingle(TiffTag.class, this.getTagId()), " Type: ",
                BitFlags.nameOfSingle(FieldTypeTag.class, this.type & 0xffff), " Count: ",
                UnsignedLongs.toUnsignedString(this.count),
                " Undefined value: ", UnsignedLongs.toUnsignedString(this.undefinedValue));
    }

    @Override
    protected final void writeValues(BinaryEncoder stream, long baseStreamOffset) {
        throw new NotImplementedException();
    }
}
