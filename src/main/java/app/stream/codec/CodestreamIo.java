/*
 * Static helpers read codestream bytes through a ChunkWindow and record tile positions in a
 * SceneHeader. remainingLength and readIntoBuffer both work on the window's shared cursor fields.
 * readIntoBuffer moves position, copied and remaining together, points input back at output when a
 * chunk is drained, and pulls new chunks through fetchChunk, so those fields must stay in step
 * between calls. readDouble, readFloat and readUnsignedLong copy bytes into a scratch array in
 * reverse order before decoding. addTileIndexEntry appends one entry to a tile's growable entry
 * array.
 */
package app.stream.codec;

import app.array2.ByteConverter;
import app.cache.array.Allocators;
import app.collections2.ResizableList;
import gif.encode.frame.LabelFrame;
import psd.error.ArgumentNullException;
import psd.error.NullReferenceException;

public final class CodestreamIo {

    /**
     * Returns available() minus position, after checking that position is not negative and not
     * beyond available(). The final branch is reached only when both are zero, so it returns 0.
     * Example: available 100, position 30 gives 70.
     */
    public static long remainingLength(ChunkWindow window) {
        if (window.getPosition() < 0L) {
            throw new LabelFrame("Stream offset can not be negative");
        } else if (window.available() < window.getPosition()) {
            throw new LabelFrame("User data length can not be smaller than bytes offset");
        } else if (window.available() > 0L) {
            return window.available() - window.getPosition();
        } else {
            return 0L;
        }
    }

    /**
     * Decodes eight bytes starting at target[offset] with their order reversed: target[offset]
     * lands in slot 7 and target[offset+7] in slot 0, then ByteConverter.readDouble reads from
     * slot 0. The array from doubleToBytes only supplies scratch space, since all eight slots are
     * overwritten. The result is stored in destination[0] and also returned.
     */
    public static double readDouble(byte[] target, long offset, double[] destination) {
        byte[] input = ByteConverter.doubleToBytes(destination[0]);
        long index = 7L;

        // i counts up in the body while index counts down in the update clause, which gives the
        // reversal.
        for (int i = 0; (long) i < 8L; --index) {
            input[(int) index] = target[(int) (offset + (long) i)];
            ++i;
        }

        destination[0] = ByteConverter.readDouble(input, 0);
        return destination[0];
    }

    /**
     * Same reversal as readDouble over four bytes: source[offset+3] becomes slot 0, and the
     * decoded value is left in cache[0] as well as returned.
     */
    public static float readFloat(byte[] source, long offset, float[] cache) {
        byte[] buffer = ByteConverter.floatToBytes(cache[0]);
        long index = 3L;

        for (int i = 0; (long) i < 4L; --index) {
            buffer[(int) index] = source[(int) (offset + (long) i)];
            ++i;
        }

        cache[0] = ByteConverter.readFloat(buffer, 0);
        return cache[0];
    }

    /**
     * Reads count bytes, reversed, into the low slots of a scratch array and decodes them with
     * readUnsignedInt; count is first cut to its low 32 bits. Example with count 2: input[offset]
     * goes to slot 1 and input[offset+1] to slot 0, and later slots keep what longToLowIntBytes
     * produced. With count 0 the start slot works out to -1 and the loop never runs.
     */
    public static long readUnsigned(byte[] input, long offset, long[] output, long count) {
        count = count & 4294967295L;
        long position = (long) ((int) ((count - 1L) & 4294967295L));
        // output[0] is zeroed before the scratch array is built from it, so the starting bytes
        // never come from an earlier value.
        output[0] = 0L;
        byte[] bytes = ByteConverter.longToLowIntBytes(output[0]);

        for (int i = 0; (long) i < count; --position) {
            bytes[(int) position] = input[(int) (offset + (long) i)];
            ++i;
        }

        output[0] = ByteConverter.readUnsignedInt(bytes, 0);
        return output[0];
    }

