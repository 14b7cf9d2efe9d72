/*
 * A mutable record filled field by field through setters and then serialised by writeBody in a
 * fixed order. After the header comes the mode, six doubles, weight and index. Next come the
 * label, the first ClassId and the counted items, then style and count. These are followed by the
 * font name, the second ClassId and the counted extras, and four trailing ints. getLength sums the
 * same parts, and the final size is aligned.
 */
package psd.layer.effects;

import math.spline.AlignUtil;
import app.geometry.ByteConverter;
import psd.error.ArgumentNullException;
import app.codec.reader.PsdUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.metrics.ResourceBlock;

/**
 * Resource block holding six double values, two named descriptors with their entries and four trailing integers.
 */
public class LayerRecord extends ResourceBlock
{
    /**
     * Written only when exactly six values are present. A null array or any other length writes 48
     * zero bytes instead, which is 6 × 8.
     */
    private double[] values;
    private int count;
    private short mode;
    private short weight;
    private short style;
    private ClassId firstMetadata;
    private ClassId secondMetadata;
    private String fontName;
    private String label;
    private int index;
    private int offset;
    private int flags;
    private KeyedBlock[] items;
    private KeyedBlock[] extras;
    private int capacity;
    private int length;

    /**
     * Creates a new layer record with the two descriptor class identifiers.
     * @param first first metadata descriptor identifier.
     * @param second second metadata descriptor identifier.
     */
    public LayerRecord(ClassId first, ClassId second)
    {
        // The constructor does not null-check its arguments, unlike the setters. Both identifiers
        // are dereferenced by writeBody and getLength.
        this.firstMetadata = first;
        this.secondMetadata = second;
    }

    /**
     * Sets the count value.
     * @param count count value.
     */
    public final void setCount(int count)
    {
        this.count = count;
    }

    /**
     * Sets the style value.
     * @param style style value.
     */
    public final void setStyle(short style)
    {
        this.style = style;
    }

    /**
     * Writes the resource block to the stream.
     * @param stream target output stream.
     * @param padding unused.
     */
    @Override
    public final void writeBody(SubStream stream, int padding)
    {
        writeHeader(stream);

        // The position is taken after the header, so padToAlign pads by the body length alone.
        long pos = stream.getPosition();
        stream.writeAll(ByteConverter.shortToBytes(mode));
        if (values != null && values.length == 6) {
            for (double v : values) {
                stream.writeAll(ByteConverter.doubleToBytes(v));
            }
        }
        else {
            // Zero-filling keeps every later field at the same offset whether or not values are
            // set.
            stream.writeAll(new byte[48]);
        }

        stream.writeAll(ByteConverter.shortToBytes(weight));
        stream.writeAll(ByteConverter.intToBytes(index));

        PsdUtil.writeUnicodeString(stream, label);
        firstMetadata.write(stream);

        // A count prefix is followed by each entry. A null array writes a zero count as four zero
        // bytes, the same output an empty array gives.
        if (items != null) {
            stream.writeAll(ByteConverter.intToBytes(items.length));
            for (KeyedBlock i : items) {
                i.writeTo(stream);
            }
        }
        else {
            stream.writeAll(new byte[4]);
        }

        // Style and count sit between the first descriptor and the font name.
        stream.writeAll(ByteConverter.shortToBytes(style));
        stream.writeAll(ByteConverter.intToBytes(count));

        PsdUtil.writeUnicodeString(stream, fontName);
        secondMetadata.write(stream);

        if (extras != null) {
            stream.writeAll(ByteConverter.intToBytes(extras.length));
            for (KeyedBlock i : extras) {
                i.writeTo(stream);
            }
        }
        else {
            stream.writeAll(new byte[4]);
        }

        // The four trailing ints are always written in this order: offset, flags, capacity,
        // length.
        stream.writeAll(ByteConverter.intToBytes(offset));
        stream.writeAll(ByteConverter.intToBytes(flags));
        stream.writeAll(ByteConverter.intToBytes(capacity));
        stream.writeAll(ByteConverter.intToBytes(length));

        AlignUtil.padToAlign(stream, pos);
    }

