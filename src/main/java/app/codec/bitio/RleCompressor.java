/*
 * Compresses rows of bytes into literal and repeat packets held in a byte cache, and records each
 * row's compressed length in a separate table. compress may be fed data in several chunks, and
 * fields such as rowFill, readPos, state and the pending byte carry a row across calls.
 * writeLiterals and writeRun append packets to dataCache and spill it to the data writer when it
 * is full. Each finished row adds an int or short entry to rleCache, which goes to the table
 * writer when full or after the last row.
 */
package app.codec.bitio;

import app.error2.ServiceError;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import app.array2.MathOps;
import app.cache.array.Allocators;
import app.geometry.ByteConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ByteWriter;
import app.lib.core.internal.failures.IndexFailure;
import app.core.lib.common.threads.ThreadFlag;

public class RleCompressor {
    /**
     * Validates the sizes and writers, then allocates the two caches. The table cache holds one
     * entry per row, 4 bytes for int lengths or 2 for short ones, so 100 rows of short entries
     * take 200 bytes.
     */
    public RleCompressor(long dataCacheSize, int rowWidth, int rowsPerBlock, int rowCount, ByteWriter dataBufferProcessor, ByteWriter rleBufferProcessor, boolean useIntegers) {
        if (dataCacheSize <= 0) throw new ArgumentOutOfRangeException("dataCacheSize", "Incorrect data cache size specified. Expected positive number.");
        if (rowWidth <= 0) throw new ArgumentOutOfRangeException("rowWidth", "Incorrect row width specified. Expected positive number.");
        if (dataBufferProcessor == null) throw new ArgumentNullException("dataBufferProcessor");
        if (rleBufferProcessor == null) throw new ArgumentNullException("rleBufferProcessor");
        this.useIntegers = useIntegers;
        if (useIntegers) tableEntrySize = 4; else tableEntrySize = 2;
        this.rowsPerBlock = rowsPerBlock;
        dataProcessor = dataBufferProcessor;
        rleProcessor = rleBufferProcessor;
        this.rowWidth = rowWidth;
        rowsRemaining = rowCount;
        dataCache = (byte[]) Allocators.getAllocator(0).allocate(byte.class, dataCacheSize);
        // The data cache must hold at least min(129, rowWidth + 1) bytes, so a row width of 10
        // needs 11 bytes and any width of 128 or more needs 129.
        if (dataCache.length < MathOps.minInt(129, rowWidth + 1))
            throw new ServiceError(
                    "Cannot continue execution. The buffer allocated for data cache is too small to continue.");
        rleCache = (byte[]) Allocators.getAllocator(0).allocate(byte.class, rowCount * tableEntrySize);
        // Rounds the table capacity down to an even byte count, so a 7-byte cache gives 6;
        // compress flushes the table when outPos reaches this value.
        rleTableSize = ((rleCache.length / 2) << 1);
        if (rleTableSize == 0)
            throw new ServiceError(
                    "Cannot continue execution. The buffer allocated for rle table cache is too small to continue.");
    }

    /**
     * Index in dataCache of the most recent packet header, or -1 when there is none. It is reset
     * at each row end and whenever a packet loop flushes the cache, so packets never merge across
     * rows.
     */
    private int lastToken = -1;