    // A fetch result of 4294967294L means no data could be read; state flag 4 records it.
    public static long readIntoBuffer(ChunkWindow window, byte[][] sourceChunks, long[] targetOffset, long requestedCount) {
        // Copies requestedCount bytes into sourceChunks[0] from targetOffset[0] on and returns how
        // many were copied, or 4294967294L when none were. bytesRemaining also serves as the
        // running total of bytes already delivered before any fetch. Counts are handled as
        // unsigned 32-bit values, hence the repeated & 4294967295L masks, which make subtraction
        // wrap instead of going negative.
        long bytesRemaining;
        // Fast path: the current chunk holds enough, so bytes come straight from input at the
        // copied index; targetOffset[0] is not advanced here.
        if (window.getRemaining() >= requestedCount) {

            System.arraycopy(window.getInput(), (int) window.getCopied(), sourceChunks[0], (int) targetOffset[0], (int) requestedCount);
            window.setCopied(window.getCopied() + requestedCount);
            bytesRemaining = window.getRemaining() & 4294967295L;
            long bytesRead = requestedCount & 4294967295L;

            window.setRemaining((bytesRemaining - bytesRead) & 4294967295L);

            window.setPosition(window.getPosition() + requestedCount);

            return (bytesRead + 0L) & 4294967295L;

        } else if ((window.getState() & 4) == 4) {

            // Flag 4 is already set, so no fetch is tried: what is left in the chunk is handed
            // over and the window emptied. Example: remaining 5, requested 8 returns 5; remaining
            // 0 returns the no-data marker.
            bytesRemaining = (window.getRemaining() & 4294967295L) + 0L & 4294967295L;

            System.arraycopy(window.getInput(), (int) window.getCopied(), sourceChunks[0], (int) targetOffset[0], (int) window.getRemaining());
            window.setCopied(window.getCopied() + window.getRemaining());
            window.setPosition(window.getPosition() + window.getRemaining());
            window.setRemaining(0L);

            return (4294967295L & bytesRemaining) > 0L ? bytesRemaining : 4294967294L;

        } else {

            // Drains the current chunk, then advances targetOffset[0] and shrinks requestedCount
            // by the same amount so the fetch loop fills the rest. Example: remaining 3, requested
            // 10 leaves requested 7 and bytesRemaining 3.
            if (window.getRemaining() > 0L) {
                bytesRemaining = (window.getRemaining() & 4294967295L) + 0L & 4294967295L;
                System.arraycopy(window.getInput(), (int) window.getCopied(), sourceChunks[0], (int) targetOffset[0], (int) window.getRemaining());
                // Once the chunk is drained, input points back at output with copied reset to
                // sizeHint, in both branches, so reads continue from that buffer.
                window.setInput(window.getOutput());
                window.setCopied(window.getSizeHint());
                targetOffset[0] = ((targetOffset[0] & 4294967295L) + (window.getRemaining() & 4294967295L)) & 4294967295L;
                requestedCount = ((requestedCount & 4294967295L) - (window.getRemaining() & 4294967295L)) & 4294967295L;
                window.setPosition(window.getPosition() + window.getRemaining());
                window.setRemaining(0L);

            } else {
                window.setInput(window.getOutput());
                window.setCopied(window.getSizeHint());
                bytesRemaining = 0L;
            }

            long bytesCopied;
            boolean completed;

            // Each pass fetches once; completed is cleared when the fetched data still falls
            // short, so the loop repeats with the smaller request. The single-element arrays carry
            // the running values and are written back to the locals at the end of every pass.
            do {

                completed = true;
                long[] requestedRef = new long[]{requestedCount};
                long[] accumulatedRef = new long[]{bytesRemaining};
                long[] resultRef = new long[]{0L};
                byte[] sourceBytes = sourceChunks[0];
                resultRef[0] = 0L;

                // Requests smaller than total fetch a full chunk of total bytes into a new buffer
                // that becomes both input and output, so bytes beyond the request stay in the
                // window for later calls. Example continuing from above: requested 7, total 8,
                // fetch returns 8, so 7 are copied, remaining becomes 1 and the result is 3 + 7 =
                // 10.
                if ((requestedRef[0] & 4294967295L) < (window.getTotal() & 4294967295L)) {

                    byte[][] temp = new byte[][]{null};
                    window.setRemaining(window.fetchChunk(temp, window.getTotal()));
                    byte[] fetched = temp[0];
                    window.setOutput(fetched);
                    window.setInput(fetched);
                    window.setSizeHint(0L);
                    window.setCopied(0L);

                    // No data: the bytes already delivered become the result, or the marker if
                    // there were none, and flag 4 is set so later calls take the no-fetch branch.
                    if ((window.getRemaining() & 4294967295L) == 4294967294L) {

                        window.setRemaining(0L);
                        window.setState(window.getState() | 4);
                        resultRef[0] = (4294967295L & accumulatedRef[0]) > 0L ? accumulatedRef[0] : 4294967294L;

                    } else {

                        if ((window.getRemaining() & 4294967295L) >= (requestedRef[0] & 4294967295L)) {

                            accumulatedRef[0] = ((accumulatedRef[0] & 4294967295L) + (requestedRef[0] & 4294967295L)) & 4294967295L;

                            System.arraycopy(window.getInput(), (int) window.getCopied(), sourceBytes, (int) targetOffset[0], (int) requestedRef[0]);
                            window.setCopied(window.getCopied() + requestedRef[0]);
                            window.setPosition(window.getPosition() + requestedRef[0]);

                            window.setRemaining(((window.getRemaining() & 4294967295L) - (requestedRef[0] & 4294967295L)) & 4294967295L);

                            resultRef[0] = accumulatedRef[0];

                        } else {

                            accumulatedRef[0] = ((accumulatedRef[0] & 4294967295L) + (window.getRemaining() & 4294967295L)) & 4294967295L;
                            System.arraycopy(window.getInput(), (int) window.getCopied(), sourceBytes, (int) targetOffset[0], (int) window.getRemaining());
                            window.setInput(window.getOutput());
                            window.setCopied(window.getSizeHint());
                            targetOffset[0] = ((targetOffset[0] & 4294967295L) + (window.getRemaining() & 4294967295L)) & 4294967295L;
                            requestedRef[0] = ((requestedRef[0] & 4294967295L) - (window.getRemaining() & 4294967295L)) & 4294967295L;
                            window.setPosition(window.getPosition() + window.getRemaining());
                            window.setRemaining(0L);

                            // The chunk was shorter than the request: all of it is taken and the
                            // loop fetches again for the rest.
                            completed = false;
                        }
                    }
                } else {
                    // Requests of at least total bytes are fetched at their exact size and copied
                    // straight into the destination, so nothing stays in the window afterwards.
                    // Example: requested 20, total 8, fetch returns 20, result 20 plus anything
                    // drained earlier.
                    byte[][] temp = new byte[][]{null};
                    window.setRemaining(window.fetchChunk(temp, requestedRef[0]));

                    if ((window.getRemaining() & 4294967295L) == 4294967294L) {

                        window.setRemaining(0L);
                        window.setState(window.getState() | 4);
                        resultRef[0] = (4294967295L & accumulatedRef[0]) > 0L ? accumulatedRef[0] : 4294967294L;

                    } else {

                        System.arraycopy(temp[0], 0, sourceBytes, (int) targetOffset[0], (int) window.getRemaining());

                        if ((window.getRemaining() & 4294967295L) >= (requestedRef[0] & 4294967295L)) {

                            // The whole fetched count is added to the total, and the window is
                            // reset to output with remaining 0.
                            accumulatedRef[0] = ((accumulatedRef[0] & 4294967295L) + (window.getRemaining() & 4294967295L)) & 4294967295L;
                            window.setPosition(window.getPosition() + window.getRemaining());
                            window.setInput(window.getOutput());
                            window.setCopied(window.getSizeHint());

                            window.setRemaining(0L);
                            resultRef[0] = accumulatedRef[0];
                        } else {
                            accumulatedRef[0] = ((accumulatedRef[0] & 4294967295L) + (window.getRemaining() & 4294967295L)) & 4294967295L;
                            window.setInput(window.getOutput());
                            window.setCopied(window.getSizeHint());
                            targetOffset[0] = ((targetOffset[0] & 4294967295L) + (window.getRemaining() & 4294967295L)) & 4294967295L;
                            requestedRef[0] = ((requestedRef[0] & 4294967295L) - (window.getRemaining() & 4294967295L)) & 4294967295L;
                            window.setPosition(window.getPosition() + window.getRemaining());
                            window.setRemaining(0L);
                            completed = false;

                        }
                    }
                }

                requestedCount = requestedRef[0];
                bytesRemaining = accumulatedRef[0];
                bytesCopied = resultRef[0];

            } while (!completed);

            // bytesCopied is the last pass's result, which already includes the bytes of every
            // earlier pass.
            return bytesCopied;
        }
    }

