/*
 * Parses the marker segments of a tiled, multi-component codestream into decoder state: the
 * image-wide DecodedImage and ModelFile, and ModelInstance records that are either the default
 * instance held by the decoder state or one per tile. Each static read method takes a segment's
 * bytes with an offset and length, checks the length, decodes fields through
 * CodestreamIo.readUnsigned, and returns false when sizes or values do not fit. readSizSegment
 * must run first, since it allocates the component list, the tile instances and the default
 * instance's channels and queues that the other readers index. readSot selects a tile and sets
 * mode 16, which sends later writes to that tile's instance. scanMarkers, readSiz and readTileData
 * work on a ChunkWindow stream and record marker positions through addTileEntry.
 */
package app.stream.codec;

import app.cache.array.Allocators;
import app.cache.array.MemoryAllocator;
import app.collections2.ResizableList;
import app.util.primitive.ByteList;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import app.lib.core.base.runtime.helpers.Conversions;
import app.jpeg.IntMath;
import image.jpeg2000.ProgressionOrder;
import image.jpeg2000.Settings;
import image.png.util.BitFlags;
import gif.encode.frame.LabelFrame;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * MarkerParser - Handles marker segment parsing for the codestream.
 *
 * Provides factory methods for creating marker handlers, scanning for markers,
 * reading the marker segments of the main and tile-part headers, and tile data.
 * Also records the positions of the markers that were read.
 */
public class MarkerParser {

    /**
     * Shared parser returned by getInstance; scanMarkers builds its handlers through this instance
     * rather than through its own receiver.
     */
    private static final MarkerParser INSTANCE = new MarkerParser();

    /**
     * Reads a component index, an ignored style byte and a one-byte shift, and stores the shift in
     * that component's channel. The index is one byte wide for at most 256 components and two
     * bytes otherwise, so the segment must be exactly 2 plus that width: 3 components need length
     * 3, 300 components need length 4. Returns false on any other length or when the index is not
     * below the component count.
     */
    static boolean readRgn(MarkerParser parser, ReadContext p, byte[] b, int off, int len) {
        checkArgs(p, b);
        // The component count is kept in the header's stride field; the mask reads it as an
        // unsigned 32-bit value.
        long numComps = p.getPrimaryImage().getStride() & 0xffffffffL;
        long compBytes;
        if (numComps <= 256L) {
            compBytes = 1L;
        } else {
            compBytes = 2L;
        }
        long compBytesMasked = compBytes & 0xffffffffL;
        // Addition binds tighter than the mask, so this compares len with 2 plus the index width.
        if (len != (2L + compBytesMasked & 0xffffffffL)) {
            return false;
        }
        ModelFile file = p.getModelFile();
        ModelInstance manager;
        // Mode 16 is set only by readSot, so inside a tile-part header the tile at p.getIndex() is
        // updated; before any tile-part the default instance of the decoder state receives the
        // values.
        if (p.getDecoderState().getMode() == 16L) {
            manager = file.getModels()[p.getIndex()];
        } else {
            manager = p.getDecoderState().getModelInstance();
        }
        long position = off & 0xffffffffL;
        // One-element arrays act as in/out cells for readUnsigned; this caller takes the decoded
        // value from out[0].
        long[] out = { 0L };
        CodestreamIo.readUnsigned(b, position, out, compBytes);
        long compno = out[0];
        // Moves past the component index by its width, one or two bytes.
        position = (position & 0xffffffffL) + compBytesMasked & 0xffffffffL;
        // Style byte, its value is not kept
        CodestreamIo.readUnsigned(b, position, new long[] { 0L }, 1L);
        position = position + 1L;
        // The range check runs after both reads, so a bad index has still been read but nothing is
        // stored.
        if ((compno & 0xffffffffL) >= numComps) {
            return false;
        }
        ChannelInfo[] channels = manager.getChannels();
        int index = (int) compno;
        // The cell is seeded with the current shift, and the value returned by readUnsigned is
        // what gets stored for the component.
        long[] shift = { 0xffffffffL & channels[index].getRoiShift() };
        manager.getChannels()[index].setRoiShift(CodestreamIo.readUnsigned(b, position, shift, 1L));
        return true;
    }

    /**
     * Reads a coding-style segment for every component: a style byte, a progression byte, a
     * two-byte layer count and a transform byte (5 bytes), then component 0's code-block
     * parameters through readCodeBlockHeader. The segment must be consumed exactly; leftover or
     * missing bytes return false.
     */
    static boolean readCod(MarkerParser parser, ReadContext p, byte[] b, int off, int len) {
        checkArgs(p, b);
        DecodedImage header = p.getPrimaryImage();
        ModelFile file = p.getModelFile();
        ModelInstance manager;
        if (p.getDecoderState().getMode() == 16L) {
            manager = file.getModels()[p.getIndex()];
        } else {
            manager = p.getDecoderState().getModelInstance();
        }
        // Fewer than the 5 fixed bytes fails before anything is written.
        if (len < 5) {
            return false;
        }
        long position = off & 0xffffffffL;
        manager.setCodingStyle(CodestreamIo.readUnsigned(b, position, new long[] { manager.getCodingStyle() }, 1L));
        position = position + 1L;
        long[] out = { 0L };
        CodestreamIo.readUnsigned(b, position, out, 1L);
        long progression = out[0];
        position = position + 1L;
        int order = (int) progression;
        // An unrecognised progression value raises LabelFrame instead of returning false, unlike
        // the length checks.
        if (!BitFlags.containsValue2(ProgressionOrder.class, order)) {
            throw new LabelFrame("Progression order is not recognized");
        }
        manager.setProgressionOrder(order);
        manager.setLayers(CodestreamIo.readUnsigned(b, position, new long[] { manager.getLayers() }, 2L));
        position = (position & 0xffffffffL) + 2L & 0xffffffffL;
        // A positive top index in the file bounds replaces the number of layers to decode;
        // otherwise all layers are decoded. Example: top index 3 with 10 layers gives 3, top index
        // 0 gives 10.
        manager.setDecodedLayers(file.getBounds().getTopIndex() > 0
                ? file.getBounds().getTopIndex() & 0xffffffffL
                : manager.getLayers());
        manager.setMct(CodestreamIo.readUnsigned(b, position, new long[] { manager.getMct() }, 1L));
        position = position + 1L;
        // The 5 fixed bytes are already consumed; what is left belongs to readCodeBlockHeader.
        int remaining = len - 5;
        ChannelInfo[] channels = manager.getChannels();
        // Each component's flags become bit 0 of the coding style only; readCodeBlockHeader tests
        // that bit to decide whether explicit per-level values follow, and readCoc may later
        // replace one component's flags.
        for (long compno = 0L; (compno & 0xffffffffL) < (header.getStride() & 0xffffffffL); compno += 1L) {
            channels[(int) compno].setFlags(manager.getCodingStyle() & 1L & 0xffffffffL);
        }
        // The count travels by reference; readCodeBlockHeader subtracts every byte it consumes.
        int[] remainingRef = { remaining };
        boolean failed = !parser.readCodeBlockHeader(p, 0L, b, (int) position, remainingRef);
        int left = remainingRef[0];
        if (failed) {
            return false;
        }
        // A nonzero remainder means the declared length and the content disagree, which is treated
        // as failure.
        if (left != 0) {
            return false;
        }
        // Reached only after component 0 was parsed with no bytes left over, so the values handed
        // on are complete.
        BlockOps.propagateFirstRow(p);
        return true;
    }

