/*
 * Stores arrays of arbitrary objects page by page in a memory mapped file, serializing each page
 * with the formatter taken from the codec registry. writePage encodes a page into a growable
 * in-memory buffer as a header, a table of pool indexes and a pool of distinct values. It then
 * reserves file space on the invoker's exclusive path and copies the bytes on the shared path.
 * readPage maps the chunk's region back and rebuilds the value array, checking the header against
 * the page index, the stored size and the element count. Each chunk records its file offset and
 * stored byte size, and offset tracks the end of the space handed out so far.
 */
package app.storage.mapped;

import app.array2.Disposable;
import app.array2.ObjectUtil;
import lib.shared.internal.imaging.engine.core.memory.ReadOnlyBufferStream;
import lib.shared.internal.imaging.engine.core.memory.GrowableBufferStream;
import app.cache.Surrogate;
import app.cache.SurrogateRegistry;
import app.cache.StateHolder;
import app.cache.ValueFixup;
import app.collections2.HashDictionary;
import app.collections2.MapEntry;
import app.collections2.ObjectIterator;
import app.collections2.ResizableList;
import app.core.support.TypeRegistry;
import app.eps.buffer.ChunkSlot;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.tree.function.Function3;
import css.values.ComponentLookup;
import jp2.codec.registry.CodecRegistry;
import psd.error.ArgumentNullException;
import psd.error.DataException;

import java.lang.reflect.Array;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import app.arrays.TypeUtil;

/*
 * This class is used to serialize data in a memory mapped file using a formatter to support serializable
 * data types.
 */

public class ObjectPageStorage<T> extends BasePageStorage {
    /**
     * Run through the locked invoker: writePage uses readHandler on the shared path to copy bytes
     * and writeHandler on the exclusive path to reserve space, while readPage uses lengthHandler,
     * whose parameters (file, page index, chunk) are those of readContents.
     */
    private final Function3<MappedFileStore, ChunkSlot, GrowableBufferStream> readHandler = new BufferReadAdapter(this);
    private final Function3<MappedFileStore, ChunkSlot, GrowableBufferStream> writeHandler = new BufferSyncAdapter(this);
    private final Function3<MappedFileStore, Integer, ChunkSlot> lengthHandler = new BufferWriteAdapter(this);
    /**
     * Element class, used to allocate the pool array when reading and to look up the cached
     * default value that is encoded as pool index -1.
     */
    Class type;
    /**
     * Extra bytes added beyond the serialized length whenever the file must grow, so later chunks
     * can often be placed without another resize; it holds the maxWriteAhead argument, not a
     * per-element size.
     */
    final long elementSize;
    final ValueFixup formatter;
    /**
     * Next free byte position for a newly reserved chunk; it only increases and is changed only in
     * reserveSpace, which runs on the exclusive path.
     */
    long offset;

    public ObjectPageStorage(Class objectClass, MappedFileStore source, CodecRegistry serializationOptions, long maxWriteAhead) {
        super(source);
        this.type = objectClass;

        // A missing sink is rejected before anything is attached to it.
        if (serializationOptions.getSink() == null) {
            throw new ArgumentNullException("serializationOptions", "formatter is null in specified serialization options.");
        }
        this.elementSize = maxWriteAhead;
        formatter = serializationOptions.getSink();
        // Only a registry with at least one entry produces a surrogate selector; an empty or
        // absent registry attaches null, so the formatter runs without surrogates.
        if (serializationOptions.getRegistry() != null && serializationOptions.getRegistry().size() > 0) {
            SurrogateRegistry surrogateSelector = new SurrogateRegistry();
            StateHolder streamingContext = new StateHolder(255);

            java.util.Iterator<MapEntry<Class, Surrogate>> entries = serializationOptions.getRegistry().iterator();
            try {
                while (entries.hasNext()) {
                    MapEntry<Class, Surrogate> item = entries.next();
                    // Entries with a null surrogate are skipped rather than registered.
                    if (item.getValue() != null) {
                        surrogateSelector.addSurrogate(TypeUtil.typeOf(item.getKey()), streamingContext, item.getValue());
                    }
                }
            } finally {
                // The iterator is disposed only when it implements Disposable, and still is if
                // adding a surrogate throws.
                if (TypeUtil.isInstance(entries, Disposable.class))
                    ((Disposable) entries).dispose();
            }
            formatter.attach(surrogateSelector);
        }
        else
            formatter.attach(null);

        offset = 0;
    }