    /**
     * Only checks that both arguments are non-null, throwing ArgumentNullException with the
     * parameter name; otherwise it always returns true.
     */
    public static boolean validateStream(ReadContext rdr, ChunkWindow stream) {
        if (rdr == null) {
            throw new ArgumentNullException("rdr");
        } else if (stream == null) {
            throw new ArgumentNullException("stream");
        } else {
            return true;
        }
    }

    /**
     * Appends one entry to the IndexEntry at position maxLength in the index's node list and
     * always returns true. The entry stores tileLength cut to a short, the low 32 bits of
     * tileOffset, and code as an int; for example, tileLength 70000 is stored as 4464. Throws
     * NullReferenceException when the index or its node list is null.
     */
    public static boolean addTileIndexEntry(long maxLength, SceneHeader codestreamIndex, long tileLength, long tileOffset, long code) {
        if (codestreamIndex == null) {
            throw new NullReferenceException("codestream index");
        } else if (codestreamIndex.getNodes() == null) {
            throw new NullReferenceException("Tile Index");
        } else {
            int index = (int) maxLength;
            ResizableList<IndexEntry> tileIndex = codestreamIndex.getNodes();
            IndexEntry tileIndexEntry = tileIndex.get5(index);
            int pos = tileIndexEntry.getCount();
            // When the next slot would pass capacity, capacity grows by 100 and the old entries
            // are copied into a new array of the new capacity from Allocators.getAllocator(1).
            // Example: count 100, capacity 100 grows to 200.
            if (pos + 1 > (tileIndexEntry.getCapacity() & 4294967295L)) {
                tileIndexEntry.setCapacity((tileIndexEntry.getCapacity() & 4294967295L) + 100L);
                pos = tileIndexEntry.getCount();
                BoneInfluence[] newEntries = Allocators.getAllocator(1).allocateArray(BoneInfluence.class, tileIndex.get5(index).getCapacity() & 4294967295L);

                IndexEntry entry = codestreamIndex.getNodes().get5(index);
                BoneInfluence[] old = entry.getEntries();
                System.arraycopy(old, 0, newEntries, 0, old.length);
                entry.setEntries(newEntries);
            }

            BoneInfluence[] entries = tileIndexEntry.getEntries();
            // Slots may be empty, so an entry object is created on first use and reused after
            // that.
            if (entries[pos] == null) {
                entries[pos] = new BoneInfluence();
            }

            entries[pos].setWeight((short) ((int) tileLength));
            entries[pos].setTimestamp(tileOffset & 4294967295L);
            entries[pos].setBoneIndex((int) code);
            tileIndexEntry.setCount(pos + 1);
            // For a tileLength of 65424, tileOffset also becomes the end offset of the range at
            // the entry's index, and that range is created if absent. Nothing is recorded when
            // getRanges() is null.
            if ((tileLength & 4294967295L) == 65424L) {

                long offsetsIndex = tileIndexEntry.getIndex();
                ResizableList<OffsetRange> offsets = tileIndexEntry.getRanges();
                if (offsets != null) {
                    if (offsets.get5((int) offsetsIndex) == null) {
                        offsets.set2((int) offsetsIndex, new OffsetRange());
                    }

                    offsets.get5((int) offsetsIndex).setEndOffset(tileOffset);
                }
            }

            return true;
        }
    }

}
