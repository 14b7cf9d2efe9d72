/*
 * Writes and reads a value together with its type. A value matching the declared type gets only a
 * flag and is read back as a cached instance. Otherwise a second flag and an optional type name
 * precede the serializer's output. getDecoder must read in the same order that writeObject writes.
 */
package chunk.access;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.codec.serial.Marker;
import app.core.support.TypeRegistry;
import serial.registry.SerializerRegistry;
import app.arrays.TypeUtil;
import app.array2.ObjectUtil;
import app.array2.TypeBase;
import app.collections2.List2;

public final class ChunkAccess {

    /**
     * True only for a final type whose definition is List2's type; writeObject then keeps the
     * declared type.
     */
    public static boolean hasSharedAncestor(TypeBase type) {
        return type.isFinal() && type.getTypeDefinition() == TypeUtil.typeOf(List2.class);
    }

    public static Object getDecoder(TypeBase type, BinaryReader reader) {
        if (reader.readBoolean()) {
            return TypeRegistry.getCachedInstance(type.getRuntimeClass());
        }

        // The concrete type name is present only when it differs from the declared one
        if (reader.readBoolean()) {
            type = TypeBase.fromName(reader.readString());
        }

        return SerializerRegistry.getSerializer(type).read(reader);
    }

    public static void writeObject(Object value, TypeBase type, BinaryWriter writer) {
        boolean compatible = TypeRegistry.isInstanceOf(value, type.getRuntimeClass());
        writer.writeBoolean(compatible);

        if (compatible) {
            return;
        }

        TypeBase actualType = ObjectUtil.classOf(value);
        boolean different = actualType != type;

        if (different && hasSharedAncestor(type)) {
            actualType = type;
            different = false;
        }

        // Types deriving from Marker are written as their base type, and the name is omitted if
        // that base equals the declared type.
        if (different && TypeRegistry.hasAncestor(actualType, TypeUtil.typeOf(Marker.class))) {
            actualType = actualType.getBaseType();
            different = actualType != type;
        }

        writer.writeBoolean(different);
        if (different) {
            writer.writeString(actualType.describe());
        }

        SerializerRegistry.getSerializer(actualType).write(value, writer);
    }
}
