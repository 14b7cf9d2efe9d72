/*
 * Fixed-size byte array view over a ByteArrayBuffer, built from a size, a fill value and a codec
 * configuration. Element access goes through getByte and setByte, and the boxed and Object-typed
 * accessors that ArrayAccessor needs sit on top of them. copyFrom and copyTo first validate both
 * ranges, then ask the other array isFlat. Non-flat peers, such as this class and ObjectArrayView,
 * are copied buffer to buffer, and flat ones through their raw array.
 */
package app.array.view;

import app.array.ArrayAccessor;
import app.eps.buffer.ByteArrayBuffer;
import app.eps.buffer.ChunkedBuffer;
import jp2.codec.registry.CodecConfig;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import raster.iterator.ByteRasterIterator;

import java.util.Iterator;

public class ByteArrayView extends ArrayBase implements ArrayAccessor<Byte> {
    private final ByteArrayBuffer storage2;

    /**
     * Builds a zero-filled array of the given size with the default configuration.
     */
    public ByteArrayView(int size) {
        this(size, (byte) 0x00);
    }

    public ByteArrayView(int size, byte defaultValue) {
        this(size, defaultValue, CodecConfig.createDefault());
    }

    /**
     * The base class gets the default configuration when inOptions is null, but the buffer
     * receives inOptions exactly as given.
     */
    public ByteArrayView(int size, byte defaultValue, CodecConfig inOptions) {
        super(inOptions != null ? inOptions : CodecConfig.createDefault(), new ByteArrayBuffer(size, inOptions, defaultValue));
        // The cast always holds because the constructor has just created a ByteArrayBuffer as the
        // storage.
        storage2 = (ByteArrayBuffer) storage;
    }

    @Override
    public final void copyFrom(int selfIndex, ArrayAccessor sourceArray, int srcPos, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException("sourceArray", "source array is null.");
        }

        if (selfIndex < 0) {
            throw new ArgumentOutOfRangeException("selfIndex", "self index is less than the lower bound of current array.");
        }

        if (srcPos < 0) {
            throw new ArgumentOutOfRangeException("selfIndex", "source index is less than the lower bound of source array.");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "length is less than zero.");
        }

        if (selfIndex + length > size()) {
            throw new ArgumentException("length", "length is greater than the number of elements from self index to the end of current array.");
        }

        if (srcPos + length > sourceArray.length()) {
            throw new ArgumentException("length", "length is greater than the number of elements from source index to the end of source array.");
        }

        // non-flat sources are copied buffer to buffer, flat ones from their raw array
        if (!sourceArray.isFlat()) {
            // Reaches the source's buffer through getFlatArray, which for these views is the view
            // itself.
            ChunkedBuffer.copyBetween(sourceArray.getFlatArray().storage, srcPos, storage, selfIndex, length);
        } else {
            storage.fill(selfIndex, sourceArray.getArray(), srcPos, length);
        }
    }

    @Override
    public boolean isFlat() {
        return false;
    }

    @Override
    public Object getArray() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ArrayBase getFlatArray() {
        return this;
    }

    @Override
    public final void copyTo(int selfIndex, ArrayAccessor destArray, int destinationIndex, int length) {
        if (destArray == null) {
            throw new ArgumentNullException("destArray", "destination array is null.");
        }

        if (selfIndex < 0) {
            throw new ArgumentOutOfRangeException("selfIndex", "self index is less than the lower bound of current array.");
        }

        if (destinationIndex < 0) {
            throw new ArgumentOutOfRangeException("selfIndex", "destination index is less than the lower bound of destination array.");
        }

        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "length is less than zero.");
        }

        if (selfIndex + length > size()) {
            throw new ArgumentException("length", "length is greater than the number of elements from self index to the end of current array.");
        }

        if (destinationIndex + length > destArray.length()) {
            throw new ArgumentException("length", "length is greater than the number of elements from destination index to the end of destination array.");
        }

        // non-flat destinations are copied buffer to buffer, flat ones into their raw array
        if (!destArray.isFlat()) {
            ChunkedBuffer.copyBetween(storage, selfIndex, destArray.getFlatArray().storage, destinationIndex, length);
        } else {
            // Copies bytes from this buffer into the destination's raw array, starting at
            // destinationIndex.
            storage.copyTo(selfIndex, destArray.getArray(), destinationIndex, length);
        }
    }

    public final byte getByte(int element) {
        return storage2.getByte(element);
    }

    @Override
    public final Iterator<Byte> iterator() {
        return new ByteRasterIterator(storage2, true, false);
    }

    /**
     * Autoboxes the byte read by getByte.
     */
    public Byte getBoxed(int selfIndex) {
        return getByte(selfIndex);
    }

    public final void setByte(int element, byte value) {
        storage2.setByte(element, value);
    }

    @Override
    public Byte getObject(int element) {
        return getBoxed(element);
    }

    @Override
    public int length() {
        return size();
    }

    @Override
    public void setObject(int element, Byte value) {
        setByte(element, value);
    }
}
