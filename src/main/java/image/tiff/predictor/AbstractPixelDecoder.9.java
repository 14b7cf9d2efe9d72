/*
 * Decodes packed TIFF sample bits into pixel values, with an optional crop rectangle.
 * BitPackWriter moves a bit cursor over raster rows that arrive as byte blocks through copyTo,
 * skips data outside its layout, carries a sample split across blocks into the next call, and
 * hands runs of whole samples to emitPixels. AlphaUnpremultiplier is one such subclass, turning
 * premultiplied 8-bit RGBA into ARGB ints. ChannelPacker splits a bit stream into channels of
 * given widths and scales each one; ByteChannelWriter adds each result to the channel's previous
 * value. State persists across calls, and copyTo refuses new data while a whole sample is still
 * buffered, so fill must run first.
 */
package image.tiff.predictor;

import app.lib.core.internal.failures.AppFailure;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import app.geometry.RegionBounds;
import app.io.buffer.BitStream;
import app.io.buffer.BufferCodec;
import app.array2.MathOps;
import app.arrays.TypeUtil;

public abstract class AbstractPixelDecoder implements RegionBounds {
    private final int bitPos;
    protected int bitOffset;
    protected int samplesPerPixel;
    private TiffDirectory colorTable;
    protected boolean reversed;

    private int defaultBitsPerSample;
    private int defaultSampleCount;
    /**
     * Emits one ARGB int per pixel from bytes ordered R, G, B, A and divides out the premultiplied
     * alpha. Here bitsPerSample is the size of a whole pixel, so 32 gives a four-byte step.
     */
    static class AlphaUnpremultiplier extends BitPackWriter {
        public AlphaUnpremultiplier(int bitsPerSample, int width, int height, Rect2 bounds) {
            super(bitsPerSample, width, height, bounds);
            bytesPerPixel = bitsPerSample / 8;
        }
        private final int bytesPerPixel;

        @Override
        protected void emitPixels(Object target, int[] position, byte[] buffer, int offset, int bitOffset, int count) {
            int[] colors = (int[])target;
            for (int j = 0; j < count; j++) {
                // Alpha is the fourth byte. A zero alpha gives 0 because no color can be recovered
                // and dividing by it is undefined.
                int a = buffer[offset + 3] & 0xff;
                if (a == 0) {
                    colors[position[0]++] = 0;
                } else {
                    // Example: a = 128 and red byte 100 give k of about 1.992, so 100 * k + 0.5 is
                    // about 199.7 before rounding. A channel byte larger than alpha yields more
                    // than 255, which is why the clamps below exist.
                    double k = 255.0 / a;
                    int r = TypeUtil.roundToInt((buffer[offset] & 0xff) * k + 0.5);
                    int g = TypeUtil.roundToInt((buffer[offset + 1] & 0xff) * k + 0.5);
                    int b = TypeUtil.roundToInt((buffer[offset + 2] & 0xff) * k + 0.5);

                    if (r > 255) {
                        r = 255;
                    }

                    if (g > 255) {
                        g = 255;
                    }

                    if (b > 255) {
                        b = 255;
                    }
                    // Packs alpha, red, green and blue from the high byte down; position[0] is the
                    // shared output cursor.
                    int color = (a << 24) |  (r << 16) | (g << 8) | b;
                    colors[position[0]++] = color;
                }
                // Pixels are addressed in whole bytes from offset; the bit offset argument plays
                // no part here.
                offset += bytesPerPixel;
            }
        }
    }
    /**
     * Keeps the last decoded byte of each channel and adds each new channel value to it, so a run
     * of differences becomes absolute values. Sums wrap modulo 256 through the byte cast: 250 plus
     * 10 stores 4.
     */
    static final class ByteChannelWriter extends ChannelPacker {
        public ByteChannelWriter(int[] channelBits, double[] channelConversionFunction) {
            super(channelBits, channelConversionFunction);
            data = new byte[channelBits.length];
        }

        private final byte[] data;

        @Override
        protected final int valueAt(int i) {
            return data[i] & 0xff;
        }

        @Override
        public final void apply(byte[] data, int srcOffset, int x, int y) {
            // The x argument serves as the starting bit offset and y as the number of channel
            // groups to decode. Results are kept only in the accumulators, and valueAt adds them
            // to the following group.
            packBits(null, data, new int[]{ srcOffset }, x, y);
        }

        @Override
        protected final void storeValue(int channel, byte value) { data[channel] = value; }

