package app.array.view;

import app.array.ArrayAccessor;
import app.collections2.IterableCollection;
import app.collections2.ObjectIterator;
import app.eps.buffer.ChunkedBuffer;
import app.eps.buffer.ObjectBuffer;
import jp2.codec.registry.CodecConfig;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import raster.iterator.ObjectRasterCursor;

import java.util.Iterator;

/**
 * Fixed-size view of elements of type T over an ObjectBuffer, created with an element class, a
 * size, an initial value and a codec configuration. Reads and writes go through getElement and
 * setElement on the typed buffer, and getObject, setObject and both iterators are built on them.
 * copyFrom and copyTo check both ranges first, then copy buffer to buffer for non-flat peers or
 * through the raw array for flat ones.
 */
public class ObjectArrayView<T> extends ArrayBase implements ArrayAccessor<T>, IterableCollection<T> {

    /**
     * Element class given at construction, and the same class is handed to the ObjectBuffer.
     */
    private final Class<T> type;
    /**
     * Refers to the same object as storage, typed so that element access and iteration need no
     * casts.
     */
    private ObjectBuffer<T> typedStorage;


    public ObjectArrayView(Class<T> clazz, int size, T initValue, CodecConfig config) {
        // The base class gets the default configuration when config is null, but the buffer
        // receives config exactly as given.
        super(config != null ? config : CodecConfig.createDefault(), new ObjectBuffer<T>(size, config, clazz, initValue));
        type = clazz;
        typedStorage = (ObjectBuffer<T>) storage;
    }

    @Override
    public final void copyFrom(int selfIndex, ArrayAccessor sourceArray, int srcPos, int length)

    {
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
        return null;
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
            storage.copyTo(selfIndex, destArray.getArray(), destinationIndex, length);
        }
    }

    @Override
    public final ObjectIterator<T> iterator_2() {
        return new ObjectRasterCursor<T>(typedStorage, true);
    }

    @Override
    public Iterator iterator() {
        return iterator_2();
    }

    public final void setElement(int element, Object value) {
        // Writes straight into the typed buffer, and setObject uses this same path.
        typedStorage.setObject(element, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getObject(int element) {
        return (T) getElement(element);
    }

    @Override
    public int length() {
        return size();
    }

    @Override
    public void setObject(int element, Object value) {
        setElement(element, value);
    }


    public final Object getElement(int element) {
        // Reads the element straight from the typed buffer, which also serves getObject.
        return typedStorage.getObject(element);
    }

}