    /*
     * Assigns the chunk its place in the file and grows the file when the remaining space
     * cannot hold the serialized contents.
     */
    static void reserveSpace(ObjectPageStorage storage, MappedFileStore file, ChunkSlot chunk, GrowableBufferStream stream) {
        // The chunk always starts at the current end of handed-out space, so a chunk that needs
        // more room moves to a fresh region rather than growing in place.
        chunk.setEnd(storage.offset);
        // Growth adds the serialized length plus the write-ahead amount: with file length 1000,
        // offset 900, a 300-byte stream and elementSize 4096, only 100 bytes remain, so the file
        // becomes 5396 bytes and offset moves to 1200.
        if (file.getSize() - storage.offset < stream.getLength()) {
            file.setSize(file.getSize() + stream.getLength() + storage.elementSize);
        }
        storage.offset += stream.getLength();
    }

    /*
     * Copies the serialized contents into the mapped region of the chunk.
     */
    static void writeContents(ObjectPageStorage storage, MappedFileStore file, ChunkSlot chunk, GrowableBufferStream stream) {
        // Maps exactly the serialized length at the chunk's offset, then rewinds the stream's
        // buffer before the put, because the writer left its position after the last byte written.
        ByteBuffer buffer = mapBuffer(file, chunk.getEnd(), stream.getLength(), FileChannel.MapMode.READ_WRITE);
        ((Buffer) stream.getBuffer()).position(0);
        buffer.put(stream.getBuffer());
    }

    /*
     * Reads the page header, the pool indexes and the pool entries back into the chunk values.
     */
    static void readContents(ObjectPageStorage storage, MappedFileStore file, int pageIndex, ChunkSlot chunk) {
        // getStart holds the stored byte size set by writePage, so the whole serialized page is
        // mapped and wrapped as a stream of that length.
        ByteBuffer buffer = mapBuffer(file, chunk.getEnd(), chunk.getStart(), FileChannel.MapMode.READ_ONLY);
        ByteStream stream = new ReadOnlyBufferStream(buffer, chunk.getStart());
        try {
            BinaryReader reader = new BinaryReader(stream);
            // Header checks follow the written order of page index, total length and element
            // count; any mismatch means the region does not hold this page and raises
            // DataException.
            if (reader.readInt() != pageIndex) {
                throw new DataException("Unexpected buffer page index was read from file storage. Maybe this storage was damaged.");
            }
            if (reader.readLong() != chunk.getStart()) {
                throw new DataException("Unexpected buffer byte size was read from file storage. Maybe this storage was damaged.");
            }
            int count = reader.readInt();
            Object[] values = (Object[]) chunk.getValue();
            if (count != values.length) {
                throw new DataException("Unexpected buffer size was read from file storage. Maybe this storage was damaged.");
            }
            int[] poolIndexes = new int[count];
            // The pool size is the largest index plus one: indexes [0, -1, 1, 0] give maxIndex 1
            // and a pool of 2 entries, while a page of only defaults keeps -1 and reads no
            // entries.
            int maxIndex = -1;
            for (int i = 0; i < count; i++) {
                int poolIndex = reader.readInt();
                if (maxIndex < poolIndex) {
                    maxIndex = poolIndex;
                }
                poolIndexes[i] = poolIndex;
            }
            Class elementType = storage.type;
            maxIndex++;
            Object[] pool = (Object[]) Array.newInstance(elementType, maxIndex);
            for (int i = 0; i < pool.length; i++) {
                // Pool entries follow the index table back to back, so they are read in order with
                // the same formatter that wrote them.
                pool[i] = storage.formatter.getValue(stream);
            }
            Object defaultValue = TypeRegistry.getCachedInstance(storage.type);
            for (int i = 0; i < values.length; i++) {
                int poolIndex = poolIndexes[i];
                // -1 stands for the type's cached default value, which is never stored in the
                // pool.
                if (poolIndex == -1) {
                    values[i] = defaultValue;
                } else {
                    values[i] = pool[poolIndex];
                }
            }
        } finally {
            stream.dispose();
        }
    }