        @Override
        public final void reset() {
            // Zeroes the sums so values from earlier data do not carry into the next decode, then
            // clears the bit reader.
            for (int i = 0; i < data.length; i++) {
                data[i] = 0;
            }
            super.reset();
        }
    }

    /**
     * Reads consecutive groups of channel values, each channel a fixed number of bits wide and
     * most significant bit first, and scales each value by its conversion factor. The base valueAt
     * and storeValue do nothing, so nothing accumulates here.
     */
    static class ChannelPacker implements BufferCodec {
        public ChannelPacker(int[] channelBits, double[] channelConversionFunction) {
            if (channelBits.length != channelConversionFunction.length) {
                throw new ArgumentException("The channelBits and channelConversionFunction lengths are different.");
            }

            this.channelBits = channelBits;
            this.conversionFunctions = channelConversionFunction;
            for (int i = 0; i < channelBits.length; i++) {
                // Only the low 16 bits of each width count. For example, {5, 6, 5} gives 16 bits
                // per group.
                bitsPerGroup += channelBits[i] & 0xffff; // treats everything as unsigned short
            }
        }

        private final double[] conversionFunctions;
        private final int[] channelBits;
        private int bitBuffer;
        private int bitsFilled;
        private int bitPosition;
        private int bitsPerGroup;

        protected int valueAt(int i) {
            return 0;
        }

        @Override
        public void apply(byte[] sourceData, int sourceDataOffset, int oldX, int oldY) {
            // Turns a position into a bit offset within a byte. For example, bitsPerGroup 12, oldY
            // 3 and oldX 0 give 36 % 8 = 4. The long product keeps the multiplication from
            // overflowing before the modulo.
            bitPosition = (int)(((long)oldY * bitsPerGroup + oldX) % 8);
        }

        @Override
        public byte[] transform(byte[] sourceData, int[] sourceOffset) {
            // Decodes exactly one group, starting at the bit offset left by apply or by the
            // previous packBits. sourceOffset[0] advances past the bytes that were consumed.
            byte[] result = new byte[channelBits.length];
            packBits(result, sourceData, sourceOffset, bitPosition, 1);
            return result;
        }

        protected final void packBits(byte[] colors, byte[] data, int[] offset, int bitOffset, int count) {
            // Keeps the bits of the current byte at and after bitOffset. For example, bitOffset 3
            // gives 0x1F.
            int mask = (1 << (8 - bitOffset)) - 1;

            int bitsToRead = (int)((long)count * bitsPerGroup);
            while (bitsToRead > 0) {
                int k = 0;
                while (k < channelBits.length) {
                    int channelBitSize = channelBits[k] & 0xffff;
                    while (bitsFilled < channelBitSize) {
                        // Fill buffer while it's needed to write this plane of bits
                        int freeBits = 8 - bitOffset;
                        // Older bits shift toward the top of the int. Extraction below masks them
                        // off, so only the lowest bitsFilled bits matter, including bits left over
                        // from an earlier call.
                        bitBuffer = (bitBuffer << freeBits);
                        bitBuffer |= ((data[offset[0]] & 0xff) & mask);

                        // Never takes more bits than the remaining groups need. When fewer than
                        // freeBits are needed, the shift below drops the unread low bits, and the
                        // next read takes them again from the same byte with a narrower mask.
                        int bitsUsed = MathOps.minInt(freeBits, bitsToRead);
                        bitOffset += bitsUsed;
                        if (bitOffset < 8) {
                            // Drop the bits of this byte that are not read yet
                            bitBuffer = (bitBuffer >> (freeBits - bitsUsed));
                        }
                        bitsFilled += bitsUsed;
                        bitsToRead -= bitsUsed;
                        // The byte is exhausted, so the next one is read whole.
                        if (bitOffset == 8) {
                            bitOffset = 0;
                            offset[0]++;
                            mask = 0xff;
                        } else {
                            mask = (1 << (8 - bitOffset)) - 1;
                        }
                    } // while there are not enough bits to fill the buffer
                    // Trace with channels {4,4}, bitOffset 0, byte 0xAB and count 1: the fill loop
                    // loads 0xAB with bitsFilled 8. Channel 0 takes (0xAB >> 4) & 0xF = 10 and
                    // channel 1 takes 0xAB & 0xF = 11. bitsFilled and bitsToRead then both reach
                    // 0, which ends the call.
                    while (bitsFilled >= channelBitSize) {
                        // While bits left in the buffer can be used to write this plane of bits
                        int bits = (bitBuffer >> (bitsFilled - channelBitSize)) & ((1 << (channelBitSize)) - 1);

                        // Update the channel value
                        byte addPixel = (byte)(TypeUtil.roundToInt(conversionFunctions[k] * bits + 0.5) + valueAt(k));
                        // The scaled value, plus 0.5, is rounded by TypeUtil.roundToInt, added to
                        // valueAt(k) and cast to byte, so overflow wraps. storeValue lets a
                        // subclass remember the result.
                        storeValue(k, addPixel);

                        // colors is null when the call comes from apply; only transform collects
                        // output.
                        if (colors != null) {
                            colors[k] = addPixel;
                        }
                        k++;
                        bitsFilled -= channelBitSize;
                        // Stops after the last channel so the outer loop starts the next group at
                        // k = 0, while any leftover bits stay in bitBuffer.
                        if (k == channelBits.length) {
                            break;
                        }
                        channelBitSize = channelBits[k] & 0xffff;
                    }
                }
            }
            // Records where the next group starts so that transform can continue mid-byte.
            // offset[0] already points at that byte, and the caller sees it through the shared
            // array.
            this.bitPosition = bitOffset;  // pixel done
        }

