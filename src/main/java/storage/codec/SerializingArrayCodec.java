/*
 * Fallback codec. It writes each element of an Object[] with Java object serialization through an
 * ObjectOutputStream over the ByteBuffer, and reads them back in the same order with an
 * ObjectInputStream. Elements must be Serializable. Each call opens its own stream, so one saved
 * block has one stream header and must be read by a single load with the same element count.
 */
package storage.codec;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import app.errors.io.FontSet;
import app.errors.serialization.FontListener;
import icc.stream.ByteBufferStream;

final class SerializingArrayCodec<T> extends ArrayCodec {

    @Override
    public final void save(Object source, ByteBuffer target) {

        Object[] objectArray = (Object[]) source;
        ByteBufferStream byteBufferStream = new ByteBufferStream(target);
        try {
            // The constructor writes the stream header, so even an empty array takes bytes.
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteBufferStream.asOutputStream());

            try {
                Object[] objects = objectArray;
                int length = objectArray.length;

                for (int i = 0; i < length; ++i) {
                    Object object = objects[i];
                    objectOutputStream.writeObject(object);
                }
            } finally {
                // Closing flushes the object data into the buffer before the wrapper is disposed.
                objectOutputStream.close();
            }
        } catch (IOException iOException) {
            // Rethrown as an I/O FontSet exception with the original as its cause.
            throw new FontSet(iOException.getMessage(), iOException);
        } finally {
            byteBufferStream.dispose();
        }
    }

    @Override
    public final void load(Object target, ByteBuffer source) {

        Object[] objectArray = (Object[]) target;
        ByteBufferStream byteBufferStream = new ByteBufferStream(source);
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(byteBufferStream.asInputStream());

            try {
                for (int i = 0; i < objectArray.length; ++i) {
                    objectArray[i] = objectInputStream.readObject();
                }
            } catch (ClassNotFoundException classNotFoundException) {
                // A missing class becomes a FontListener carrying only the message.
                throw new FontListener(classNotFoundException.getMessage());
            } finally {
                objectInputStream.close();
            }
        } catch (IOException iOException) {
            throw new FontSet(iOException.getMessage(), iOException);
        } finally {
            // Runs on success and on failure alike.
            byteBufferStream.dispose();
        }
    }
}
