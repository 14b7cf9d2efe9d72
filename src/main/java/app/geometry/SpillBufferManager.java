/*
 * Hands out byte buffers that live in memory or in temporary files, and keeps them within optional
 * size limits. Every allocation is wrapped in a TrackedBuffer and added to one shared static list.
 * getMemoryUsage and getDiskUsage add up the cached lengths in that list by storage kind. In
 * automatic mode allocateWithMode tries memory first and falls back to a new temp file from
 * allocateOnDisk. When spilling is enabled, a memory TrackedBuffer that would grow past the memory
 * limit copies its content into a new temp file and continues there, so callers keep the same
 * stream object throughout.
 */
package app.geometry;

import app.array2.GuidFormatter;
import app.array2.MathOps;
import app.array2.StringUtils2;
import app.collections2.ResizableList;
import app.file.ByteSink;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.Alignment;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.FileUtils2;
import java.util.Iterator;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.PathUtils;

/**
 * Handles spillable buffers on memory and disk
 */
public class SpillBufferManager {

    /////////////////////////////////////////////////////////////
    // static members
    /**
     * Max allocatable bytes in disk
     */
    private static int maxDiskBytes;

    /**
     * Max allocatable bytes in memory
     */
    private static int maxMemoryBytes;

    /**
     * Storage mode for allocation: 0 - automatic, 1 - disk only, 2 - memory only
     */
    private static int storageMode;

    /**
     * Whether limits are checked and memory buffers may spill to disk
     */
    private static boolean spillEnabled;

    /**
     * Collection of allocated buffer items
     */
    private static final ResizableList<TrackedBuffer> buffers = new ResizableList<app.geometry.SpillBufferManager.TrackedBuffer>();

    /**
     * Folder path to spill temporary buffers
     */
    private static String tempDirectory;

    /**
     * Init method
     */
    static {
        // Resolved once when the class loads; every temp file name from allocateOnDisk is combined
        // with this folder.
        tempDirectory = PathUtils.getTempPath();
    }

    /**
     * Allocates memory and try spill to disk on failure
     *
     * @param bytesCount Byte count to allocate on memory or disk
     * @return Allocated buffer as sub-stream
     */
    public static SubStream allocate(long bytesCount) {
        // Uses the shared storageMode, so the same call can land in memory or on disk depending on
        // the mode and current usage.
        return allocateWithMode(bytesCount, storageMode);
    }

    /**
     * Total number of bytes allocated in-memory
     *
     * @return Total allocated memory bytes
     */
    public static long getMemoryUsage() {

        // Walks every tracked buffer on each call, so the cost grows with the number of live
        // allocations.
        Iterator<TrackedBuffer> iterator = buffers.iterator();

        long total = 0;
        while (iterator.hasNext()) {
            TrackedBuffer item = iterator.next();

            // Only kind 0 counts; a buffer that has spilled reports kind 1 and its bytes move to
            // the disk total. The cached length is summed, so a growth is not counted until
            // setLength or a write records it.
            if (item.getStorageKind() == 0) {
                total += item.getLength();
            }
        }

        return total;
    }

    /**
     * Gets allocation storage mode
     *
     * @return Storage mode
     */
    public static int getStorageMode() {
        return storageMode;
    }

    /**
     * Gets max allocatable bytes in memory
     *
     * @return Max allocatable bytes in memory
     */
    public static int getMaxMemoryBytes() {
        return maxMemoryBytes;
    }

    /**
     * total number of bytes allocated in file
     *
     * @return Spill file length in bytes
     */
    public static long getDiskUsage() {

        Iterator<TrackedBuffer> iterator = buffers.iterator();

        long total = 0;
        while (iterator.hasNext()) {
            TrackedBuffer item = iterator.next();

            // Counterpart of getMemoryUsage for kind 1, which covers disk allocations and buffers
            // that have spilled from memory.
            if (item.getStorageKind() == 1) {
                total += item.getLength();
            }
        }

        return total;
    }

    /**
     * allocates buffer on disk
     *
     * @param bytesCount Buffer length in bytes
     * @return File stream
     */
    public static ByteStream allocateOnDisk(long bytesCount) {

        // check upper limit of spill file disk usage
        if (maxDiskBytes != 0 && getDiskUsage() + bytesCount > maxDiskBytes) {
            // A limit of 0 turns the check off. With a limit of 1000 and 700 bytes already on
            // disk, a request for 301 fails here while 300 passes.
            throw new OutOfMemoryError(StringUtils2.formatInvariant("Cannot allocate {0} bytes on disk as upper limit has reached.", bytesCount));
        }

        ByteStream result = null;

        while (true) {

            try {
                // Names come from a new GUID plus .tmp in tempDirectory; if the name is already
                // taken the loop draws another, so the loop ends only by returning or throwing.
                String tempName = Alignment.combinePath(tempDirectory, StringUtils2.concatStrings(GuidFormatter.newGuid().toString(), ".tmp"));

                if (!FileUtils2.exists(tempName)) {

                    result = FileUtils2.openFileStream(tempName);
                    // Sizing the file up front reserves the requested length; if this throws, the
                    // catch closes the opened stream before rethrowing so the handle is not left
                    // open.
                    result.setLength(bytesCount);

                    return result;
                }

            } catch (RuntimeException e) {

                if (result != null) {
                    result.dispose();
                }

                throw e;
            }

        }
    }

