/*
 * Decodes a model's tables into blend weights and channel offsets, copies channel 0's settings to
 * the other channels, and sizes each component's grid from the overlap of a file region and an
 * image buffer. Most arithmetic masks with 0xFFFFFFFFL, so ints are read as unsigned 32-bit values
 * and products wrap modulo 2^32. Both propagate methods choose the model the same way: the file's
 * model at the reader's index when the decoder mode is 16, otherwise the decoder's own model
 * instance. The buffer or image stride sets how many channels or components each loop touches.
 */
package app.stream.codec;

import app.cache.array.Allocators;
import app.jpeg.IntMath;
import app.collections2.ResizableList;
import image.jpeg2000.SampleDecoder;
import image.jpeg2000.Settings;
import image.jpeg2000.StepTable;
import psd.error.ArgumentNullException;

public final class BlockOps {

    /**
     * Returns true without changing anything when no searched table has an index equal to limit,
     * or when the matching table's count differs from the stride. Returns false only when a
     * settings start does not equal its expected size.
     */
    public static boolean checkTableEntry(ModelInstance program, DecodedImage buffer, long limit) {
        boolean match = false;
        int found = 0;

ResizableList<TableHolder> tables = program.getEventQueue();

        // Only the first getStartTime entries of the queue are searched, and the first match wins.
        for (long i = 0; (i & 0xFFFFFFFFL) < (program.getStartTime() & 0xFFFFFFFFL); i++) {
            if (tables.get((int)i).getIndex() == (limit & 0xFFFFFFFFL)) {
                match = true;
                found = (int)i;
                break;
            }
        }

        if ((!match) || (tables.get(found).getCount() != (buffer.getStride() & 0xFFFFFFFFL)))
            return true;

        // Primary table
        Settings[] primary = tables.get(found).getPrimarySettings();

        if ((primary != null) && (primary.length > 0)) {
            // The expected start is steps[mode] × stride × stride. For example, stride 3 and a
            // step value of 4 give 36, and any other start rejects the table.
            long total = ((((StepTable.steps[primary[0].getMode()] & 0xFFFFFFFFL) * (buffer.getStride() & 0xFFFFFFFFL)) & 0xFFFFFFFFL) * (buffer.getStride() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;

            if ((primary[0].getStart() & 0xFFFFFFFFL) != (total & 0xFFFFFFFFL))
                return false;

            // One float is decoded per stride-by-stride cell, so stride 3 decodes 9 weights.
            long count = ((buffer.getStride() & 0xFFFFFFFFL) * (buffer.getStride() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;

            float[][] index = { (float[]) Allocators.getAllocator(1).allocateSingle(float.class, count & 0xFFFFFFFFL) };

            SampleDecoder.decodeFloats(
                primary[0].getMode(),
                primary[0].getBuffer(),
                index,
                count
            );

            program.setBlendWeights(index[0]);
        }

        // Secondary table
        Settings[] secondary = tables.get(found).getSecondarySettings();

        if ((secondary != null) && (secondary.length > 0)) {
            // The secondary start must be steps[mode] × stride, one value per channel. With stride
            // 3 and a step value of 4, the start must be 12.
            long total = ((StepTable.steps[secondary[0].getMode()] & 0xFFFFFFFFL) * (buffer.getStride() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;

            if ((secondary[0].getStart() & 0xFFFFFFFFL) != (total & 0xFFFFFFFFL))
                return false;

            long count = buffer.getStride();

            int[][] index = { (int[]) Allocators.getAllocator(0).allocateSingle(int.class, count & 0xFFFFFFFFL) };

            SampleDecoder.decodeInts(secondary[0].getMode(), secondary[0].getBuffer(), index, count);

            int[] values = index[0];
ChannelInfo[] channels = program.getChannels();

            // The channels array must hold at least stride entries. Each channel gets its decoded
            // int, read as unsigned, as its offset.
            for (long j = 0; (j & 0xFFFFFFFFL) < (buffer.getStride() & 0xFFFFFFFFL); j++)
                channels[(int)j].setOffset(values[(int)j] & 0xFFFFFFFFL);
        }

        return true;
    }
/**
 * Throws ArgumentNullException on a null reader. With a stride of 1 or less, the loop copies
 * nothing.
 */
public static void propagateFirstRow(ReadContext reader) {
        
        if (reader == null)
            throw new ArgumentNullException("Reader is null");

        // Propagate properties to remaining channels
ModelFile diagram = reader.getModelFile();
ModelInstance program;

        if ((reader.getDecoderState().getMode() & 0xFFFFFFFFL) == (16 & 0xFFFFFFFFL))
            program = diagram.getModels()[reader.getIndex()];
        else
            program = reader.getDecoderState().getModelInstance();

ChannelInfo first = program.getChannels()[0];
ChannelInfo[] channels = program.getChannels();

        for (long i = 1; i < reader.getPrimaryImage().getStride(); i++) {
ChannelInfo channel = channels[(int)i];

            channel.setLength(first.getLength());
            channel.setOffset(first.getOffset());
            channel.setEnd(first.getEnd());
            channel.setCount(first.getCount());
            channel.setStep(first.getStep());

            // Copies channel 0's whole sample arrays into each channel's own arrays. Those arrays
            // must be at least as long, or arraycopy throws IndexOutOfBoundsException.
            System.arraycopy(first.getSamplesA(), 0, channel.getSamplesA(), 0, first.getSamplesA().length);
            System.arraycopy(first.getSamplesB(), 0, channel.getSamplesB(), 0, first.getSamplesB().length);
        }
    }
public static void computeGradients(DecodedImage buffer, ModelFile file) {
        // The bounds are compared as signed ints. Left and upper take the larger start, and right
        // and lower take the smaller end.
        long left = Math.max((int)(file.getIndexOffset()), (int)buffer.getHeight()) & 0xFFFFFFFFL;
        long upper = Math.max((int)(file.getMagic()), (int)buffer.getDataSize()) & 0xFFFFFFFFL;
        long right = Math.min((int)(file.getIndexOffset() + file.getLayerCount() * file.getBoundsMax()), (int) buffer.getWidth()) & 0xFFFFFFFFL;
        long lower = Math.min((int)(file.getMagic() + file.getFlags() * file.getBoundsMin()), (int)buffer.getRowBytes()) & 0xFFFFFFFFL;
ResizableList<ScanState> tables = buffer.getComponents();

        for (long i = 0; (i & 0xFFFFFFFFL) < (buffer.getStride() & 0xFFFFFFFFL); i++) {
ScanState table = tables.get((int)i);
// Each bound is scaled into the component's grid: horizontally by getEndPos and vertically by
// getLimit.
long l = IntMath.ceilDiv((int)left, (int)table.getEndPos()) & 0xFFFFFFFFL;
long t = IntMath.ceilDiv((int)upper, (int)table.getLimit()) & 0xFFFFFFFFL;
long r = IntMath.ceilDiv((int)right, (int)table.getEndPos()) & 0xFFFFFFFFL;
long b = IntMath.ceilDiv((int)lower, (int)table.getLimit()) & 0xFFFFFFFFL;
// The spans are rounded up by 2^getCursor. For example, r − l of 10 with cursor 2 gives (10 + 3)
// >> 2 = 3.
long x = ceilDivPow2((int)((r & 0xFFFFFFFFL) - (l & 0xFFFFFFFFL)), (int)table.getCursor()) & 0xFFFFFFFFL;
long y = ceilDivPow2((int)((b & 0xFFFFFFFFL) - (t & 0xFFFFFFFFL)), (int)table.getCursor()) & 0xFFFFFFFFL;

            // The two rounded spans go to startPos and lastPos, and the scaled left and top go to
            // mark and step.
            table.setStartPos(x);
            table.setLastPos(y);
            table.setMark(l);
            table.setStep(t);
        }
    }
/**
 * Uses the same null check and model choice as propagateFirstRow, but copies channel 0's mode,
 * guard bits and extents instead.
 */
public static void propagateFirstColumn(ReadContext reader) {
        if (reader == null)
            throw new ArgumentNullException("Reader is null");

ModelFile tree = reader.getModelFile();
ModelInstance program;

        if ((reader.getDecoderState().getMode() & 0xFFFFFFFFL) == 16L)
            program = tree.getModels()[reader.getIndex()];
        else
            program = reader.getDecoderState().getModelInstance();

ChannelInfo first = program.getChannels()[0];
ChannelInfo[] channels = program.getChannels();

        for (long i = 1; i < reader.getPrimaryImage().getStride(); i++) {
ChannelInfo channel = channels[(int)i];

            channel.setBitPlanes(first.getMode());
            channel.setStyle(first.getGuardBits());
            // Each channel gets fresh Extents copies, so no channel shares channel 0's objects.
            // The channel's extents array must be at least as long as channel 0's.
            Extents[] sizes = cloneSizes(first.getExtents());
            System.arraycopy(sizes, 0, channel.getExtents(), 0, sizes.length);
        }
    }
/** Divides by two to the power given, rounding up. */
    private static int ceilDivPow2(int value, int power) {
        // Summing in long keeps value + 2^power − 1 from overflowing int. For example, value 9
        // with power 2 gives (9 + 3) >> 2 = 3.
        return (int) ((value + (1L << power) - 1L) >> power);
    }

    /**
     * Copies the width and height of each non-null entry into a new Extents. A null entry is
     * skipped, so its slot keeps whatever the array from allocator 1 holds.
     */
    public static Extents[] cloneSizes(Extents[] sizes) {
        Extents[] result = Allocators.getAllocator(1).allocateArray(Extents.class, sizes.length);

        for (int i = 0; i < sizes.length; i++) {
            Extents size = sizes[i];

            if (size != null) {
                result[i] = new Extents();
                result[i].setWidth(size.getWidth());
                result[i].setHeight(size.getHeight());
            }
        }

        return result;
    }

}
