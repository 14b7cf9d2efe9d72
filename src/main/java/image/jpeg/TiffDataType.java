/*
 * Defines the base of TIFF tag values. read parses an entry header of tag id, field type and
 * count, asks BoxRegistry for a matching subclass and lets that subclass read its own values
 * through readValues. When no type is registered, it falls back to UnknownValue. write is the
 * mirror step: it emits tag, data type and count, then hands off to writeValues. Subclasses supply
 * the value, count, sizes and an empty instance, which copy fills with the tag. Ordering and the
 * reported tag id use only the low 16 bits of the tag, while equals and hashCode use the whole
 * int.
 */
package image.jpeg;

import app.array2.CodePointUtil;
import app.array2.ObjectArray;
import app.array2.StringUtils2;
import app.array2.UnsignedLongs;
import app.encoding.TextBuilder;
import app.errors2.SizeException;
import app.lib.core.internal.failures.AppFailure;
import app.lib.core.internal.failures.GeneralFailure;
import app.io.binary.BinaryEncoder;
import app.io.binary.BinaryReader;
import app.arrays.TypeUtil;
import app.imaging.core.formats.registry.BoxRegistry;
import app.tiff.tags.FieldTypeTag;
import app.tiff.tags.TiffTag;
import app.tiff.value.UnknownValue;
import image.png.util.BitFlags;
import psd.error.ArgumentNullException;

/// <summary>
/// Represents a TIFF Tag of any type.
/// </summary>
public abstract class TiffDataType
        implements Comparable {
    /**
     * Raw tag value, set by the constructor, by read after creating the instance, and by
     * copyTagInto on a copy.
     */
    private int tag;

    protected TiffDataType(int tagId) {
        tag = tagId;
    }

    /// <summary>
    /// Reads a tag entry (tag id, field type, count and values) from the stream.
    /// </summary>
    /// <param name="dataStream">the stream to read from.</param>
    /// <param name="offset">byte offset where the tag entry starts.</param>
    /// <returns>the tag read, or an <c>UnknownValue</c> when its type is not registered.</returns>
    public static TiffDataType read(BinaryReader dataStream, long offset) {
        if (dataStream == null) throw new ArgumentNullException("dataStream");
        // The first two unsigned shorts are the tag id and the field type, which together take the
        // first 4 bytes of the entry.
        var twoInts = dataStream.getUnsignedShorts(offset, 2);
        offset += 4;
        int tagId = twoInts[0];
        int fieldType = twoInts[1];
        long count = dataStream.getLong(offset);
        offset += 4;
        try {
            TiffDataType value = BoxRegistry.create(fieldType, tagId);
            // A null from the registry means the field type has no subclass, so an UnknownValue is
            // built from the stream and the value at the current offset instead.
            if (value == null) {
                var unsignedOffset = dataStream.getLong(offset);
                value = new UnknownValue(dataStream, fieldType, tagId, count, unsignedOffset);
            }
            // The tag is set here so that registered and unknown values alike carry the id read
            // from the stream.
            value.tag = tagId;
            // UnknownValue already received the stream in its constructor, so only registered
            // types read their values here.
            if (!TypeUtil.isInstance(value, UnknownValue.class)) {
                // Masking keeps the low 32 bits as an unsigned count, e.g. a count of -1 becomes
                // 4294967295.
                var unsignedCount = count & 0xFFFFFFFFL;
                value.readValues(dataStream, offset, unsignedCount);
            }
            return value;
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Throwable ex) {
            throw new AppFailure(StringUtils2.concatStrings(
                    "InstantiationException for tag type : ",
                    CodePointUtil.codePointToString(fieldType),
                    ". ", ex.getMessage()), ex);
        }
    }

    public abstract Object getValue();

    public abstract long getCount();

    public final int getTagId() {
        // Low 16 bits of the tag, e.g. a raw tag of 0x0001010F gives 0x010F.
        return tag & 0xFFFF;
    }

    public final int getRawTag() {
        return tag;
    }

    public final TiffDataType copy() {
        // Builds a fresh instance of the same subclass and copies only what copyTagInto copies;
        // the base version copies just the tag, not the values.
        TiffDataType copy = createEmpty();
        copyTagInto(copy);
        return copy;
    }

    protected abstract void readValues(BinaryReader dataStream, long offset, long count);

    public final boolean hasCount() {
        // Looks only at the low 32 bits of the count, so a count of 0x100000000 reports no count.
        return (getCount() & 0xFFFFFFFFL) > 0;
    }

    protected abstract TiffDataType createEmpty();

    public abstract void setValue(Object value);

    public abstract int getDataType();

    protected void copyTagInto(TiffDataType target) {
        target.tag = tag;
    }

    @Override
    public int compareTo(Object o) {
        // A null argument casts without error and is then rejected with SizeException; an argument
        // of another type fails the cast with ClassCastException.
        TiffDataType other = (TiffDataType) o;
        if (other == null) throw new SizeException("Expected TiffDataType type.");
        // Both operands lie in 0..65535, so the subtraction cannot overflow and its sign gives the
        // order of the tag ids.
        return ((tag & 0xFFFF) - (other.tag & 0xFFFF));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TiffDataType)) {
            return false;
        }
        TiffDataType other = (TiffDataType) o;
        // Compares the full int, so two tags with the same low 16 bits but different high bits are
        // unequal, although compareTo returns 0 for them.
        return (tag == other.tag);
    }

    @Override
    public int hashCode() {
        return tag;
    }

    public abstract long writeExternalData(BinaryEncoder sink);

    public abstract long getLength();

    public final void write(BinaryEncoder sink, long offset) {

        if (sink == null) throw new ArgumentNullException("dataStream");
        try {

            // Header order is tag, data type, count, then the values.
            sink.writeInt(tag);
            sink.writeInt(getDataType());
            sink.writeLong(getCount());
            writeValues(sink, offset);
        } catch (RuntimeException ex) {
            // Only the message of the failure is kept in the GeneralFailure, not the failure
            // itself as its cause.
            throw new GeneralFailure(StringUtils2.concatStrings(
                    "Unable to Write values for ",
                    BitFlags.nameOfSingle(FieldTypeTag.class, getDataType()),
                    " Message : ", ex.getMessage()));
        }
    }

    @Override
    public String toString() {
        Object raw = getValue();
        String value;
        // Array values print as {a, b, c}: each element but the last is followed by a comma and a
        // space, and the closing brace follows the last one.
        if (raw instanceof ObjectArray) {
            TextBuilder builder = new TextBuilder();
            builder.appendChar('{');
            ObjectArray list = (ObjectArray) raw;
            int i, length = list.getLength();
            for (i = 0; i < length; i++) {
                if (i < length - 1)
                    builder.appendFormat("{0}, ", list.getValueAt(i));
                else {
                    builder.appendObject(list.getValueAt(i));
                    builder.appendChar('}');
                }
            }
            // With no elements the loop adds nothing, so the closing brace is added here, giving
            // {}.
            if (length == 0) builder.appendChar('}');
            value = builder.toString();
        } else {
            value = getValue() != null ? getValue().toString() : null;
        }
        return StringUtils2.concatStrings(
                "Tag: ",
                BitFlags.nameOfSingle(TiffTag.class, tag & 0xFFFF),
                " Type: ", BitFlags.nameOf(FieldTypeTag.class, getDataType()),
                " Count: ", UnsignedLongs.toUnsignedString(getCount()),
                " Value: ", value
        );
    }

    protected abstract void writeValues(BinaryEncoder sink, long offset);
}