    /**
     * Reads the style byte and the extent values of one component.
     * @param p the reader
     * @param compno the index of the component
     * @param b the byte buffer
     * @param off the reading position
     * @param len the number of bytes left, updated on return
     */
    final boolean decodeCodeBlockData(ReadContext p, long compno, byte[] b, int off, int[] len) {
        // Fails with an exception on null arguments before any state is read.
        checkArgs(p, b);

        final ModelFile file = p.getModelFile();

        // Same target rule as the static readers: the tile's instance in mode 16, else the default
        // instance.
        final ModelInstance manager = (p.getDecoderState().getMode() == 16L)
                ? file.getModels()[p.getIndex()]
                : p.getDecoderState().getModelInstance();

        long available = off & 0xffffffffL;

        // An index at or past the component count throws ArgumentOutOfRangeException rather than
        // returning false.
        if ((compno & 0xffffffffL) >= (p.getPrimaryImage().getStride() & 0xffffffffL)) {
            throw new ArgumentOutOfRangeException("Component number is out of range");
        }

        final ChannelInfo channelInfo = manager.getChannels()[(int) compno];

        // With no bytes left the method returns false and leaves the channel untouched; otherwise
        // the first byte is the style byte and is consumed here.
        if (len[0] > 0) {
            len[0]--;

            long[] buffer_4 = { 0L };
            CodestreamIo.readUnsigned(b, available, buffer_4, 1L);
            long data = buffer_4[0];
            available = available + 1L;

            long style = data & 0xffffffffL;
            // The low five bits become the bit-plane count and the upper bits the style. Example:
            // byte 0x42 (66) gives bit planes 66 & 31 = 2 and style 66 >> 5 = 2.
            channelInfo.setBitPlanes(0x1fL & style & 0xffffffffL);
            channelInfo.setStyle(style >> 5 & 0xffffffffL);

            final long nb;
            // The entry count depends on the channel's mode: mode 1 reads one entry, mode 0 one
            // entry per remaining byte, any other mode one entry per two bytes. Example with 6
            // bytes left: mode 0 reads 6, mode 2 reads 3, mode 1 reads 1.
            if (channelInfo.getMode() == 1L) {
                nb = 1L;
            } else {
                nb = ((channelInfo.getMode() == 0L) ? len[0] : (len[0] & 0xffffffffL) / 2L) & 0xffffffffL;
            }

            final Extents[] sizes = channelInfo.getExtents();
            final long limit = nb & 0xffffffffL;

            // Creates missing Extents slots up to the entry count and the array length, so the
            // loops below find objects at every index they store into.
            for (long k = 0L; (k & 0xffffffffL) < limit && (k & 0xffffffffL) < sizes.length; k += 1L) {
                if (sizes[(int) k] == null) {
                    sizes[(int) k] = new Extents();
                }
            }

            final Extents[] nominalSizes = channelInfo.getExtents();

            // Mode 0 reads one byte per entry; every other mode, mode 1 included, reads two bytes
            // per entry.
            if (channelInfo.getMode() == 0L) {
                for (long k = 0L; (k & 0xffffffffL) < limit; k += 1L) {
                    // Upper five bits of each byte
                    buffer_4[0] = data;
                    CodestreamIo.readUnsigned(b, available, buffer_4, 1L);
                    data = buffer_4[0];
                    available = available + 1L;

                    // Entries at index 97 or above are read and consumed but not stored; 97 is
                    // also the bound of the mode 1 fill below.
                    if ((k & 0xffffffffL) < 97L) {
                        // Only the upper five bits of the byte (data >> 3) are kept as width and
                        // height is zeroed. Example: 0x58 (88) gives width 11.
                        nominalSizes[(int) k].setWidth((int) ((data & 0xffffffffL) >> 3));
                        nominalSizes[(int) k].setHeight(0);
                    }
                }
                len[0] -= (int) nb;
            } else {
                for (long k = 0L; (k & 0xffffffffL) < limit; k += 1L) {
                    // Upper five bits and lower eleven bits of each 16-bit value
                    buffer_4[0] = data;
                    CodestreamIo.readUnsigned(b, available, buffer_4, 2L);
                    data = buffer_4[0];
                    available = (available & 0xffffffffL) + 2L & 0xffffffffL;

                    if ((k & 0xffffffffL) < 97L) {
                        long value = data & 0xffffffffL;
                        // The top five bits of the 16-bit value become width and the low eleven
                        // bits height. Example: 0x5805 (22533) gives width 22533 >> 11 = 11 and
                        // height 22533 & 0x7ff = 5.
                        nominalSizes[(int) k].setWidth((int) (value >> 11));
                        nominalSizes[(int) k].setHeight((int) (0x7ffL & value));
                    }
                }
                // Two bytes per entry are taken from the remaining count.
                len[0] -= (int) nb * 2;
            }

            // In mode 1 the single entry at index 0 seeds entries 1 to 96: width drops by one
            // every three entries and never below zero, height is copied. Example: width 10 gives
            // 10 for entries 1 to 3, 9 for 4 to 6, and so on.
            if (channelInfo.getMode() == 1L) {
                for (long k = 1L; (k & 0xffffffffL) < 97L; k += 1L) {
                    int index = (int) k;
                    if (nominalSizes[index] == null) {
                        nominalSizes[index] = new Extents();
                    }
                    // (k - 1) / 3 is integer division, so k = 1, 2, 3 give 0 and k = 4 gives 1.
                    int decrement = (int) (((k & 0xffffffffL) - 1L & 0xffffffffL) / 3L);
                    nominalSizes[index].setWidth(nominalSizes[0].getWidth()
                            - decrement > 0 ? nominalSizes[0].getWidth() - decrement : 0);
                    nominalSizes[index].setHeight(nominalSizes[0].getHeight());
                }
            }

            // Returns true even if bytes remain; readQcd and readQcc compare the remaining count
            // to zero themselves.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gathers packed header data that may be spread over several segments into one growing
     * file-level buffer. The first byte is a sequence index: zero starts a new buffer sized by a
     * 4-byte chunk length, any other value continues. ppmLength is the total declared size,
     * ppmStore the bytes copied so far and ppmPrevious the write offset of the current chunk, and
     * these three carry state from one call to the next.
     */
    static boolean readPpm(MarkerParser parser, ReadContext p, byte[] b, int off, int len) {
        checkArgs(p, b);
        int copied = 0;
        if (len <= 0) {
            return false;
        }
        ModelFile file = p.getModelFile();
        // Marks the file as using packed headers; readPpt returns false while this is set.
        file.setPpm(1L);
        long position = off & 0xffffffffL;
        long[] out = { 0L };
        CodestreamIo.readUnsigned(b, position, out, 1L);
        long zppm = out[0];
        position = position + 1L;
        int remaining = len - 1;
        long chunkLength;
        if ((zppm & 0xffffffffL) == 0L) {
            // First marker of the sequence
            if (remaining < 4) {
                return false;
            }
            long[] lengthOut = { 0L };
            CodestreamIo.readUnsigned(b, position, lengthOut, 4L);
            chunkLength = lengthOut[0];
            position = (position & 0xffffffffL) + 4L & 0xffffffffL;
            remaining -= 4;
            // A first chunk longer than the bytes present clears the buffers and the flag and
            // fails.
            if (remaining < (chunkLength & 0xffffffffL)) {
                file.setPpmData(null);
                file.setPpmDataFirst(null);
                file.setPpm(0L);
                return false;
            }
            file.setPpmLength(chunkLength);
            file.setPpmStore(0L);
            // The buffer is sized to exactly the first chunk; later chunks grow it through
            // Arrays.copyOf.
            file.setPpmData((byte[]) Allocators.getAllocator(0)
                    .allocateSingle(byte.class, file.getPpmLength() & 0xffffffffL));
            file.setPpmDataFirst(file.getPpmData());
            file.setPpmPrevious(0);
        } else {
            if (remaining < 4) {
                // A continuation segment with fewer than 4 bytes after its index is accepted
                // without copying anything.
                return true;
            }
            // While the last chunk is still short, this segment continues it without a new length
            // field. Example: length 100 and store 60 resume writing at offset 60 and expect 40
            // more bytes.
            if ((file.getPpmStore() & 0xffffffffL) < (file.getPpmLength() & 0xffffffffL)) {
                // The previous chunk is not complete yet
                file.setPpmPrevious((int) file.getPpmStore());
                chunkLength = (file.getPpmLength() & 0xffffffffL) - (file.getPpmStore() & 0xffffffffL) & 0xffffffffL;
            } else {
                long[] lengthOut = { 0L };
                CodestreamIo.readUnsigned(b, position, lengthOut, 4L);
                chunkLength = lengthOut[0];
                position = (position & 0xffffffffL) + 4L & 0xffffffffL;
                remaining -= 4;
                long chunk = chunkLength & 0xffffffffL;
                if (remaining < chunk) {
                    file.setPpmData(null);
                    file.setPpmDataFirst(null);
                    file.setPpm(0L);
                    return false;
                }
                // A new chunk grows the buffer by its size and is written right after the existing
                // data. Example: length 100 and a chunk of 50 give an array of 150, writes at 100
                // to 149 and a new length of 150.
                file.setPpmData(Arrays.copyOf(file.getPpmData(),
                        (int) ((file.getPpmLength() & 0xffffffffL) + chunk)));
                file.setPpmDataFirst(file.getPpmData());
                file.setPpmPrevious((int) file.getPpmLength());
                file.setPpmLength((file.getPpmLength() & 0xffffffffL) + chunk & 0xffffffffL);
            }
        }
        byte[] ppmData = file.getPpmData();
        // Each pass copies one complete chunk; if bytes remain, the next 4-byte length is read and
        // the buffer is grown when that chunk fits. When it does not fit, the next pass skips the
        // copy and the tail step below grows the buffer and keeps the partial bytes.
        while (true) {
            long chunk = chunkLength & 0xffffffffL;
            if (remaining >= chunk) {
                // Byte-by-byte copy from the segment to the buffer starting at the current chunk's
                // offset.
                for (int i = 0; (long) i < chunk; i++) {
                    ppmData[file.getPpmPrevious() + i] = b[(int) ((position & 0xffffffffL) + i)];
                }
                remaining -= (int) chunkLength;
                position = (position & 0xffffffffL) + chunk & 0xffffffffL;
                // Store counts only bytes actually copied, which is what the continuation test
                // compares against the length.
                file.setPpmStore((file.getPpmStore() & 0xffffffffL) + chunk & 0xffffffffL);
                if (remaining > 0) {
                    long[] lengthOut = { chunkLength };
                    CodestreamIo.readUnsigned(b, position, lengthOut, 4L);
                    chunkLength = lengthOut[0];
                    position = (position & 0xffffffffL) + 4L & 0xffffffffL;
                    remaining -= 4;
                    long next = chunkLength & 0xffffffffL;
                    if (remaining >= next) {
                        file.setPpmData(Arrays.copyOf(file.getPpmData(),
                                (int) ((file.getPpmLength() & 0xffffffffL) + next)));
                        ppmData = file.getPpmData();
                        file.setPpmPrevious((int) file.getPpmLength());
                        file.setPpmLength((file.getPpmLength() & 0xffffffffL) + next & 0xffffffffL);
                    }
                    continue;
                }
            }
            // A chunk cut off at the end of the segment: the buffer grows by the whole declared
            // size but only the bytes present are copied, and store advances by that many.
            // Example: a chunk of 80 with 30 bytes present grows the length by 80 and store by 30,
            // so the next segment continues with 50.
            if (remaining > 0) {
                // Keep the part of the chunk that is present in this marker
                file.setPpmData(Arrays.copyOf(file.getPpmData(),
                        (int) ((file.getPpmLength() & 0xffffffffL) + chunk)));
                byte[] grown = file.getPpmData();
                file.setPpmPrevious((int) file.getPpmLength());
                file.setPpmLength((file.getPpmLength() & 0xffffffffL) + chunk & 0xffffffffL);
                for (; copied < remaining; copied++) {
                    grown[file.getPpmPrevious() + copied] = b[(int) ((position & 0xffffffffL) + copied)];
                }
                file.setPpmStore((file.getPpmStore() & 0xffffffffL) + (remaining & 0xffffffffL) & 0xffffffffL);
            }
            break;
        }
        return true;
    }

    /**
     * Returns the singleton instance of this class.
     *
     * @return the singleton instance of <code>MarkerParser</code>
     */
    public static MarkerParser getInstance() {
        return INSTANCE;
    }

    /**
     * Reads a 2-byte registration value and, when it is 1, decodes the rest of the segment as
     * ISO-8859-1 text appended to the labels of the default instance; other registration values
     * are accepted and ignored. The target is the default instance in every mode, including inside
     * a tile-part header.
     */
    static boolean readCom(MarkerParser parser, ReadContext p, byte[] b, int off, int len) {
        ModelInstance manager = p.getDecoderState().getModelInstance();
        long position = off & 0xffffffffL;
        if (len < 2) {
            return false;
        }
        long[] out = { 0L };
        CodestreamIo.readUnsigned(b, position, out, 2L);
        long registration = out[0];
        position = (position & 0xffffffffL) + 2L & 0xffffffffL;
        int remaining = len - 2;
        if (registration == 1L) {
            // One byte of text per remaining byte; the array comes from allocator 0.
            byte[] text = (byte[]) Allocators.getAllocator(0).allocateSingle(byte.class, remaining);
            for (int i = 0; i < remaining; i++) {
                long[] character = { 0L };
                CodestreamIo.readUnsigned(b, position, character, 1L);
                long value = character[0];
                position += 1L;
                text[i] = (byte) (int) value;
            }
            // Registration value 1 marks Latin text
            String comment = new String(text, 0, text.length, StandardCharsets.ISO_8859_1);
            String[] comments = manager.getLabels();
            // The first comment creates a one-element array; each later one copies the array into
            // one a slot longer and fills the new last slot.
            if (comments == null) {
                manager.setLabels(new String[] { comment });
            } else {
                String[] grown = Arrays.copyOf(comments, comments.length + 1);
                manager.setLabels(grown);
                grown[grown.length - 1] = comment;
            }
        }
        return true;
    }

    /**
     * Reads an 8-byte tile-part header: a 2-byte tile index, a 4-byte total length, a 1-byte part
     * index and a 1-byte part count. It makes the tile current through p.setIndex, checks the
     * index against the tile grid from readSizSegment, keeps part counts, leaves the byte count
     * for readTileData, sets mode 16 and decides whether the tile is skipped.
     */
    static boolean readSot(MarkerParser parser, ReadContext p, byte[] b, int off, int len) {
        checkArgs(p, b);
        if (len != 8) {
            return false;
        }
        ModelFile file = p.getModelFile();
        long currentIndex = p.getIndex() & 0xffffffffL;
        long position = off & 0xffffffffL;
        // The tile index is stored in the reader before validation, so on failure p already refers
        // to the rejected index.
        p.setIndex((int) CodestreamIo.readUnsigned(b, position, new long[] { currentIndex }, 2L));
        position = (position & 0xffffffffL) + 2L & 0xffffffffL;
        // The grid has getLayerCount columns and getFlags rows. Example: a 4 by 3 grid accepts
        // tile indexes 0 to 11.
        if (p.getIndex() >= file.getLayerCount() * file.getFlags()) {
            return false;
        }
        ModelInstance manager = file.getModels()[p.getIndex()];
        // Row-major position. Example: 4 columns and tile 6 give column 6 % 4 = 2 and row 6 / 4 =
        // 1.
        long tileX = (p.getIndex() & 0xffffffffL) % (file.getLayerCount() & 0xffffffffL) & 0xffffffffL;
        long tileY = (p.getIndex() & 0xffffffffL) / (file.getLayerCount() & 0xffffffffL) & 0xffffffffL;
        long[] out = { 0L };
        CodestreamIo.readUnsigned(b, position, out, 4L);
        long totalLength = out[0] & 0xffffffffL;
        position = (position & 0xffffffffL) + 4L & 0xffffffffL;
        // A length of 0 is allowed, as are 12 and anything from 14 up; 1 to 11 and 13 are
        // rejected.
        if (totalLength != 0L && totalLength < 14L && totalLength != 12L) {
            return false;
        }
        if (totalLength == 0L) {
            // A zero length sets complete, which gives a remaining count of 0 below and makes
            // readTileData take the rest of the stream.
            p.getDecoderState().setComplete(true);
        }
        long[] partOut = { 0L };
        CodestreamIo.readUnsigned(b, position, partOut, 1L);
        long partIndex = partOut[0];
        long[] partCountOut = { 0L };
        CodestreamIo.readUnsigned(b, position + 1L, partCountOut, 1L);
        long partCount = partCountOut[0];
        long partCountMasked = partCount & 0xffffffffL;
        // A part count of 0 leaves the stored count alone. Otherwise the part index must be below
        // both the count stored earlier and the new count; if not, complete is set and the segment
        // fails.
        if (partCountMasked != 0L) {
            if ((manager.getTilePartCount() & 0xffffffffL) > 0L
                    && (partIndex & 0xffffffffL) >= (manager.getTilePartCount() & 0xffffffffL)) {
                p.getDecoderState().setComplete(true);
                return false;
            }
            if ((partIndex & 0xffffffffL) >= partCountMasked) {
                p.getDecoderState().setComplete(true);
                return false;
            }
            manager.setTilePartCount(partCount);
        }
        // When the part index is the last one, e.g. part 2 of 3, the decoder state is marked
        // started.
        if ((manager.getTilePartCount() & 0xffffffffL) > 0L
                && manager.getTilePartCount() == ((partIndex & 0xffffffffL) + 1L & 0xffffffffL)) {
            p.getDecoderState().setStarted(true);
        }
        if (!p.getDecoderState().isComplete()) {
            // Remaining is the total length minus 12. Example: a total of 1012 leaves 1000, from
            // which readTileData removes 2 more.
            p.getDecoderState().setRemaining(totalLength - 12L & 0xffffffffL);
        } else {
            p.getDecoderState().setRemaining(0L);
        }
        p.getDecoderState().setMode(16L);
        DecoderState state;
        boolean skip;
        // A tileToDecode of -1 means area decoding: the tile is kept only when its column lies in
        // [startTileX, endTileX) and its row in [startTileY, endTileY). Example: columns 1 to 3
        // and rows 0 to 2 keep tile (2, 1) and skip (3, 1). Otherwise only the tile with the
        // matching index is kept.
        if (p.getDecoderState().getTileToDecode() == -1) {
            state = p.getDecoderState();
            long x = tileX & 0xffffffffL;
            if (x >= (p.getDecoderState().getStartTileX() & 0xffffffffL)
                    && x < (p.getDecoderState().getEndTileX() & 0xffffffffL)) {
                long y = tileY & 0xffffffffL;
                if (y >= (p.getDecoderState().getStartTileY() & 0xffffffffL)
                        && y < (p.getDecoderState().getEndTileY() & 0xffffffffL)) {
                    skip = false;
                } else {
                    skip = true;
                }
            } else {
                skip = true;
            }
        } else {
            state = p.getDecoderState();
            if (p.getIndex() == p.getDecoderState().getTileToDecode()) {
                skip = false;
            } else {
                skip = true;
            }
        }
        state.setSkipped(skip);
        // With a scene header present, its entry for this tile must already exist in the node
        // list; a null list throws LabelFrame.
        if (p.getSceneHeader() != null) {
            ResizableList tileIndex = p.getSceneHeader().getNodes();
            if (tileIndex == null) {
                throw new LabelFrame("TileIndex array is null");
            }
            IndexEntry entry = (IndexEntry) tileIndex.get5(p.getIndex());
            entry.setTileNumber(p.getIndex() & 0xffffffffL);
            entry.setIndex(partIndex);
            // With a known part count, the first part allocates that many ranges and each later
            // part appends one more.
            if (partCountMasked != 0L) {
                entry.setPartCount(partCount);
                if (entry.getRanges() == null) {
                    entry.setRanges(new ResizableList<>((createObjects(OffsetRange.class, partCountMasked))));
                } else {
                    entry.getRanges().add(new OffsetRange());
                }
            } else {
                // With an unknown part count the range list starts at 10 slots and is padded to
                // partIndex + 1. Example: part index 12 raises the capacity to 13 and pads the
                // list to 13.
                if (entry.getRanges() == null) {
                    entry.setPartCapacity(10L);
                    entry.setRanges(new ResizableList<>((createObjects(OffsetRange.class, entry.getPartCapacity() & 0xffffffffL))));
                }
                long partIndexMasked = partIndex & 0xffffffffL;
                if (partIndexMasked >= (entry.getPartCapacity() & 0xffffffffL)) {
                    entry.setPartCapacity(partIndexMasked + 1L & 0xffffffffL);
                    while (entry.getRanges().size() < (entry.getPartCapacity() & 0xffffffffL)) {
                        entry.getRanges().add(new OffsetRange());
                    }
                }
            }
        }
        return true;
    }

    /**
     * Reads a transform record: a 2-byte index (nonzero means the segment is accepted and
     * ignored), a 2-byte id field and a 2-byte second index, then a payload of len - 6 bytes.
     * Records are matched by id among the first getMctRecordCount entries of the transform queue;
     * an unseen id takes the next free slot.
     */
    static boolean readMct(MarkerParser parser, ReadContext p, byte[] b, int off, int len) {
        checkArgs(p, b);
        ModelInstance manager;
        if (p.getDecoderState().getMode() == 16L) {
            manager = p.getModelFile().getModels()[p.getIndex()];
        } else {
            manager = p.getDecoderState().getModelInstance();
        }
        if (len < 2) {
            return false;
        }
        long position = off & 0xffffffffL;
        long[] out = { 0L };
        CodestreamIo.readUnsigned(b, position, out, 2L);
        long zmct = out[0];
        position = (position & 0xffffffffL) + 2L & 0xffffffffL;
        if ((zmct & 0xffffffffL) != 0L) {
            return true;
        }
        // Six bytes of fields must be followed by at least one payload byte.
        if (len <= 6) {
            return false;
        }
        CodestreamIo.readUnsigned(b, position, out, 2L);
        long imct = out[0];
        long imctMasked = imct & 0xffffffffL;
        // The low byte of the id field is the record id, bits 8 and 9 the level and bits 10 and 11
        // the mode. Example: 0x0A05 gives id 5, level 2 and mode 2.
        long recordId = 0xffL & imctMasked & 0xffffffffL;
        ResizableList<Settings> records = manager.getTransformQueue();
        long next = (position & 0xffffffffL) + 2L & 0xffffffffL;
        long r = 0L;
        long rMasked;
        // Linear search that stops at the first record whose end equals the id; r equals the
        // record count when none does.
        while (true) {
            rMasked = r & 0xffffffffL;
            if (rMasked >= (manager.getMctRecordCount() & 0xffffffffL)
                    || (records.get5((int) r)).getEnd() == recordId) {
                break;
            }
            r += 1L;
        }
        long recordIndex;
        // An unseen id uses the slot at the record count; when that equals the capacity, capacity
        // rises by 10 and 10 new records are appended so the slot exists.
        if (rMasked == manager.getMctRecordCount()) {
            if (manager.getMctRecordCount() == manager.getMctCapacity()) {
                manager.setMctCapacity((manager.getMctCapacity() & 0xffffffffL) + 10L & 0xffffffffL);
                records.addRange(createObjects(Settings.class, 10L));
            }
            recordIndex = manager.getMctRecordCount();
        } else {
            recordIndex = r;
        }
        Settings record = records.get5((int) recordIndex);
        // A reused record drops its old payload before its fields are rewritten.
        if (record.getBuffer() != null && record.getBuffer().length > 0) {
            record.setBuffer(null);
        }
        record.setEnd(recordId);
        record.setLevel((int) (imctMasked >> 8 & 0xffffffffL & 3L));
        record.setMode((int) (imctMasked >> 10 & 0xffffffffL & 3L));
        out[0] = imct;
        CodestreamIo.readUnsigned(b, next, out, 2L);
        long ymct = out[0];
        long dataPosition = (next & 0xffffffffL) + 2L & 0xffffffffL;
        // A nonzero second index returns true with the id, level and mode already written to the
        // record but no payload and no change to the count.
        if ((ymct & 0xffffffffL) != 0L) {
            return true;
        }
        // The payload is everything after the 6 field bytes and is copied in one block; start
        // records its size.
        int dataLength = len - 6;
        MemoryAllocator factory = Allocators.getAllocator(0);
        Class<?> elementType = byte.class;
        long dataSize = dataLength;
        record.setBuffer((byte[]) factory.allocateSingle(elementType, dataSize));
        System.arraycopy(b, (int) dataPosition, record.getBuffer(), 0, dataLength);
        record.setStart(dataSize & 0xffffffffL);
        // The count grows only when a new slot was used, so a repeated id replaces its record in
        // place.
        if (recordIndex == manager.getMctRecordCount()) {
            manager.setMctRecordCount(manager.getMctRecordCount() + 1L);
        }
        return true;
    }

    /**
     * Reads a 2-byte count that must equal the component count, then one byte per component; the
     * segment length must be the component count plus 2. This writes into the component list
     * created by readSizSegment.
     */
    static boolean readCbd(MarkerParser parser, ReadContext p, byte[] b, int off, int len) {
        checkArgs(p, b);
        long numComps = p.getPrimaryImage().getStride();
        if (len != Conversions.toUnsigned(Long.valueOf(Conversions.toUnsigned(Long.valueOf(p.getPrimaryImage()
                .getStride()), 10) + 2L), 10)) {
            return false;
        }
        long position = Conversions.toUnsigned(off, 9);
        long[] out = new long[1];
        long depth = 0L;
        out[0] = 0L;
        CodestreamIo.readUnsigned(b, position, out, 2L);
        long count = out[0];
        long next = Conversions.toUnsigned(Conversions.toUnsigned(position, 10) + 2L, 10);
        if (Conversions.toUnsigned(Long.valueOf(count), 10) != Conversions.toUnsigned(Long.valueOf(numComps), 10)) {
            return false;
        }
        ResizableList<ScanState> components = p.getPrimaryImage().getComponents();
        for (int i = 0; i < Conversions.toUnsigned(numComps, 10); i++) {
            ScanState component = components.get5(i);
            long[] depthOut = { depth };
            CodestreamIo.readUnsigned(b, next, depthOut, 1L);
            depth = depthOut[0];
            next += 1L;
            // Top bit is the sign, the lower seven bits the precision minus one
            component.setSigned(Conversions.toUnsigned(Conversions.toUnsigned(Conversions.toUnsigned(depth,
                    10) >> 7, 10) & 1L, 10));
            component.setSize(Conversions.toUnsigned(Conversions.toUnsigned(Conversions.toUnsigned(depth,
                    10) & 0x7fL, 10) + 1L, 10));
        }
        return true;
    }

    /**
     * Collects per-tile packed data for the current tile; it fails when the file already uses
     * packed data from readPpm. The first byte is a sequence index: zero replaces the buffer with
     * one sized to the rest of this segment, any other value grows the buffer by that amount and
     * appends at pptStore. Example: 50 data bytes then 30 give a length of 80, with the second
     * segment written at 50 to 79.
     */
    static boolean readPpt(MarkerParser parser, ReadContext p, byte[] b, int off, int len) {
        checkArgs(p, b);
        int copied = 0;
        if (len <= 0) {
            return false;
        }
        ModelFile file = p.getModelFile();
        if ((file.getPpm() & 0xffffffffL) > 0L) {
            return false;
        }
        ModelInstance manager = file.getModels()[p.getIndex()];
        manager.setPpt(1L);
        long position = off & 0xffffffffL;
        long[] out = { 0L };
        CodestreamIo.readUnsigned(b, position, out, 1L);
        long zppt = out[0];
        long dataPosition = position + 1L;
        int remaining = len - 1;
        // The current store is captured first; it is the write offset for a continuation and is
        // reset to 0 for a new sequence.
        int store = (int) manager.getPptStore();
        byte[] pptData;
        if ((zppt & 0xffffffffL) == 0L) {
            manager.setPptStore(0L);
            store = 0;
            manager.setPptLength(remaining & 0xffffffffL);
            manager.setPptData((byte[]) Allocators.getAllocator(0)
                    .allocateSingle(byte.class, manager.getPptLength() & 0xffffffffL));
            manager.setPptDataFirst(manager.getPptData());
            pptData = manager.getPptData();
        } else {
            // Length grows by this segment's data size and the buffer is copied to the new length,
            // or newly allocated when none exists.
            manager.setPptLength((manager.getPptLength() & 0xffffffffL) + (remaining & 0xffffffffL) & 0xffffffffL);
            if (manager.getPptData() != null) {
                manager.setPptData(Arrays.copyOf(manager.getPptData(), (int) manager.getPptLength()));
            } else {
                manager.setPptData((byte[]) Allocators.getAllocator(0)
                        .allocateSingle(byte.class, manager.getPptLength() & 0xffffffffL));
            }
            manager.setPptDataFirst(manager.getPptData());
            pptData = manager.getPptData();
            // Zeroes the region that the copy loop below then fills.
            for (int i = 0; i < remaining; i++) {
                pptData[i + store] = 0;
            }
        }
        for (; copied < remaining; copied++) {
            pptData[copied + store] = b[(int) (copied + (dataPosition & 0xffffffffL))];
        }
        // Store advances by the bytes copied so the next continuation appends after them.
        manager.setPptStore((manager.getPptStore() & 0xffffffffL) + (remaining & 0xffffffffL) & 0xffffffffL);
        return true;
    }

    /**
     * Accepts any segment with at least one byte without reading it.
     */
    static boolean checkNonEmptySegment(MarkerParser parser, ReadContext p, byte[] b, int off, int len) {
        checkArgs(p, b);
        return len > 0;
    }

    /**
     * Reads the image and tile geometry: a 2-byte field kept as the file format, eight 4-byte
     * values, a 2-byte component count, then 3 bytes per component. The length must be at least 36
     * and len - 36 a multiple of 3 that equals the count. Example: 3 components need length 45. On
     * success it allocates components, tiles and the default instance's channels and queues, sets
     * mode 4 and returns true.
     */
    static boolean readSizSegment(MarkerParser parser, ReadContext p, byte[] b, int off, int len) {
        checkArgs(p, b);
        DecodedImage header = p.getPrimaryImage();
        ModelFile file = p.getModelFile();
        if (len < 36) {
            return false;
        }
        long componentBytes = (len & 0xffffffffL) - 36L & 0xffffffffL;
        long numComps = componentBytes / 3L & 0xffffffffL;
        if ((componentBytes % 3L & 0xffffffffL) != 0L) {
            return false;
        }
        long position = off & 0xffffffffL;
        long[] out = { 0L };
        CodestreamIo.readUnsigned(b, position, out, 2L);
        long rsiz = out[0];
        position = (position & 0xffffffffL) + 2L & 0xffffffffL;
        file.setFormat((short) (int) rsiz);
        // The eight 4-byte values go in order to header width, rowBytes, height and dataSize, then
        // file boundsMax, boundsMin, indexOffset and magic. As used below, width and rowBytes are
        // horizontal and vertical extents, height and dataSize the matching starts, boundsMax and
        // boundsMin the tile sizes, and indexOffset and magic the tile grid origin.
        out[0] = header.getWidth();
        header.setWidth(CodestreamIo.readUnsigned(b, position, out, 4L));
        position = (position & 0xffffffffL) + 4L & 0xffffffffL;
        out[0] = header.getRowBytes();
        header.setRowBytes(CodestreamIo.readUnsigned(b, position, out, 4L));
        position = (position & 0xffffffffL) + 4L & 0xffffffffL;
        out[0] = header.getHeight();
        header.setHeight(CodestreamIo.readUnsigned(b, position, out, 4L));
        position = (position & 0xffffffffL) + 4L & 0xffffffffL;
        out[0] = header.getDataSize();
        header.setDataSize(CodestreamIo.readUnsigned(b, position, out, 4L));
        position = (position & 0xffffffffL) + 4L & 0xffffffffL;
        out[0] = file.getBoundsMax();
        file.setBoundsMax(CodestreamIo.readUnsigned(b, position, out, 4L));
        position = (position & 0xffffffffL) + 4L & 0xffffffffL;
        out[0] = file.getBoundsMin();
        file.setBoundsMin(CodestreamIo.readUnsigned(b, position, out, 4L));
        position = (position & 0xffffffffL) + 4L & 0xffffffffL;
        out[0] = file.getIndexOffset();
        file.setIndexOffset(CodestreamIo.readUnsigned(b, position, out, 4L));
        position = (position & 0xffffffffL) + 4L & 0xffffffffL;
        out[0] = file.getMagic();
        file.setMagic(CodestreamIo.readUnsigned(b, position, out, 4L));
        position = (position & 0xffffffffL) + 4L & 0xffffffffL;
        CodestreamIo.readUnsigned(b, position, out, 2L);
        long csiz = out[0];
        position = (position & 0xffffffffL) + 2L & 0xffffffffL;
        long csizMasked = csiz & 0xffffffffL;
        // The count must be below 16385 and equal the count implied by the length.
        if (csizMasked < 16385L) {
            header.setStride(csizMasked);
            if ((header.getStride() & 0xffffffffL) != (numComps & 0xffffffffL)) {
                return false;
            }
            // Both starts must lie before their extents and both tile sizes must be nonzero.
            if ((header.getHeight() & 0xffffffffL) < (header.getWidth() & 0xffffffffL)
                    && (header.getDataSize() & 0xffffffffL) < (header.getRowBytes() & 0xffffffffL)) {
                if (((file.getBoundsMax() & 0xffffffffL) * (file.getBoundsMin() & 0xffffffffL) & 0xffffffffL) == 0L) {
                    return false;
                }
                header.setComponents(new ResizableList<>((createObjects(ScanState.class, header.getStride() & 0xffffffffL))));
                ResizableList<ScanState> components = header.getComponents();
                for (int i = 0; i < (header.getStride() & 0xffffffffL); i++) {
                    components.set2(i, new ScanState());
                    ScanState component = components.get5(i);
                    out[0] = 0L;
                    CodestreamIo.readUnsigned(b, position, out, 1L);
                    long ssiz = out[0];
                    long next = position + 1L;
                    long ssizMasked = ssiz & 0xffffffffL;
                    // Low seven bits plus one give the size and the top bit the signed flag, as in
                    // readCbd; the next two bytes are stored in endPos and limit.
                    component.setSize((ssizMasked & 0x7fL & 0xffffffffL) + 1L & 0xffffffffL);
                    component.setSigned(ssizMasked >> 7 & 0xffffffffL);
                    out[0] = ssiz;
                    CodestreamIo.readUnsigned(b, next, out, 1L);
                    long dx = out[0];
                    next = next + 1L;
                    component.setEndPos(dx);
                    out[0] = dx;
                    CodestreamIo.readUnsigned(b, next, out, 1L);
                    long dy = out[0];
                    position = next + 1L;
                    component.setLimit(dy);
                    // Both of those bytes must lie in 1 to 255, otherwise the segment fails with
                    // components already partly filled.
                    if ((component.getEndPos() & 0xffffffffL) < 1L || (component.getEndPos() & 0xffffffffL) > 255L
                            || (component.getLimit() & 0xffffffffL) < 1L || (component.getLimit() & 0xffffffffL) > 255L) {
                        return false;
                    }
                    component.setSpan(0L);
                    component.setCursor(file.getBounds().getRightIndex() & 0xffffffffL);
                }
                // Tile columns and rows are ceilings of extent minus origin over tile size.
                // Example: width 1000, origin 0 and tile width 256 give 4 columns; rowBytes 600
                // and tile height 256 give 3 rows, so 12 tiles.
                file.setLayerCount(IntMath.ceilDiv((int) ((header.getWidth() & 0xffffffffL)
                        - (file.getIndexOffset() & 0xffffffffL)), (int) file.getBoundsMax()));
                file.setFlags(IntMath.ceilDiv((int) ((header.getRowBytes() & 0xffffffffL)
                        - (file.getMagic() & 0xffffffffL)), (int) file.getBoundsMin()));
                // Both counts must be nonzero and their product at most 65535; dividing 65535 by
                // the rows avoids forming a product that could overflow. Example: 3 rows allow up
                // to 21845 columns.
                if (file.getLayerCount() != 0 && file.getFlags() != 0 && file.getLayerCount() <= 65535 / file.getFlags()) {
                    int numTiles = file.getLayerCount() * file.getFlags();
                    DecoderState state;
                    int endTileY;
                    // A requested area is converted from pixel to tile units, flooring the start
                    // and taking the ceiling of the end. Example: x from 300 to 700 with origin 0
                    // and tile width 256 gives tiles 1 to 3. Without an area the whole grid is
                    // selected.
                    if (p.getDecoderState().isAreaSet()) {
                        p.getDecoderState().setStartTileX(((p.getDecoderState().getStartTileX() & 0xffffffffL)
                                - (file.getIndexOffset() & 0xffffffffL) & 0xffffffffL)
                                / (file.getBoundsMax() & 0xffffffffL) & 0xffffffffL);
                        p.getDecoderState().setStartTileY(((p.getDecoderState().getStartTileY() & 0xffffffffL)
                                - (file.getMagic() & 0xffffffffL) & 0xffffffffL)
                                / (file.getBoundsMin() & 0xffffffffL) & 0xffffffffL);
                        p.getDecoderState().setEndTileX(IntMath.ceilDiv((int) ((p.getDecoderState().getEndTileX() & 0xffffffffL)
                                - (file.getIndexOffset() & 0xffffffffL)), (int) file.getBoundsMax()) & 0xffffffffL);
                        state = p.getDecoderState();
                        endTileY = IntMath.ceilDiv((int) ((p.getDecoderState().getEndTileY() & 0xffffffffL)
                                - (file.getMagic() & 0xffffffffL)), (int) file.getBoundsMin());
                    } else {
                        p.getDecoderState().setStartTileX(0L);
                        p.getDecoderState().setStartTileY(0L);
                        p.getDecoderState().setEndTileX(file.getLayerCount() & 0xffffffffL);
                        state = p.getDecoderState();
                        endTileY = file.getFlags();
                    }
                    state.setEndTileY(endTileY & 0xffffffffL);
                    // One instance per tile, plus 10-slot transform and collection queues with
                    // capacities of 10 on the default instance; readMct and readMcc grow these in
                    // steps of 10.
                    file.setModels(createObjects(ModelInstance.class, numTiles));
                    p.getDecoderState().getModelInstance().setChannels(createObjects(ChannelInfo.class, header.getStride() & 0xffffffffL));
                    p.getDecoderState().getModelInstance().setTransformQueue(new ResizableList<>((createObjects(Settings.class, 10L))));
                    p.getDecoderState().getModelInstance().setMctCapacity(10L);
                    p.getDecoderState().getModelInstance().setEventQueue(new ResizableList<>((createObjects(TableHolder.class, 10L))));
                    p.getDecoderState().getModelInstance().setMccCapacity(10L);
                    ChannelInfo[] channels = p.getDecoderState().getModelInstance().getChannels();
                    for (int i = 0; i < (header.getStride() & 0xffffffffL); i++) {
                        if (channels[i] == null) {
                            channels[i] = new ChannelInfo();
                        }
                        // Unsigned components get a level shift of 2 to the power size minus 1,
                        // e.g. size 8 gives 128; the shift amount is masked to 0 to 31.
                        if (((components.get5(i)).getSigned() & 0xffffffffL) == 0L) {
                            channels[i].setLevelShift(1L << ((int) (components.get5(i)).getSize() - 1
                                    & 0x1f) & 0xffffffffL);
                        }
                    }
                    ModelInstance[] tiles = file.getModels();
                    // Every tile gets fresh initialized channels here; values read later in the
                    // main header go to the default instance, not to these.
                    for (int i = 0; i < numTiles; i++) {
                        if (tiles[i] == null) {
                            tiles[i] = new ModelInstance();
                        }
                        ModelInstance tile = tiles[i];
                        tile.setChannels(createObjects(ChannelInfo.class, header.getStride() & 0xffffffffL));
                        ChannelInfo[] tileChannels = tile.getChannels();
                        for (int c = 0; c < (header.getStride() & 0xffffffffL); c++) {
                            tileChannels[c] = new ChannelInfo();
                            tileChannels[c].initialize();
                        }
                    }
                    // Mode 4 follows a successful read; readSot later moves the state to mode 16.
                    p.getDecoderState().setMode(4L);
                    BlockOps.computeGradients(header, file);
                    return true;
                }
            }
        }
        // Every failed check ends here, possibly with header fields and components already
        // overwritten.
        return false;
    }

    /**
     * Reads the resolution count, offsets and samples of one component.
     *
     * @param p the reader
     * @param compno the index of the current component
     * @param b the byte buffer
     * @param off the reading position
     * @param len the number of bytes left, updated on return
     * @return <code>false</code> if the data is too short or invalid
     */
    final boolean readCodeBlockHeader(ReadContext p, long compno, byte[] b, int off, int[] len) {
        // Reads 5 fixed bytes: a level count stored as byte plus one, an offset and an end each
        // stored as byte plus two, a count and a step. When bit 0 of the channel flags is set, one
        // further byte per level follows; otherwise every level gets default values. Example:
        // bytes 5, 2, 2, 0, 1 give length 6, offset 4 and end 4.
        long available = off & 0xffffffffL;

        checkArgs(p, b);

        final ModelFile file = p.getModelFile();

        final ModelInstance manager = (p.getDecoderState().getMode() == 16L)
                ? file.getModels()[p.getIndex()]
                : p.getDecoderState().getModelInstance();

        // An index at or past the component count throws LabelFrame.
        if ((compno & 0xffffffffL) >= (p.getPrimaryImage().getStride() & 0xffffffffL)) {
            throw new LabelFrame("Component number greater than components count");
        }

        final ChannelInfo channelInfo = manager.getChannels()[(int) compno];

        if (len[0] < 5) {
            return false;
        }

        long[] out = { channelInfo.getLength() };
        channelInfo.setLength(CodestreamIo.readUnsigned(b, available, out, 1L));
        channelInfo.setLength(channelInfo.getLength() + 1L);

        // A stored length above 33, i.e. a byte above 32, fails.
        if ((channelInfo.getLength() & 0xffffffffL) > 33L) {
            return false;
        }
        available++;

        // When the file bounds' right index is not below the length, bit 0x8000 is set in the mode
        // and the call fails. Example: length 6 with right index 6 fails.
        if (file.getBounds().getRightIndex() >= (channelInfo.getLength() & 0xffffffffL)) {
            p.getDecoderState().setMode((p.getDecoderState().getMode() & 0xffffffffL | 0x8000L) & 0xffffffffL);
            return false;
        }

        out[0] = channelInfo.getOffset();
        channelInfo.setOffset(CodestreamIo.readUnsigned(b, available, out, 1L));
        available++;
        channelInfo.setOffset((channelInfo.getOffset() & 0xffffffffL) + 2L & 0xffffffffL);

        out[0] = channelInfo.getEnd();
        channelInfo.setEnd(CodestreamIo.readUnsigned(b, available, out, 1L));
        available++;
        channelInfo.setEnd((channelInfo.getEnd() & 0xffffffffL) + 2L & 0xffffffffL);

        out[0] = channelInfo.getCount();
        channelInfo.setCount(CodestreamIo.readUnsigned(b, available, out, 1L));
        available++;

        out[0] = channelInfo.getStep();
        channelInfo.setStep(CodestreamIo.readUnsigned(b, available, out, 1L));
        available++;
        // Holds the step byte; the level loop below overwrites it before use.
        long data = out[0];

        len[0] -= 5;

        long[] qcd = channelInfo.getSamplesA();
        long[] nominal = channelInfo.getSamplesB();

        // Explicit values need one byte per level; each byte's low four bits go to samplesA and
        // the high four to samplesB. Example: 0x54 gives 4 and 5.
        if ((channelInfo.getFlags() & 1L & 0xffffffffL) > 0L) {
            if (len[0] < (channelInfo.getLength() & 0xffffffffL)) {
                return false;
            }

            for (long k = 0L; (k & 0xffffffffL) < (channelInfo.getLength() & 0xffffffffL); k += 1L) {
                out[0] = data;
                CodestreamIo.readUnsigned(b, available, out, 1L);
                data = out[0];
                available++;

                long value = data & 0xffffffffL;
                qcd[(int) k] = value & 0xfL & 0xffffffffL;
                nominal[(int) k] = value >> 4 & 0xffffffffL;
            }
            // Only the explicit branch consumes level bytes; the default branch leaves the count
            // untouched.
            len[0] -= (int) channelInfo.getLength();
        } else {
            long limit = channelInfo.getLength() & 0xffffffffL;
            for (long k = 0L; (k & 0xffffffffL) < limit; k += 1L) {
                // Without explicit values every level gets 15 in both arrays.
                qcd[(int) k] = 15L;
                nominal[(int) k] = 15L;
            }
        }

        return true;
    }

    /**
     * Only checks that the length is 4 bytes per component, e.g. 12 for 3 components; nothing is
     * stored.
     */
    static boolean readCrg(MarkerParser parser, ReadContext p, byte[] b, int off, int len) {
        checkArgs(p, b);
        return len == ((p.getPrimaryImage().getStride() & 0xffffffffL) << 2 & 0xffffffffL);
    }

    /**
     * Checks layout only: bits 4 and 5 of the second byte give the width of the tile index (0 to 3
     * bytes), bit 6 chooses 2 or 4 bytes for each length, and the bytes after the first two must
     * be a whole number of entries. Example: 0x50 gives 1 + 4 = 5-byte entries, so length 27
     * passes. Nothing is stored.
     */
    static boolean readTlm(MarkerParser parser, ReadContext p, byte[] b, int off, int len) {
        checkArgs(p, b);
        if (len >= 2) {
            long position = off & 0xffffffffL;
            CodestreamIo.readUnsigned(b, position, new long[] { 0L }, 1L);
            long[] out = { 0L };
            CodestreamIo.readUnsigned(b, position + 1L, out, 1L);
            long sizes = out[0] & 0xffffffffL;
            long tileIndexBytes = sizes >> 4 & 3L;
            long partLengthBytes = ((sizes >> 6 & 1L) + 1L) << 1;
            // The rest of the segment must hold whole entries
            if (((len - 2 & 0xffffffffL) % (partLengthBytes + tileIndexBytes)) == 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads a stage count byte. Only counts of 0 or 1 are processed: the length must be count plus
     * 1, every component's level shift is reset to 0, the blend weights are cleared, and each
     * stage byte must pass BlockOps.checkTableEntry. Larger counts are accepted without change.
     */
    static boolean readMco(MarkerParser parser, ReadContext p, byte[] b, int off, int len) {
        checkArgs(p, b);
        DecodedImage header = p.getPrimaryImage();
        ModelInstance manager;
        if (Conversions.toUnsigned(Long.valueOf(p.getDecoderState().getMode()), 10)
                == Conversions.toUnsigned(Long.valueOf(16L), 10)) {
            manager = p.getModelFile().getModels()[p.getIndex()];
        } else {
            manager = p.getDecoderState().getModelInstance();
        }
        if (len <= 0) {
            return false;
        }
        long position = Conversions.toUnsigned(off, 9);
        long[] out = { 0L };
        CodestreamIo.readUnsigned(b, position, out, 1L);
        long stageCount = out[0];
        long next = position + 1L;
        if (Conversions.toUnsigned(stageCount, 10) <= 1L) {
            if (len != Conversions.toUnsigned(Long.valueOf(Conversions.toUnsigned(Long.valueOf(stageCount),
                    10) + 1L), 10)) {
                return false;
            }
            ChannelInfo[] channels = manager.getChannels();
            for (long compno = 0L; Conversions.toUnsigned(compno, 10)
                    < Conversions.toUnsigned(header.getStride(), 10); compno += 1L) {
                channels[(int) compno].setLevelShift(0L);
            }
            long stage = 0L;
            manager.setBlendWeights(null);
            for (long s = 0L; Conversions.toUnsigned(s, 10)
                    < Conversions.toUnsigned(stageCount, 10); s += 1L) {
                long[] stageOut = { stage };
                CodestreamIo.readUnsigned(b, next, stageOut, 1L);
                stage = stageOut[0];
                next += 1L;
                if (!BlockOps.checkTableEntry(manager, p.getPrimaryImage(), stage)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Reads the default quantization values into component 0, requires the segment to be consumed
     * exactly, and only then spreads them through BlockOps.propagateFirstColumn.
     */
    static boolean readQcd(MarkerParser parser, ReadContext p, byte[] b, int off, int len) {
        checkArgs(p, b);
        int[] remainingRef = { len };
        boolean failed = !parser.decodeCodeBlockData(p, 0L, b, off, remainingRef);
        int left = remainingRef[0];
        if (failed) {
            return false;
        }
        if (left != 0) {
            return false;
        }
        BlockOps.propagateFirstColumn(p);
        return true;
    }

    /**
     * Reads a component collection record: a 2-byte index (nonzero means ignored), a 1-byte record
     * id, a 2-byte second index, a 2-byte collection count, then per collection a type byte, two
     * index lists and a 3-byte link field naming transform records by id. Records are matched
     * among the first getStartTime entries of the event queue, which serves as its record count.
     */
    static boolean readMcc(MarkerParser parser, ReadContext p, byte[] b, int off, int len) {
        checkArgs(p, b);
        ModelInstance manager;
        if (Conversions.toUnsigned(Long.valueOf(p.getDecoderState().getMode()), 10)
                == Conversions.toUnsigned(Long.valueOf(16L), 10)) {
            manager = p.getModelFile().getModels()[p.getIndex()];
        } else {
            manager = p.getDecoderState().getModelInstance();
        }
        if (len < 2) {
            return false;
        }
        long position = Conversions.toUnsigned(off, 9);
        long[] out = { 0L };
        CodestreamIo.readUnsigned(b, position, out, 2L);
        long zmcc = out[0];
        position = Conversions.toUnsigned(Conversions.toUnsigned(position, 10) + 2L, 10);
        if (Conversions.toUnsigned(Long.valueOf(zmcc), 10) != 0L) {
            return true;
        }
        // Seven bytes cover the index, id, second index and collection count fields.
        if (len < 7) {
            return false;
        }
        long[] idOut = { 0L };
        CodestreamIo.readUnsigned(b, position, idOut, 1L);
        long recordId = idOut[0];
        position = position + 1L;
        ResizableList<TableHolder> records = manager.getEventQueue();
        long r;
        // The loop has no body; it stops at the first record with the id or at the record count.
        for (r = 0L; Conversions.toUnsigned(r, 10) < Conversions.toUnsigned(manager.getStartTime(), 10)
                && (records.get5(Conversions.narrow(Long.valueOf(r), 10))).getIndex()
                != Conversions.toUnsigned(Long.valueOf(recordId), 10); r += 1L) {
        }
        long recordIndex;
        if (Conversions.toUnsigned(Long.valueOf(r), 10)
                == Conversions.toUnsigned(Long.valueOf(manager.getStartTime()), 10)) {
            // Full queue: capacity rises by 10 and 10 new holders are appended before the new slot
            // is used.
            if (Conversions.toUnsigned(Long.valueOf(manager.getStartTime()), 10)
                    == Conversions.toUnsigned(Long.valueOf(manager.getMccCapacity()), 10)) {
                manager.setMccCapacity(Conversions.toUnsigned(Conversions.toUnsigned(manager.getMccCapacity(), 10)
                        + Conversions.toUnsigned(10L, 10), 10));
                manager.getEventQueue().addRange(createObjects(TableHolder.class, 10L));
            }
            recordIndex = manager.getStartTime();
        } else {
            recordIndex = r;
        }
        (manager.getEventQueue().get5(Conversions.narrow(recordIndex, 10)))
                .setIndex(Conversions.narrow(recordId, 10));
        out[0] = zmcc;
        CodestreamIo.readUnsigned(b, position, out, 2L);
        long ymcc = out[0];
        position = Conversions.toUnsigned(Conversions.toUnsigned(position, 10) + 2L, 10);
        // A nonzero second index returns true after only the record id has been written.
        if (Conversions.toUnsigned(Long.valueOf(ymcc), 10) != 0L) {
            return true;
        }
        long[] countOut = { 0L };
        CodestreamIo.readUnsigned(b, position, countOut, 2L);
        long collectionCount = countOut[0];
        position = Conversions.toUnsigned(Conversions.toUnsigned(position, 10) + 2L, 10);
        // More than one collection is accepted without reading further; zero collections skip the
        // loop and still add the record.
        if (Conversions.toUnsigned(collectionCount, 10) > 1L) {
            return true;
        }
        int remaining = len - 7;
        long[] sizeOut = { 0L };
        for (long collection = 0L; Conversions.toUnsigned(collection, 10)
                < Conversions.toUnsigned(collectionCount, 10); collection += 1L) {
            if (remaining < 3) {
                return false;
            }
            CodestreamIo.readUnsigned(b, position, out, 1L);
            position += 1L;
            // Only type 1 collections are read; any other type returns true at once.
            if ((out[0] & 0xffffffffL) != 1L) {
                // Only one collection type is handled
                return true;
            }
            CodestreamIo.readUnsigned(b, position, sizeOut, 2L);
            position = (position & 0xffffffffL) + 2L & 0xffffffffL;
            remaining -= 3;
            // Bit 15 of the size field is the index width minus one and the low 15 bits the entry
            // count. Example: 0x8003 gives 2-byte indexes and 3 entries, so 6 bytes plus 2 for the
            // next size field must remain.
            long indexSize = ((sizeOut[0] & 0xffffffffL) >> 15 & 0xffffffffL) + 1L & 0xffffffffL;
            int recordSlot = (int) recordIndex;
            TableHolder record = manager.getEventQueue().get5(recordSlot);
            record.setCount((int) sizeOut[0] & 0x7fff);
            long indexBytes = indexSize & 0xffffffffL;
            if ((long) remaining < (record.getCount() * indexBytes & 0xffffffffL) + 2L) {
                return false;
            }
            remaining -= (int) (record.getCount() * indexBytes) + 2;
            for (long k = 0L; (k & 0xffffffffL) < record.getCount(); k += 1L) {
                CodestreamIo.readUnsigned(b, position, out, indexSize);
                position = (position & 0xffffffffL) + indexBytes & 0xffffffffL;
                // Indexes must be 0, 1, 2 and so on in order; any other value returns true with
                // the record half-filled.
                if ((out[0] & 0xffffffffL) != (k & 0xffffffffL)) {
                    return true;
                }
            }
            CodestreamIo.readUnsigned(b, position, sizeOut, 2L);
            position = (position & 0xffffffffL) + 2L & 0xffffffffL;
            long componentSize = ((sizeOut[0] & 0xffffffffL) >> 15 & 0xffffffffL) + 1L & 0xffffffffL;
            sizeOut[0] = sizeOut[0] & 0xffffffffL & 0x7fffL & 0xffffffffL;
            // The second list must have the same entry count as the first, or the segment is
            // accepted as is.
            if ((sizeOut[0] & 0xffffffffL) != record.getCount()) {
                return true;
            }
            long componentBytes = componentSize & 0xffffffffL;
            // The extra 3 bytes reserve the link field that follows the list.
            if ((long) remaining < (record.getCount() * componentBytes & 0xffffffffL) + 3L) {
                return false;
            }
            remaining -= (int) (record.getCount() * componentBytes) + 3;
            for (long k = 0L; (k & 0xffffffffL) < record.getCount(); k += 1L) {
                CodestreamIo.readUnsigned(b, position, out, componentSize);
                position = (position & 0xffffffffL) + componentBytes & 0xffffffffL;
                if ((out[0] & 0xffffffffL) != (k & 0xffffffffL)) {
                    return true;
                }
            }
            CodestreamIo.readUnsigned(b, position, out, 3L);
            position = (position & 0xffffffffL) + 3L & 0xffffffffL;
            // Bit 16 clear means enabled, the low byte is a decorrelation record id and the next
            // byte an offset record id. Example: 0x010302 gives disabled, decorrelation id 2 and
            // offset id 3. Id 0 means no link.
            record.setEnabled(((out[0] & 0xffffffffL) >> 16 & 1L) == 0L);
            record.setPrimarySettings(null);
            record.setSecondarySettings(null);
            long decorrelationId = out[0] & 0xffL;
            if (decorrelationId != 0L) {
                ResizableList<Settings> mctRecords = manager.getTransformQueue();
                for (long m = 0L; (m & 0xffffffffL) < (manager.getMctRecordCount() & 0xffffffffL); m += 1L) {
                    if ((mctRecords.get5((int) m)).getEnd() == decorrelationId) {
                        // The link is the slice of the transform queue starting at the matched
                        // record; an id that matches no record fails the segment.
                        record.setPrimarySettings(recordsFrom(mctRecords, m));
                        break;
                    }
                }
                if (record.getPrimarySettings() == null) {
                    return false;
                }
            }
            long offsetId = (out[0] & 0xffffffffL) >> 8 & 0xffL;
            if (offsetId != 0L) {
                ResizableList<Settings> mctRecords = manager.getTransformQueue();
                for (long m = 0L; (m & 0xffffffffL) < (manager.getMctRecordCount() & 0xffffffffL); m += 1L) {
                    if ((mctRecords.get5((int) m)).getEnd() == offsetId) {
                        record.setSecondarySettings(recordsFrom(mctRecords, m));
                        break;
                    }
                }
                if (record.getSecondarySettings() == null) {
                    return false;
                }
            }
        }
        // The record count grows only when a new slot was filled.
        if (recordIndex == manager.getStartTime()) {
            manager.setStartTime(manager.getStartTime() + 1L);
        }
        return true;
    }

    /**
     * Allocates an array of records and fills every slot with a new record, so the readers can
     * set its fields in place.
     */
    private static <T> T[] createObjects(Class<T> type, long count) {
        // Slots come from allocator 1 and each is filled through the public no-argument
        // constructor; any reflective failure is rethrown as IllegalStateException.
        T[] records = Allocators.getAllocator(1).allocateArray(type, count);
        try {
            for (int i = 0; i < records.length; i++) {
                records[i] = type.getDeclaredConstructor().newInstance();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return records;
    }

    /** The transform records from the one at index on, so that the first element is the one referred to. */
    private static Settings[] recordsFrom(ResizableList<Settings> records, long index) {
        // The whole list is copied, then sliced from the index to the end; each call makes new
        // arrays.
        Settings[] all = records.toArray(new Settings[0]);
        return Arrays.copyOfRange(all, (int) index, all.length);
    }

    /**
     * Throws ArgumentNullException for a null reader or buffer and otherwise returns true, so
     * callers call it only for the checks.
     */
    static boolean checkArgs(ReadContext p, byte[] b) {
        if (p == null) {
            throw new ArgumentNullException("rdr");
        } else if (b == null) {
            throw new ArgumentNullException("headerData");
        }

        return true;
    }

    /**
     * Walks the packet lengths after the first byte, seven bits per byte: a set top bit shifts the
     * value left by 7 and continues, a clear top bit ends the value and resets it to 0. Lengths
     * are not stored; the segment passes only if its last byte ends a value. Example: 0x81 0x05
     * passes, a segment ending in 0x81 leaves 128 and fails, a segment of one byte passes.
     */
    static boolean readPlt(MarkerParser parser, ReadContext p, byte[] b, int off, int len) {
        checkArgs(p, b);
        if (len > 0) {
            long position = off & 0xffffffffL;
            CodestreamIo.readUnsigned(b, position, new long[] { 0L }, 1L);
            long next = position + 1L;
            int remaining = len - 1;
            long packetByte = 0L;
            long packetLength = 0L;
            for (long k = 0L; (k & 0xffffffffL) < remaining; k += 1L) {
                long[] out = { packetByte };
                CodestreamIo.readUnsigned(b, next, out, 1L);
                packetByte = out[0];
                next += 1L;
                long value = packetByte & 0xffffffffL;
                long accumulated = (packetLength | value & 0x7fL) & 0xffffffffL;
                // A set top bit means the length continues in the next byte
                if ((value & 0x80L & 0xffffffffL) > 0L) {
                    packetLength = (accumulated & 0xffffffffL) << 7 & 0xffffffffL;
                } else {
                    packetLength = 0L;
                }
            }
            if ((packetLength & 0xffffffffL) == 0L) {
                return true;
            }
        }
        return false;
    }

    static boolean readCoc(MarkerParser parser, ReadContext p, byte[] b, int off, int len) {
        checkArgs(p, b);
        ModelFile file = p.getModelFile();
        ModelInstance manager;
        if (p.getDecoderState().getMode() == 16L) {
            manager = file.getModels()[p.getIndex()];
        } else {
            manager = p.getDecoderState().getModelInstance();
        }
        DecodedImage header = p.getPrimaryImage();
        int compBytes;
        // The component index is one byte wide for up to 256 components, two otherwise; the
        // minimum length adds one style byte.
        if ((header.getStride() & 0xffffffffL) <= 256L) {
            compBytes = 1;
        } else {
            compBytes = 2;
        }
        int minimum = compBytes + 1;
        if (len >= minimum) {
            int remaining = len - minimum;
            long position = off & 0xffffffffL;
            long[] out = { 0L };
            long compBytesMasked = compBytes & 0xffffffffL;
            CodestreamIo.readUnsigned(b, position, out, compBytesMasked);
            long compno = out[0];
            long next = (position & 0xffffffffL) + compBytesMasked & 0xffffffffL;
            // An index at or past the component count returns false without change.
            if ((compno & 0xffffffffL) < (header.getStride() & 0xffffffffL)) {
                ChannelInfo[] channels = manager.getChannels();
                int index = (int) compno;
                long[] flags = { channels[index].getFlags() };
                // The style byte replaces this component's flags, which readCodeBlockHeader then
                // tests for explicit level values.
                manager.getChannels()[index].setFlags(CodestreamIo.readUnsigned(b, next, flags, 1L));
                int[] remainingRef = { remaining };
                boolean failed = !parser.readCodeBlockHeader(p, compno, b, (int) (next + 1L), remainingRef);
                int left = remainingRef[0];
                // Success needs the code-block header to parse and leave no bytes over.
                if (!failed && left == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads a per-component quantization segment: a one- or two-byte component index (same width
     * rule as readCoc) and the values for that component through decodeCodeBlockData. Unlike
     * readQcd nothing is copied to other components, and the segment must be consumed exactly.
     */
    static boolean readQcc(MarkerParser parser, ReadContext p, byte[] b, int off, int len) {
        checkArgs(p, b);
        long numComps = p.getPrimaryImage().getStride() & 0xffffffffL;
        long position = off & 0xffffffffL;
        long next;
        int remaining;
        long compno;
        if (numComps <= 256L) {
            if (len <= 0) {
                return false;
            }
            long[] out = { 0L };
            CodestreamIo.readUnsigned(b, position, out, 1L);
            compno = out[0];
            next = position + 1L;
            remaining = len - 1;
        } else {
            if (len < 2) {
                return false;
            }
            long[] out = { 0L };
            CodestreamIo.readUnsigned(b, position, out, 2L);
            compno = out[0];
            next = (position & 0xffffffffL) + 2L & 0xffffffffL;
            remaining = len - 2;
        }
        if ((compno & 0xffffffffL) < (0xffffffffL & p.getPrimaryImage().getStride())) {
            int[] remainingRef = { remaining };
            boolean failed = !parser.decodeCodeBlockData(p, compno, b, (int) next, remainingRef);
            int left = remainingRef[0];
            if (!failed && left == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads progression change entries of 5 + 2 times the index width bytes: resolution start,
     * component start, a 2-byte layer end, resolution end, component end and progression order.
     * Example: 3 components give 7-byte entries, so length 14 holds 2. The length must be a
     * nonzero multiple of the entry size.
     */
    static boolean readPoc(MarkerParser parser, ReadContext p, byte[] b, int off, int len) {
        checkArgs(p, b);
        long numComps = p.getPrimaryImage().getStride();
        long numCompsMasked = numComps & 0xffffffffL;
        long compBytes;
        if (numCompsMasked <= 256L) {
            compBytes = 1L;
        } else {
            compBytes = 2L;
        }
        long compBytesMasked = compBytes & 0xffffffffL;
        long segmentLength = len & 0xffffffffL;
        long entrySize = (compBytesMasked * 2L & 0xffffffffL) + 5L & 0xffffffffL;
        long entryCount = segmentLength / entrySize & 0xffffffffL;
        long leftover = segmentLength % entrySize & 0xffffffffL;
        long entries = entryCount & 0xffffffffL;
        long first = 0L;
        if (entries > 0L && (leftover & 0xffffffffL) == 0L) {
            ModelFile file = p.getModelFile();
            ModelInstance manager;
            if (p.getDecoderState().getMode() == 16L) {
                manager = file.getModels()[p.getIndex()];
            } else {
                manager = p.getDecoderState().getModelInstance();
            }
            // New entries follow the ones read before
            if (manager.hasPoc()) {
                first = (manager.getPocCount() & 0xffffffffL) + 1L & 0xffffffffL;
            }
            long end = entries + (first & 0xffffffffL) & 0xffffffffL;
            if (end >= 32L) {
                return false;
            }
            manager.setPoc(true);
            long position = off & 0xffffffffL;
            StreamStats[] pocs = manager.getBones();
            for (; (first & 0xffffffffL) < end; first += 1L) {
                int index = (int) first;
                StreamStats poc = pocs[index];
                if (poc == null) {
                    pocs[index] = new StreamStats();
                    poc = pocs[index];
                }
                long[] out = { poc.getResolutionStart() };
                poc.setResolutionStart(CodestreamIo.readUnsigned(b, position, out, 1L));
                long next = position + 1L;
                out[0] = poc.getComponentStart();
                poc.setComponentStart(CodestreamIo.readUnsigned(b, next, out, compBytes));
                next = (next & 0xffffffffL) + compBytesMasked & 0xffffffffL;
                out[0] = poc.getLayerEnd();
                poc.setLayerEnd(CodestreamIo.readUnsigned(b, next, out, 2L));
                next = (next & 0xffffffffL) + 2L & 0xffffffffL;
                // A layer end above the instance's layer count is clamped to it, and below a
                // component end above the component count is clamped to that count.
                if ((poc.getLayerEnd() & 0xffffffffL) > (manager.getLayers() & 0xffffffffL)) {
                    poc.setLayerEnd(manager.getLayers());
                }
                out[0] = poc.getResolutionEnd();
                poc.setResolutionEnd(CodestreamIo.readUnsigned(b, next, out, 1L));
                next = next + 1L;
                out[0] = poc.getComponentEnd();
                poc.setComponentEnd(CodestreamIo.readUnsigned(b, next, out, compBytes));
                next = (next & 0xffffffffL) + compBytesMasked & 0xffffffffL;
                out[0] = poc.getProgressionOrder() & 0xffffffffL;
                CodestreamIo.readUnsigned(b, next, out, 1L);
                long progression = out[0];
                position = next + 1L;
                int order = (int) progression;
                // An unknown order throws LabelFrame partway through, leaving earlier entries
                // stored.
                if (!BitFlags.containsValue2(ProgressionOrder.class, order)) {
                    throw new LabelFrame("Progression order is not recognized");
                }
                poc.setProgressionOrder(order);
                if ((poc.getComponentEnd() & 0xffffffffL) > numCompsMasked) {
                    poc.setComponentEnd(numComps);
                }
            }
            // pocCount holds the index of the last entry, not the number of entries. Example: 2
            // entries give 1; a further 3 fill slots 2 to 4 and give 4.
            manager.setPocCount(end - 1L & 0xffffffffL);
            return true;
        }
        return false;
    }

    /**
     * Creates a new marker handler for the given marker ID.
     *
     * @param markerId the marker ID
     * @return a new <code>StringResources</code> representing the marker
     */
    public StringResources createMarkerHandler(long markerId) {
        // Each call builds a new StringResources: listed codes get a new handler constructed with
        // this parser for both arguments, a size and their code; 65425 keeps its code but has no
        // handler and size 0; any other code gets no handler, size 20 and code 0.
        long code = 0L;
        StringResources handler;

        switch ((int) markerId) {
        case 65361:
            handler = new StringResources();
            handler.setHandler(new AltDecoderReadAdapter(this, this));
            handler.setSize(2);
            code = 65361L;
            break;
        case 65362:
            handler = new StringResources();
            handler.setHandler(new RowFilterAdapter(this, this));
            handler.setSize(20);
            code = 65362L;
            break;
        case 65363:
            handler = new StringResources();
            handler.setHandler(new ColorStepDelegate(this, this));
            handler.setSize(20);
            code = 65363L;
            break;
        case 65365:
            handler = new StringResources();
            handler.setHandler(new ReadAdapterB(this, this));
            handler.setSize(4);
            code = 65365L;
            break;
        case 65367:
            handler = new StringResources();
            handler.setHandler(new IntFilterAdapterA(this, this));
            handler.setSize(4);
            code = 65367L;
            break;
        case 65368:
            handler = new StringResources();
            handler.setHandler(new ColumnFilterAdapter(this, this));
            handler.setSize(16);
            code = 65368L;
            break;
        case 65372:
            handler = new StringResources();
            handler.setHandler(new ReadDelegateC(this, this));
            handler.setSize(20);
            code = 65372L;
            break;
        case 65373:
            handler = new StringResources();
            handler.setHandler(new ReadDelegateB(this, this));
            handler.setSize(20);
            code = 65373L;
            break;
        case 65374:
            handler = new StringResources();
            handler.setHandler(new ColorRowDelegate(this, this));
            handler.setSize(20);
            code = 65374L;
            break;
        case 65375:
            handler = new StringResources();
            handler.setHandler(new ReadAdapterA(this, this));
            handler.setSize(20);
            code = 65375L;
            break;
        case 65376:
            handler = new StringResources();
            handler.setHandler(new ReadDelegateD(this, this));
            handler.setSize(4);
            code = 65376L;
            break;
        case 65377:
            handler = new StringResources();
            handler.setHandler(new ReadAdapterC(this, this));
            handler.setSize(16);
            code = 65377L;
            break;
        case 65379:
            handler = new StringResources();
            handler.setHandler(new BandFilterAdapter(this, this));
            handler.setSize(4);
            code = 65379L;
            break;
        case 65380:
            handler = new StringResources();
            handler.setHandler(new SubbandDelegate(this, this));
            handler.setSize(20);
            code = 65380L;
            break;
        case 65396:
            handler = new StringResources();
            handler.setHandler(new DecoderReadAdapter(this, this));
            handler.setSize(20);
            code = 65396L;
            break;
        case 65397:
            handler = new StringResources();
            handler.setHandler(new ResolutionDelegate(this, this));
            handler.setSize(20);
            code = 65397L;
            break;
        case 65399:
            handler = new StringResources();
            handler.setHandler(new ReadDelegateA(this, this));
            handler.setSize(20);
            code = 65399L;
            break;
        case 65400:
            handler = new StringResources();
            handler.setHandler(new TileFilterAdapter(this, this));
            handler.setSize(4);
            code = 65400L;
            break;
        case 65424:
            handler = new StringResources();
            handler.setHandler(new StripFilterAdapter(this, this));
            handler.setSize(12);
            code = 65424L;
            break;
        case 65425:
            handler = new StringResources();
            handler.setHandler(null);
            handler.setSize(0);
            code = 65425L;
            break;
        default:
            handler = new StringResources();
            handler.setHandler(null);
            handler.setSize(20);
            break;
        }

        // Code 0 is what scanMarkers treats as an unknown marker to skip.
        handler.setCode(code);

        return handler;
    }

    /**
     * Reads markers until one with a known code is found and stores that
     * code.
     *
     * @param p the reader
     * @param segment the segment
     * @param marker_bytes receives the code of the marker that is found
     * @return <code>false</code> if the stream ends or the marker is not
     * expected in the current state.
     */
    public boolean scanMarkers(ReadContext p, ChunkWindow segment, long[] marker_bytes) {
        // Reads two bytes at a time until a known marker is found. Values below 65280 are passed
        // over without being counted; unknown marker codes add 2 to skipped. A known code is
        // rejected when the decoder mode and the handler's mask share no bit; otherwise, except
        // for 65424, an index entry with marker 0 records the skipped span ending at the current
        // position, and the code is returned through marker_bytes.
        CodestreamIo.validateStream(p, segment);

        // Starts at 2 so the recorded span includes the marker just found. Example: one unknown
        // marker before a known one gives 4, and the entry starts 4 bytes before the current
        // position.
        long skipped = 2L;
        long markerCode = 0L;
        while (true) {
            byte[][] b = { new byte[2] };
            // A read of fewer than 2 bytes ends the scan with false.
            boolean err = Conversions.toUnsigned(Long.valueOf(CodestreamIo.readIntoBuffer(segment, b,
                    new long[] { 0L }, 2L)), 10) != 2L;
            byte[] data = b[0];
            if (err) {
                return false;
            }

            long[] out = { markerCode };
            CodestreamIo.readUnsigned(data, 0L, out, 2L);
            markerCode = out[0];

            if (Conversions.toUnsigned(markerCode, 10) >= 65280L) {
                StringResources handle = MarkerParser.getInstance().createMarkerHandler(
                        Conversions.widen(markerCode, 10));
                if (Conversions.toUnsigned(Long.valueOf(Conversions.toUnsigned(Long.valueOf(p.getDecoderState().getMode()), 10)
                        & Conversions.toUnsigned(Long.valueOf(handle.getMask()), 10)), 10) == 0L) {
                    return false;
                }

                if (handle.getCode() != 0L) {
                    if (handle.getCode() != 65424L && !addTileEntry(
                            p.getSceneHeader(),
                            0L,
                            segment.getPosition() - Conversions.widen(skipped, 10),
                            skipped)) {
                        return false;
                    }

                    marker_bytes[0] = handle.getCode();
                    return true;
                }

                skipped = Conversions.toUnsigned(Conversions.toUnsigned(skipped, 10) + 2L, 10);
            }
        }
    }

    /**
     * Reads the start-of-codestream marker and records its position.
     *
     * @param p the reader
     * @param hs the stream to read from
     * @return <code>false</code> if the marker is not found
     */
    public boolean readSiz(ReadContext p, ChunkWindow hs) {
        // Reads the first two bytes of the stream, which must be the start marker 65359; then sets
        // mode 2, stores the marker's offset (current position minus 2) as the scene header size
        // and records that marker with size 2. The scene header must exist here.
        byte[][] b = { new byte[2] };
        boolean err = Conversions.toUnsigned(Long.valueOf(CodestreamIo.readIntoBuffer(hs, b,
                new long[] { 0L }, 2L)), 10) != 2L;
        byte[] data = b[0];
        if (err) {
            return false;
        }

        long[] out = { 0L };
        CodestreamIo.readUnsigned(data, 0L, out, 2L);
        if (Conversions.toUnsigned(Long.valueOf(out[0]), 10) != Conversions.toUnsigned(Long.valueOf(65359L), 10)) {
            return false;
        }

        p.getDecoderState().setMode(2L);
        p.getSceneHeader().setSize(hs.getPosition() - 2L);

        return addTileEntry(
                p.getSceneHeader(),
                65359L,
                p.getSceneHeader().getSize(),
                2L);
    }

    /**
     * Reads the packet data of the current tile-part.
     * @param p the reader
     * @param hs the stream to read from
     */
    public boolean readTileData(ReadContext p, ChunkWindow hs) {
        // Reads the packet data of the current tile-part into the tile's byte buffer, appending at
        // getPhase so later parts follow earlier ones. The length comes from readSot's remaining
        // count minus 2, or, when the tile-part runs to the end, from the stream's remaining
        // length minus 2. Example: remaining 1000 gives 998 bytes.
        CodestreamIo.validateStream(p, hs);

        final ModelInstance manager = p.getModelFile().getModels()[p.getIndex()];
        long tile_length = p.getDecoderState().getRemaining();

        if (p.getDecoderState().isComplete()) {
            tile_length = Conversions.toUnsigned(Conversions.toUnsigned(Conversions.toUnsigned(
                    CodestreamIo.remainingLength(hs), 11), 10) - 2L, 10);
            p.getDecoderState().setRemaining(tile_length);
        } else {
            if (Conversions.toUnsigned(tile_length, 10) >= 2L) {
                tile_length -= 2L;
                p.getDecoderState().setRemaining(tile_length);
            }
        }

        ByteList current_data = manager.getResource();
        long location = manager.getPhase();
        boolean skip = false;

        // A positive length makes the buffer hold at least phase plus length bytes, filled with
        // zeros; zero or less skips reading.
        if (tile_length > 0L) {
            if (current_data == null) {
                current_data = new ByteList();

                for (long i = 0L; i < tile_length; i += 1L) {
                    current_data.add((byte) 0);
                }
            } else {
                // An existing buffer grows only by its shortfall; a negative difference adds
                // nothing. Example: phase 998, length 498 and size 998 add 498 bytes.
                int i = (int) (tile_length + location - current_data.size());
                for (long j = 0L; j < i; j += 1L) {
                    current_data.add((byte) 0);
                }
            }
        } else {
            skip = true;
        }

        final SceneHeader coder = p.getSceneHeader();

        // With a scene header, the current part's range records the start (position minus 2) and
        // end (start plus length plus 2), and an index entry with code 65427 is added for the
        // tile.
        if (coder != null) {
            long start = hs.getPosition() - 2L;
            IndexEntry entry = coder.getNodes().get5(p.getIndex());
            long part = entry.getIndex();
            (entry.getRanges().get5(Conversions.narrow(part, 10))).setEndHeader(start);
            (entry.getRanges().get5(Conversions.narrow(part, 10)))
                    .setEnd(start + tile_length + 2L);
            if (!CodestreamIo.addTileIndexEntry(
                    Conversions.toUnsigned(p.getIndex(), 9),
                    coder,
                    65427L,
                    start, Conversions.toUnsigned(2L + tile_length, 10))) {

                return false;
            }
        }

        long tile_bytes;
        if (skip) {
            tile_bytes = 0L;
        } else {
            // The buffer is handed over as an array with phase as write offset, and the array that
            // comes back is wrapped in a new ByteList.
            byte[][] b = { current_data.toArray() };
            tile_bytes = Conversions.widen(CodestreamIo.readIntoBuffer(hs, b, new long[] { location },
                    tile_length), 10);
            manager.setResource(new ByteList(b[0]));
        }

        // A short read sets mode 64, a full one mode 8; phase advances by the bytes actually read.
        if (tile_bytes != tile_length) {
            p.getDecoderState().setMode(64L);
        } else {
            p.getDecoderState().setMode(8L);
        }

        manager.setPhase(manager.getPhase() + tile_bytes);

        return true;
    }

    /**
     * Adds a marker in the index at the given position.
     *
     * @param coder the header coder
     * @param marker the marker id to add
     * @param position the position of the marker
     * @param size the size of the data (marker included)
     * @return always <code>true</code>
     */
    public boolean addTileEntry(SceneHeader coder,
            long marker,
            long position,
            long size) {
        // Appends one record to the scene header's entry array, using getFlags as the next slot
        // and getCount as capacity. When full, capacity grows by 100 and slots from the old array
        // length up are filled with new records. Example: capacity 100 at slot 100 grows to 200
        // and creates slots 100 to 199. Marker, position and size are narrowed to short, int and
        // int.
        int index = coder.getFlags();
        final int capacity = coder.getCount();
        BoneInfluence[] markers = coder.getEntries();

        if ((index + 1) > capacity) {
            int limit = markers.length;
            coder.setCount(capacity + 100);
            markers = Arrays.copyOf(markers, capacity + 100);
            coder.setEntries(markers);

            for (int i = limit; i < capacity + 100; i++) {
                markers[i] = new BoneInfluence();
            }
        }

        BoneInfluence m = markers[index++];
        m.setWeight((short) marker);
        m.setTimestamp((int) position);
        m.setBoneIndex((int) size);
        coder.setFlags(index);

        return true;
    }
}