    // Writes repeat packets (a negated count byte followed by the repeated value),
    // extending the previous repeat packet of the same value when possible.
    private int writeRun(byte value, int count) {
        // When the last packet repeats the same value and is below its 128-repeat limit, part of the
        // count is folded into it by rewriting its header byte, and only the remainder needs new
        // packets.
        if (lastToken >= 0 && dataCache[lastToken + 1] == value) {
            int currCount = dataCache[lastToken] & 0xFF;
            currCount = (~currCount) & 0xFF;
            if (currCount < 126) {
                int newCount = MathOps.minInt(currCount + count, 126);
                count -= (newCount - currCount);
                dataCache[lastToken] = (byte) (~newCount);
            }
        }

        int length = 0;
        // Each new packet covers up to 128 repeats in two bytes, so a count of 300 needs three
        // packets and six bytes; space caps this by what is left in the cache.
        int tokenCount = (((count + 127) / 128) << 1);
        int space = MathOps.minInt(dataCache.length - writePos, tokenCount);
        while (count > 0) {
            int tokens = space / 2;
            for (int i = 0; i < tokens; i++) {
                int lim = MathOps.minInt(128, count);
                lastToken = writePos;
                // The header stores the negated count minus one, so a full packet of 128 repeats
                // gets -127 and a single byte gets 0.
                dataCache[writePos++] = (byte) -(lim - 1);
                dataCache[writePos++] = value;
                count -= lim;
            }

            tokenCount -= tokens << 1;
            length += tokens << 1;
            if (count > 0) {
                dataProcessor.write(dataCache, writePos);
                writePos = 0;
                lastToken = -1;
                space = MathOps.minInt(dataCache.length, tokenCount);
            }
        }

        // Counts only the bytes of new packets, not repeats folded into an earlier packet;
        // compress adds it to the row's compressed length.
        return length;
    }
    private final boolean useIntegers;
    private int tableEntrySize;
    private final int rowsPerBlock;
    private final ByteWriter rleProcessor;
    private final ByteWriter dataProcessor;
    private int rowFill = 0, matchLength = 0, outPos = 0;
    private int rowsRemaining;
    private int rowIndex = 0;
    private int repeatCount = 0;
    private byte lastByte;
    private int readPos = 0;
    // 0 = no run yet, 1 = literal run, 2 = repeat run
    private int state = 0;
    private boolean hasStart = false;
    private boolean pendingByte = false;
    private final int rowWidth;
    private final byte[] dataCache;
    private final byte[] rleCache;
    private int writePos;
    private final int rleTableSize;

    /**
     * Size in bytes of a table holding two entries per row, so 3 rows of 4-byte entries give 24.
     */
    public static int tableBytes(int rows, int entrySizeBytes) {
        return ((rows << 1) * entrySizeBytes);
    }

    // Writes literal packets (a count byte followed by the raw bytes),
    // extending the previous literal packet when possible.
    private int writeLiterals(byte[] data, int index, int endIndex) {
        int remain = endIndex - index + 1;
        int length = 0;
        if (lastToken >= 0) {
            int tokenSize = dataCache[lastToken] & 0xFF;
            // A literal packet whose header byte is below 127 takes in as many new bytes as keep
            // its header at most 127, and remain is then recomputed from index.
            if (tokenSize < 127) {
                tokenSize = dataCache[lastToken] & 0xFF;
                int cacheSpace = dataCache.length - writePos;
                int newSize = MathOps.minInt(remain + tokenSize, 127);
                int oldSize = newSize - tokenSize;
                remain -= oldSize;
                // If the cache cannot take the added bytes, everything before the open packet is
                // flushed and that packet is moved to the front of the cache so it can still grow.
                if (cacheSpace < oldSize) {
                    dataProcessor.write(dataCache, lastToken);
                    for (int i = 0; i <= tokenSize + 1; i++) dataCache[i] = dataCache[lastToken + i];
                    writePos = tokenSize + 2;
                    lastToken = 0;
                }

                for (int i = 0; i < oldSize; i++) {
                    dataCache[writePos++] = data[index++];
                }

                length += oldSize;
                dataCache[lastToken] = (byte) newSize;
                remain = endIndex - index + 1;
            }
        }

        while (remain > 0) {
            // New packets hold up to 128 bytes behind a header of count minus one, so 5 bytes
            // become a 6-byte packet with header 4.
            int lim = MathOps.minInt(128, remain);
            int thisPackSize = lim + 1;
            if (thisPackSize > (dataCache.length - writePos)) {
                dataProcessor.write(dataCache, writePos);
                writePos = 0;
                lastToken = -1;
                continue;
            }

            lastToken = writePos;
            dataCache[writePos++] = (byte) (lim - 1);
            for (int i = 0; i < lim; i++) {
                dataCache[writePos++] = data[index++];
            }

            remain -= lim;
            length += thisPackSize;
        }

        return length;
    }

    public ByteWriter getDataProcessor() {
        return dataProcessor;
    }