    /*
     * Reads the page contents into the chunk slot.
     */
    @Override
    public void readPage(int pageIndex, ChunkSlot chunk) {
        // Reads go through the invoker's shared path with the chunk's existing value array as the
        // target.
        this.serializer.runShared2(this.lengthHandler, pageIndex, chunk);
    }

    /*
     * Serializes the chunk contents and writes them to the memory mapped file.
     */
    @Override
    public void writePage(int pageIndex, ChunkSlot chunk) {

        //data format
        //[ 4byte integer (page index) ][ 8byte total length ( long ) ][ 4byte element count ]
        //[ 4byte pool index ] (-1 for default values)
        //[ 4byte pool index ]
        //........................
        //[ 4byte pool index ]
        //[pool entry 1][pool entry 2][....]

        GrowableBufferStream stream = new GrowableBufferStream();
        try {
            Object[] values = (Object[]) chunk.getValue();
            // Pre-sizes the buffer from the element count; it still grows as pool entries are
            // appended.
            stream.setLength(values.length * 4 + 12);

            BinaryWriter writer = new BinaryWriter(stream);
            writer.writeInt(pageIndex);

            stream.seek(8L, 1); // leave 8 bytes for the total length which is not known now

            Object[] objArray = (Object[]) chunk.getValue();
            writer.writeInt(objArray.length);

            // Values equal to the cached default are written as -1 and not pooled, so a mostly
            // default page stays small.
            Object defaultValue = TypeRegistry.getCachedInstance(this.type);
            HashDictionary<Object, Integer> index = new HashDictionary<Object, Integer>();
            ResizableList<Object> objects = new ResizableList<Object>();

            int entryOffset = 0;
            int nextIndex = 0;
            // Distinct values get consecutive pool indexes in first-seen order and repeats reuse
            // the first index: values [A, B, A, default] write indexes 0, 1, 0, -1 and pool A then
            // B. Equality is the dictionary's, so equal but separate objects come back as one
            // shared instance after reading.
            for (int i = 0; i < values.length; i++) {
                Object item = objArray[i];
                if (ObjectUtil.equalsSafe(item, defaultValue)) {
                    writer.writeInt(-1);
                }
                else {
                    // tryGetValue reports the stored index through the one-element array;
                    // entryOffset is written out only when the lookup succeeded.
                    Integer[] foundIndex = {entryOffset};
                    boolean exists = index.tryGetValue(item, foundIndex);
                    entryOffset = foundIndex[0];
                    if (exists) {
                        writer.writeInt(entryOffset);
                    }
                    else {
                        writer.writeInt(nextIndex);
                        index.add(item, nextIndex);
                        objects.add5(item);
                        nextIndex++;
                    }
                }
            }

            ResizableList.ListEnumerator<Object> objectIterator = objects.listEnumerator();
            try {
                while (objectIterator.hasNext()) {
                    Object item = objectIterator.next();
                    // Pool entries are written in the order their indexes were assigned, which
                    // readContents relies on when it fills pool[i].
                    formatter.setValue(stream, item);
                }
            } finally {
                if (TypeUtil.isInstance(objectIterator, Disposable.class))
                    ((Disposable) objectIterator).dispose();
            }

            //Write the total length into the reserved header slot
            stream.seek(4L, 0);
            writer.writeLong(stream.getLength());

            //Reserve file space when the chunk has none yet or its stored size is too small
            if (!chunk.isReady() || chunk.getStart() < stream.getLength()) {
                // Reservation changes the shared offset and may grow the file, so it runs on the
                // exclusive path; a chunk whose earlier region is large enough keeps its offset
                // and is overwritten in place.
                this.serializer.runExclusive2(this.writeHandler, chunk, stream);
            }
            // The stored size is updated only after the comparison above, which needs the old
            // size; readContents later maps and validates exactly this many bytes.
            chunk.setStart(stream.getLength());
            //Copy the serialized data into the file
            this.serializer.runShared2(this.readHandler, chunk, stream);
        } finally {
            // The buffer is released even when serialization throws.
            stream.dispose();
        }
    }


}
