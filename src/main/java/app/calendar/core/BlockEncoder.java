/*
 * Encodes each block's quantized samples bit plane by bit plane with the context coder held in
 * state, and records a length, offset and running distortion for every pass. encodeBlocks walks
 * components, streams, frames, component entries and blocks in nested order. For each block it
 * copies the samples into coefficients, shifted left six bits, and clears a bordered contextFlags
 * grid that the three pass bodies read and update through markNeighbors and the static table
 * lookups. The top plane gets only a cleanup pass, and each lower plane runs significance,
 * refinement and cleanup in that order, because each pass relies on the significant and visited
 * bits the earlier ones leave. The coder and both buffers are instance state reused from block to
 * block, so one instance must not run two encodeBlocks calls at once.
 */
package app.calendar.core;

import app.array2.MathOps;
import app.errors2.ConfigException;
import app.lib.core.internal.failures.IndexFailure;
import app.core.internal.imaging.formats.common.jpeg.ComponentInfo;
import app.core.internal.imaging.formats.common.jpeg.FrameHeader;
import app.core.internal.imaging.formats.common.jpeg.MetaInfo;
import app.core.internal.imaging.formats.common.jpeg.SampleBuffer;
import app.core.internal.imaging.formats.common.jpeg.ScanData;
import app.core.internal.imaging.formats.common.jpeg.StreamState;
import app.core.internal.imaging.formats.common.jpeg.TileData;
import app.core.lib.common.threads.ThreadFlag;
import css.values.ComponentLookup;
import app.arrays.TypeUtil;
import codec.factory.DictLookup;

/**
 * Holds the coder and the scratch buffers that encodeBlocks reuses from block to block; width,
 * blockHeight and stride describe the block currently being coded.
 */
public class BlockEncoder {
    /**
     * Context coder shared by every block; encodeBlocks resets it and sets its start contexts
     * before each block, so its content belongs to one block at a time.
     */
    public CharStringTree state;
    /**
     * width and blockHeight are the current block's size in coefficients, taken as x1 - x0 and y1
     * - y0 of the block.
     */
    public long width;
    public long blockHeight;
    /**
     * Block coefficients in row-major order with row length width, each holding the sample shifted
     * left six bits; entries past width*blockHeight are zeros left by the clearing loop.
     */
    public int[] coefficients;
    /**
     * Allocated size of coefficients, which may exceed the current block's width*blockHeight when
     * an earlier block was larger.
     */
    public long coefficientsLength;
    /**
     * Per-coefficient state on a grid with a one-cell border: the low eight bits are set by
     * markNeighbors on neighbours, 4096 marks the coefficient itself, 8192 records that it has
     * been refined and 16384 that the significance pass of the current plane visited it.
     */
    public short[] contextFlags;
    public long contextFlagsLength;
    /**
     * Row length of contextFlags, width plus two; coefficient (row, col) lives at (row+1)*stride +
     * col + 1, so for width 4 the stride is 6 and coefficient (0,0) sits at index 7.
     */
    public long stride;

    public BlockEncoder() {
        state = new CharStringTree();
        // Nineteen slots cover indices 0 to 18, which include the contexts set per block (0, 17,
        // 18) and the refinement contexts 14 to 16 from passLevel.
        state.setSegments(new FontSet[19]);
        for (int i = 0; i < state.getSegments().length; i++) {
            state.getSegments()[i] = new FontSet();
        }
    }

    public static byte lookupByte(long index, long context) {
        // Indexes a flat table of 256-entry rows: the low eight bits of index choose the column
        // and context the row, so index 0x1234 with context 2 reads entry 2*256 + 0x34 = 564. The
        // passes call it with a coefficient's flags and the frame flags to pick the context for
        // its current bit.
        return BitReader.getByteTable()[(int) ((index & 0xffL) | ((context & 0xffffffffL) << 8 & 0xffffffffL))];
    }

    /**
     * Bits that markNeighbors adds to the four direct neighbours, in pairs chosen by sign: even
     * entries serve a non-negative coefficient and the following odd entry adds one more bit, e.g.
     * 1088 is 64 plus 1024.
     */
    public static int[] blockMasks = {64, 1088, 32, 544, 128, 2176, 16, 272};

    // Context used by the magnitude refinement pass.
    private static int passLevel(long l) {
        // Picks the refinement context: 16 once bit 8192 shows an earlier refinement, otherwise 15
        // when any neighbour bit in the low byte is set and 14 when none is.
        long value = l & 0xffffffffL;
        if ((value & 8192L) > 0L) {
            return 16;
        }
        return ((value & 255L) > 0L) ? 15 : 14;
    }

    private static byte lookupFlags(long l) {
        // Reads the sign table with bits 4 to 11 of the flags, an index from 0 to 255; callers XOR
        // the result with the actual sign bit before coding it.
        return BitReader.getSignTable()[(int) ((l & 0xff0L) >> 4)];
    }

