/*
 * Maps the Java primitive types, their boxed classes, String, byte arrays, a decimal type and
 * small point, size and rectangle types to write and read adapters in SerializerRegistry. Each
 * register call pairs one writer with one reader under a single Class key, and the two have to
 * agree on the byte layout. Every primitive is listed twice, once for the boxed class and once for
 * its TYPE constant, because int.class and Integer.class are distinct Class objects and a lookup
 * by either needs its own entry.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import app.array2.DecimalValue;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.canvas.Point2;
import app.canvas.IntDimension;
import app.canvas.IntRect;
import serial.registry.SerializerRegistry;

/**
 * Registers serialization adapters for primitive types and their wrappers.
 * <p>
 * Each type gets a {@link SerializerRegistry.WriteAdapter} that writes the value
 * and a {@link SerializerRegistry.ReadAdapter} that reads it back.
 * </p>
 */
public final class PrimitiveAdapters {

    /** Registers all built-in primitive adapters into {@link SerializerRegistry}. */
    public static void register() {

        // ---- Boolean ----
        SerializerRegistry.register(Boolean.class, new BooleanWrapperWriter(), new StringReader2());
        // Boolean.TYPE is the same object as boolean.class; its writer, BooleanWriter, writes the
        // value with one writeBoolean call.
        SerializerRegistry.register(Boolean.TYPE, new BooleanWriter(), new ObjectReaderA());

        // ---- Character ----
        SerializerRegistry.register(Character.class, new CharacterWriter(), new ObjectReaderF());
        SerializerRegistry.register(Character.TYPE, new CharWriter(), new CharReader());

        // ---- Byte ----
        SerializerRegistry.register(Byte.class, new ByteSerializerB(), new ValueReader());
        SerializerRegistry.register(Byte.TYPE, new ByteSerializer(), new StringReader());

        // ---- Short ----
        SerializerRegistry.register(Short.class, new ShortWriter2(), new ObjectReader2());
        // ShortWriter and ShortReader form a matching pair here: one writeShort on output and one
        // readInt16 on input.
        SerializerRegistry.register(Short.TYPE, new ShortWriter(), new ShortReader());

        // ---- Integer ----
        SerializerRegistry.register(Integer.class, new IntWriter(), new IntReader());
        // The boxed Integer.class entry above uses IntWriter, which writes one writeInt value,
        // while this primitive entry uses a different writer and reader.
        SerializerRegistry.register(Integer.TYPE, new IntegerSerializer(), new ObjectReader());

        // ---- Long ----
        SerializerRegistry.register(Long.class, new LongSerializer(), new RawValueAdapter());
        // LongWriter writes the value with a single writeLong call.
        SerializerRegistry.register(Long.TYPE, new LongWriter(), new ObjectReaderD());

        // ---- Float ----
        SerializerRegistry.register(Float.class, new FloatWriter(), new ObjectReaderC());
        SerializerRegistry.register(Float.TYPE, new FloatSerializer(), new ObjectReaderG());

        // ---- Double ----
        SerializerRegistry.register(Double.class, new DoubleWriter2(), new ObjectReaderH());
        SerializerRegistry.register(Double.TYPE, new DoubleWriter(), new TagReader());

        SerializerRegistry.register(DecimalValue.class, new ObjectSerializerC(), new RawValueReader());

        // ---- String ----
        SerializerRegistry.register(String.class, new ObjectWriterA(), new NullableReader());

        // ---- Byte array ----
        SerializerRegistry.register(byte[].class, new ByteArrayWriter(), new EnumOrdinalReader());

        // ---- Graphics primitives ----
        SerializerRegistry.register(Point2.class, new PairWriteAdapter(), new IntPairReader2());
        SerializerRegistry.register(FloatPoint.class, new FloatPairWriter(), new FloatPairReader());
        SerializerRegistry.register(IntDimension.class, new IntPairWriter(), new IntPairReader());
        SerializerRegistry.register(FloatSize.class, new PairWriter(), new ObjectReaderI());

        // ---- Geometry ----
        SerializerRegistry.register(IntRect.class, new IntQuadWriter(), new IntQuadReader());
        SerializerRegistry.register(FloatRect.class, new QuadFloatWriter(), new QuadReader());
    }
}