    /**
     * Allocates memory and try spill to disk on failure
     *
     * @param bytesCount Byte count to allocate on memory or disk
     * @param mode Storage mode: 0 - automatic, 1 - disk only, 2 - memory only
     * @return Allocated buffer as sub-stream
     */
    private static SubStream allocateWithMode(long bytesCount, int mode) {
        ByteStream stream = null;

        // Modes 0 and 2 try memory; mode 1 goes straight to the disk branch below.
        if (mode == 2 || mode == 0) {
            // check whether upper limit of memory has reached
            if (maxMemoryBytes != 0 && getMemoryUsage() + bytesCount > maxMemoryBytes) {

                // In mode 2 a full memory limit is fatal; in mode 0 nothing is allocated here,
                // stream stays null and the disk branch takes over.
                if (mode == 2) {
                    throw new OutOfMemoryError(StringUtils2.formatInvariant("Cannot allocate {0} bytes in-memory as upper limit has reached.", bytesCount));
                }
            } else {

                TrackedBuffer memoryBuffer = null;

                try {
                    stream = memoryBuffer = new TrackedBuffer(new ByteSink(), 0);

                    // The wrapper is created empty and then grown through its own setLength, so
                    // the limit and spill logic there also covers the first size.
                    memoryBuffer.setLength(bytesCount);

                    // Registering only after sizing succeeds keeps a failed buffer out of the
                    // usage totals.
                    buffers.add5(memoryBuffer);

                } catch (Throwable e) {
                    if (memoryBuffer != null) {
                        memoryBuffer.dispose();
                    }
                    // Clearing stream lets mode 0 fall through to disk after any memory failure,
                    // including an OutOfMemoryError thrown while sizing.
                    stream = null;

                    if (mode == 2) {
                        if (e instanceof RuntimeException) {
                            throw (RuntimeException) e;
                        } else if (e instanceof Error) {
                            throw (Error) e;
                        } else {
                            throw new OutOfMemoryError(e.getMessage());
                        }
                    }
                }
            }
        }

        // Reached in mode 1, or in mode 0 when memory was over the limit or failed.
        if (stream == null && (mode == 1 || mode == 0)) {

            // The file is already sized by allocateOnDisk, so the TrackedBuffer constructor picks
            // up its full length for the disk total.
            ByteStream diskBuffer = allocateOnDisk(bytesCount);

            try {
                buffers.add5(stream = new TrackedBuffer(diskBuffer, 1));
            } catch (Throwable e) {

                if (stream != null) {
                    stream.dispose();
                }

                // The raw file stream is disposed as well, because the wrapper may not exist when
                // the constructor or add5 threw.
                diskBuffer.dispose();

                if (e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                } else if (e instanceof Error) {
                    throw (Error) e;
                } else {
                    throw new OutOfMemoryError(e.getMessage());
                }
            }
        }

        // Every successful path returns the tracked buffer wrapped in a SubStream.
        return new SubStream(stream, true);
    }

    /**
     * Stream to count bytes
     */
    static final class TrackedBuffer extends ByteStream {

        /**
         * Instance of delegate
         */
        private ByteStream delegate;

        /**
         * Storage kind: 0 - memory, 1 - disk
         */
        private int storageKind;

        /**
         * Length of stream
         */
        private long length;

        /**
         * Creating an instance of class
         *
         * @param delegate Delegating stream
         * @param storageKind Storage kind of the delegate
         */
        public TrackedBuffer(ByteStream delegate, int storageKind) {
            this.delegate = delegate;
            this.storageKind = storageKind;
            // Caches the delegate's current length so the usage totals see pre-sized disk files at
            // once.
            this.length = delegate.length3();
        }