    public void compress(byte[] data, int startIndex, int endIndex) {
        if (data == null) throw new ArgumentNullException("data");
        int remain = endIndex - startIndex;
        if (remain <= 0) throw new ArgumentOutOfRangeException("data", "Expected nonzero length. The combination of dataEnd and offset gives negative length value.");
        if (startIndex >= data.length || startIndex < 0) throw new ArgumentOutOfRangeException("offset", "Expected offset inside the data.");
        if (endIndex > data.length) throw new ArgumentOutOfRangeException("dataEnd", "Data end is the last non-inclusive ending byte. Expected maximal value equal to data.Length.");
        final ThreadFlag tt = ThreadFlag.current();
        while (endIndex - startIndex > 0) {
            if (tt != null && tt.isFlag())
                throw new IndexFailure("The operation has been interrupted");
            if (!hasStart) {
                readPos = startIndex;
                hasStart = true;
            }

            // The first byte of a row is held as lastByte so every later byte can be compared with
            // its predecessor. pendingByte stays set until the row ends, so a row split over calls
            // does not reread it.
            if (!pendingByte) {
                lastByte = data[startIndex];
                ++startIndex;
                pendingByte = true;
                ++rowFill;
            }

            // Reads no further than the end of the chunk or the end of the row, whichever comes
            // first; with rowWidth 8, rowFill 5 and 10 bytes left, only 3 are read.
            int rowProgress = MathOps.minInt(endIndex - startIndex, rowWidth - rowFill);
            for (int i = 0; i < rowProgress; i++) {
                byte newByte = data[startIndex++];
                if (lastByte == newByte) {
                    repeatCount += 1;
                    // repeatCount reaches 2 on the third equal byte in a row; any open literal run
                    // before it is written and state switches to repeat.
                    if (repeatCount >= 2) {
                        if (state == 1) {
                            matchLength += writeLiterals(data, readPos, startIndex - 3);
                            remain -= (startIndex - readPos - 2);
                            readPos = startIndex - 2;
                        }
                        state = 2;
                    }
                } else {
                    repeatCount = 0;
                    // A differing byte ends an active repeat run: the run is written with the
                    // previous byte as its value, and readPos moves to the new byte.
                    if (state == 2) {
                        matchLength += writeRun(data[startIndex - 2], startIndex - readPos - 1);
                        remain -= (startIndex - readPos - 1);
                        readPos = startIndex - 1;
                        state = 0;
                    } else {
                        state = 1;
                    }
                }

                lastByte = newByte;
            }

            rowFill += rowProgress;
            // Flushes pending bytes when the row is complete, or when the chunk ends with
            // unwritten bytes, so the next call starts from a fresh readPos.
            if (rowFill == rowWidth || (startIndex == endIndex && remain > 0)) {
                int s = state;
                if (s == 0 || s == 1) matchLength += writeLiterals(data, readPos, startIndex - 1);
                else matchLength += writeRun(data[startIndex - 1], startIndex - readPos);
                state = 0;
                remain -= (startIndex - readPos);
                hasStart = false;
                if (rowFill == rowWidth) {
                    repeatCount = 0;
                    lastToken = -1;
                    pendingByte = false;
                    rowFill = 0;
                    // The row's compressed byte count goes into the table as a 4-byte int or a
                    // 2-byte short, depending on useIntegers.
                    if (useIntegers) ByteConverter.writeInt(matchLength, rleCache, outPos);
                    else ByteConverter.writeShort((short) matchLength, rleCache, outPos);
                    outPos += tableEntrySize;
                    --rowsRemaining;
                    matchLength = 0;
                    if (outPos == rleTableSize || rowsRemaining == 0) {
                        rleProcessor.write(rleCache, outPos);
                        outPos = 0;
                    }

                    ++rowIndex;
                    // After every rowsPerBlock rows the data cache is also flushed, so the data
                    // writer receives whole row groups.
                    if (rowIndex == rowsPerBlock) {
                        rowIndex = 0;
                        dataProcessor.write(dataCache, writePos);
                        writePos = 0;
                    }
                }
            }
        }
    }

    public ByteWriter getRleProcessor() {
        return rleProcessor;
    }
}
