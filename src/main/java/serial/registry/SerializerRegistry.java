/*
 * Keeps a shared map from type to codec and resolves the codec for a requested type. The static
 * block runs the built-in adapter registrations when the class is first initialised, so the map is
 * filled before any lookup. getSerializer strips delegate and marker wrappers and then returns the
 * registered codec. If none is registered, it builds one and caches it: an array codec for
 * value-like types, or reflective adapters over StoredList's Serialize and Deserialize methods for
 * qualifying generic instances.
 */
package serial.registry;

import chunk.access.ChunkAccess;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2.AdapterRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2.BuiltinAdapters;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2.PrimitiveAdapters;
import app.cache.array.LockedMap;
import app.codec.serial.ArrayCodec;
import app.codec.serial.Marker;
import app.codec.serial.PairCodec;
import app.codec.serial.StoredList;
import psd.error.SystemException;
import app.arrays.TypeUtil;
import app.reflect.MethodInvoker;
import app.core.support.TypeRegistry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.array2.StringUtils2;
import app.array2.TypeBase;
import image.png.util.BitFlags;
import image.png.util.KeyedItem;

public final class SerializerRegistry
{
    /**
     * Public and shared by every caller; registration and on-demand caching both store into it
     * through tryPut.
     */
    public static final LockedMap<TypeBase, ValueCodec> serializers = new LockedMap<>();
        
    static
    {
        PrimitiveAdapters.register();
        BuiltinAdapters.register();
        AdapterRegistry.registerAdapters();
    }
    
    public static <T> void register(Class<T> cls, WriteAdapter write, ReadAdapter read)
    {
        // Combines the separate write and read adapters into one PairCodec, keyed by the type of
        // the class.
        registerCodec(cls, new PairCodec(write, read));
    }
    
    public static ValueCodec getSerializer(TypeBase type)
    {
        // Unwrap delegate and marker-derived types down to the type that is actually serialized
        while (true)
        {
            // Each pass removes one layer: a delegate becomes its number type and a Marker
            // descendant becomes its base type. The loop ends when neither case applies.
            if (type.isDelegate())
            {
                type = BitFlags.getNumberType(type);
                continue;
            }
            if (TypeRegistry.hasAncestor(type, TypeUtil.fromClass(Marker.class)))
            {
                type = type.getBaseType();
                continue;
            }
            break;
        }
        
        ValueCodec ser = (ValueCodec) serializers.get(type);
        if (ser != null) return ser;
        
        ser = type.isValueTypeLike() ? new ArrayCodec((app.array2.JavaType) type) : null;
        // A type that is neither value-like nor a generic instance has no fallback and fails with
        // an exception.
        if (ser == null)
        {
            if (!type.isGenericInstance()) throw new SystemException(StringUtils2.formatInvariant("There is no registered object serializers for the type \"{0}\" in serializer factory.", type));
            
            if (!ChunkAccess.hasSharedAncestor(type)) throw  new SystemException("Error during serialization. Please contact the developers.");

            // The StoredList member is chosen by the generic's first nested type argument, and
            // both members are then looked up by name with the same flag value.
            TypeBase serializer = TypeUtil.fromClass(StoredList.class).getMethodBySignature(new TypeBase[]{type.getNestedTypes()[0]});
            MethodInvoker[] write = new MethodInvoker[]{serializer.createMemberNamed("Serialize", 24)};
            MethodInvoker[] read = new MethodInvoker[]{serializer.createMemberNamed("Deserialize", 24)};
            ser = new PairCodec(new MethodWriteAdapter(write), new MethodReadAdapter(read));
        }
        
        // The built codec is cached here, so later lookups for this type are answered directly
        // from the map.
        serializers.tryPut(type, ser);
        
        return ser;
    }
    
    public static <T> void registerCodec(Class<T> cls, ValueCodec codec)
    {
        TypeBase type = TypeUtil.fromClass(cls);
        
        serializers.tryPut(type, codec);
    }

    public static abstract class WriteAdapter extends KeyedItem
    {
        public abstract void write(Object data, BinaryWriter writer);
    }

    public static abstract class ReadAdapter extends KeyedItem
    {
        public abstract Object read(BinaryReader reader);
    }
}
