/*
 * Encodes an Attribute as a packed binding, a float weight, count and index ints, a reserved zero
 * int, and a length-prefixed label string.
 */
package app.codec2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.anim.Attribute;
import app.audio.decoder.PrimitiveIo;
import app.core.runtime.platform.system.lib.Contracts.Logger2;

public final class ShapeCodec2 {
    public static Attribute readShape(BinaryReader reader) {
        Attribute attr = new Attribute();
        attr.setBinding(PackedPairCodec.read(reader));
        attr.setWeight(reader.readSingle());
        attr.setCount(reader.readInt32());
        attr.setIndex(reader.readInt32());
        // reserved field, always written as 0
        reader.readInt32();
        // Java evaluates arguments left to right, so the prefix is read before the string. The
        // prefix is the value writeShape stores, which is the encoded byte length halved.
        attr.setLabel(PrimitiveIo.readString(reader.readInt32(), reader));
        return attr;
    }

    public static void writeShape(Attribute attr, BinaryWriter writer) {
        PackedPairCodec.write(attr.getBinding(), writer);
        writer.writeFloat(attr.getWeight());
        writer.writeInt(attr.getCount());
        writer.writeInt(attr.getIndex());
        writer.writeInt(0);
        byte[] b = PrimitiveIo.encodeString(attr.getLabel());
        // The halving below keeps the length exact only when the encoded label has an even byte
        // count, and this debug assertion checks that.
        Logger2.assertDebugFlag(b.length % 2 == 0);
        // length is stored in two-byte units
        writer.writeInt(b.length / 2);
        writer.writeBytesRange(b, 0, b.length);
    }
}