        protected void storeValue(int channel, byte addPixel) {

        }

        @Override
        public void reset() {
            // Without this reset, leftover bits from earlier input would be prefixed to the next
            // value.
            this.bitsFilled = 0;
            this.bitBuffer = 0;
            bitPosition = 0;
        }

        /**
         * Returns the bit count of each channel.
         */
        @Override
        public int[] getCounts() {
            // Returns the constructor's array itself, so a caller that changes it changes the
            // decoding.
            return channelBits;
        }
    }
    /**
     * Moves a bit cursor over a raster of width by height samples, each bitsPerSample wide, with
     * rows padded to whole bytes, while input arrives in byte blocks of any size. Samples inside
     * the layout rectangle go to emitPixels, and skipped spans in crop rows go to emitBytes. An
     * empty layout means the whole image.
     */
    public abstract static class BitPackWriter implements BitStream {
        private final int width;
        private final int height;
        /**
         * Example: width 5 and bitsPerSample 12 give rowBits 60, paddingBits 4 and stride 64.
         */
        private final long paddingBits;
        private final long stride;  // bits per row, padded to whole bytes
        private final int bitsPerSample;
        protected BitPackWriter(int bitsPerSample, int width, int height, Rect2 sourceLayout) {
            this.width = width;
            this.height = height;
            long rowBits = (long)width * bitsPerSample;
            paddingBits = (8 - (rowBits % 8)) % 8;
            stride = (rowBits + 7) / 8 * 8;  // bits per row, padded to whole bytes
            this.bitsPerSample = bitsPerSample;
            // The layout field initializer runs before this body, so copyTo has a target.
            sourceLayout.copyTo(this.layout);
            // Example: a layout top of 2 with stride 64 makes the first 16 input bytes be
            // discarded.
            skipBytes = (int)((layout.getTop() * stride) / 8);
        }
        /**
         * Bit offset inside the first buffered byte where pending data begins.
         */
        private int leadingBits;
        /**
         * Measured as row * stride + column * bitsPerSample, so padding bits count toward it.
         */
        private long bitCursor; // Current bit index
        private int bufferLength;  // bytes in buffer
        private int bufferPosition; // offset in buffer
        private byte[] buffer;
        /**
         * Bits held in buffer that are not yet converted. Once this reaches bitsPerSample, fill
         * has to run before copyTo accepts more input.
         */
        private long pendingBits;
        /**
         * Hook called before the first pixel or skipped span of a row is emitted.
         */
        protected void onRowStart() {

        };

