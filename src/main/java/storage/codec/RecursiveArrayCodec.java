/*
 * Writes each element of an Object[] through a BinaryFormatter onto a stream over the ByteBuffer,
 * then reads them back in the same order, replacing every slot of the target array. The buffer
 * wrapper is disposed in finally blocks, so it is released even when the formatter throws.
 */
package storage.codec;

import java.nio.ByteBuffer;
import icc.stream.ByteBufferStream;
import com.lanvitec.lib.internal.port.system.binary.BinaryFormatter;

public class RecursiveArrayCodec<T> extends ArrayCodec {

    @Override
    public void save(Object obj, ByteBuffer buffer) {
        Object[] objects = (Object[]) obj;
        ByteBufferStream byteBufferStream = new ByteBufferStream(buffer);
        try {
            // One formatter serves all elements of a call.
            BinaryFormatter binaryFormatter = new BinaryFormatter();
            for (Object object : objects) {
                binaryFormatter.setValue(byteBufferStream, object);
            }
        } finally {
            byteBufferStream.dispose();
        }
    }

    @Override
    public void load(Object obj, ByteBuffer buffer) {

        Object[] objects = (Object[]) obj;
        final BinaryFormatter binaryFormatter = new BinaryFormatter();
        ByteBufferStream byteBufferStream = new ByteBufferStream(buffer);

        try {

            for (int i = 0; i < objects.length; ++i) {
                // Exactly objects.length items are read, whatever count was written.
                objects[i] = binaryFormatter.getValue(byteBufferStream);
            }
        } finally {

            byteBufferStream.dispose();
        }

    }
}
