/*
 * Reads exactly as BinaryReader does, but decodes every element type through FontSet.FAST instead
 * of FontSet.DEFAULT. All six hooks return the shared empty arrays from ArrayUtils for empty
 * input, where the base class does this only for longs and unsigned shorts. Positions, clipping
 * and strict mode are inherited unchanged, since only the decode hooks are replaced.
 */
package app.io.binary;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.arrays2.ArrayUtils;
import app.lib.core.io.internal.common.conversion.FontSet;

public final class FastBinaryReader extends BinaryReader {
    @Override
    protected final float[] decodeFloats(byte[] arr) {
        // The empty check runs before the converter, so a read clipped to nothing returns an empty
        // array; that happens when the position is past the end or too few bytes remain for one
        // element.
        if (arr.length == 0)
            return ArrayUtils.EMPTY_FLOATS;
        float[] retValue = FontSet.FAST.toFloats(arr);
        return retValue;
    }

    @Override
    protected final double[] decodeDoubles(byte[] arr) {
        if (arr.length == 0)
            return ArrayUtils.EMPTY_DOUBLES;
        double[] retValue = FontSet.FAST.toDoubles(arr);
        return retValue;
    }

    @Override
    protected final int[] decodeInts(byte[] arr) {
        if (arr.length == 0)
            return ArrayUtils.EMPTY_INTS;
        int[] retValue = FontSet.FAST.toInts(arr);
        return retValue;
    }

    @Override
    protected final short[] decodeShorts(byte[] arr) {
        if (arr.length == 0)
            return ArrayUtils.EMPTY_SHORTS;
        short[] retValue = FontSet.FAST.toShorts(arr);
        return retValue;
    }

    @Override
    protected final int[] decodeShortInts(byte[] arr) {
        if (arr.length == 0)
            return ArrayUtils.EMPTY_INTS;
        int[] retValue = FontSet.FAST.toUnsignedShorts(arr);
        return retValue;
    }

    @Override
    protected final long[] decodeLongs(byte[] arr) {
        if (arr.length == 0)
            return ArrayUtils.EMPTY_LONGS;
        long[] retValue = FontSet.FAST.toLongs(arr);
        return retValue;
    }

    public FastBinaryReader(SubStream stream) {
        super(stream);
    }

    public FastBinaryReader(byte[] data) {
        super(data);
    }

    public FastBinaryReader(byte[] data, int startIndex, int dataLength) {
        super(data, startIndex, dataLength);
    }
}