    // Marks the eight neighbours of a coefficient that has just become significant.
    private static void markNeighbors(short[] flags, int sign, long stride, long pos) {
        // Bits go to the row above (pos minus stride), the cells beside pos and the row below:
        // diagonal neighbours get the fixed bits 2, 4, 1 and 8, direct neighbours get blockMasks
        // entries offset by sign, and pos itself gets 4096. The one-cell border keeps all eight
        // writes in bounds for any coefficient of the block.
        long pos2 = pos - (stride & 0xffffffffL);
        flags[(int) (pos2 - 1L)] |= 2;
        flags[(int) pos2] |= (short) blockMasks[sign];
        flags[(int) (pos2 + 1L)] |= 4;
        flags[(int) (pos - 1L)] |= (short) blockMasks[sign + 2];
        flags[(int) pos] |= 4096;
        flags[(int) (pos + 1L)] |= (short) blockMasks[sign + 4];
        long pos3 = pos + (stride & 0xffffffffL);
        flags[(int) (pos3 - 1L)] |= 1;
        flags[(int) pos3] |= (short) blockMasks[sign + 6];
        flags[(int) (pos3 + 1L)] |= 8;
    }

    private short contextAt(int row, int col) {
        // Takes grid coordinates that already include the border, so callers pass row+1 and col+1
        // to reach coefficient (row, col).
        return this.contextFlags[(int) (row * (this.stride & 0xffffffffL) + col)];
    }

    private static int lookupMagnitude(long l) {
        // Uses the same bits 4 to 11 index as lookupFlags and masks the byte to 0..255; the value
        // serves as the coder context for the sign bit.
        return BitReader.getMagnitudeTable()[(int) ((l & 0xff0L) >> 4)] & 255;
    }

    private static int lookupBitCount(long l, long l1) {
        // Takes a 7-bit slice of the magnitude at the plane: for shift 6 or less the low seven
        // bits index the low table, otherwise the magnitude is first shifted right by shift - 6,
        // so 1472 at shift 9 gives 1472 >> 3 = 184, masked to 56. The value only feeds bitsUsed
        // and through it the distortion estimate.
        long shift = l1 & 0xffffffffL;
        if (shift <= 6L) {
            return BitReader.getLowBitTable()[(int) (l & 0x7fL)];
        }
        return BitReader.getHighBitTable()[(int) ((l & 0xffffffffL) >> (int) (shift - 6L) & 0x7fL)];
    }

