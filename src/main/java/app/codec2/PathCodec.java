/*
 * Encodes a LayerInfo path in this order: the binding, a point count, a 16-bit flags word, a zero
 * 16-bit short, count channel entries, and one byte per point. The channel encoding is chosen by
 * the flags. When alignx4 is set, the record is padded to a 4-byte boundary. The flags word is
 * kept as the layer count. Read and write test the same bits in the same order, so the two sides
 * must stay in step.
 */
package app.codec2;

import app.array2.StringUtils2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.arrays.TypeUtil;
import image.png.util.BitFlags;
import app.core.runtime.platform.system.lib.Contracts.Logger2;
import app.anim.Element2;
import app.anim.IntValue;
import app.anim.LayerInfo;
import app.anim.NibblePair;
import zaldalio.enums.PathPointType;

public final class PathCodec {
    public static LayerInfo read(BinaryReader binaryReader, boolean alignx4) {
        LayerInfo result = new LayerInfo();
        result.setBinding(PackedPairCodec.read(binaryReader));
        int count = binaryReader.readInt32();
        short flags = binaryReader.readInt16();
        result.setLayerCount(flags);
        binaryReader.readInt16();
        // The mask -27 clears the bits valued 2, 8 and 16. Any other set bit only triggers a log
        // line, and decoding carries on. Because flags is a short, bit 15 sign-extends when
        // promoted, so the masked value is negative and no log line is written.
        if ((flags & -27) > 0)
            Logger2.print(StringUtils2.concatStrings("Damage EmfPlusPath flags = ", BitFlags.nameOfSingle(PathPointType.class, flags)));
        // Bit 2048 selects PointArrayCodec. Otherwise bit 16384 selects RangeArrayCodec, and
        // otherwise RangeListCodec is used. When both bits are set, 2048 wins. For example, flags
        // 0x4000 reads count entries through RangeArrayCodec.
        result.setChannels((flags & 2048) > 0 ? PointArrayCodec.read(count, binaryReader) : (flags & 16384) > 0 ? RangeArrayCodec.readArray(count, binaryReader) : RangeListCodec.readArray(count, binaryReader));
        Element2[] nibblePairs;
        // With bit 4096 set, each point byte becomes an unsigned IntValue in the range 0 to 255.
        // Otherwise the byte is kept whole as a NibblePair's packed value.
        if ((flags & 4096) > 0) {
            nibblePairs = new IntValue[count];
            for (int index = 0; index < count; ++index) {
                IntValue value = new IntValue();
                byte raw = binaryReader.readByte();
                value.setValue(Byte.toUnsignedInt(raw));
                nibblePairs[index] = value;
            }
        } else {
            nibblePairs = new NibblePair[count];
            for (int index = 0; index < count; ++index) {
                NibblePair pair = new NibblePair();
                byte raw = binaryReader.readByte();
                pair.setPacked(Byte.toUnsignedInt(raw));
                nibblePairs[index] = pair;
            }
        }
        if (alignx4) {
            // skip padding up to the next 4-byte boundary
            int padding = (int) (binaryReader.getBaseStream().getPosition() % 4L);
            if (padding > 0) {
                binaryReader.getBaseStream().seek(4 - padding, 1);
            }
        }
        result.setLayers(nibblePairs);
        return result;
    }

    public static void write(LayerInfo path, BinaryWriter writer, boolean alignx4) {
        PackedPairCodec.write(path.getBinding(), writer);
        // The count comes from the channel array. The layer array must have the same length,
        // because read uses this one count for both arrays.
        writer.writeInt(path.getChannels().length);
        // The layer count field is written as the flags word, followed by a zero short, to match
        // the two shorts that read consumes.
        writer.writeShort(path.getLayerCount());
        writer.writeShort((short) 0);
        short flags = path.getLayerCount();
        if ((flags & -27) > 0) {
            Logger2.print(StringUtils2.concatStrings("Damage EmfPlusPath flags = ", BitFlags.nameOfSingle(PathPointType.class, flags)));
        }

        if ((flags & 2048) > 0) {
            PointArrayCodec.write(path.getChannels(), writer);
        } else if ((flags & 16384) > 0) {
            RangeArrayCodec.writeAll(path.getChannels(), writer);
        } else {
            RangeListCodec.writeAll(path.getChannels(), writer);
        }

        Element2[] layers = path.getLayers();
        if ((flags & 4096) > 0) {
            // The layer elements must match the flag: IntValue when bit 4096 is set, NibblePair
            // otherwise. Casting to byte keeps the low 8 bits, so a value of 300 writes 44.
            IntValue[] values = TypeUtil.applyStyleName(layers, IntValue[].class);

            for (int index = 0; index < values.length; ++index) {
                writer.writeByte((byte) values[index].getValue());
            }
        } else {
            NibblePair[] pairs = TypeUtil.applyStyleName(layers, NibblePair[].class);

            for (int index = 0; index < pairs.length; ++index) {
                writer.writeByte((byte) pairs[index].getPacked());
            }
        }

        if (alignx4) {
            // pad with zero bytes up to the next 4-byte boundary
            int padding = (int) (writer.getBaseStream().getPosition() % 4L);
            if (padding > 0) {
                writer.writeBytes(new byte[4 - padding]);
            }
        }
    }
}