        // Position/offset tracking for fill operations
        private long nextBoundary; // next bit position to stop on (layout edge)
        private int rowPadding; // multiplier applied to the byte advance after emitting pixels
        /**
         * Input bytes that copyTo discards before decoding: rows above the layout, or the rest of
         * a row after a block ended outside the crop.
         */
        private int skipBytes;
        /**
         * Must write count pixels to target starting at position[0] and advance it, reading from
         * buffer at offset and bitOffset.
         */
        protected abstract void emitPixels(Object target, int[] position, byte[] buffer, int offset, int bitOffset, int count);
        /**
         * count is an end index into buffer, not a length. Decodes until either the block or the
         * output runs out, then records how much is left over.
         */
        private void fillRows(Object target, int length, int[] position, byte[] buffer, int offset, int count) {
            long currentIndex = bitCursor;
            int row = (int)(currentIndex / stride);
            int column = (int)((currentIndex % (stride)) / bitsPerSample);
            int rowsUsed = rowPadding;
            if (row >= height || column >= width) {
                return;
            }
            int position1 = (int)(currentIndex % 8);
            // Bits left from the cursor to the block end. For example, count 10, offset 4 and
            // position1 3 give 45.
            long remaining = ((long)count - offset) * 8 - position1;

            while (remaining >= bitsPerSample && position[0] < length) {
                int canRead;
                if (layout.isZero()) {
                    // Without a crop, reads to the end of the row or as many whole samples as are
                    // available.
                    canRead = MathOps.minInt(width - column, (int)(remaining / bitsPerSample));
                } else {
                    int[] localOffset = new int[] { offset };
                    int[] localX = new int[] { column };
                    int[] localY = new int[] { row };
                    if (layout.contains(localX[0], localY[0])) {
                        // Inside the crop, setting the boundary to the cursor makes the check
                        // below compute canRead.
                        nextBoundary = bitCursor;
                    } else { // address is outside the layout
                        if (bitCursor >= nextBoundary) {
                            // out of the scope
                            if (localY[0] < layout.getTop()) {
                                // before the top part of the image
                                nextBoundary = layout.getTop() * stride + layout.getLeft() * bitsPerSample;
                            } else if (localY[0] < layout.getBottom()) {
                                // in the middle part of the image
                                if (localX[0] < layout.getLeft()) {
                                    // before the left edge of crop rectangle
                                    nextBoundary = localY[0] * stride + layout.getLeft() * bitsPerSample;
                                } else if (localY[0] + 1 == layout.getBottom()) {
                                    // last row of the crop rectangle
                                    nextBoundary = height * stride;
                                } else {
                                    // normal
                                    nextBoundary = (localY[0] + 1) * stride + layout.getLeft() * bitsPerSample;
                                }
                            } else {
                                // after the bottom part of the image
                                nextBoundary = height * stride;
                            }
                        }
                        // Advances toward nextBoundary without decoding: first by whole rows, then
                        // to the row end if enough bits remain, then by whole samples, never past
                        // the boundary. remaining becomes 0 because the bytes up to endBit count
                        // as consumed.
                        long endBit = bitCursor + remaining / stride * stride;
                        endBit = MathOps.minLong(endBit, nextBoundary);
                        remaining = remaining - (endBit - bitCursor);
                        if (endBit % stride + remaining >= stride) {
                            long fillBit = stride - endBit % stride + endBit;
                            fillBit = MathOps.minLong(fillBit, nextBoundary);
                            remaining -= fillBit - endBit;
                            endBit = fillBit;
                        }
                        endBit += (remaining / bitsPerSample) * (long)bitsPerSample;
                        remaining = 0;
                        endBit = MathOps.minLong(endBit, nextBoundary);
                        int fillY = (int)(endBit / stride);
                        int fillX = (int)((endBit % stride) / bitsPerSample);
                        int read = (int)(endBit / 8 - bitCursor / 8);
                        localOffset[0] += read;
                        // If the skip ended inside a crop row, past its first column, the skipped
                        // span goes to emitBytes.
                        if (fillY >= layout.getTop() && fillY < layout.getBottom()) {
                            if (fillX < layout.getRight() && fillX > 0) {
                                if (localY[0] < fillY) {
                                    int minx = (int)((endBit - fillY * stride) / 8);
                                    onRowStart();
                                    emitBytes(buffer, localOffset[0] - minx, 0, fillX);
                                } else {
                                    if (localX[0] == 0) {
                                        onRowStart();
                                    }
                                    emitBytes(buffer, localOffset[0] - (localOffset[0] - offset), (int)(bitCursor % 8), fillX - localX[0]);
                                }
                            }
                        }
                        localX[0] = fillX;
                        localY[0] = fillY;
                        bitCursor = endBit;
                    }
                    offset = localOffset[0];
                    column = localX[0];
                    row = localY[0];
                    // Pixels are decoded only once the cursor sits exactly on the boundary;
                    // otherwise this pass emits nothing.
                    if (bitCursor == nextBoundary) {
                        position1 = (int)(bitCursor % 8);
                        canRead = MathOps.minInt((int)((((long)count - offset) * 8 - position1) / bitsPerSample), layout.getRight() - column);
                    } else {
                        canRead = 0;
                    }
                } // !layout.isZero()
                // Never writes past the output length.
                canRead = MathOps.minInt(canRead, length - position[0]);
                if (canRead > 0) {
                    if (column == 0) {
                        onRowStart();
                    }
                    emitPixels(target, position, buffer, offset, position1, canRead);
                    // Including position1 leaves offset on a byte that a sample ends inside. For
                    // example, 3 samples of 12 bits from bit 0 advance 4 bytes, and the next
                    // sample starts at bit 4. The advance is multiplied by the rowPadding value.
                    offset += (int)(((long)canRead * bitsPerSample + position1) / 8) * rowsUsed;
                    column += canRead;
                    bitCursor += (long)canRead * bitsPerSample;
                    if (column == width) {
                        // EOL
                        row++;
                        // The padding completes the row's last partial byte, so the next row
                        // starts at the following byte.
                        if (paddingBits > 0) {
                            offset++;
                            bitCursor += paddingBits;
                        }
                        column = 0;
                    }
                }
                position1 = (int)(bitCursor % 8);
                remaining = ((long)count - offset) * 8 - position1;
            }
            // The whole block was used, so no state carries over.
            if (count == offset) {
                this.bufferLength = 0;
                bufferPosition = 0;
                pendingBits = 0L;
                leadingBits = 0;
                buffer = null;
            } else if (remaining < bitsPerSample) {

                // The split sample lies in a region that is skipped anyway. The leftover bits are
                // dropped, and skipBytes is set to the rest of the row so the next copyTo passes
                // over it.
                if (!layout.isZero() && !layout.contains(column, row)
                        && (row < layout.getTop() || row >= layout.getBottom() || column >= layout.getRight())) {
                    bitCursor += remaining;
                    skipBytes = (int)((stride - bitCursor % stride) / 8);
                    bufferLength = 0;
                    bufferPosition = 0;
                    pendingBits = 0L;
                    leadingBits = 0;
                    buffer = null;
                    return;
                }
                // The rest of data needs to be read from next input block
                this.buffer = new byte[bufferLength = (int)(count - offset)];
                for (int i = 0; i < this.bufferLength; i++) {
                    this.buffer[i] = buffer[offset];
                    offset++;
                }
                bufferPosition = 0;
                leadingBits = position1;
                this.pendingBits = remaining;
            } else {
                // The output is full but whole samples remain. A reference to the caller's array
                // is kept, with bufferLength as the end index, so fill can resume; that array must
                // stay unchanged until fill runs.
                this.bufferLength = count;
                this.buffer = buffer;
                bufferPosition = offset;
                leadingBits = position1;
                this.pendingBits = remaining;
            }
        }
        @Override
        public void skip(int bits) {
            // The value is stored for readBits and is used by fillRows as the multiplier on its
            // byte advance.
            rowPadding = bits;
        }