        /**
         * Sets stream length
         *
         * @param value Stream length
         */
        @Override
        public final void setLength(long value) {

            // Compares against the delegate's real length, so resizing to the current size skips
            // all limit checks and leaves the cached length alone.
            if (value != delegate.length3()) {

                if (spillEnabled) {

                    // Growth is measured from the cached length: growing a 3000-byte buffer to
                    // 5000 asks for 2000 more bytes, while shrinking gives a negative value that
                    // skips every check.
                    long bytesToAlloc = value - this.getLength();

                    // only growth is checked against the limits
                    if (bytesToAlloc > 0) {
                        if (getStorageKind() == 0) {

                            // check upper limit
                            if (getMaxMemoryBytes() != 0 && getMemoryUsage() + bytesToAlloc > getMaxMemoryBytes()) {

                                // spill to disk
                                ByteStream spillStream = allocateOnDisk(this.length3());

                                // If memory is at 8000 of a 10000 limit (this buffer included),
                                // the 2000-byte growth above fits exactly, but one more byte
                                // spills. The temp file is sized to the current content only;
                                // delegate.setLength below then applies the growth to it.
                                try {
                                    // save position
                                    long oldPos = this.position2();

                                    // perform simple read/write cycle
                                    this.seek(0, 0);

                                    long remaining = this.length3();

                                    // Chunks are at most 4096 bytes; an empty buffer gives a
                                    // zero-length array and the loop below never runs.
                                    int bufferSize = (int) MathOps.minLong(4096, remaining);
                                    byte[] bytes = new byte[bufferSize];

                                    while (remaining > 0) {
                                        // Reading through this wrapper reads the old memory
                                        // delegate, since the swap happens only after the copy; a
                                        // read of zero or less ends the copy early.
                                        int read = this.readBytes(bytes, 0, MathOps.minInt(bufferSize, (int) remaining));

                                        if (read > 0) {
                                            spillStream.write(bytes, 0, read);
                                            remaining -= read;

                                        } else {
                                            break;
                                        }
                                    }

                                    // The old position is restored on the file after the swap, so
                                    // the caller's next read or write continues at the same
                                    // offset.
                                    spillStream.setPosition(0);

                                    // From here the buffer reports kind 1, so its cached length
                                    // moves from the memory total to the disk total.
                                    replaceDelegate(spillStream, 1);

                                    // restore old position
                                    spillStream.setPosition(oldPos);
                                } catch (Throwable e) {
                                    // Only the new file is disposed on failure; if the swap has
                                    // not happened yet, the memory delegate stays in place.
                                    spillStream.dispose();
                                    throw e;
                                }
                            }

                        } else {
                            // check upper limit
                            if (maxDiskBytes != 0 && getDiskUsage() + bytesToAlloc > maxDiskBytes) {

                                // disk limit exceeded
                                throw new OutOfMemoryError(StringUtils2.formatInvariant("Cannot perform reallocate for additional {0} bytes on disk as upper limit has reached.", bytesToAlloc));
                            }
                        }
                    }
                }

                // Reached on every real change, spilled or not; the cached length is updated only
                // after the delegate accepts the new size, so a failed resize leaves the totals as
                // they were.
                delegate.setLength(value);
                length = value;
            }

        }

        /**
         * Flushes the delegate stream
         */
        @Override
        public final void flush() {
            delegate.flush();
        }

        /**
         * True if the stream supports write operations
         *
         * @return True if the stream supports write operations
         */
        @Override
        public final boolean canWrite() {
            return delegate.canWrite();
        }

        /**
         * Spills to disk if necessary
         *
         * @param dataLength Required data length
         */
        private void spillToDiskIfRequired(long dataLength) {

            // Same limit and spill steps as setLength, but no resize happens here: the caller's
            // write extends the stream afterwards.
            if (spillEnabled) {
                long bytesToAlloc = dataLength - this.getLength();

                // only growth is checked against the limits
                if (bytesToAlloc > 0) {
                    if (getStorageKind() == 0) {

                        // check upper limit
                        if (getMaxMemoryBytes() != 0 && getMemoryUsage() + bytesToAlloc > getMaxMemoryBytes()) {

                            // spill to disk
                            ByteStream spillStream = allocateOnDisk(this.length3());

                            try {
                                // save position
                                long oldPos = this.position2();

                                // perform simple read/write cycle
                                this.seek(0, 0);

                                long remaining = this.length3();

                                int bufferSize = (int) MathOps.minLong(4096, remaining);
                                byte[] bytes = new byte[bufferSize];

                                while (remaining > 0) {
                                    int read = this.readBytes(bytes, 0, MathOps.minInt(bufferSize, (int) remaining));

                                    if (read > 0) {
                                        spillStream.write(bytes, 0, read);
                                        remaining -= read;

                                    } else {
                                        break;
                                    }
                                }

                                spillStream.setPosition(0);

                                // After this swap, the delegate.write or delegate.writeByte that
                                // follows in the caller goes to the file.
                                replaceDelegate(spillStream, 1);

                                // restore old position
                                spillStream.setPosition(oldPos);
                            } catch (Throwable e) {
                                spillStream.dispose();
                                throw e;
                            }
                        }

                    } else {
                        // check upper limit
                        if (maxDiskBytes != 0 && getDiskUsage() + bytesToAlloc > maxDiskBytes) {

                            // disk limit exceeded
                            throw new OutOfMemoryError(StringUtils2.formatInvariant("Cannot perform reallocate for additional {0} bytes on disk as upper limit has reached.", bytesToAlloc));
                        }
                    }
                }
            }
        }

