/*
 * Encodes an array as an int element count followed by each element, and decodes that layout back
 * into an array of the element type's runtime class. Both directions take the element type from
 * getEnclosingType of the configured JavaType and encode or decode one element at a time through
 * ChunkAccess. A codec that reads data must therefore be built with the same JavaType as the one
 * that wrote it.
 */
package app.codec.serial;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.array2.JavaType;
import app.array2.ObjectArray;
import app.file.ByteStream;
import chunk.access.ChunkAccess;
import app.arrays.TypeUtil;
import serial.registry.ValueCodec;

import java.lang.reflect.Array;

/// Serializer used for storing arrays.
public class ArrayCodec implements ValueCodec
{
    private final JavaType componentType;
    
    public ArrayCodec(JavaType elementType) {
        this.componentType = elementType;
    }
    
    @Override
    public final void write(Object value, BinaryWriter output) {
        // Any value for which castTo yields null is written as -1 with no elements, and read turns
        // every negative count back into null.
        ObjectArray array = TypeUtil.castTo(value, ObjectArray.class);
        if (array == null) {
            // A negative number means it is a null array.
            output.writeInt(-1);
            return;
        }
        
        int size = array.getLength();
        // Write the size of array, so we can read it corecctly later.
        output.writeInt(size);
        if (size > 0) {
            // Now write elements one after another.
            JavaType type = componentType.getEnclosingType();
            for (int i = 0; i < size; i++) {
                ChunkAccess.writeObject(array.getValueAt(i), type, output);
            }
        }
    }

    @Override
    public final Object read(BinaryReader input) {
        // Read the size of array first
        int size = input.readInt32();
        if (size < 0) {
            // If it is negative, then it's a null array.
            return null;
        }
        
        // Create the array, in which we will store the elements. Its capacity never exceeds what the
        // remaining stream can hold, and it grows up to the declared size as elements are read.
        JavaType type = componentType.getEnclosingType();
        Class<?> elementClass = type.getRuntimeClass();
        ByteStream stream = input.getBaseStream();
        long available = Math.max(0L, stream.length3() - stream.position2());
        // For example, a count of 1000 with only 40 bytes left in the stream allocates 40 slots
        // first, and the loop below grows the array only as elements actually arrive.
        Object array = Array.newInstance(elementClass, (int) Math.min((long) size, available));
        if (size > 0) {
            // Read every element one after another.
            for (int i = 0; i < size; i++) {
                if (i == Array.getLength(array)) {
                    // Growth doubles the index, with a minimum of 1 and a cap of size. With size 5
                    // and nothing left in the stream, capacity goes 0, 1, 2, 4, 5, so the returned
                    // array always has exactly size elements.
                    array = resize(array, elementClass, (int) Math.min((long) size, Math.max(1L, 2L * i)));
                }
                Array.set(array, i, ChunkAccess.getDecoder(type, input));
            }
        }
        
        return array;
    }

    /**
     * Copies every existing element into a new array of the given length, which must be at least
     * the old length.
     */
    private static Object resize(Object array, Class<?> elementClass, int length) {
        Object result = Array.newInstance(elementClass, length);
        System.arraycopy(array, 0, result, 0, Array.getLength(array));
        return result;
    }

}