        @Override
        public boolean hasPendingBytes() {
            return buffer != null;
        }

        @Override
        public int readBits() { return rowPadding; }

        private Rect2 layout = new Rect2();
        private int outputCount;
        @Override
        public void writeBits(int x, int y) {
            // Places the cursor on pixel (x, y) and cancels any pending top skip.
            bitCursor = (long)y * (stride) + (long)x * bitsPerSample;
            this.skipBytes = 0;
        }
        protected final int getBitsPerSample() { return bitsPerSample; }
        protected void emitBytes(byte[] buffer, int offset, int bitBuffer, int canRead) {
        }

        @Override
        public void copyTo(byte[] buffer, int count, Object colors, int length, int[] position) {
            // Rejects a null output, a full output or a negative count before any state changes.
            if (colors == null) {
                throw new ArgumentNullException("colors");
            }
            if (length - position[0] <= 0) {
                throw new ArgumentOutOfRangeException("colors", "Cannot fill colors. Check the incoming array.");
            }
            if (count < 0) {
                throw new ArgumentOutOfRangeException("endOffset", "Expected positive integer.");
            }
            // First stage - use skips bytes as they will not be used
            int skipRead = this.skipBytes;
            int totalRead;
            if (skipRead > 0) {
                skipRead = MathOps.minInt(count, skipRead);
                // The shift happens in int before widening to long.
                this.bitCursor = this.bitCursor + (long)(skipRead << 3);
                this.skipBytes -= skipRead;
                totalRead = 0 + skipRead;
            } else if (this.buffer != null) {
                if (this.pendingBits >= bitsPerSample) {
                    throw new AppFailure(
                        "The method Convert was called incorrectly. Method FillLeftValues should be called first as there is some data pending to fill.");
                }
                // Example: bitsPerSample 12 and pendingBits 6 give missingBits 6 and missingBytes
                // 1.
                long missingBits = bitsPerSample - pendingBits;
                long missingBytes = (missingBits + 7) / 8; // missing bytes to complete one sample
                long canRead = MathOps.minLong(count, missingBytes);
                long newLength = this.bufferLength + canRead;
                byte[] newBuff = new byte[(int)newLength];
                int i;
                for (i = 0; i < this.bufferLength; i++) {
                    newBuff[i] = this.buffer[i];
                }
                totalRead = 0;
                while (i < newLength) {
                    newBuff[i] = buffer[totalRead];
                    this.bufferLength++;
                    i++;
                    totalRead++;
                }
                this.buffer = newBuff;
                this.pendingBits += canRead << 3;
                // The sample is complete. If the block was too short, all of its bytes are
                // appended, totalRead equals count and fillRows is skipped.
                if (canRead == missingBytes) {
                    // remaining bits used to fill new buffer
                    // Use pixel and write to new output
                    int cBitY = (int)(bitCursor / stride);
                    int cBitX0 = (int)((bitCursor % stride) / bitsPerSample);
                    int pixels = (int)(pendingBits / bitsPerSample);
                    // A row's writable end is the layout's right edge, or the width when there is
                    // no crop.
                    int column = this.layout.isZero() ? this.width : this.layout.getRight();
                    int canWrite = MathOps.minInt(column - cBitX0, pixels);
                    if (cBitX0 == 0) {
                        onRowStart();
                    }
                    // Pixels left of the crop go only to emitBytes and are not decoded.
                    if (cBitX0 < this.layout.getLeft()) {
                        // Skip in row
                        int canSkip = MathOps.minInt(this.layout.getLeft() - cBitX0, canWrite);
                        emitBytes(newBuff, this.bufferPosition, this.leadingBits, canSkip);
                        this.bitCursor += (long)canSkip * this.bitsPerSample;
                    } else {
                        canWrite = MathOps.minInt(canWrite, length - position[0]);
                        emitPixels(
                            colors,
                            position,
                            newBuff,
                            this.bufferPosition,
                            this.leadingBits,
                            canWrite);
                        // At the row end the cursor jumps to the next row start, stepping over the
                        // padding.
                        if (cBitX0 + canWrite == width) {
                            cBitY++;
                            bitCursor = (long)cBitY * stride;
                        } else {
                            bitCursor = bitCursor + (long)canWrite * bitsPerSample;
                        }
                    }
                    // A sample that ended mid-byte leaves the rest of that byte for the next
                    // sample, so fillRows restarts at that byte, with bitCursor supplying the bit
                    // offset. Example: leadingBits 2 and pendingBits 6 plus 8 give 14 bits and one
                    // 12-bit pixel; the cursor lands at bit 6, so totalRead goes from 1 to 0.
                    if (bitCursor % 8 > 0) {
                        totalRead--;
                    }
                    this.buffer = null;
                    this.bufferLength = 0;
                    this.bufferPosition = 0;
                    this.leadingBits = 0;
                    this.pendingBits = 0;
                }
            } else {
                totalRead = 0;
            }
            if (totalRead < count) {
                this.fillRows(colors, length, position, buffer, totalRead, count);
            }
            // Counts every input byte given, skipped ones included; position returns this total.
            this.outputCount += count;
        }

        @Override
        public void seek(int y) {
            // skipBytes is the number of bytes from row y down to the layout top. When y is at or
            // past the top it is zero or negative, and copyTo skips nothing.
            bitCursor = stride * y;
            skipBytes = (int)(((long)layout.getTop() - y) * stride / 8);
        }
        @Override
        public int position() { return outputCount; }

        @Override
        public void fill(Object target, int length, int[] position) {
            byte[] buffer = this.buffer;
            // Drains data that fillRows kept when the output filled up; at least one whole sample
            // must be pending.
            if (buffer != null && this.pendingBits >= this.bitsPerSample) {
                fillRows(target, length, position, buffer, this.bufferPosition,this.bufferLength);
            }
        }
    }
}
