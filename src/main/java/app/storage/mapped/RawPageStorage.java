/*
 * Stores pages of simple values at fixed positions in a memory mapped file, page n occupying
 * pageByteSize bytes from n times pageByteSize. Reading and writing both map that region and pass
 * it, with the value array, to an accessor; writing saves through a codec built for the element
 * type. Because pages share no moving position, both directions go through the invoker's shared
 * path.
 */
package app.storage.mapped;

import app.arrays.Disposable;
import app.ixtatro.FontSet;
import app.core.support.ClassIdUtil;
import app.eps.buffer.ChunkSlot;
import app.tree.function.Function2;
import app.tree.function.Function5;
import image.png.util.KeyedItem;
import psd.error.ArgumentOutOfRangeException;
import storage.codec.ArrayCodec;
import storage.codec.CodecFactory;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/*
 * Helper class to serialize simple value type data in a memory mapped file
 */

public class RawPageStorage extends BasePageStorage implements Disposable {
    /**
     * The serializer the codec is built with; it is reset after each load and cleared on dispose.
     */
    final FontSet pool = new FontSet();

    private final Function5<MappedFileStore, Integer, Object, FileChannel.MapMode, BufferAccessor> writeHandler = new MapModeReadAdapter(this);
    private final BufferAccessor writeAccessor = new BufferWriter(this);
    private final BufferAccessor readAccessor = new BufferHandlerAdapter(this);
    private final Function5<MappedFileStore, Integer, Object, FileChannel.MapMode, BufferAccessor> readHandler = new MapModeWriteAdapter(this);
    private final Function2<MappedFileStore, Long> lengthHandler = new SizeAdapter(this);

    final long pageByteSize;
    ArrayCodec codec;
    /**
     * Set from ClassIdUtil.idOf(type); it is a type id, not a byte size, and the range check of
     * accessPage does not use it.
     */
    int elementSize;

    RawPageStorage(Class type, MappedFileStore source, long maxWriteAhead) {
        super(source);
        this.pageByteSize = maxWriteAhead;
        CodecFactory codecFactory = new CodecFactory(type, this.pool);
        codec = codecFactory.getCodec();
        elementSize = ClassIdUtil.idOf(type);
    }

    /*
     * Loads the buffer contents into the value array.
     */
    static void readValue(RawPageStorage storage, Object data, ByteBuffer buffer) {
        storage.codec.load(data, buffer);
        storage.pool.trimTables();
    }

    /*
     * accessPage on this storage, as the read and write handlers call it.
     */
    void writePage(MappedFileStore file, int pageIndex, Object data, FileChannel.MapMode mode, BufferAccessor accessor) {
        accessPage(this, file, pageIndex, data, mode, accessor);
    }

    /*
     * Maps the page region of the file and hands it to the accessor.
     */
    static void accessPage(RawPageStorage storage, MappedFileStore file, int pageIndex, Object data, FileChannel.MapMode mode, BufferAccessor accessor) {
        // Rejects the call when the end of the page, (pageIndex + 1) times pageByteSize, exceeds
        // the file length: with pageByteSize 4096, page 2 needs 12288 bytes.
        if ((pageIndex + 1L) * storage.pageByteSize > file.getSize()) {
            throw new ArgumentOutOfRangeException("pageIndex", "pageIndex is out of range.");
        }
        long pageSize = storage.pageByteSize;
        // With pageByteSize 4096, page 3 maps the bytes from 12288 up to 16384.
        accessor.writeObject(data, mapBuffer(file, pageSize * pageIndex, pageSize, mode));
    }

    /*
     * Reads page contents into the existing chunk.
     */
    @Override
    public void readPage(int pageIndex, final ChunkSlot chunk) {
        // Pairs a READ_ONLY mapping with readAccessor, whereas writePage pairs READ_WRITE with
        // BufferWriter, which saves through the codec.
        this.serializer.runShared4(this.readHandler, pageIndex, chunk.getValue(), FileChannel.MapMode.READ_ONLY, this.readAccessor);
    }

    /*
     * Writes page contents from the chunk slot.
     */
    @Override
    public void writePage(int pageIndex, final ChunkSlot chunk) {
        this.serializer.runShared4(this.writeHandler, pageIndex, chunk.getValue(), FileChannel.MapMode.READ_WRITE, this.writeAccessor);
    }

    @Override
    public void dispose() {
        this.pool.clear();
    }

    /*
     * Use polymorphism for buffer read / write operations
     */
    abstract static class BufferAccessor extends KeyedItem {
        /**
         * Receives the value array and the mapped page buffer; despite its name it is used for
         * both reading and writing.
         */
        public abstract void writeObject(Object data, ByteBuffer rootBuffer);
    }
}
