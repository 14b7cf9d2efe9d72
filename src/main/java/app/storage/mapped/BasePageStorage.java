/*
 * Base for page storages that move page contents between chunk slots and a memory mapped file,
 * with all file access routed through a LockedInvoker wrapped around that file.
 */
package app.storage.mapped;

import app.core.support.LockedInvoker;
import app.eps.buffer.ChunkSlot;

import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public abstract class BasePageStorage {
    protected final LockedInvoker<MappedFileStore> serializer;

    protected BasePageStorage(MappedFileStore source) {
        this.serializer = new LockedInvoker<MappedFileStore>(source);
    }

    static ByteBuffer mapBuffer(MappedFileStore file, long start, long length, FileChannel.MapMode mode) {
        return file.mapRegion(mode, start, length);
    }

    public abstract void readPage(int pageIndex, ChunkSlot chunk);

    public abstract void writePage(int pageIndex, ChunkSlot chunk);
}