    /**
     * Only codeBlocks[0] is read; its scale is zeroed here and then collects the distortion of
     * every pass of every block coded in this call. charParams must hold a Model for every
     * component index, and weights may be null, in which case each pass uses a weight of 1.
     */
    public void encodeBlocks(SampleBuffer[] codeBlocks, CharUtils charParams, double[] weights) {
        SampleBuffer block = codeBlocks[0];
        block.setScale(0.0d);
        // Captured once so each block can check for interruption; a null ThreadFlag turns the
        // check off.
        ThreadFlag threadState = ThreadFlag.current();
        // Length of one sample row in the source buffers, used as the row step when copying
        // samples into coefficients.
        long rowWidth = block.getEnd() - block.getStart() & 0xffffffffL;
        for (int compIndex = 0; compIndex < (block.getComponentCount() & 0xffffffffL); compIndex++) {
            ScanData scan = block.getComponents()[compIndex];
            Model params = charParams.getModels()[compIndex];
            for (int streamIndex = 0; streamIndex < (scan.getStreamCount() & 0xffffffffL); streamIndex++) {
                StreamState streamState = scan.getStreams()[streamIndex];
                for (int fileIndex = 0; fileIndex < (streamState.getFileOffset() & 0xffffffffL); fileIndex++) {
                    FrameHeader frame = streamState.getEntries()[fileIndex];
                    // The number of ComponentInfo entries is the product of the stream's map
                    // offset and file length, masked to 32 bits.
                    for (int dataIndex = 0; dataIndex < ((streamState.getMapOffset() & 0xffffffffL)
                            * (streamState.getFileLength() & 0xffffffffL) & 0xffffffffL); dataIndex++) {
                        ComponentInfo component = frame.getComponents()[dataIndex];
                        for (int blockIndex = 0; blockIndex < ((component.getWidth() & 0xffffffffL)
                                * (component.getHeight() & 0xffffffffL) & 0xffffffffL); blockIndex++) {
                            // Interruption is tested once per block, before that block's buffers
                            // are touched, and surfaces as an IndexFailure.
                            if (threadState != null && threadState.isFlag()) {
                                throw new IndexFailure("The operation has been interrupted.");
                            }
                            TileData b = component.getBlocks()[blockIndex];
                            // Block position relative to the frame in the source buffer: x
                            // subtracts frame.getHeight() and y subtracts frame.getTop().
                            int offsetX = b.getX0() - frame.getHeight();
                            int offsetY = b.getY0() - frame.getTop();
                            // Frame flag bits 1 and 2 shift the offsets by extents of the
                            // preceding stream, so they require streamIndex to be at least 1.
                            if ((frame.getFlags() & 1L) > 0L) {
                                StreamState prev = scan.getStreams()[streamIndex - 1];
                                offsetX += prev.getFontIndex() - prev.getFontWeight();
                            }
                            if ((frame.getFlags() & 2L) > 0L) {
                                StreamState prev2 = scan.getStreams()[streamIndex - 1];
                                offsetY += prev2.getFontFlags() - prev2.getFontStyle();
                            }
                            this.width = b.getX1() - b.getX0() & 0xffffffffL;
                            this.blockHeight = b.getY1() - b.getY0() & 0xffffffffL;
                            long size1 = (this.width & 0xffffffffL) * (this.blockHeight & 0xffffffffL) & 0xffffffffL;
                            // Buffers only grow: a block no larger than an earlier one reuses the
                            // array, and the loop below clears the whole allocated length, not
                            // just this block's part.
                            if (size1 > (coefficientsLength & 0xffffffffL)) {
                                this.coefficients = new int[(int) size1];
                                this.coefficientsLength = size1;
                            }
                            for (int i = 0; i < (coefficientsLength & 0xffffffffL); i++) {
                                this.coefficients[i] = 0;
                            }
                            // Context flags carry a one-sample border on every side.
                            this.stride = this.width + 2L & 0xffffffffL;
                            // For a 4-by-4 block the flags grid is 6 by 6, so 36 entries.
                            long size2 = (this.stride & 0xffffffffL) * (this.blockHeight + 2L & 0xffffffffL) & 0xffffffffL;
                            if (size2 > (contextFlagsLength & 0xffffffffL)) {
                                this.contextFlags = new short[(int) size2];
                                this.contextFlagsLength = size2;
                            }
                            for (int i2 = 0; i2 < (contextFlagsLength & 0xffffffffL); i2++) {
                                this.contextFlags[i2] = 0;
                            }
                            int[] coeffs = this.coefficients;
                            // Index of the block's first sample in the source arrays; rows then
                            // advance by rowWidth.
                            long srcOffset = offsetY * rowWidth + offsetX;
                            // Ratio 1 takes integer samples as they are; any other ratio quantizes
                            // float samples by the frame scale. Both shift left six bits, so the
                            // lowest six bits lie below bit plane 0, which is why every pass tests
                            // bit passIndex + 6.
                            if ((params.getRatio() & 0xffffffffL) == 1L) {
                                for (int row = 0; row < (this.blockHeight & 0xffffffffL); row++) {
                                    for (int col = 0; col < (this.width & 0xffffffffL); col++) {
                                        coeffs[(int) ((this.width & 0xffffffffL) * row + col)] = scan.getIntSamples()[(int) (srcOffset + row * rowWidth + col)] << 6;
                                    }
                                }
                            } else {
                                for (int row2 = 0; row2 < (this.blockHeight & 0xffffffffL); row2++) {
                                    for (int col2 = 0; col2 < (this.width & 0xffffffffL); col2++) {
                                        float val = scan.getFloatSamples()[(int) (srcOffset + row2 * rowWidth + col2)];
                                        // Quantization keeps the sign and floors the magnitude:
                                        // -7.5 with scale 2 gives -floor(3.75) = -3, stored as
                                        // -192.
                                        int intVal = MathOps.signFloat(val) * TypeUtil.toInt(MathOps.floor(MathOps.absFloat(val) / frame.getScale()));
                                        coeffs[(int) ((this.width & 0xffffffffL) * row2 + col2)] = intVal << 6;
                                    }
                                }
                            }
                            // Count of streams after this one, e.g. 5 streams at index 1 give 3;
                            // it keys the DictLookup factor in the distortion estimate.
                            int passCount = (int) (((scan.getStreamCount() & 0xffffffffL) - 1L & 0xffffffffL) - streamIndex);
                            // Model capacity bits steer coding: 1 switches significance and
                            // refinement passes of low planes to encodeBit, 2 adds encodeCleanup
                            // after every pass, 4 flushes after each pass, 8 changes flags read at
                            // stripe ends, 16 selects flushPredictable at the end and 32 adds
                            // encodeRunLength after each cleanup pass.
                            long rateFlags = params.getCapacity();
                            CharStringTree coder = this.state;
                            int maxCoeff = 0;
                            // maxCoeff folds in the absolute value of each coefficient of the
                            // block through BitMath.pushState.
                            for (int j = 0; j < ((this.width & 0xffffffffL) * (this.blockHeight & 0xffffffffL) & 0xffffffffL); j++) {
                                maxCoeff = BitMath.pushState(maxCoeff, MathOps.absInt(this.coefficients[j]));
                            }
                            // The six shift bits are removed from the bit length, and a block
                            // whose maxCoeff is zero records zero bits.
                            long numBits = maxCoeff > 0 ? BitMath.bitLength(maxCoeff) + 1 - 6 & 0xffffffffL : 0L;
                            b.setBits(numBits);
                            // Bit planes are coded from segmentCount - 1 down to 0.
                            int passIndex = (int) b.getSegmentCount() - 1;
                            // Reset and start contexts are applied for every block, so no coding
                            // state carries over between blocks.
                            coder.reset();
                            coder.begin();
                            coder.setContext(18, 0, 46);
                            coder.setContext(17, 0, 3);
                            coder.setContext(0, 0, 4);
                            // The coder writes into the block's flag byte array, which the length
                            // fix-up after the pass loop reads back.
                            coder.setFlagBytes(b.getFlagBytes());
                            // setBudget stores the frame flags later read by getRateFlags,
                            // setFlags stores the model capacity read by getFlags, and
                            // setDistortion stores the frame scale read by getScale.
                            PassState passState = new PassState();
                            passState.setSegment(b);
                            passState.setSamples(block);
                            passState.setWeights(weights);
                            passState.setBudget(frame.getFlags());
                            passState.setBlockIndex(compIndex);
                            passState.setPassCountValue(passCount);
                            passState.setLength(params.getRatio());
                            passState.setDistortion(frame.getScale());
                            passState.setFlags(rateFlags);
                            // Coding starts with a cleanup pass, then cycles through passes 0, 1 and 2.
                            long passType = 2L;
                            // passCounter indexes the MetaInfo of the current pass, so the block
                            // needs one per pass: one cleanup for the top plane plus three per
                            // lower plane, 7 for a segment count of 3.
                            int passCounter = 0;
                            double totalDistortion = 0.0d;
                            while (passIndex >= 0) {
                                MetaInfo meta = passState.getSegment().getMetaInfos()[passCounter];
                                int flag;
                                // flag selects raw encodeBit output for significance and
                                // refinement passes on planes below segmentCount - 4 when capacity
                                // bit 1 is set; cleanup passes always use context coding.
                                if (passIndex < (int) passState.getSegment().getSegmentCount() - 4
                                        && (passType & 0xffffffffL) < 2L
                                        && (passState.getFlags() & 0xffffffffL & 1L) > 0L) {
                                    flag = 1;
                                } else {
                                    flag = 0;
                                }
                                int bitsUsed;
                                switch ((int) passType) {
                                    case 2: {
                                        // Cleanup pass with run-length coding of empty four-row stripes.
                                        long flags2 = passState.getRateFlags();
                                        long flags3 = passState.getFlags();
                                        bitsUsed = 0;
                                        // The plane tested is passIndex + 6 because of the six-bit
                                        // shift applied when samples were loaded.
                                        int bitShift2 = passIndex + 6;
                                        int mask2 = 1 << bitShift2;
                                        for (int k = 0; k < (this.blockHeight & 0xffffffffL); k += 4) {
                                            for (int c2 = 0; c2 < (this.width & 0xffffffffL); c2++) {
                                                long col = c2;
                                                int lastRow = k + 3;
                                                int rle;
                                                // Run mode applies only to full four-row stripes
                                                // whose four cells carry no neighbour, significant
                                                // or visited bits (20735 covers the low byte, 4096
                                                // and 16384); with capacity bit 8 the fourth row is
                                                // tested with a different mask.
                                                if (lastRow < (this.blockHeight & 0xffffffffL)) {
                                                    if ((flags3 & 8L) > 0L) {
                                                        rle = (contextAt(k + 1, c2 + 1) & 20735) > 0
                                                                || (contextAt(k + 2, c2 + 1) & 20735) > 0
                                                                || (contextAt(lastRow, c2 + 1) & 20735) > 0
                                                                || (contextAt(k + 4, c2 + 1) & (~1124)) > 0 ? 0 : 1;
                                                    } else {
                                                        rle = (contextAt(k + 1, c2 + 1) & 20735) > 0
                                                                || (contextAt(k + 2, c2 + 1) & 20735) > 0
                                                                || (contextAt(lastRow, c2 + 1) & 20735) > 0
                                                                || (contextAt(k + 4, c2 + 1) & 20735) > 0 ? 0 : 1;
                                                    }
                                                } else {
                                                    rle = 0;
                                                }
                                                int kp2 = 0;
                                                int runDone;
                                                if (rle != 0) {
                                                    // Finds the first of the four rows whose coefficient
                                                    // has the current bit set; 4 means the column stays
                                                    // zero in this stripe at this plane.
                                                    while (kp2 < 4 && (MathOps.absInt(this.coefficients[(int) ((k + kp2)
                                                            * (this.width & 0xffffffffL) + col)]) & mask2) <= 0) {
                                                        kp2++;
                                                    }
                                                    coder.setState(17);
                                                    // Context 17 codes whether the run ends inside the
                                                    // stripe; if it does, context 18 codes that row in
                                                    // two bits, high bit first, so row 2 gives 1 then 0.
                                                    coder.encodeBits(kp2 != 4 ? 1L : 0L, 17);
                                                    if (kp2 == 4) {
                                                        runDone = 1;
                                                    } else {
                                                        coder.setState(18);
                                                        coder.encodeBits((kp2 >> 1) > 0 ? 1L : 0L, 18);
                                                        coder.encodeBits((kp2 & 1) > 0 ? 1L : 0L, 18);
                                                        runDone = 0;
                                                    }
                                                } else {
                                                    runDone = 0;
                                                }
                                                if (runDone == 0) {
                                                    // After a run, coding resumes at the row that ended
                                                    // it; without run mode firstRow equals k and all
                                                    // four rows are scanned.
                                                    int firstRow = k + kp2;
                                                    int k3 = firstRow;
                                                    while (k3 < k + 4) {
                                                        long row = k3;
                                                        if (row >= (this.blockHeight & 0xffffffffL)) {
                                                            break;
                                                        }
                                                        // With capacity bit 8, the last row of a stripe and
                                                        // the last row of the block read their flags with
                                                        // bits 2, 64 and 128 cleared.
                                                        int skipFlag = (flags3 & 8L) > 0L
                                                                && (k3 == lastRow || row == ((this.blockHeight & 0xffffffffL) - 1L & 0xffffffffL))
                                                                ? 1 : 0;
                                                        int nextRow = k3 + 1;
                                                        long stripeIndex = nextRow * (this.stride & 0xffffffffL) + col + 1L;
                                                        long coeffIndex = row * (this.width & 0xffffffffL) + col;
                                                        // The row that ended a run is already known to have
                                                        // the bit set, so only its sign is coded, not its
                                                        // significance.
                                                        int isFirst = rle != 0 && k3 == firstRow ? 1 : 0;
                                                        long ctxAtStripe = (skipFlag > 0 ? this.contextFlags[(int) stripeIndex] & (~194)
                                                                : (int) this.contextFlags[(int) stripeIndex]) & 0xffffffffL;
                                                        if (isFirst != 0) {
                                                            // The sign is coded as its XOR with the table value
                                                            // in the context from lookupMagnitude, and
                                                            // markNeighbors then updates the eight surrounding
                                                            // cells so later rows see the new significant
                                                            // neighbour.
                                                            bitsUsed += lookupBitCount(MathOps.absInt(this.coefficients[(int) coeffIndex]) & 0xffffffffL, bitShift2 & 0xffffffffL);
                                                            coder.setState(lookupMagnitude(ctxAtStripe));
                                                            int sign = this.coefficients[(int) coeffIndex] < 0 ? 1 : 0;
                                                            coder.encodeBits((sign ^ (lookupFlags(ctxAtStripe) & 255)) & 0xffffffffL, lookupMagnitude(ctxAtStripe));
                                                            markNeighbors(this.contextFlags, sign, this.stride, stripeIndex);
                                                        }
                                                        // Rows already significant or visited by this
                                                        // plane's significance pass (bits 4096 or 16384) are
                                                        // skipped; the rest code their current bit in the
                                                        // context from lookupByte.
                                                        if (isFirst == 0 && (this.contextFlags[(int) stripeIndex] & 20480) <= 0) {
                                                            coder.setState(lookupByte(ctxAtStripe, flags2) & 255);
                                                            int bitValue = (MathOps.absInt(this.coefficients[(int) coeffIndex]) & mask2) > 0 ? 1 : 0;
                                                            coder.encodeBits(bitValue & 0xffffffffL, lookupByte(ctxAtStripe, flags2) & 255);
                                                            if (bitValue > 0) {
                                                                bitsUsed += lookupBitCount(MathOps.absInt(this.coefficients[(int) coeffIndex]) & 0xffffffffL, bitShift2 & 0xffffffffL);
                                                                coder.setState(lookupMagnitude(ctxAtStripe));
                                                                int sign2 = this.coefficients[(int) coeffIndex] < 0 ? 1 : 0;
                                                                coder.encodeBits((sign2 ^ (lookupFlags(ctxAtStripe) & 255)) & 0xffffffffL, lookupMagnitude(ctxAtStripe));
                                                                markNeighbors(this.contextFlags, sign2, this.stride, stripeIndex);
                                                            }
                                                        }
                                                        // Clears the visited bit of every scanned row so the
                                                        // next plane's significance pass starts fresh; rows
                                                        // skipped by a run never had it set, since run mode
                                                        // requires it clear.
                                                        this.contextFlags[(int) stripeIndex] &= (-16385);
                                                        k3 = nextRow;
                                                    }
                                                }
                                            }
                                        }
                                        if ((passState.getFlags() & 32L) > 0L) {
                                            this.state.encodeRunLength();
                                        }
                                        break;
                                    }
                                    case 1: {
                                        // Magnitude refinement pass.
                                        long flags4 = passState.getFlags();
                                        bitsUsed = 0;
                                        int bitShift = passIndex + 6;
                                        int mask = 1 << bitShift;
                                        for (int k2 = 0; k2 < (this.blockHeight & 0xffffffffL); k2 += 4) {
                                            for (int c = 0; c < (this.width & 0xffffffffL); c++) {
                                                long col = c;
                                                int ky = k2;
                                                while (ky < k2 + 4) {
                                                    long row = ky;
                                                    if (row >= (this.blockHeight & 0xffffffffL)) {
                                                        break;
                                                    }
                                                    int skipFlag = (flags4 & 8L) > 0L
                                                            && (ky == k2 + 3 || row == ((this.blockHeight & 0xffffffffL) - 1L & 0xffffffffL))
                                                            ? 1 : 0;
                                                    // ky is advanced before pos2 is formed because the
                                                    // flags grid sits one row lower than the coefficient
                                                    // array; row still holds the coefficient row.
                                                    ky++;
                                                    long pos2 = ky * (this.stride & 0xffffffffL) + col + 1L;
                                                    long coeffPos = row * (this.width & 0xffffffffL) + col;
                                                    long ctxAtPos2 = (skipFlag > 0 ? this.contextFlags[(int) pos2] & (~194)
                                                            : (int) this.contextFlags[(int) pos2]) & 0xffffffffL;
                                                    if ((ctxAtPos2 & 20480L) == 4096L) {
                                                        long magnitude = MathOps.absInt(this.coefficients[(int) coeffPos]) & 0xffffffffL;
                                                        long shift = bitShift & 0xffffffffL;
                                                        // The refinement tables mirror lookupBitCount: a
                                                        // 7-bit slice of the magnitude at the plane, from
                                                        // the low table when the plane is 6 or below.
                                                        bitsUsed += shift > 6L
                                                                ? BitReader.getRefinementHighTable()[(int) (magnitude >> (int) (shift - 6L) & 0x7fL)]
                                                                : BitReader.getRefinementLowTable()[(int) (magnitude & 0x7fL)];
                                                        int lookupCount = (MathOps.absInt(this.coefficients[(int) coeffPos]) & mask) > 0 ? 1 : 0;
                                                        coder.setState(passLevel(ctxAtPos2));
                                                        // In raw mode the bit bypasses contexts; otherwise
                                                        // passLevel picks context 14, 15 or 16.
                                                        if ((flag & 0xff) == 1) {
                                                            coder.encodeBit(lookupCount & 0xffffffffL);
                                                        } else {
                                                            coder.encodeBits(lookupCount & 0xffffffffL, passLevel(ctxAtPos2));
                                                        }
                                                        // Bit 8192 makes later refinements of this
                                                        // coefficient use context 16.
                                                        this.contextFlags[(int) pos2] |= 8192;
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    }
                                    case 0: {
                                        // Significance propagation pass.
                                        long flags5 = passState.getRateFlags();
                                        long flags6 = passState.getFlags();
                                        bitsUsed = 0;
                                        for (int k4 = 0; k4 < (this.blockHeight & 0xffffffffL); k4 += 4) {
                                            for (int c3 = 0; c3 < (this.width & 0xffffffffL); c3++) {
                                                long col = c3;
                                                int ky2 = k4;
                                                while (ky2 < k4 + 4) {
                                                    long row = ky2;
                                                    if (row >= (this.blockHeight & 0xffffffffL)) {
                                                        break;
                                                    }
                                                    int skipFlag = (flags6 & 8L) > 0L
                                                            && (ky2 == k4 + 3 || row == ((this.blockHeight & 0xffffffffL) - 1L & 0xffffffffL))
                                                            ? 1 : 0;
                                                    ky2++;
                                                    long pos3 = ky2 * (this.stride & 0xffffffffL) + col + 1L;
                                                    long coeffPos2 = row * (this.width & 0xffffffffL) + col;
                                                    long ctxAtPos = (skipFlag > 0 ? this.contextFlags[(int) pos3] & (~194)
                                                            : (int) this.contextFlags[(int) pos3]) & 0xffffffffL;
                                                    if ((ctxAtPos & 255L) > 0L && (ctxAtPos & 20480L) <= 0L) {
                                                        int bitShift3 = passIndex + 6;
                                                        int bitValue = (MathOps.absInt(this.coefficients[(int) coeffPos2]) & 1 << bitShift3) > 0 ? 1 : 0;
                                                        coder.setState(lookupByte(ctxAtPos, flags5) & 255);
                                                        int bypass = flag & 0xff;
                                                        if (bypass == 1) {
                                                            coder.encodeBit(bitValue & 0xffffffffL);
                                                        } else {
                                                            coder.encodeBits(bitValue & 0xffffffffL, lookupByte(ctxAtPos, flags5) & 255);
                                                        }
                                                        // In raw mode the sign is written as is, in context
                                                        // mode XORed with the table value; marking
                                                        // neighbours at once lets coefficients later in this
                                                        // same pass become candidates.
                                                        if (bitValue > 0) {
                                                            int sign5 = this.coefficients[(int) coeffPos2] < 0 ? 1 : 0;
                                                            bitsUsed += lookupBitCount(MathOps.absInt(this.coefficients[(int) coeffPos2]) & 0xffffffffL, bitShift3 & 0xffffffffL);
                                                            coder.setState(lookupMagnitude(ctxAtPos));
                                                            if (bypass == 1) {
                                                                coder.encodeBit(sign5 & 0xffffffffL);
                                                            } else {
                                                                coder.encodeBits(((lookupFlags(ctxAtPos) & 255) ^ sign5) & 0xffffffffL, lookupMagnitude(ctxAtPos));
                                                            }
                                                            markNeighbors(this.contextFlags, sign5, this.stride, pos3);
                                                        }
                                                        // Bit 16384 is set whether the bit was 0 or 1, so
                                                        // refinement and cleanup of this plane skip the
                                                        // coefficient.
                                                        this.contextFlags[(int) pos3] |= 16384;
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    }
                                    default:
                                        // passType only ever holds 0, 1 or 2, since it wraps to 0
                                        // on reaching 3.
                                        throw new ConfigException("Unknown pass type");
                                }
                                double passStep = 1.0d;
                                // Weights are indexed by component (setBlockIndex received
                                // compIndex), so a non-null array needs an entry for every
                                // component.
                                if (passState.getWeights() != null) {
                                    passStep = passState.getWeights()[passState.getBlockIndex()];
                                }
                                // The factor is the weight times a DictLookup value (the
                                // reversible one for ratio 1, the other otherwise, both keyed by
                                // remaining-stream count and frame flags) times the frame scale
                                // times 2 to the plane index.
                                double totalDistortion3 = passStep * ((passState.getLength() & 0xffffffffL) == 1L
                                        ? DictLookup.getReversibleValue(passState.getPassCount(), passState.getRateFlags())
                                        : DictLookup.getEnumValue(passState.getPassCount(), passState.getRateFlags()))
                                        * passState.getScale() * (1 << passIndex);
                                // The result is factor squared times bitsUsed / 8192: factor 2
                                // with bitsUsed 4096 gives 2 * (4096 * 2 / 8192) = 2.
                                double distortion = totalDistortion3 * (bitsUsed * totalDistortion3 / 8192.0d);
                                totalDistortion += distortion;
                                // Added to codeBlocks[0]'s scale, which was zeroed at the start of
                                // the call, so it totals all blocks.
                                passState.getCodeBlock().setScale(passState.getCodeBlock().getScale() + distortion);
                                TileData seg = passState.getSegment();
                                long flags7 = passState.getFlags() & 0xffffffffL;
                                long stepBits;
                                // Capacity bit 4 flushes after every pass except the final cleanup
                                // at plane 0; the second branch flushes after refinement and
                                // cleanup of raw-mode planes and after the cleanup at plane
                                // segmentCount - 4. Both set the MetaInfo flag to 1, so the coder
                                // restarts for the next pass; otherwise the flag is 0. stepBits,
                                // 1 after a flush and 3 otherwise, is added to the coder's state
                                // value to form the recorded length.
                                if ((flags7 & 4L) > 0L && ((passType & 0xffffffffL) != 2L || passIndex - 1 >= 0)) {
                                    state.flush();
                                    meta.setFlag(1L);
                                    stepBits = 1L;
                                } else if ((passIndex < (int) seg.getSegmentCount() - 4 && (passType & 0xffffffffL) > 0L
                                        || passIndex == (int) seg.getSegmentCount() - 4 && (passType & 0xffffffffL) == 2L)
                                        && (flags7 & 1L) > 0L) {
                                    state.flush();
                                    meta.setFlag(1L);
                                    stepBits = 1L;
                                } else {
                                    meta.setFlag(0L);
                                    stepBits = 3L;
                                }
                                TileData seg2 = passState.getSegment();
                                long flags8 = passState.getFlags();
                                // After cleanup (2) the type wraps to significance (0) of the next
                                // lower plane; the loop ends once a cleanup at plane 0 drops
                                // passIndex to -1.
                                passType++;
                                if ((passType & 0xffffffffL) == 3L) {
                                    passType = 0L;
                                    passIndex--;
                                }
                                // flag2 is worked out for the pass that follows, so the coder
                                // switches via encodeSign or encodeRefine to match that pass's raw
                                // or context mode; this happens only while passIndex stays above 0
                                // and the current pass was terminated by a flush.
                                if (stepBits == 1L && passIndex > 0) {
                                    int flag2 = passIndex < (int) seg2.getSegmentCount() - 4 && (passType & 0xffffffffL) < 2L
                                            && (flags8 & 1L) > 0L ? 1 : 0;
                                    if ((flag2 & 0xff) == 1) {
                                        state.encodeSign();
                                    } else {
                                        state.encodeRefine();
                                    }
                                }
                                // Each MetaInfo keeps the running distortion total up to this
                                // pass, not the pass's own share.
                                meta.setRatio(totalDistortion);
                                meta.setLength((CharStringTree.getStateValue(this.state) & 0xffffffffL) + (stepBits & 0xffffffffL) & 0xffffffffL);
                                // Capacity bit 2 calls encodeCleanup after every pass, once the
                                // length has been recorded.
                                if ((passState.getFlags() & 2L) > 0L) {
                                    this.state.encodeCleanup();
                                }
                                passCounter++;
                            }
                            long blockFlags = rateFlags & 0xffffffffL;
                            // Capacity bit 16 ends the block with flushPredictable; otherwise
                            // flush runs only when capacity bit 1 is clear.
                            if ((blockFlags & 16L) > 0L) {
                                coder.flushPredictable();
                            } else if ((blockFlags & 1L) <= 0L) {
                                coder.flush();
                            }
                            b.setPassCount(passCounter & 0xffffffffL);
                            // Runs over getMetaCount entries: each length is capped at the coder's
                            // final state value and then turned into a per-pass size.
                            for (int i11 = 0; i11 < (b.getMetaCount() & 0xffffffffL); i11++) {
                                MetaInfo m = b.getMetaInfos()[i11];
                                if ((m.getLength() & 0xffffffffL) > (CharStringTree.getStateValue(coder) & 0xffffffffL)) {
                                    m.setLength(CharStringTree.getStateValue(coder));
                                }
                                // Do not end a pass right after a 0xFF byte.
                                if ((m.getLength() & 0xffffffffL) > 1L && (b.getFlagBytes()[(int) m.getLength()] & 0xff) == 255) {
                                    m.setLength(m.getLength() - 1L);
                                }
                                // offset is the difference from the previous pass's length, so
                                // lengths 5, 12 and 20 give offsets 5, 7 and 8.
                                m.setOffset((m.getLength() & 0xffffffffL)
                                        - ((i11 == 0 ? 0L : b.getMetaInfos()[i11 - 1].getLength()) & 0xffffffffL) & 0xffffffffL);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Parameters of the block being coded, filled once per block before the pass loop and read by
     * the pass bodies, the distortion estimate and the termination steps.
     */
    static final class PassState {
        private SampleBuffer codeBlock;
        private TileData segment;
        private double[] weights;
        private int blockIndex;
        /**
         * Frame flags of the block, returned by getRateFlags.
         */
        private long budget;
        /**
         * Frame scale of the block, returned by getScale.
         */
        private float distortion;
        /**
         * Model capacity bits, returned by getFlags.
         */
        private long flags;
        private long length;
        /**
         * Number of streams after the current one.
         */
        private int passCount;

        private PassState() {
        }

        public final void setBudget(long l) {
            this.budget = l;
        }

        public final void setDistortion(float f) {
            this.distortion = f;
        }

        public final TileData getSegment() {
            return segment;
        }

        public final void setBlockIndex(int i) {
            this.blockIndex = i;
        }

        public final int getBlockIndex() {
            return blockIndex;
        }

        public final void setSamples(SampleBuffer ill) {
            this.codeBlock = ill;
        }

        public final void setSegment(TileData b) {
            this.segment = b;
        }

        public final void setLength(long l) {
            this.length = l;
        }

        public final int getPassCount() {
            return passCount;
        }

        public final long getLength() {
            return length;
        }

        public final SampleBuffer getCodeBlock() {
            return codeBlock;
        }

        public final double[] getWeights() {
            return weights;
        }

        public final void setPassCountValue(int i) {
            this.passCount = i;
        }

        public final long getRateFlags() {
            return budget;
        }

        public final long getFlags() {
            return flags;
        }

        public final float getScale() {
            return distortion;
        }

        public final void setWeights(double[] ds) {
            this.weights = ds;
        }

        public final void setFlags(long l) {
            this.flags = l;
        }
    }
}