        /**
         * Replaces streams; the new stream is always treated as disk storage
         *
         * @param newStream New stream to replace
         * @param newStorageKind Storage kind of the new stream
         */
        public final void replaceDelegate(ByteStream newStream, int newStorageKind) {

            // The old delegate is disposed first, so callers must finish copying from it before
            // calling this.
            this.delegate.dispose();
            this.delegate = newStream;
            this.storageKind = 1;
        }

        /**
         * Storage kind
         *
         * @return Returns stream storage kind
         */
        public final int getStorageKind() {
            return this.storageKind;
        }

        /**
         * Gets stream length
         *
         * @return Returns stream length
         */
        @Override
        public final long length3() {
            // Reports the delegate's real length, which can differ from the cached getLength until
            // a resize or write completes.
            return delegate.length3();
        }

        /**
         * Writes data to the stream and increments data length
         *
         * @param bytes Data to write
         * @param start Start offset
         * @param count Number of bytes to write
         */
        @Override
        public final void write(byte[] bytes, int start, int count) {

            int countToReserve = count;
            // Bad arguments reserve nothing, so no spill or growth is triggered and the delegate's
            // own write decides how to fail.
            if (bytes == null || start < 0 || count < 0 || start + count > bytes.length) {
                countToReserve = 0;
            }

            // Example: at position 90 of a 100-byte stream, writing 20 bytes needs 110; writing 5
            // needs max(95, 100) = 100, which is no growth.
            long length = MathOps.maxLong(this.position2() + countToReserve, this.length3());

            spillToDiskIfRequired(length);

            delegate.write(bytes, start, count);

            // Stored only after the delegate write returns, so a failing write leaves the cached
            // length unchanged.
            this.length = length;
        }

        /**
         * Seeks to a position in the buffer
         *
         * @param offset Offset to seek relative to the origin
         * @param origin Origin to seek from
         * @return Seek position
         */
        @Override
        public final long seek(long offset, int origin) {
            return delegate.seek(offset, origin);
        }

        /**
         * True if the stream supports seek operations
         *
         * @return True if the stream supports seek operations
         */
        @Override
        public final boolean canSeek() {
            return delegate.canSeek();
        }

        /**
         * Writes a single byte to the stream
         *
         * @param value Byte to write
         */
        @Override
        public final void writeByte(byte value) {
            // Same reservation as write with a count of 1: at the end of a 100-byte stream this
            // asks for 101.
            long length = MathOps.maxLong(this.position2() + 1, this.length3());

            spillToDiskIfRequired(length);

            delegate.writeByte(value);

            this.length = length;
        }

        /**
         * Read a number of bytes from the stream
         *
         * @param bytes Buffer to read into
         * @param offset Offset to read to
         * @param count Number of bytes to read
         * @return Number of bytes read
         */
        @Override
        public final int readBytes(byte[] bytes, int offset, int count) {
            return delegate.readBytes(bytes, offset, count);
        }

        /**
         * Position of stream
         *
         * @return Stream position
         */
        @Override
        public final long position2() {
            return delegate.position2();
        }

        /**
         * True if the stream supports read operations
         *
         * @return True if the stream supports read operations
         */
        @Override
        public final boolean canRead() {
            return delegate.canRead();
        }

        /**
         * Disposes resources
         *
         * @param disposing True if managed resources should be disposed
         */
        @Override
        protected final void release(boolean disposing) {
            if (disposing) {
                try {
                    // The delegate is disposed only on explicit disposal; buffers.contains2 runs
                    // in finally, so it is reached even if disposing the delegate throws.
                    delegate.dispose();
                } finally {
                    buffers.contains2(this);
                }
            }

            super.release(disposing);
        }

        /**
         * Change position of stream
         *
         * @param value New stream position
         */
        @Override
        public final void setPosition(long value) {
            delegate.setPosition(value);
        }

        /**
         * Length of stream
         *
         * @return Stream length
         */
        public final long getLength() {
            // Cached length used by the usage totals; it lags length3 until a resize or write
            // completes.
            return this.length;
        }
    }
}