    /**
     * Sets the six double values.
     * @param values double values.
     */
    public final void setValues(double[] values)
    {
        // Stored without copying or a length check. An array whose length is not six is accepted
        // but written as zeros.
        this.values = values;
    }

    /**
     * Gets the resource signature.
     * @return the block signature.
     */
    @Override
    public final int getSignature()
    {
        return 943868237;
    }

    /**
     * Sets flags for the record.
     * @param value flags value.
     */
    public final void setFlags(int value)
    {
        flags = value;
    }

    /**
     * Sets the first metadata descriptor identifier.
     * @param value descriptor identifier.
     */
    public final void setFirstMetadata(ClassId value)
    {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        firstMetadata = value;
    }

    /**
     * Sets the entries of the first descriptor.
     * @param value entries.
     */
    public final void setItems(KeyedBlock[] value)
    {
        // May be null, in which case writeBody writes a zero count.
        items = value;
    }

    /**
     * Sets the second metadata descriptor identifier.
     * @param value descriptor identifier.
     */
    public final void setSecondMetadata(ClassId value)
    {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        secondMetadata = value;
    }

    /**
     * Sets the offset.
     * @param value offset value.
     */
    public final void setOffset(int value)
    {
        offset = value;
    }

    /**
     * Sets the mode.
     * @param value mode value.
     */
    public final void setMode(short value)
    {
        mode = value;
    }

    /**
     * Sets font name.
     * @param value font name.
     */
    public final void setFontName(String value)
    {
        fontName = value;
    }

    /**
     * Gets the length of the serialized payload including both descriptors and their entries.
     * @return aligned payload length in bytes.
     */
    @Override
    public final int getLength()
    {
        // 78 matches the fixed scalar fields writeBody emits. That is mode 2 + values 48 + weight
        // 2 + index 4 + style 2 + count 4 + four trailing ints 16 = 78. The two 4s are the item
        // and extra count prefixes.
        int result = PsdUtil.sizeOfUnicodeString(label) + 78 + 4
                + firstMetadata.size()
                + PsdUtil.sizeOfUnicodeString(fontName)
                + 4
                + secondMetadata.size();
        if (items != null) {
            for (var pair : items) {
                if (pair != null) {
                    // Each non-null item adds only its content size. Null items contribute
                    // nothing.
                    result += pair.getLength();
                }
            }
        }
        if (extras != null) {
            for (var pair : extras) {
                if (pair != null) {
                    result += pair.getLength();
                }
            }
        }

        return AlignUtil.alignTo4(result);
    }

    /**
     * Sets the entries of the second descriptor.
     * @param value entries.
     */
    public final void setExtras(KeyedBlock[] value)
    {
        extras = value;
    }

    /**
     * Sets capacity.
     * @param value capacity value.
     */
    public final void setCapacity(int value)
    {
        capacity = value;
    }

    /**
     * Gets items.
     * @return KeyedBlock list.
     */
    public final KeyedBlock[] getItems()
    {
        // Returns the stored array itself, so changes a caller makes to it show up in the next
        // write.
        return items;
    }

    /**
     * Sets index.
     * @param value index value.
     */
    public final void setIndex(int value)
    {
        index = value;
    }

    /**
     * Gets the six double values.
     * @return double values.
     */
    public final double[] getValues()
    {
        // Returns the stored array itself, not a copy.
        return values;
    }

    /**
     * Gets the resource identifier.
     * @return the resource identifier.
     */
    @Override
    public final int getId()
    {
        return 1417237352;
    }

    /**
     * Sets weight.
     * @param value weight value.
     */
    public final void setWeight(short value)
    {
        weight = value;
    }

    /**
     * Sets length.
     * @param value record length.
     */
    public final void setLength(int value)
    {
        length = value;
    }

    /**
     * Sets label.
     * @param value label.
     */
    public final void setLabel(String value)
    {
        label = value;
    }
}
